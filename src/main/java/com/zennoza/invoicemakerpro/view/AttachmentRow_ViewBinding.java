/*
 * Attaches and detaches the name label of AttachmentRow. The one-argument constructor searches the
 * row itself, since the row is its own view root. unbind nulls the field and throws
 * IllegalStateException if the bindings were already cleared.
 */
package com.zennoza.invoicemakerpro.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class AttachmentRow_ViewBinding implements Unbinder {
    private AttachmentRow target;

    public AttachmentRow_ViewBinding(AttachmentRow target) {
        this(target, target);
    }

    public AttachmentRow_ViewBinding(AttachmentRow target, View source) {
        this.target = target;

        target.mAttachmentName = Utils.findRequiredViewAsType(source, R.id.attachment_name, "field 'mAttachmentName'", TextView.class);
    }

    @Override
    public void unbind() {
        AttachmentRow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAttachmentName = null;
    }
}
