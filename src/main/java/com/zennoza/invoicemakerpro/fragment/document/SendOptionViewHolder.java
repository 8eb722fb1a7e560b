/*
 * Shows one way of sending a document as a row with an icon, a title and a description, all chosen
 * by the SendOption value. setOption also makes the whole row clickable. A click posts a
 * SendOptionSelectedEvent on the shared bus, so the choice is handled by whatever subscribes there
 * and not by this holder. ButterKnife fills the four view fields in the constructor, so setOption
 * can only run after construction. It can be called again when the row is reused for another
 * option.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;

class SendOptionViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.send_option_title)
    TextView mTitle;

    @BindView(R.id.send_option_description)
    TextView mDescription;

    @BindView(R.id.send_option_helper_image)
    ImageView mHelperImage;

    @BindView(R.id.send_option_root)
    LinearLayout mRoot;

    SendOptionViewHolder(View item) {
        super(item);
        // Looks up the four @BindView fields inside item. Each one is required, so a layout that
        // lacks one of these ids fails here instead of later in setOption.
        ButterKnife.bind(this, item);
    }

    public void setOption(final SendOption option) {
        // Each case below sets the icon and both texts together, so a reused row does not keep any
        // of its previous option's content.
        switch (option) {
            case EMAIL_PROBOOKS:
                mHelperImage.setImageResource(R.drawable.ic_email_send_outline_black_36dp);
                mTitle.setText(R.string.send_option_managed_email_title);
                mDescription.setText(R.string.send_option_managed_email_description);
                break;
            case EMAIL_PDF:
                mHelperImage.setImageResource(R.drawable.ic_paperclip_black_36dp);
                mTitle.setText(R.string.send_option_email_pdf_title);
                mDescription.setText(R.string.send_option_email_pdf_description);
                break;
            case MAIL:
                mHelperImage.setImageResource(R.drawable.ic_mailbox_up_outline_black_36dp);
                mTitle.setText(R.string.send_option_mail_title);
                mDescription.setText(R.string.send_option_mail_description);
                break;
            case TEXT_MMS:
                mHelperImage.setImageResource(R.drawable.ic_message_image_black_36dp);
                mTitle.setText(R.string.send_option_picture_message_title);
                mDescription.setText(R.string.send_option_picture_message_description);
                break;
            case FAX:
                mHelperImage.setImageResource(R.drawable.ic_fax_black_36dp);
                mTitle.setText(R.string.send_option_fax_title);
                mDescription.setText(R.string.send_option_fax_description);
                break;
            case COPY_LINK:
                mHelperImage.setImageResource(R.drawable.ic_link_variant_black_36dp);
                mTitle.setText(R.string.send_option_copy_link_title);
                mDescription.setText(R.string.send_option_copy_link_description);
                break;
        }
        // The listener is replaced on every call and captures this call's option, so a reused row
        // reports the option it now shows.
        mRoot.setOnClickListener(v -> handleClick(option));
    }

    private void handleClick(final SendOption option) {
        // Goes through the app-wide bus, so this holder needs no reference to the adapter or the
        // screen that reacts to the choice.
        InvoiceMakerBus.BUS.post(new SendOptionSelectedEvent(option));
    }
}
