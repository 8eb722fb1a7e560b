/*
 * Renders one entry of an invoice's history as a row: a relative timestamp, an icon chosen by the
 * entry type, and a message chosen by that type and, for most types, by the document type stored
 * in the entry's metadata. Details in the message, such as the recipient or the payment amount,
 * also come from metadata string values. The company is used only to format payment amounts in its
 * currency. Every handled type sets the icon, but the message text is left unchanged when no inner
 * branch matches.
 */
package com.zennoza.invoicemakerpro.view;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.invoicemakerpro.CurrencyHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.Invoice;
import com.zennoza.invoicemakerpro.backend.InvoiceHistory;

import java.math.BigDecimal;

public class InvoiceHistoryRow extends FrameLayout {

    @BindView(R.id.invoice_history_title) TextView mFirstLine;
    @BindView(R.id.invoice_history_time) TextView mSecondLine;
    @BindView(R.id.invoice_history_icon) ImageView mIcon;

    public InvoiceHistoryRow(Context context) {
        super(context);
        // Only this code constructor exists and there is none taking an AttributeSet, so the row
        // cannot be declared in a layout file.
        LayoutInflater.from(context).inflate(R.layout.invoice_history_list_item, this, true);
        ButterKnife.bind(this);
    }

    public void setInvoiceHistory(Company company, InvoiceHistory invoiceHistory) {
        // Shown in whole minutes relative to now; for example, a creation_epoch 90 seconds old
        // renders as one minute ago. creation_epoch must be in milliseconds to match
        // System.currentTimeMillis.
        mSecondLine.setText(DateUtils.getRelativeTimeSpanString(invoiceHistory.creation_epoch, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS));
        // A null type throws NullPointerException at this switch.
        switch (invoiceHistory.type) {
            case CREATED:
                mIcon.setImageResource(R.drawable.ic_note_add_white_24dp);
                // document_type must exactly match an Invoice.Type constant name. A missing key
                // makes valueOf throw NullPointerException and an unknown name throws
                // IllegalArgumentException. Other constants fall to default and leave the first
                // line with its previous text.
                switch (Invoice.Type.valueOf(invoiceHistory.metadata.get("document_type"))) {
                    case ESTIMATE:
                        mFirstLine.setText(R.string.history_item_estimate_created);
                        break;
                    case INVOICE:
                        mFirstLine.setText(R.string.history_item_invoice_created);
                        break;
                    default:
                        break;
                }
                break;
            case EMAILED:
                mIcon.setImageResource(R.drawable.ic_email_send_outline_white_24dp);
                switch (Invoice.Type.valueOf(invoiceHistory.metadata.get("document_type"))) {
                    case ESTIMATE:
                        mFirstLine.setText(getContext()
                                .getString(R.string.history_item_estimate_emailed, invoiceHistory.metadata.get("emailed_to")));
                        break;
                    case INVOICE:
                        mFirstLine.setText(getContext()
                                .getString(R.string.history_item_invoice_emailed, invoiceHistory.metadata.get("emailed_to")));
                        break;
                    default:
                        break;
                }
                break;
            case MAILED:
                mIcon.setImageResource(R.drawable.ic_send_white_24dp);
                switch (Invoice.Type.valueOf(invoiceHistory.metadata.get("document_type"))) {
                    case ESTIMATE:
                        mFirstLine.setText(getContext().getString(R.string.history_item_estimate_mailed));
                        break;
                    case INVOICE:
                        mFirstLine.setText(getContext().getString(R.string.history_item_invoice_mailed));
                        break;
                    default:
                        break;
                }
                break;
            case MAIL_DELIVERED:
                mIcon.setImageResource(R.drawable.ic_mailbox_up_outline_white_24dp);
                switch (Invoice.Type.valueOf(invoiceHistory.metadata.get("document_type"))) {
                    case ESTIMATE:
                        mFirstLine.setText(getContext().getString(R.string.history_item_estimate_delivered));
                        break;
                    case INVOICE:
                        mFirstLine.setText(getContext().getString(R.string.history_item_invoice_delivered));
                        break;
                    default:
                        break;
                }
                break;
            case EMAIL_OPENED:
                mIcon.setImageResource(R.drawable.ic_notification_sendhistory_opened_24dp);
                switch (Invoice.Type.valueOf(invoiceHistory.metadata.get("document_type"))) {
                    case ESTIMATE:
                        mFirstLine.setText(getContext().getString(R.string.history_item_estimate_email_opened,
                                invoiceHistory.metadata.get("opened_by")));
                        break;
                    case INVOICE:
                        mFirstLine.setText(getContext().getString(R.string.history_item_invoice_email_opened,
                                invoiceHistory.metadata.get("opened_by")));
                        break;
                    default:
                        break;
                }
                break;
            case PAYMENT_RECORDED:
                mIcon.setImageResource(R.drawable.ic_payment_white_24dp);
                // Only the exact metadata type "stripe" selects the card wording; any other value,
                // or none, uses the generic wording. Both branches parse payment_amount with new
                // BigDecimal, which throws if the key is missing or the text is not a number.
                if ("stripe".equals(invoiceHistory.metadata.get("type"))) {
                    mFirstLine.setText(getContext().getString(R.string.history_item_cc_payment_recorded, CurrencyHelper
                            .formatCurrency(company.currency_configuration, new BigDecimal(invoiceHistory.metadata.get("payment_amount")))));
                } else {
                    mFirstLine.setText(getContext().getString(R.string.history_item_payment_recorded,
                            CurrencyHelper.formatCurrency(company.currency_configuration,
                                    new BigDecimal(invoiceHistory.metadata.get("payment_amount")))));
                }
                break;
            case PAYMENT_DELETED:
                mIcon.setImageResource(R.drawable.ic_credit_card_refund_outline_white_24dp);
                // Same split as for recorded payments: a removed "stripe" payment is worded as a
                // refund, and any other as a deletion.
                if ("stripe".equals(invoiceHistory.metadata.get("type"))) {
                    mFirstLine.setText(getContext().getString(R.string.history_item_cc_payment_refunded, CurrencyHelper
                            .formatCurrency(company.currency_configuration, new BigDecimal(invoiceHistory.metadata.get("payment_amount")))));
                } else {
                    mFirstLine.setText(getContext().getString(R.string.history_item_payment_deleted,
                            CurrencyHelper.formatCurrency(company.currency_configuration,
                                    new BigDecimal(invoiceHistory.metadata.get("payment_amount")))));
                }
                break;
            case CONVERTED_TO_INVOICE:
                // The only case whose message reads no metadata, so document_type need not be
                // present for it.
                mFirstLine.setText(getContext().getString(R.string.history_item_invoice_converted));
                mIcon.setImageResource(R.drawable.ic_transform_white_24dp);
                break;
            case TEXTED:
                mIcon.setImageResource(R.drawable.ic_cellphone_screenshot_white_24dp);
                switch (Invoice.Type.valueOf(invoiceHistory.metadata.get("document_type"))) {
                    case ESTIMATE:
                        mFirstLine.setText(R.string.history_item_estimate_texted);
                        break;
                    case INVOICE:
                        mFirstLine.setText(R.string.history_item_invoice_texted);
                        break;
                    default:
                        break;
                }
            // Types with no case, and TEXTED after its inner switch, reach this empty default and
            // change nothing more.
            default:
        }
    }
}
