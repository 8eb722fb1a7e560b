/*
 * Lists the line items of one recurring invoice in their stored order and handles each row's
 * overflow menu and tap. The key of the items reference is the recurring invoice id, and its
 * parent's key is the company id. Both are read at bind time and passed to the menu callbacks, the
 * edit listener and the calculation jobs. Delete removes the item node and, on success, queues a
 * recurring invoice calculation. Move up or down reads all items once, swaps the chosen item's
 * rank with its neighbour's, rewrites every order field, and then queues a recurring invoice
 * generation job.
 */
package com.zennoza.invoicemakerpro.adapter;

import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.backend.RecurringInvoiceItem;
import com.zennoza.invoicemakerpro.fragment.ManageRecurringInvoiceItemFragment;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ToastUtil;
import com.zennoza.invoicemakerpro.view.InvoiceItemViewHolder;

import java.util.HashMap;
import java.util.Map;

public class RecurringInvoiceItemsRecyclerAdapter extends FirebaseRecyclerAdapter<RecurringInvoiceItem,InvoiceItemViewHolder> {

    public RecurringInvoiceItemsRecyclerAdapter(Query ref) {
        // Items arrive sorted by their order child, the same field the move actions rewrite.
        super(ref.orderByChild("order"), RecurringInvoiceItem.class);
    }

    @Override
    public InvoiceItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InvoiceItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.invoice_item_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(InvoiceItemViewHolder holder, int position) {
        // The model is found through the key list, so positions follow the query's order.
        final RecurringInvoiceItem invoiceItem = mModelKeyMap.get(mModelKeysList.get(position));
        final DatabaseReference invoiceItemsDatabaseReference = mRef.getRef();
        // Items live directly under the recurring invoice node, which sits under the company node,
        // so the parent's key is the company id and the reference's own key is the invoice id.
        String companyId = invoiceItemsDatabaseReference.getParent().getKey();
        final String invoiceId = invoiceItemsDatabaseReference.getKey();
        holder.setRecurringInvoiceItem(
                InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(companyId),
                invoiceItem,
                new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        final int itemId = item.getItemId();
                        // A menu id not listed in the switch does nothing, but the return below
                        // still reports the click as handled.
                        switch(itemId) {
                            case R.id.invoice_item_overflow_delete:
                                // The toast appears once the removal has completed successfully.
                                invoiceItemsDatabaseReference.child(invoiceItem.firebase_key).removeValue(new DatabaseReference.CompletionListener() {
                                    @Override
                                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                        // A recalculation is queued on completion only when
                                        // databaseError is not set.
                                        if (databaseError == null) {
                                            ToastUtil.showCenteredToast(InvoiceApplication.GLOBAL_APP_CONTEXT,R.string.item_deleted, Toast.LENGTH_LONG);
                                            InvoiceMakerService.pushCalculationJob(
                                                    CalcJob.recurringInvoiceCalculation(companyId,invoiceId));
                                        }
                                    }
                                });

                                break;
                            case R.id.invoice_item_overflow_movedown:
                            case R.id.invoice_item_overflow_moveup:
                                // A one-time read, ordered by order, gives the current sequence
                                // the move is worked out from.
                                invoiceItemsDatabaseReference.orderByChild("order").addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        // Ranks start at 0 in the read's iteration order, so
                                        // stored order values are replaced by consecutive
                                        // positions: A, B and C with orders 5, 9 and 12 become 0,
                                        // 1 and 2.
                                        Map<String,Integer> itemKeyToSortPosition = new HashMap<>();
                                        int count = 0;
                                        for (DataSnapshot child : dataSnapshot.getChildren()) {
                                            itemKeyToSortPosition.put(child.getKey(),count);
                                            count++;
                                        }
                                        final int selectedItemPosition = itemKeyToSortPosition.get(invoiceItem.firebase_key);
                                        // Move up targets the rank above and move down the rank
                                        // below; with A, B and C at ranks 0, 1 and 2, moving C up
                                        // gives a selected rank of 2 and a new rank of 1.
                                        final int newPosition = itemId == R.id.invoice_item_overflow_moveup
                                                ? selectedItemPosition - 1
                                                : selectedItemPosition + 1;
                                        // Finds the item that holds the target rank and swaps the
                                        // two ranks, so B becomes 2 and C becomes 1. When no item
                                        // holds the target, such as -1 for moving the first item
                                        // up, no rank changes.
                                        for (String key : itemKeyToSortPosition.keySet()) {
                                            int position = itemKeyToSortPosition.get(key);
                                            if (position == newPosition) {
                                                itemKeyToSortPosition.put(key,selectedItemPosition);
                                                itemKeyToSortPosition.put(invoiceItem.firebase_key,newPosition);
                                                break;
                                            }
                                            //else we keep on looking...
                                        }
                                        // Every item's order is rewritten, not just the two that
                                        // swapped, so the consecutive ranks replace the old
                                        // values; the example writes A/order 0, B/order 2 and
                                        // C/order 1.
                                        Map<String,Object> updateMap = new HashMap<>();
                                        for (String key : itemKeyToSortPosition.keySet()) {
                                            updateMap.put(key + "/order",itemKeyToSortPosition.get(key));
                                        }
                                        // All the order paths go in one updateChildren call, so
                                        // the reordering is applied as a whole; the generation job
                                        // is queued only after a successful write.
                                        invoiceItemsDatabaseReference.updateChildren(updateMap, new DatabaseReference.CompletionListener() {
                                            @Override
                                            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                                if (databaseError == null) {
                                                    InvoiceMakerService.pushCalculationJob(
                                                            CalcJob.recurringInvoiceGeneration(companyId,invoiceId));
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });

                                break;
                        }
                        // Returning true marks the menu click as handled for every item id.
                        return true;
                    }
                },getViewClickListener(companyId,invoiceId,invoiceItem));
    }

    /**
     * Protected so that a subclass can supply a different tap action; by default a tap opens the
     * item editor for this company, recurring invoice and item key.
     */
    protected View.OnClickListener getViewClickListener(final String companyId, final String recurringInvoiceId, final RecurringInvoiceItem item) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingleFragmentActivity.newInstance(v.getContext(),
                        ManageRecurringInvoiceItemFragment.makeEvent(companyId,recurringInvoiceId,item.firebase_key),true);
            }
        };
    }
}
