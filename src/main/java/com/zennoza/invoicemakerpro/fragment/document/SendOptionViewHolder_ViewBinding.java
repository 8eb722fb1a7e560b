/*
 * Assigns the four view fields of SendOptionViewHolder from the row layout, and clears them again
 * in unbind.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class SendOptionViewHolder_ViewBinding implements Unbinder {
    private SendOptionViewHolder target;

    public SendOptionViewHolder_ViewBinding(SendOptionViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type. The quoted
        // text names the field in that error.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.send_option_title, "field 'mTitle'", TextView.class);
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.send_option_description, "field 'mDescription'", TextView.class);
        target.mHelperImage = Utils.findRequiredViewAsType(source, R.id.send_option_helper_image, "field 'mHelperImage'", ImageView.class);
        target.mRoot = Utils.findRequiredViewAsType(source, R.id.send_option_root, "field 'mRoot'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SendOptionViewHolder target = this.target;
        // A second call fails here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mDescription = null;
        target.mHelperImage = null;
        target.mRoot = null;
    }
}
