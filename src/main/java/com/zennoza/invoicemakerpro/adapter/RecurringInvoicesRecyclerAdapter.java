/*
 * Lists recurring invoices from raw DataSnapshots, newest actual_creation_epoch first, and opens
 * the recurring invoice editor when a row is tapped. The answerer given to the base class works on
 * snapshots, so sorting and change checks read child values directly. deserializeDataSnapshot
 * builds the partial RecurringInvoice that onBindViewHolderImpl receives. Binding takes the
 * company id from the query's reference key and fills in the client name from a cached lookup.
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
import com.zennoza.invoicemakerpro.backend.RecurringInvoice;
import com.zennoza.invoicemakerpro.fragment.document.ManageRecurringInvoiceFragment;
import com.zennoza.invoicemakerpro.view.RecurringInvoiceViewHolder;

public class RecurringInvoicesRecyclerAdapter extends CustomSortDataSnapshotBackedFirebaseRecyclerAdapter<RecurringInvoice,RecurringInvoiceViewHolder> {

    public RecurringInvoicesRecyclerAdapter(Query ref) {
        super(
                ref,
                RecurringInvoice.class,
                new RecyclerQuestionAnswerer<DataSnapshot>() {
                    @Override
                    public int compare(DataSnapshot obj1, DataSnapshot obj2) {
                        Long time1 = obj1.child("actual_creation_epoch").getValue(Long.class);
                        Long time2 = obj2.child("actual_creation_epoch").getValue(Long.class);
                        // Comparing time2 with time1 sorts in descending order: for creation
                        // epochs 100 and 200 the result is positive, which places the invoice at
                        // 200 first.
                        return time2.compareTo(time1);
                    }

                    @Override
                    public boolean areContentsTheSame(DataSnapshot oldItem, DataSnapshot newItem) {
                        String oldDisplayId = oldItem.child("display_id").getValue(String.class);
                        String newDisplayId = newItem.child("display_id").getValue(String.class);

                        String oldFrequency = oldItem.child("frequency").getValue(String.class);
                        String newFrequency = newItem.child("frequency").getValue(String.class);

                        String oldState = oldItem.child("state").getValue(String.class);
                        String newState = newItem.child("state").getValue(String.class);

                        String oldGrandTotal = oldItem.child("grand_total").getValue(String.class);
                        String newGrandTotal = newItem.child("grand_total").getValue(String.class);

                        String oldClientId = oldItem.child("client_firebase_key").getValue(String.class);
                        String newClientId = newItem.child("client_firebase_key").getValue(String.class);

                        // Only these five children decide whether a row is redrawn.
                        // TextUtils.equals treats two missing values as equal and one missing
                        // value as a difference. A change only to fields such as start_epoch or
                        // date_format_option leaves the row as it was drawn.
                        return TextUtils.equals(oldDisplayId,newDisplayId)
                                && TextUtils.equals(oldFrequency,newFrequency)
                                && TextUtils.equals(oldState,newState)
                                && TextUtils.equals(oldGrandTotal,newGrandTotal)
                                && TextUtils.equals(oldClientId,newClientId);
                    }

                    @Override
                    public boolean areItemsTheSame(DataSnapshot oldItem, DataSnapshot newItem) {
                        // Row identity is the snapshot key.
                        return oldItem.getKey().equals(newItem.getKey());
                    }

                    @Override
                    public boolean include(DataSnapshot obj) {
                        return true;
                    }
                });
    }

    @Override
    public RecurringInvoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecurringInvoiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recurring_invoice_list_item, parent, false));
    }

    @Override
    protected RecurringInvoice deserializeDataSnapshot(DataSnapshot dataSnapshot) {
        // Only the fields read below are filled in; every other RecurringInvoice field keeps the
        // value a new instance starts with.
        RecurringInvoice ret = new RecurringInvoice();
        ret.client_firebase_key = dataSnapshot.child("client_firebase_key").getValue(String.class);
        ret.grand_total = dataSnapshot.child("grand_total").getValue(String.class);
        ret.actual_creation_epoch = dataSnapshot.child("actual_creation_epoch").getValue(Long.class);
        ret.start_epoch = dataSnapshot.child("start_epoch").getValue(Long.class);
        // A missing date_format_option falls back to US; a stored name that matches no
        // DateFormatOption constant makes valueOf throw IllegalArgumentException.
        ret.date_format_option = dataSnapshot.hasChild("date_format_option") ? DateFormatOption.valueOf(dataSnapshot.child("date_format_option").getValue(String.class)) : DateFormatOption.US;
        ret.display_id = dataSnapshot.child("display_id").getValue(String.class);
        ret.firebase_key = dataSnapshot.child("firebase_key").getValue(String.class);
        ret.deleted = dataSnapshot.child("deleted").getValue(Boolean.class);
        // The database client converts the stored names of state and frequency into their enum
        // types.
        ret.state = dataSnapshot.child("state").getValue(RecurringInvoice.State.class);
        ret.frequency = dataSnapshot.child("frequency").getValue(RecurringInvoice.Frequency.class);
        return ret;
    }

    @Override
    protected void onBindViewHolderImpl(final RecurringInvoice model, final RecurringInvoiceViewHolder holder) {
        // The query's reference key is the company id, used for the cached company, the client
        // name lookup and the edit event.
        String companyId = mRef.getRef().getKey();
        String clientId = model.client_firebase_key;
       holder.setRecurringInvoice(
               InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(companyId),
               model,
               new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       SingleFragmentActivity.newInstance(holder.itemView.getContext(),ManageRecurringInvoiceFragment.makeEvent(companyId,model.firebase_key));
                   }
               });
       // The client name is looked up only when the invoice has a client key; otherwise the holder
       // gets an empty name, so a recycled row does not keep the client of a previous invoice.
       if (!TextUtils.isEmpty(clientId)){
           holder.updateClientName(
                   InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedClientName(companyId,clientId));
       } else {
           //clear out the view, if necessary
           holder.updateClientName("");
       }
    }
}
