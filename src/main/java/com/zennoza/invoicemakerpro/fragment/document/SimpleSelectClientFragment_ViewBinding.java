/*
 * Fills the four view fields of SimpleSelectClientFragment from its inflated layout by id, and
 * sets them back to null in unbind. The constructor must run before the fragment touches any of
 * those fields. unbind works once.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class SimpleSelectClientFragment_ViewBinding implements Unbinder
{
    private SimpleSelectClientFragment target;

    @UiThread
    public SimpleSelectClientFragment_ViewBinding(SimpleSelectClientFragment target, View source)
    {
        this.target = target;

        // Fails with the quoted field name in the message if the id is missing from the layout or
        // the view has another type.
        target.mClientsRecycler = Utils.findRequiredViewAsType(source, R.id.select_client_dialog_recycler, "field 'mClientsRecycler'", ListView.class);
        target.mFilter = Utils.findRequiredViewAsType(source, R.id.select_client_dialog_filter, "field 'mFilter'", EditText.class);
        target.mEmptyView = Utils.findRequiredView(source, R.id.select_client_dialog_empty_view, "field 'mEmptyView'");
        target.mNewClientButton = Utils.findRequiredViewAsType(source, R.id.select_client_create_new_button, "field 'mNewClientButton'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        SimpleSelectClientFragment target = this.target;
        // A second unbind lands here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mClientsRecycler = null;
        target.mFilter = null;
        target.mEmptyView = null;
        target.mNewClientButton = null;
    }
}
