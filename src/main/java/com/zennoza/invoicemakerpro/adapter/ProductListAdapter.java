/*
 * Lists a company's products whose deleted child is false, sorted by title, in two forms: every
 * product, or only those matching a search string. Both constructors give the custom-sort base the
 * same ordering and identity rules and differ only in the include filter. Each row shows the
 * product with its cached company and opens the product editor when tapped.
 */
package com.zennoza.invoicemakerpro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.backend.Product;
import com.zennoza.invoicemakerpro.fragment.product.ManageProductFragment;
import com.zennoza.invoicemakerpro.util.StringUtils;
import com.zennoza.invoicemakerpro.view.ProductRowViewHolder;

public class ProductListAdapter extends CustomSortFirebaseRecyclerAdapter<Product, ProductRowViewHolder> {

    /**
     * Kept unfiltered because its own key is read as the company id at bind time.
     */
    final DatabaseReference mProductsFirebase;

    public ProductListAdapter(DatabaseReference productsFirebase) {
        super(productsFirebase.orderByChild("deleted").equalTo(false), Product.class, new RecyclerQuestionAnswerer<Product>() {
            @Override
            public boolean include(Product model) {
                return true;
            }

            @Override
            public int compare(Product o1, Product o2) {
                return Product.PRODUCT_TITLE_SORT.compare(o1, o2);
            }

            @Override
            public boolean areContentsTheSame(Product o1, Product o2) {
                return o1.equals(o2);
            }

            // Identity rests on firebase_key and content on Product.equals, so a product whose
            // fields change is still recognised as the same item.
            @Override
            public boolean areItemsTheSame(Product o1, Product o2) {
                return o1.firebase_key.equals(o2.firebase_key);
            }
        });
        mProductsFirebase = productsFirebase;
    }

    /**
     * Search form: the query string is captured by the include filter, so a new search needs a new
     * adapter.
     */
    public ProductListAdapter(final DatabaseReference productsFirebase, final String query) {
        super(productsFirebase.orderByChild("deleted").equalTo(false), Product.class, new RecyclerQuestionAnswerer<Product>() {
            @Override
            public boolean include(Product model) {
                // A product is kept when any one of the three containsIgnoreCase checks passes,
                // testing description, item_code and title against the query.
                return StringUtils.containsIgnoreCase(model.description, query) || StringUtils.containsIgnoreCase(model.item_code, query) || StringUtils.containsIgnoreCase(model.title, query);
            }

            @Override
            public int compare(Product o1, Product o2) {
                return Product.PRODUCT_TITLE_SORT.compare(o1, o2);
            }

            @Override
            public boolean areContentsTheSame(Product o1, Product o2) {
                return o1.equals(o2);
            }

            @Override
            public boolean areItemsTheSame(Product o1, Product o2) {
                return o1.firebase_key.equals(o2.firebase_key);
            }
        });
        mProductsFirebase = productsFirebase;
    }

    @Override
    public ProductRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductRowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ProductRowViewHolder vh, int position) {
        // Unlike the invoice adapters, the products reference's own key is the company id.
        final String companyId = mProductsFirebase.getKey();
        final Product model = mModels.get(position);
        vh.updateView(InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(companyId), model, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ManageProductFragment for this product's key and the company in a new
                // SingleFragmentActivity.
                SingleFragmentActivity.newInstance(vh.itemView.getContext(), ManageProductFragment.makeEvent(companyId, model.firebase_key));
            }
        });
    }

}
