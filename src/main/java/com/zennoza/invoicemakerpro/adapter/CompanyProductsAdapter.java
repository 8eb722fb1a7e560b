/*
 * Feeds product autocomplete with a company's non-deleted products, kept current by a live
 * database listener. The constructor attaches a child listener to products/<companyId>, filtered
 * on deleted == false. An added child goes into both a key-to-Product map and the adapter as a
 * ProductAutocompleteWrapper. A removed child is looked up in the map so the matching wrapper can
 * be removed. getView renders each entry as title plus price, and cleanup() must be called to
 * detach the listener.
 */
package com.zennoza.invoicemakerpro.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.zennoza.invoicemakerpro.CurrencyHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.Product;
import com.zennoza.invoicemakerpro.fragment.document.ProductAutocompleteWrapper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CompanyProductsAdapter extends ArrayAdapter<ProductAutocompleteWrapper> {

    private final ChildEventListener productsListener;
    private final Query mProductsFirebase;
    /**
     * Stores each product under its database key, because a removal event's snapshot is used only
     * for its key and the stored Product is needed to rebuild the wrapper to remove.
     */
    private final Map<String, Product> mProductsMap = new HashMap<>();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses a recycled row when offered; otherwise inflates autocomplete_list_item rather
        // than the simple_list_item_1 layout passed to the superclass.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.autocomplete_list_item, parent, false);
        }

        ProductAutocompleteWrapper productAutocompleteWrapper = getItem(position);

        TextView autocompleteItemText = (TextView) convertView.findViewById(R.id.autocomplete_item_text);

        // The zero amount in the company's currency is the fallback when client_price is not
        // numerically valid, so new BigDecimal is reached only with a string CurrencyHelper
        // accepted.
        String formattedEmptyPrice = CurrencyHelper.formatCurrency(productAutocompleteWrapper.company.currency_configuration, BigDecimal.ZERO);

        String formattedPrice =
            CurrencyHelper.isNumericallyValid(productAutocompleteWrapper.product.client_price) ?
                CurrencyHelper.formatCurrency(productAutocompleteWrapper.company.currency_configuration, new BigDecimal(productAutocompleteWrapper.product.client_price)) :
                formattedEmptyPrice;

        // The row text is HTML: the title, two non-breaking spaces, then the formatted price in
        // small bold type, parsed by Html.fromHtml.
        autocompleteItemText.setText(Html.fromHtml(String.format("%s&nbsp;&nbsp;<small><b>%s</b></small>", productAutocompleteWrapper.product.title, formattedPrice)));

        return convertView;
    }

    public CompanyProductsAdapter(Context context, final Company company, final String companyId) {
        this(context, company, companyId, true);
    }

    public CompanyProductsAdapter(Context context, final Company company, final String companyId, final boolean showPrice) {
        // Starts with an empty mutable list that the listener fills through add and remove.
        super(context, android.R.layout.simple_list_item_1, new ArrayList<ProductAutocompleteWrapper>());
        mProductsFirebase = FirebaseDatabase.getInstance().getReference().child("products").child(companyId)
            .orderByChild("deleted").equalTo(false);
        // The returned listener is kept so cleanup() can detach exactly this registration.
        productsListener = mProductsFirebase.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                Product product = dataSnapshot.getValue(Product.class);
                mProductsMap.put(dataSnapshot.getKey(), product);
                // Each added child is appended at the end, so entries appear in the order the
                // query delivers them.
                CompanyProductsAdapter.this.add(new ProductAutocompleteWrapper(product, company, showPrice));
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                Product product = mProductsMap.get(dataSnapshot.getKey());
                // ArrayAdapter.remove drops the first element equal to this newly built wrapper.
                // Removal therefore works only if ProductAutocompleteWrapper equality matches a
                // wrapper built from the same product, company and showPrice.
                CompanyProductsAdapter.this.remove(
                    new ProductAutocompleteWrapper(product, company, showPrice));
                mProductsMap.remove(dataSnapshot.getKey());
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    public void cleanup() {
        // Stops updates and forgets the stored products; entries already added to the adapter stay
        // in place.
        mProductsFirebase.removeEventListener(productsListener);
        mProductsMap.clear();
    }
}
