/*
 * Lists invoices from a query in a RecyclerView, newest first. Raw DataSnapshots are kept as the
 * sorted models, and deserializeDataSnapshot turns each one into an Invoice for binding. The
 * comparator, the inclusion test and the change checks all read child fields straight from the
 * snapshots. Binding takes the company id from the key of the node the query targets, fills the
 * row from the cached company and client name, and opens the document screen on click.
 */
package com.zennoza.invoicemakerpro.adapter;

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
import com.zennoza.invoicemakerpro.view.InvoiceViewHolder;

import java.util.List;

public class DataSnapshotInvoicesRecyclerAdapter
        extends CustomSortDataSnapshotBackedFirebaseRecyclerAdapter<Invoice, InvoiceViewHolder> {
    /**
     * Decides from the raw snapshot, before any Invoice is built, whether an invoice is listed.
     */
    public interface DataSnapshotInvoiceFilter {
        boolean include(DataSnapshot dataSnapshot);
    }

    /**
     * @param filter pass in null to have all invoices pass this filter
     */
    public DataSnapshotInvoicesRecyclerAdapter(final Query query, final DataSnapshotInvoiceFilter filter) {
        super(query, Invoice.class, new RecyclerQuestionAnswerer<DataSnapshot>() {
            @Override
            public boolean include(DataSnapshot model) {
                // With a null filter every snapshot is included.
                return filter == null || filter.include(model);
            }

            @Override
            public int compare(DataSnapshot snapshot1, DataSnapshot snapshot2) {
                Long epoch1 = snapshot1.child("creation_date_epoch").getValue(Long.class);
                Long epoch2 = snapshot2.child("creation_date_epoch").getValue(Long.class);
                // Compares epoch2 to epoch1 so larger epochs sort first: 300 comes before 150.
                return epoch2.compareTo(epoch1);

            }

            @Override
            public boolean areContentsTheSame(DataSnapshot oldItem, DataSnapshot newItem) {
                String oldDisplayId = oldItem.child("display_id").getValue(String.class);
                String newDisplayId = newItem.child("display_id").getValue(String.class);

                Long oldCreationDateEpoch = oldItem.child("creation_date_epoch").getValue(Long.class);
                Long newCreationDateEpoch = newItem.child("creation_date_epoch").getValue(Long.class);

                String oldBalanceDue = oldItem.child("balance_due").getValue(String.class);
                String newBalanceDue = newItem.child("balance_due").getValue(String.class);

                String oldGrandTotal = oldItem.child("grand_total").getValue(String.class);
                String newGrandTotal = newItem.child("grand_total").getValue(String.class);

                String oldClientKey = oldItem.child("client_firebase_key").getValue(String.class);
                String newClientKey = newItem.child("client_firebase_key").getValue(String.class);

                String oldType = oldItem.child("type").getValue(String.class);
                String newType = newItem.child("type").getValue(String.class);

                // Only these six fields count. A change to a field such as deleted or
                // date_format_option alone leaves the contents equal, so the row is not treated as
                // changed. TextUtils.equals treats two nulls as equal, while the epoch comparison
                // calls equals on the old value.
                return TextUtils.equals(oldDisplayId, newDisplayId) &&
                        oldCreationDateEpoch.equals(newCreationDateEpoch) &&
                        TextUtils.equals(oldBalanceDue, newBalanceDue) &&
                        TextUtils.equals(oldGrandTotal, newGrandTotal) &&
                        TextUtils.equals(oldClientKey, newClientKey) &&
                        TextUtils.equals(oldType, newType);
            }

            @Override
            public boolean areItemsTheSame(DataSnapshot item1, DataSnapshot item2) {
                // Two snapshots are the same invoice when their database keys match, whatever
                // their field values.
                return item1.getKey().equals(item2.getKey());
            }
        });
    }

    @Override
    public InvoiceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new InvoiceViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.invoice_list_item, viewGroup, false));
    }

    @Override
    protected Invoice deserializeDataSnapshot(DataSnapshot snapshot) {
        Invoice invoice = new Invoice();
        // Enum.valueOf throws if type is missing or is not an exact constant name.
        invoice.type = Invoice.Type.valueOf(snapshot.child("type").getValue(String.class));
        invoice.client_firebase_key = snapshot.child("client_firebase_key").getValue(String.class);
        invoice.grand_total = snapshot.child("grand_total").getValue(String.class);
        invoice.balance_due = snapshot.child("balance_due").getValue(String.class);
        invoice.creation_date_epoch = snapshot.child("creation_date_epoch").getValue(Long.class);
        // Records without date_format_option fall back to DateFormatOption.US.
        invoice.date_format_option = snapshot.hasChild("date_format_option")
                ? DateFormatOption.valueOf(snapshot.child("date_format_option").getValue(String.class))
                : DateFormatOption.US;
        invoice.display_id =  snapshot.child("display_id").getValue(String.class);
        invoice.firebase_key = snapshot.child("firebase_key").getValue(String.class);
        // deleted stays null when the child is absent, since it is read as a Boolean.
        invoice.deleted = snapshot.child("deleted").getValue(Boolean.class);
        invoice.deleted_type = snapshot.child("deleted_type").getValue(String.class);
        return invoice;
    }

    @Override
    protected void onBindViewHolderImpl(final Invoice invoice, final InvoiceViewHolder holder) {
        // getRef() gives the node the query is built on, and its key is the company id.
        final String companyId = mRef.getRef().getKey();
        holder.setDocument(InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(companyId),
                invoice,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SingleFragmentActivity.newInstance(v.getContext(),
                                InvoiceApplication.makeDocumentFragmentNeededEvent(companyId, invoice.firebase_key));
                    }
                });
        // An invoice without a client key shows an empty client name instead of looking one up in
        // the cache.
        if (!TextUtils.isEmpty(invoice.client_firebase_key)) {
            holder.updateClientName(InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedClientName(companyId,
                    invoice.client_firebase_key));
        } else {
            holder.updateClientName("");
        }
    }

    /**
     * Adds the snapshots inside one batch so the SortedList groups its change notifications. The
     * filter passed to the constructor is not consulted here, so every given snapshot is added and
     * recorded under its database key.
     */
    public void customChildAddAll(List<DataSnapshot> documents) {
        mModels.beginBatchedUpdates();
        for (DataSnapshot document : documents) {
            mModelKeys.put(document.getKey(), document);
            mModels.add(document);
        }
        mModels.endBatchedUpdates();
    }
}
