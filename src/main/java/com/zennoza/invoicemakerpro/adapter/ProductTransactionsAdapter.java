/*
 * Lists only the product transactions whose deleted child equals false, one row per transaction.
 * The constructor filters the query and gives the base class an answerer that orders rows with
 * ProductTransaction.REVERSE_DATE_COMPARATOR and decides when rows match or change. Binding takes
 * the model at the row position from mModels and works out the company key from the stored
 * reference. It then builds the title from cached invoice data or string resources and passes the
 * cached company and the transaction to the row.
 */
package com.zennoza.invoicemakerpro.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.ProductTransaction;
import com.zennoza.invoicemakerpro.view.ProductTransactionRow;

public class ProductTransactionsAdapter extends CustomSortFirebaseRecyclerAdapter<ProductTransaction,ProductTransactionRow> {

    private final DatabaseReference mTransactionsFirebase;

    public ProductTransactionsAdapter(DatabaseReference ref) {
        super(
                ref.orderByChild("deleted").equalTo(false),
                ProductTransaction.class,
                new RecyclerQuestionAnswerer<ProductTransaction>() {
                    @Override
                    public int compare(ProductTransaction obj1, ProductTransaction obj2) {
                        return ProductTransaction.REVERSE_DATE_COMPARATOR.compare(obj1,obj2);
                    }

                    @Override
                    public boolean areContentsTheSame(ProductTransaction oldItem, ProductTransaction newItem) {
                        // Only quantity, updated_time and price_per_item decide whether a row is
                        // redrawn, so a change to any other field leaves the row as it was drawn.
                        return oldItem.quantity.equals(newItem.quantity)
                                && oldItem.updated_time == newItem.updated_time
                                && oldItem.price_per_item.equals(newItem.price_per_item);
                    }

                    @Override
                    public boolean areItemsTheSame(ProductTransaction oldItem, ProductTransaction newItem) {
                        // Row identity depends on ProductTransaction.equals.
                        return oldItem.equals(newItem);
                    }

                    @Override
                    public boolean include(ProductTransaction obj) {
                        return true;
                    }
                });
        // Kept so that binding can walk up from this reference to the company node.
        mTransactionsFirebase = ref;
    }

    @Override
    public ProductTransactionRow onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductTransactionRow(LayoutInflater.from(parent.getContext()).inflate(R.layout.product_transaction_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ProductTransactionRow holder, int position) {
        ProductTransaction transaction = mModels.get(position);
        // The reference sits two levels below the company node, so its grandparent's key is the
        // company id: for a reference at c1/x/y, calling getParent twice reaches c1.
        String company_key = mTransactionsFirebase.getParent().getParent().getKey();

        if (transaction.type == ProductTransaction.Type.SALE || transaction.type == ProductTransaction.Type.ESTIMATE){
            // does this relate to an estimate or an invoice?
            String display_id = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedInvoice(company_key,transaction.associated_entity_id).display_id;
            switch (transaction.type) {
                case SALE:
                    holder.setTitle(String.format("%s %s",InvoiceApplication.GLOBAL_APP_CONTEXT.getString(R.string.invoice),display_id));
                    break;
                case ESTIMATE:
                    holder.setTitle(String.format("%s %s",InvoiceApplication.GLOBAL_APP_CONTEXT.getString(R.string.estimate),display_id));
                    break;
            }
        } else if (transaction.type == ProductTransaction.Type.ACQUISITION) {
            // Acquisitions use the fixed product_acquision label and have no display id.
            holder.setTitle(InvoiceApplication.GLOBAL_APP_CONTEXT.getString(R.string.product_acquision));
        }
        // Runs for every transaction type, so the row's company configuration and date are set
        // even when no title branch matched.
        holder.setConfigurationAndDate(InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(company_key),transaction);
    }
}
