/*
 * Row view that inflates the attachment list item layout into itself, binds its name label, and
 * shows an attachment's name when setAttachment is called.
 */
package com.zennoza.invoicemakerpro.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.Attachment;

public class AttachmentRow extends FrameLayout {

    @BindView(R.id.attachment_name) TextView mAttachmentName;

    public AttachmentRow(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.attachment_list_item, this, true);
        ButterKnife.bind(this);
    }

    /**
     * Expects a non-null attachment; only its name field is shown.
     */
    public void setAttachment(Attachment attachment) {
        mAttachmentName.setText(attachment.name);
    }
}
