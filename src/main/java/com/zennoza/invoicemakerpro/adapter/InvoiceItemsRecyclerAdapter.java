/*
 * Binds the ordered items of one invoice to rows and handles each row's overflow menu. Delete
 * removes the item and, on success, queues a document recalculation plus a stock job for product
 * items. Move up and move down reread all items by order, swap the item with its neighbour,
 * rewrite every order value in one update and then queue document generation. Company and invoice
 * ids come from the item reference's own path, and tapping a row opens the item editor.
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
import com.zennoza.invoicemakerpro.backend.InvoiceItem;
import com.zennoza.invoicemakerpro.fragment.document.ManageInvoiceItemFragment;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ToastUtil;
import com.zennoza.invoicemakerpro.view.InvoiceItemViewHolder;

import java.util.HashMap;
import java.util.Map;

public class InvoiceItemsRecyclerAdapter extends FirebaseRecyclerAdapter<InvoiceItem, InvoiceItemViewHolder> {

    public InvoiceItemsRecyclerAdapter(Query invoiceItemsFirebase) {
        // Rows follow the numeric order child, which the move actions below rewrite.
        super(invoiceItemsFirebase.orderByChild("order"), InvoiceItem.class);
    }

    @Override
    public InvoiceItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InvoiceItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.invoice_item_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(InvoiceItemViewHolder holder, final int position) {
        // The base adapter keeps keys in mModelKeysList and models in mModelKeyMap, so a position
        // maps to the key at that index and then to its model.
        String key = mModelKeysList.get(position);
        final InvoiceItem model = mModelKeyMap.get(key);
        final DatabaseReference invoiceItemsDatabaseReference = mRef.getRef();
        // The item reference sits directly under the invoice, which sits under the company: for a
        // reference ending in c1/i1, companyId is c1 and invoiceId is i1.
        final String companyId = invoiceItemsDatabaseReference.getParent().getKey();
        final String invoiceId = invoiceItemsDatabaseReference.getKey();
        final View.OnClickListener viewClickListener = getViewClickListener(companyId, invoiceId, model);

        holder.setInvoiceItem(companyId, invoiceId, InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(companyId), model, new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.invoice_item_overflow_delete:
                        invoiceItemsDatabaseReference.child(model.firebase_key).removeValue(new DatabaseReference.CompletionListener() {
                            @Override
                            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                // Runs only once the removal succeeded, so a failed removal leaves
                                // the totals and the stock as they are.
                                if (databaseError != null) {
                                    return;
                                }
                                ToastUtil.showCenteredToast(InvoiceApplication.GLOBAL_APP_CONTEXT, R.string.item_deleted, Toast.LENGTH_LONG);
                                InvoiceMakerService.pushCalculationJob(CalcJob.documentCalculationsWithCompany(companyId, invoiceId));
                                // Only product items touch stock: with no product_firebase_key a
                                // deduction job keyed by the item is queued, otherwise a deletion
                                // job naming both the product and the item.
                                if (model.is_product) {
                                    if (model.product_firebase_key == null) {
                                        InvoiceMakerService.pushCalculationJob(CalcJob.productDeduction(companyId, model.firebase_key, invoiceId));
                                    } else {
                                        InvoiceMakerService.pushCalculationJob(CalcJob.productDeletion(companyId, model.product_firebase_key, invoiceId, model.firebase_key));
                                    }
                                }
                            }
                        });
                        break;
                    case R.id.invoice_item_overflow_moveup:
                    case R.id.invoice_item_overflow_movedown:
                        // A single read of all items by order gives each key its current position,
                        // independent of the adapter's own lists.
                        invoiceItemsDatabaseReference.orderByChild("order").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                // Positions are renumbered 0..n-1 from the read order, so gaps or
                                // repeats in stored order values disappear once the update is
                                // written.
                                Map<String, Integer> keyToIndexMap = new HashMap<>();
                                int counter = 0;
                                for (DataSnapshot snap : dataSnapshot.getChildren()) {
                                    keyToIndexMap.put(snap.getKey(), counter++);
                                }

                                Integer itemIndex = keyToIndexMap.get(model.firebase_key);
                                int nextIndex;
                                if (menuItem.getItemId() == R.id.invoice_item_overflow_moveup) {
                                    // Example: items a, b, c read as 0, 1, 2; moving b up gives
                                    // itemIndex 1 and nextIndex 0, so a becomes 1, b becomes 0 and
                                    // c stays 2.
                                    nextIndex = itemIndex - 1;
                                } else {
                                    nextIndex = itemIndex + 1;
                                }
                                // If no item holds nextIndex, as when the first item moves up or
                                // the last moves down, nothing is swapped and only the renumbering
                                // is written.
                                for (String key : keyToIndexMap.keySet()) {
                                    if (keyToIndexMap.get(key) == nextIndex) {
                                        keyToIndexMap.put(key, itemIndex);
                                        keyToIndexMap.put(model.firebase_key, nextIndex);
                                        break;
                                    }
                                }

                                // Paths of the form key/order let one multi-location update set
                                // every item's order together.
                                Map<String, Object> updateMap = new HashMap<>();
                                for (String key : keyToIndexMap.keySet()) {
                                    updateMap.put(key + "/order", keyToIndexMap.get(key));
                                }

                                invoiceItemsDatabaseReference.updateChildren(updateMap, new DatabaseReference.CompletionListener() {
                                    @Override
                                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                        // Document generation is queued only after the new order
                                        // has been stored.
                                        if (databaseError == null) {
                                            InvoiceMakerService.pushCalculationJob(CalcJob.documentGeneration(companyId, invoiceId));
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
                // Returning true marks the menu click as handled for every item id, including ids
                // not matched above.
                return true;
            }
        }, viewClickListener);
    }

    /**
     * Builds the row click handler that opens ManageInvoiceItemFragment for this item, company and
     * invoice in a SingleFragmentActivity; being protected, a subclass can replace it.
     */
    protected View.OnClickListener getViewClickListener(final String companyId, final String invoiceId, final InvoiceItem model) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SingleFragmentActivity.newInstance(view.getContext(), ManageInvoiceItemFragment.makeEvent(model.firebase_key, companyId, invoiceId), true);
            }
        };
    }

}
