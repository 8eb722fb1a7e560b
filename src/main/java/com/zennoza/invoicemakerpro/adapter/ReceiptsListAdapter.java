/*
 * Lists a company's receipts whose deleted child equals false, newest receipt_epoch first, and
 * opens the receipt editor when a row is tapped. The answerer given to the base class matches rows
 * by firebase_key and redraws a row when Receipt.equals reports a change. Binding uses the
 * reference's own key as the company id, both for the cached company lookup and for the edit
 * event.
 */
package com.zennoza.invoicemakerpro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.backend.Receipt;
import com.zennoza.invoicemakerpro.fragment.ManageReceiptFragment;
import com.zennoza.invoicemakerpro.view.ReceiptRowHolder;

public class ReceiptsListAdapter extends CustomSortFirebaseRecyclerAdapter<Receipt,ReceiptRowHolder> {

    /**
     * The reference's key is the company id, which is read again on every bind.
     */
    final DatabaseReference mReceiptsFirebase;

    public ReceiptsListAdapter(DatabaseReference ref) {
        super(
                ref.orderByChild("deleted").equalTo(false),
                Receipt.class,
                new RecyclerQuestionAnswerer<Receipt>() {
                    @Override
                    public int compare(Receipt obj1, Receipt obj2) {
                        // Negating compareTo sorts in descending order: epochs 100 and 200 give
                        // -1, which negates to 1, so the receipt at 200 comes first.
                        return -obj1.receipt_epoch.compareTo(obj2.receipt_epoch);
                    }

                    @Override
                    public boolean areContentsTheSame(Receipt oldItem, Receipt newItem) {
                        return oldItem.equals(newItem);
                    }

                    @Override
                    public boolean areItemsTheSame(Receipt oldItem, Receipt newItem) {
                        // Identity is the database key, so an edited receipt keeps its row while
                        // equals, above, decides whether that row is redrawn.
                        return oldItem.firebase_key.equals(newItem.firebase_key);
                    }

                    @Override
                    public boolean include(Receipt obj) {
                        return true;
                    }
                });
        mReceiptsFirebase = ref;
    }

    @Override
    public ReceiptRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReceiptRowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.receipt_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ReceiptRowHolder holder, int position) {
        Receipt model = mModels.get(position);
        final String companyId = mReceiptsFirebase.getKey();
        holder.updateView(InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(companyId), model, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures companyId and the model bound at this position, so a tap
                // opens ManageReceiptFragment for that receipt.
                SingleFragmentActivity.newInstance(holder.itemView.getContext(),
                        ManageReceiptFragment.makeEvent(companyId,model.firebase_key));
            }
        });
    }
}
