/*
 * Fills one recycled list row from a company activity-feed entry. It writes a relative timestamp,
 * then picks the title, body text, colours, icon and click target from the entry's type and its
 * map of string parameters, formatting money with the company's currency configuration. For every
 * type except company creation, it also shows an overflow menu that deletes the entry at
 * company_feeds/companyId/feedItemKey in the remote database. The constructor must bind the six
 * view fields before setFeedItem runs. Because a holder is reused for different entries, each bind
 * overwrites the state the previous entry left behind.
 */
package com.zennoza.invoicemakerpro.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.invoicemakerpro.CurrencyHelper;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.CompanyFeedItem;
import com.zennoza.invoicemakerpro.backend.Invoice;
import com.zennoza.invoicemakerpro.fragment.ManageClientFragment;
import com.zennoza.invoicemakerpro.fragment.ManageReceiptFragment;
import com.zennoza.invoicemakerpro.fragment.document.ManageRecurringInvoiceFragment;
import com.zennoza.invoicemakerpro.fragment.product.ManageProductFragment;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;

import java.math.BigDecimal;
import java.util.Map;

public class CompanyFeedItemViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = CompanyFeedItemViewHolder.class.getName();

    /**
     * Binding here fills the six annotated view fields from the row layout, so setFeedItem can
     * rely on them being non-null.
     */
    public CompanyFeedItemViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * The parameter map holds every value as a string, and each case reads its own keys. Amounts
     * pass through new BigDecimal, which throws NullPointerException for a missing key and
     * NumberFormatException for non-numeric text. Document types pass through
     * Invoice.Type.valueOf, which throws NullPointerException for a missing key and
     * IllegalArgumentException for a name that is not an exact enum constant. companyId and
     * feedItemKey are captured by the delete menu, and companyId together with item.entity_id is
     * captured by the row's click target.
     */
    public void setFeedItem(final String companyId, final Company company, final String feedItemKey,
                            final CompanyFeedItem item) {
        final Context context = itemView.getContext();
        final Resources resources = context.getResources();
        final Map<String, String> parameters = item.parameters;
        // creation_epoch is read as epoch milliseconds. With a minimum resolution of one day and a
        // transition of four weeks, an entry younger than four weeks gets a relative day phrase,
        // and an older one gets an absolute date. Either is followed by the time of day, as flags
        // 0 adds no other formatting.
        mLineTwo.setText(DateUtils.getRelativeDateTimeString(context, item.creation_epoch, DateUtils.DAY_IN_MILLIS,
                DateUtils.WEEK_IN_MILLIS * 4, 0));

        // Visibility is set in both branches because a recycled holder may have shown the button
        // for a different type. INVISIBLE rather than GONE keeps the button's space, so the text
        // lines stay aligned with deletable rows.
        if (item.type != CompanyFeedItem.Type.COMPANY_CREATED) {
            mOverflowButton.setVisibility(View.VISIBLE);
            // A fresh listener is attached on every bind, so the captured keys always belong to
            // the entry currently shown in the row.
            mOverflowButton.setOnClickListener((v) -> {
                final PopupMenu popupMenu = new PopupMenu(context, mOverflowButton);
                popupMenu.inflate(R.menu.delete_menu);
                // Every item in the inflated menu triggers the deletion, since the clicked item's
                // id is not checked.
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // The entry node is removed directly from the company's feed. No
                        // completion listener is attached, so the outcome of the write is not
                        // observed here.
                        InvoiceMakerService.makeFirebase()
                                .child("company_feeds")
                                .child(companyId)
                                .child(feedItemKey)
                                .removeValue();

                        // Returning true marks the menu click as handled.
                        return true;
                    }
                });
                popupMenu.show();
            });
        } else {
            mOverflowButton.setVisibility(View.INVISIBLE);
        }

        // Switching on a null type would throw NullPointerException. Types not listed reach the
        // default branch, which changes nothing beyond the timestamp and overflow button.
        switch (item.type) {
            case EXPENSE_APPROVED: {
                mLineOne.setText(R.string.expense_approved_no_period);
                // For example, an "amount" of "12.50" becomes BigDecimal 12.50, which
                // CurrencyHelper renders with the company's currency settings before it fills the
                // first placeholder of the body template, ahead of the merchant name.
                final String amountDue = parameters.get("amount");
                final String merchantName = parameters.get("merchant_name");

                final String formattedCurrency = CurrencyHelper.formatCurrency(company.currency_configuration,
                        new BigDecimal(amountDue));
                mLineThree.setText(context.getString(R.string.expense_approved_description, formattedCurrency,
                        merchantName));

                // The oval behind the icon and the title text share one colour in every case, so
                // each case sets both from the same colour resource.
                mIconFrame.setBackgroundDrawable(makeBackground(R.color.material_green_700));
                mLineOne.setTextColor(resources.getColor(R.color.material_green_700));
                mIcon.setImageResource(R.drawable.ic_receipt_white_24dp);
                // Clicking opens the receipt management screen for the expense's entity_id inside
                // a single-fragment activity.
                itemView.setOnClickListener((view) -> {
                    SingleFragmentActivity.newInstance(view.getContext(),
                            ManageReceiptFragment.makeEvent(companyId, item.entity_id));
                });
                break;
            }
            case EXPENSE_DELETED: {
                mLineOne.setText(R.string.expense_deleted_no_period);
                final String amountDue = parameters.get("amount");
                final String merchantName = parameters.get("merchant_name");

                final String formattedCurrency = CurrencyHelper.formatCurrency(company.currency_configuration,
                        new BigDecimal(amountDue));
                mLineThree.setText(context.getString(R.string.expense_deleted_description, formattedCurrency,
                        merchantName));

                mIconFrame.setBackgroundDrawable(makeBackground(R.color.material_red_800));
                mLineOne.setTextColor(resources.getColor(R.color.material_red_800));
                mIcon.setImageResource(R.drawable.ic_delete_white_24dp);
                // The empty listener replaces whatever listener a previous entry left on this
                // recycled row, so tapping a deleted expense opens nothing.
                itemView.setOnClickListener((view) -> {
                    // Do nothing.
                });

                break;
            }
            case RECURRING_PROFILE_CREATED: {
                mLineOne.setText(R.string.recurring_profile_created);
                // The profile name comes from the "recurring_invoice_display_id" key and is
                // inserted with String.format on the template, not through getString's format
                // arguments.
                final String recurringProfileName = parameters.get("recurring_invoice_display_id");
                mLineThree.setText(String.format(context.getString(R.string.recurring_profile_description),
                        recurringProfileName));

                mIconFrame.setBackgroundDrawable(makeBackground(R.color.material_pink_700));
                mLineOne.setTextColor(resources.getColor(R.color.material_pink_700));
                mIcon.setImageResource(R.drawable.ic_repeat_white_24dp);
                itemView.setOnClickListener((view) -> {
                    SingleFragmentActivity.newInstance(view.getContext(),
                            ManageRecurringInvoiceFragment.makeEvent(companyId, item.entity_id));
                });
                break;
            }
            case INVOICE_RECURS: {
                // This case reads three keys. The body template receives the generated invoice's
                // display id first, then the recurring profile's display id, then the formatted
                // "invoice_amount".
                final String recurringInvoiceDisplayId = parameters.get("recurring_invoice_display_id");
                final String invoiceDisplayId = parameters.get("invoice_display_id");
                final String amount = parameters.get("invoice_amount");

                mIconFrame.setBackgroundDrawable(makeBackground(R.color.material_pink_700));
                mLineOne.setTextColor(resources.getColor(R.color.material_pink_700));
                mIcon.setImageResource(R.drawable.ic_repeat_one_white_24dp);
                mLineOne.setText(R.string.invoice_recurrence);

                final String formattedCurrency = CurrencyHelper.formatCurrency(company.currency_configuration,
                        new BigDecimal(amount));
                mLineThree.setText(context.getString(R.string.invoice_recurs_body, invoiceDisplayId,
                        recurringInvoiceDisplayId, formattedCurrency));
                itemView.setOnClickListener((view) -> {
                    // The click target is built from entity_id through the application-level
                    // document event, the same path used by the other document and payment cases.
                    SingleFragmentActivity.newInstance(view.getContext(),
                            InvoiceApplication.makeDocumentFragmentNeededEvent(companyId, item.entity_id));
                });

                break;
            }
            case COMPANY_CREATED: {
                mLineOne.setText(R.string.company_created);
                // "name" holds the company name recorded when the entry was created. If that key
                // is missing, the equals call below throws NullPointerException.
                final String originalName = parameters.get("name");
                final String currentName = company.company_information.company_name;
                // When the company still has its creation name, a single-name template is used
                // with the app name. If it was created as X and later renamed Y, the longer
                // template shows Y, then the app name, then X.
                if (originalName.equals(currentName)) {
                    mLineThree.setText(context.getString(R.string.company_created_description, currentName,
                            context.getString(R.string.app_name)));
                } else {
                    mLineThree.setText(context.getString(R.string.company_created_description_different_original_name,
                            currentName, context.getString
                                    (R.string.app_name), originalName));
                }

                mIconFrame.setBackgroundDrawable(makeBackground(R.color.material_light_blue_900));
                mLineOne.setTextColor(resources.getColor(R.color.material_light_blue_900));
                mIcon.setImageResource(R.drawable.ic_new_releases_white_24dp);
                // This entry cannot be deleted or opened, so the click is a no-op that clears any
                // earlier listener.
                itemView.setOnClickListener((view) -> {
                    // Do nothing.
                });
                break;
            }
            case DOCUMENT_OPENED: {
                // This case reads "document_id" for the display id, while the delivery, deletion
                // and creation cases read "document_display_id".
                final String documentOpenerEmail = parameters.get("opener_email");
                final String documentDisplayId = parameters.get("document_id");
                final Invoice.Type documentType = Invoice.Type.valueOf(parameters.get("document_type"));

                mIconFrame.setBackgroundDrawable(makeBackground(R.color.material_light_blue_800));
                mLineOne.setTextColor(resources.getColor(R.color.material_light_blue_800));
                mIcon.setImageResource(R.drawable.ic_notification_sendhistory_opened_24dp);

                // Colour and icon are set for any document type, but only INVOICE and ESTIMATE
                // choose the title and body wording.
                if (documentType == Invoice.Type.INVOICE) {
                    mLineOne.setText(R.string.invoice_opened_title);
                    mLineThree.setText(resources.getString(R.string.invoice_opened_body, documentDisplayId,
                            documentOpenerEmail));
                } else if (documentType == Invoice.Type.ESTIMATE) {
                    mLineOne.setText(R.string.estimate_opened_title);
                    mLineThree.setText(resources.getString(R.string.estimate_opened_body, documentDisplayId,
                            documentOpenerEmail));
                }
                itemView.setOnClickListener((view) -> {
                    SingleFragmentActivity.newInstance(view.getContext(),
                            InvoiceApplication.makeDocumentFragmentNeededEvent(companyId, item.entity_id));
                });
                break;
            }
            case DOCUMENT_DELIVERED: {
                // "sent_to" is the recipient address shown in the body, after the document's
                // display id.
                final String sentToEmail = parameters.get("sent_to");
                final String documentDisplayId = parameters.get("document_display_id");
                final Invoice.Type documentType = Invoice.Type.valueOf(parameters.get("document_type"));

                mIconFrame.setBackgroundDrawable(makeBackground(R.color.material_light_blue_800));
                mLineOne.setTextColor(resources.getColor(R.color.material_light_blue_800));
                mIcon.setImageResource(R.drawable.ic_send_white_24dp);

                if (documentType == Invoice.Type.INVOICE) {
                    mLineOne.setText(R.string.invoice_delivered_title);
                    mLineThree.setText(resources.getString(R.string.invoice_delivered_body, documentDisplayId, sentToEmail));
                } else if (documentType == Invoice.Type.ESTIMATE) {
                    mLineOne.setText(R.string.estimate_delivered_title);
                    mLineThree.setText(resources.getString(R.string.estimate_delivered_body, documentDisplayId, sentToEmail));
                }
                itemView.setOnClickListener((view) -> {
                    SingleFragmentActivity.newInstance(view.getContext(),
                            InvoiceApplication.makeDocumentFragmentNeededEvent(companyId, item.entity_id));
                });
                break;
            }
            case DOCUMENT_FAILED_DELIVERY: {
                final String sentToEmail = parameters.get("sent_to");
                final String documentDisplayId = parameters.get("document_display_id");
                final Invoice.Type documentType = Invoice.Type.valueOf(parameters.get("document_type"));

                mIconFrame.setBackgroundDrawable(makeBackground(R.color.material_red_800));
                mLineOne.setTextColor(resources.getColor(R.color.material_red_800));
                mIcon.setImageResource(R.drawable.ic_error_white_24dp);
                // The failure title is the same for both document types. Only the body template
                // changes with the type.
                mLineOne.setText(R.string.delivery_failure);

                if (documentType == Invoice.Type.INVOICE) {
                    mLineThree.setText(resources.getString(R.string.failed_to_send_invoice_body, documentDisplayId,
                            sentToEmail));
                } else if (documentType == Invoice.Type.ESTIMATE) {
                    mLineThree.setText(resources.getString(R.string.failed_to_send_estimate_body, documentDisplayId,
                            sentToEmail));
                }
                itemView.setOnClickListener((view) -> {
                    SingleFragmentActivity.newInstance(view.getContext(),
                            InvoiceApplication.makeDocumentFragmentNeededEvent(companyId, item.entity_id));
                });
                break;
            }
            case DOCUMENT_DELETED: {
                final String deletedDocumentDisplayId = parameters.get("document_display_id");
                // Only the display id is read here, and the body template takes that single
                // argument.
                final Invoice.Type documentType = Invoice.Type.valueOf(parameters.get("document_type"));

                mIconFrame.setBackgroundDrawable(makeBackground(R.color.material_red_800));
                mLineOne.setTextColor(resources.getColor(R.color.material_red_800));
                mIcon.setImageResource(R.drawable.ic_delete_white_24dp);

                if (documentType == Invoice.Type.INVOICE) {
                    mLineOne.setText(R.string.invoice_deleted_title);
                    mLineThree.setText(resources.getString(R.string.invoice_deleted_body, deletedDocumentDisplayId));
                } else if (documentType == Invoice.Type.ESTIMATE) {
                    mLineOne.setText(R.string.estimate_deleted_title);
                    mLineThree.setText(resources.getString(R.string.estimate_deleted_body, deletedDocumentDisplayId));
                }
                // A deleted document has no screen to open, so the click is a no-op that replaces
                // any earlier listener.
                itemView.setOnClickListener((view) -> {
                    // Do nothing.
                });
                break;
            }
            case ESTIMATE_CONVERTED_TO_INVOICE: {
                // Only the new invoice's display id goes into the body. entity_id, not this
                // display id, decides which document the click opens.
                final String invoiceDisplayId = parameters.get("invoice_display_id");

                mIconFrame.setBackgroundDrawable(makeBackground(R.color.material_light_blue_800));
                mLineOne.setTextColor(resources.getColor(R.color.material_light_blue_800));
                mIcon.setImageResource(R.drawable.ic_transform_white_24dp);
                mLineOne.setText(R.string.estimate_converted_title);
                mLineThree.setText(resources.getString(R.string.estimate_converted_body, invoiceDisplayId));
                itemView.setOnClickListener((view) -> {
                    SingleFragmentActivity.newInstance(view.getContext(),
                            InvoiceApplication.makeDocumentFragmentNeededEvent(companyId, item.entity_id));
                });
                break;
            }
            case DOCUMENT_CREATED: {
                final String documentDisplayId = parameters.get("document_display_id");
                final Invoice.Type documentType = Invoice.Type.valueOf(parameters.get("document_type"));

                // The icon is shared, but the colour depends on the type: invoices get light blue
                // and estimates get almost black. For any other type, the oval and title colour
                // are not set.
                mIcon.setImageResource(R.drawable.ic_note_add_white_24dp);
                if (documentType == Invoice.Type.INVOICE) {
                    mIconFrame.setBackgroundDrawable(makeBackground(R.color.material_light_blue_800));
                    mLineOne.setTextColor(resources.getColor(R.color.material_light_blue_800));
                    mLineOne.setText(R.string.invoice_created_title);
                    mLineThree.setText(resources.getString(R.string.invoice_created_body, documentDisplayId));
                } else if (documentType == Invoice.Type.ESTIMATE) {
                    mIconFrame.setBackgroundDrawable(makeBackground(R.color.almost_black));
                    mLineOne.setTextColor(resources.getColor(R.color.almost_black));
                    mLineOne.setText(R.string.estimate_created_title);
                    mLineThree.setText(resources.getString(R.string.estimate_created_body, documentDisplayId));
                }
                itemView.setOnClickListener((view) -> {
                    SingleFragmentActivity.newInstance(view.getContext(),
                            InvoiceApplication.makeDocumentFragmentNeededEvent(companyId, item.entity_id));
                });
                break;
            }
            case PAYMENT_RECORDED: {
                final String invoiceDisplayId = parameters.get("invoice_display_id");
                // The amount is formatted before use, and the body template takes the formatted
                // amount first, then the invoice display id.
                final String paymentAmountString = parameters.get("amount");

                mIconFrame.setBackgroundDrawable(makeBackground(R.color.material_light_green_800));
                mLineOne.setTextColor(resources.getColor(R.color.material_light_green_800));
                mIcon.setImageResource(R.drawable.ic_payment_white_24dp);

                mLineOne.setText(R.string.payment_recorded_title);
                final String formattedCurrency = CurrencyHelper.formatCurrency(company.currency_configuration,
                        new BigDecimal(paymentAmountString));
                mLineThree.setText(context.getString(R.string.payment_recorded_body, formattedCurrency,
                        invoiceDisplayId));
                itemView.setOnClickListener((view) -> {
                    SingleFragmentActivity.newInstance(view.getContext(),
                            InvoiceApplication.makeDocumentFragmentNeededEvent(companyId, item.entity_id));
                });
                break;
            }
            case PAYMENT_DELETED: {
                final String invoiceDisplayId = parameters.get("invoice_display_id");
                // Same parameter layout as PAYMENT_RECORDED. Only the red styling, delete icon and
                // deletion wording differ.
                final String paymentAmountString = parameters.get("amount");

                mIconFrame.setBackgroundDrawable(makeBackground(R.color.material_red_800));
                mLineOne.setTextColor(resources.getColor(R.color.material_red_800));
                mIcon.setImageResource(R.drawable.ic_delete_white_24dp);

                mLineOne.setText(R.string.payment_deleted_title);
                final String formattedCurrency = CurrencyHelper.formatCurrency(company.currency_configuration,
                        new BigDecimal(paymentAmountString));
                mLineThree.setText(resources.getString(R.string.payment_deleted_body, formattedCurrency,
                        invoiceDisplayId));
                itemView.setOnClickListener((view) -> {
                    SingleFragmentActivity.newInstance(view.getContext(),
                            InvoiceApplication.makeDocumentFragmentNeededEvent(companyId, item.entity_id));
                });
                break;
            }
            case ONLINE_PAYMENT_RECORDED: {
                final String invoiceDisplayId = parameters.get("invoice_display_id");
                // Same parameter layout and colour as PAYMENT_RECORDED, with the online-payment
                // title and body templates.
                final String paymentAmountString = parameters.get("amount");

                mIconFrame.setBackgroundDrawable(makeBackground(R.color.material_light_green_800));
                mLineOne.setTextColor(resources.getColor(R.color.material_light_green_800));
                mIcon.setImageResource(R.drawable.ic_payment_white_24dp);

                mLineOne.setText(R.string.online_payment_recorded_title);
                final String formattedCurrency = CurrencyHelper.formatCurrency(company.currency_configuration,
                        new BigDecimal(paymentAmountString));
                mLineThree.setText(context.getString(R.string.online_payment_recorded_body, formattedCurrency,
                        invoiceDisplayId));
                itemView.setOnClickListener((view) -> {
                    SingleFragmentActivity.newInstance(view.getContext(),
                            InvoiceApplication.makeDocumentFragmentNeededEvent(companyId, item.entity_id));
                });
                break;
            }
            case ONLINE_PAYMENT_REFUNDED: {
                final String invoiceDisplayId = parameters.get("invoice_display_id");
                // The refund uses the online_payment_deleted title and body templates, with the
                // refunded amount formatted as currency before the invoice display id.
                final String refundAmount = parameters.get("amount");

                mIconFrame.setBackgroundDrawable(makeBackground(R.color.material_red_800));
                mLineOne.setTextColor(resources.getColor(R.color.material_red_800));
                mIcon.setImageResource(R.drawable.ic_keyboard_return_white_24dp);
                mLineOne.setText(R.string.online_payment_deleted_title);
                final String formattedCurrency = CurrencyHelper.formatCurrency(company.currency_configuration,
                        new BigDecimal(refundAmount));
                mLineThree.setText(resources.getString(R.string.online_payment_deleted_body, formattedCurrency,
                        invoiceDisplayId));
                itemView.setOnClickListener((view) -> {
                    SingleFragmentActivity.newInstance(view.getContext(),
                            InvoiceApplication.makeDocumentFragmentNeededEvent(companyId, item.entity_id));
                });
                break;
            }
            case USER_ACCEPTED_INVITE: {
                // "accepting_user" is shown as given, without formatting, in the body.
                final String acceptedUserName = parameters.get("accepting_user");

                mIconFrame.setBackgroundDrawable(makeBackground(R.color.almost_black));
                mLineOne.setTextColor(resources.getColor(R.color.almost_black));
                mIcon.setImageResource(R.drawable.ic_group_add_white_24dp);
                mLineOne.setText(R.string.invite_accepted_title);
                mLineThree.setText(resources.getString(R.string.invite_accepted_body, acceptedUserName));
                itemView.setOnClickListener((view) -> {
                    // Do nothing.
                });
                break;
            }
            case USER_INVITED: {
                // Shares the icon and colour of USER_ACCEPTED_INVITE. Only the key read and the
                // wording differ.
                final String invitedUserName = parameters.get("invited_user");

                mIconFrame.setBackgroundDrawable(makeBackground(R.color.almost_black));
                mLineOne.setTextColor(resources.getColor(R.color.almost_black));
                mIcon.setImageResource(R.drawable.ic_group_add_white_24dp);
                mLineOne.setText(R.string.user_invited_title);
                mLineThree.setText(resources.getString(R.string.user_invited_body, invitedUserName));
                itemView.setOnClickListener((view) -> {
                    // Do nothing.
                });
                break;
            }
            case CLIENT_DELETED: {
                // Only the client name stored in the entry is available here, and the click is a
                // no-op.
                final String clientName = parameters.get("client_name");

                mIconFrame.setBackgroundDrawable(makeBackground(R.color.material_red_800));
                mLineOne.setTextColor(resources.getColor(R.color.material_red_800));
                mIcon.setImageResource(R.drawable.ic_delete_white_24dp);
                mLineOne.setText(R.string.client_deleted_title);
                mLineThree.setText(resources.getString(R.string.client_deleted_body, clientName));
                itemView.setOnClickListener((view) -> {
                    // Nothing.
                });
                break;
            }
            case CLIENT_CREATED: {
                // Clicking opens the client management screen for entity_id.
                final String clientName = parameters.get("client_name");

                mIconFrame.setBackgroundDrawable(makeBackground(R.color.material_light_blue_600));
                mLineOne.setTextColor(resources.getColor(R.color.material_light_blue_600));
                mIcon.setImageResource(R.drawable.ic_person_add_white_24dp);
                mLineOne.setText(R.string.client_created_title);
                mLineThree.setText(resources.getString(R.string.client_created_body, clientName));
                itemView.setOnClickListener((view) -> {
                    SingleFragmentActivity.newInstance(view.getContext(), ManageClientFragment.makeEvent(companyId,
                            item.entity_id));
                });
                break;
            }
            case PRODUCT_CREATED: {
                // Clicking opens the product management screen for entity_id.
                final String productName = parameters.get("product_name");

                mIconFrame.setBackgroundDrawable(makeBackground(R.color.material_light_blue_700));
                mLineOne.setTextColor(resources.getColor(R.color.material_light_blue_700));
                mIcon.setImageResource(R.drawable.ic_add_shopping_cart_white_24dp);
                mLineOne.setText(R.string.product_created_title);
                mLineThree.setText(resources.getString(R.string.product_created_body, productName));
                itemView.setOnClickListener((view) -> {
                    SingleFragmentActivity.newInstance(view.getContext(), ManageProductFragment.makeEvent(companyId,
                            item.entity_id));
                });
                break;
            }
            case PRODUCT_INVENTORY_ACQUIRED: {
                final String productName = parameters.get("product_name");
                // The quantity is inserted as the raw string, while only the cost per item is
                // formatted as currency. The template takes quantity, product name and formatted
                // cost in that order.
                final String quantity = parameters.get("quantity_acquired");
                final String costPerItem = parameters.get("cost_per_item");

                mIconFrame.setBackgroundDrawable(makeBackground(R.color.material_light_blue_800));
                mLineOne.setTextColor(resources.getColor(R.color.material_light_blue_800));
                mIcon.setImageResource(R.drawable.ic_shopping_cart_white_24dp);
                mLineOne.setText(R.string.inventory_acquired_title);
                final String formattedCurrency = CurrencyHelper.formatCurrency(company.currency_configuration,
                        new BigDecimal(costPerItem));
                mLineThree.setText(resources.getString(R.string.inventory_added_body, quantity, productName,
                        formattedCurrency));
                // The click opens the same product screen as PRODUCT_CREATED, keyed by entity_id.
                itemView.setOnClickListener((view) -> {
                    SingleFragmentActivity.newInstance(view.getContext(), ManageProductFragment.makeEvent(companyId,
                            item.entity_id));
                });
                break;
            }
            case PRODUCT_DELETED: {
                final String productName = parameters.get("product_name");

                mIconFrame.setBackgroundDrawable(makeBackground(R.color.material_red_800));
                mLineOne.setTextColor(resources.getColor(R.color.material_red_800));
                mIcon.setImageResource(R.drawable.ic_delete_white_24dp);
                mLineOne.setText(R.string.product_deleted_title);
                mLineThree.setText(resources.getString(R.string.product_deleted_body, productName));
                // The product no longer exists, so the click is a no-op that replaces any earlier
                // listener.
                itemView.setOnClickListener((view) -> {
                    // Nothing.
                });
                break;
            }
            default:
                break;
        }
    }

    /**
     * Returns a filled oval in the given colour resource. The colour is resolved through the
     * application-wide context rather than the row's context. A new drawable is built per call, so
     * changing one row's paint never affects another row. An id that is not a colour resource
     * makes getColor throw Resources.NotFoundException.
     */
    private Drawable makeBackground(int colorId) {
        final ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        shapeDrawable.getPaint().setColor(InvoiceApplication.GLOBAL_APP_CONTEXT.getResources().getColor(colorId));
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        return shapeDrawable;
    }

    /**
     * The view fields are package-private because the binding class in this package assigns and
     * clears them directly. Line two holds the relative timestamp set on every bind.
     */
    @BindView(R.id.feed_list_item_line_two)
    TextView mLineTwo;
    @BindView(R.id.feed_list_item_line_three)
    TextView mLineThree;
    /**
     * Line one is the coloured title, and line three is the body text built from the entry's
     * parameters.
     */
    @BindView(R.id.feed_list_item_line_one)
    TextView mLineOne;
    @BindView(R.id.feed_list_item_icon)
    ImageView mIcon;
    /**
     * The frame carries the coloured oval from makeBackground behind the white icon.
     */
    @BindView(R.id.feed_list_item_icon_frame)
    FrameLayout mIconFrame;
    /**
     * The overflow button opens the delete menu and is hidden only for company-created entries.
     */
    @BindView(R.id.feed_list_item_overflow)
    ImageButton mOverflowButton;
}
