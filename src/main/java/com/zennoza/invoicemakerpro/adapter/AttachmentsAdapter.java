/*
 * Shows attachments from a database query, building one AttachmentRow per item and filling it from
 * its Attachment model.
 */
package com.zennoza.invoicemakerpro.adapter;

import android.app.Activity;
import android.view.View;

import com.google.firebase.database.Query;
import com.zennoza.invoicemakerpro.backend.Attachment;
import com.zennoza.invoicemakerpro.view.AttachmentRow;

public class AttachmentsAdapter extends FirebaseListAdapter<Attachment> {

	public AttachmentsAdapter(Query ref, Activity context) {
		super(ref, Attachment.class, context);
	}

	@Override
	protected View makeRowView() {
		return new AttachmentRow(mContext);
	}

	@Override
	protected void populateView(View convertView, Attachment attachment) {
		((AttachmentRow)convertView).setAttachment(attachment);
	}
}
