/*
 * Fills the label, value and arrow fields of a KeyValueView by id, and clears them on unbind.
 */
package com.zennoza.invoicemakerpro.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class KeyValueView_ViewBinding implements Unbinder {
    private KeyValueView target;

    public KeyValueView_ViewBinding(KeyValueView target) {
        // The view is its own source, since view_key_value is inflated straight into it.
        this(target, target);
    }

    public KeyValueView_ViewBinding(KeyValueView target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the expected type, naming
        // the field in the message.
        target.mLabel = Utils.findRequiredViewAsType(source, R.id.key_value_label, "field 'mLabel'", TextView.class);
        target.mValue = Utils.findRequiredViewAsType(source, R.id.key_value_value, "field 'mValue'", TextView.class);
        target.mArrow = Utils.findRequiredViewAsType(source, R.id.key_value_arrow, "field 'mArrow'", ImageView.class);
    }

    @Override
    public void unbind() {
        KeyValueView target = this.target;
        // Calling unbind a second time reaches this throw, because the target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLabel = null;
        target.mValue = null;
        target.mArrow = null;
    }
}
