/*
 * Binds a Firebase invoice query to a list of invoice rows. The constructor hands the superclass a
 * callback object that decides inclusion through an optional InvoiceFilter, orders rows by
 * creation date, and says when two rows are the same invoice or show the same content.
 * deserializeDataSnapshot builds each Invoice by hand from its snapshot children. onBindViewHolder
 * reads those models back from mModels to fill a row, wire its click and show the client name. The
 * company id used for caches and navigation is the key of the query's reference, so the query must
 * sit directly under the company node.
 */
package com.zennoza.invoicemakerpro.adapter;

import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.Query;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.backend.DateFormatOption;
import com.zennoza.invoicemakerpro.backend.Invoice;
import com.zennoza.invoicemakerpro.fragment.document.ManageDocumentFragment;
import com.zennoza.invoicemakerpro.view.InvoiceViewHolder;

public class InvoicesRecyclerAdapter
        extends CustomSortFirebaseRecyclerAdapter<Invoice, InvoiceViewHolder> {

    /**
     * Optional caller-side predicate; returning false leaves that invoice out of the list.
     */
    public interface InvoiceFilter {
        boolean include(Invoice invoice);
    }

    public InvoicesRecyclerAdapter(Query ref, @Nullable final InvoiceFilter
            invoiceFilter) {
        // All four callbacks close over invoiceFilter, so a null filter means every model the
        // query returns is included.
        super(ref, Invoice.class, new RecyclerQuestionAnswerer<Invoice>() {
            @Override
            public boolean include(Invoice model) {
                return (invoiceFilter == null || invoiceFilter.include(model));
            }

            @Override
            public int compare(Invoice lhs, Invoice rhs) {
                // Ordering is delegated entirely to Invoice.CREATION_DATE_COMPARATOR.
                return Invoice.CREATION_DATE_COMPARATOR.compare
                        (lhs, rhs);
            }

            @Override
            public boolean areContentsTheSame(Invoice lhs, Invoice
                    rhs) {
                // Compares only the fields a row shows or uses for lookups. TextUtils.equals
                // treats two null strings as equal, and date_format_option is an enum, so == is
                // enough there.
                return TextUtils.equals(lhs.display_id, rhs
                        .display_id)
                        && lhs.date_format_option == rhs
                        .date_format_option
                        && lhs.creation_date_epoch.equals(rhs
                        .creation_date_epoch)
                        && TextUtils.equals(lhs.balance_due, rhs
                        .balance_due)
                        && TextUtils.equals(lhs.grand_total, rhs
                        .grand_total)
                        && TextUtils.equals(lhs
                        .client_firebase_key, rhs
                        .client_firebase_key);
            }

            @Override
            public boolean areItemsTheSame(Invoice lhs, Invoice
                    rhs) {
                // Identity rests on the Firebase key alone, so an invoice whose other fields
                // changed still counts as the same item.
                return lhs.firebase_key.equals(rhs
                        .firebase_key);
            }
        });
    }

    @Override
    public InvoiceViewHolder onCreateViewHolder(ViewGroup parent,
                                                int viewType) {
        return new InvoiceViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate
                                (R.layout.invoice_list_item, parent,
                                        false));
    }

    @Override
    protected Invoice deserializeDataSnapshot(DataSnapshot mData) {
        Invoice invoice = new Invoice();

        // valueOf needs the stored string to match an Invoice.Type constant exactly; a missing or
        // unknown type makes it throw rather than yield a default.
        invoice.type = Invoice.Type.valueOf(mData.child
                ("type").getValue(String.class));
        invoice.client_firebase_key = mData.child
                ("client_firebase_key").getValue(String.class);
        invoice.grand_total = mData.child("grand_total")
                .getValue(String.class);
        invoice.balance_due = mData.child("balance_due")
                .getValue(String.class);
        invoice.creation_date_epoch = mData.child
                ("creation_date_epoch").getValue(Long.class);
        // Snapshots without date_format_option fall back to DateFormatOption.US instead of passing
        // null to valueOf.
        invoice.date_format_option = mData.hasChild
                ("date_format_option") ? DateFormatOption
                .valueOf(mData.child
                        ("date_format_option")
                        .getValue(String.class)) : DateFormatOption
                .US;
        invoice.display_id = mData.child("display_id")
                .getValue(String.class);
        invoice.firebase_key = mData.child("firebase_key")
                .getValue(String.class);
        invoice.deleted = mData.child("deleted").getValue
                (Boolean.class);
        invoice.deleted_type = mData.child("deleted_type")
                .getValue(String.class);

        return invoice;
    }

    @Override
    public void onBindViewHolder(final InvoiceViewHolder viewHolder,
                                 int position) {
        final Invoice invoice = mModels.get(position);
        // The query is built on invoices/<companyId> and then ordered, so for a query on
        // invoices/abc, getRef().getKey() returns "abc".
        final String companyId = mRef.getRef().getKey();

        // The row gets the cached company for this id, and its click opens the manage-document
        // screen for this company and this invoice's key; the final locals tie the listener to the
        // invoice bound here.
        viewHolder.setDocument(InvoiceApplication
                .GLOBAL_APP_CONTEXT.getCachedCompany
                        (companyId), invoice, new
                View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SingleFragmentActivity
                                .newInstance(viewHolder
                                        .itemView.getContext(),
                                        ManageDocumentFragment
                                                .makeEvent
                                                        (companyId,
                                                                invoice
                                                                        .firebase_key));
                    }
                });

        // Rows with no client key get an empty name, so a recycled row never keeps the previous
        // invoice's client.
        if (!TextUtils.isEmpty(invoice.client_firebase_key)) {
            String clientName = InvoiceApplication
                    .GLOBAL_APP_CONTEXT.getCachedClientName
                            (companyId, invoice.client_firebase_key);
            viewHolder.updateClientName(clientName);
        } else {
            viewHolder.updateClientName("");
        }
    }

}
