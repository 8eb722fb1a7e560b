/*
 * Lists products not marked deleted, sorted by title, and lets the user toggle products into a
 * selection and filter the list by text. Each row shows a product with its company, looked up in
 * the app cache, and a checked state from the selection map. Database events reapply the last
 * query. Filtering copies mModels into mFilterSource, matches on the filter's worker thread, and
 * replaces mFilteredProducts on the UI thread. The selection survives filtering because it is
 * keyed by firebase_key, not by position.
 */
package com.zennoza.invoicemakerpro.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.Product;
import com.zennoza.invoicemakerpro.util.Lists;
import com.zennoza.invoicemakerpro.util.StringUtils;
import com.zennoza.invoicemakerpro.view.SelectProductRow;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ActiveSortedProductAdapter extends CustomSortFirebaseListAdapter<Product> implements Filterable {

	final DatabaseReference mProductsFirebase;

	/**
	 * Selected products keyed by firebase_key; insertion order is kept, so
	 * describeSelectedProducts lists titles in the order they were picked.
	 */
	private Map<String, Product> mSelectedProduct = new LinkedHashMap<>();
	private Filter mFilter = new SimpleFilter();
	private String mFilterQuery;
	private List<Product> mFilteredProducts;
	/**
	 * Copy of mModels for the worker thread, refreshed on every getFilter call.
	 */
	private volatile List<Product> mFilterSource;

	public ActiveSortedProductAdapter(DatabaseReference productsFb, Context context) {
		super(productsFb.orderByChild("deleted").equalTo(false), Product.class, context, Product.PRODUCT_TITLE_SORT);
		mProductsFirebase = productsFb;
		// Same list object as mModels until a filter publishes, so with no query all loaded
		// products show.
		mFilteredProducts = mModels;
	}

	@Override
	protected View makeRowView(ViewGroup parent) {
		return new SelectProductRow(mContext);
	}

	@Override
	public int getCount() {
		return mFilteredProducts.size();
	}

	@Override
	public Product getItem(int i) {
		return mFilteredProducts.get(i);
	}

	@Override
	protected void populateView(View convertView, Product product) {
		// The company id is the key, that is the last path segment, of the products reference
		// passed to the constructor.
		String companyId = mProductsFirebase.getRef().getKey();
		Company company = InvoiceApplication.GLOBAL_APP_CONTEXT
			.getCachedCompany(companyId);
		((SelectProductRow)convertView).update(
			company,
			product,
			mSelectedProduct.containsKey(product.firebase_key));
	}

	@Override
	public Filter getFilter() {
		// Copying on the calling thread keeps the worker from iterating a list that the database
		// listeners are still changing.
		mFilterSource = new ArrayList<>(mModels);
		return mFilter;
	}

	public void filter(CharSequence s) {
		mFilterQuery = s.toString();
		checkFilter();
	}

	@Override
	public void onChildAdded(DataSnapshot snapshot, String previousChildKey) {
		super.onChildAdded(snapshot, previousChildKey);
		checkFilter();
	}

	private void checkFilter() {
		// No refilter before a query is first set.
		if (mFilterQuery != null) {
			getFilter().filter(mFilterQuery);
		}
	}

	@Override
	public void onChildChanged(DataSnapshot snapshot, String previousChildKey) {
		super.onChildChanged(snapshot, previousChildKey);
		checkFilter();
	}

	@Override
	public void onChildRemoved(DataSnapshot snapshot) {
		super.onChildRemoved(snapshot);
		checkFilter();
	}

	private class SimpleFilter extends android.widget.Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			if (TextUtils.isEmpty(constraint)) {
				// An empty query shows mModels itself, not a copy.
				results.values = mModels;
				results.count = mModels.size();
			} else {
				List<Product> newModels = Lists.newArrayList();
				for (Product p : mFilterSource) {
					// A product matches if the query appears, ignoring case, in its item code,
					// description or title.
					String q = constraint.toString();
					if (StringUtils.containsIgnoreCase(p.item_code, q) ||
						StringUtils.containsIgnoreCase(p.description, q) ||
						StringUtils.containsIgnoreCase(p.title, q)) {
						newModels.add(p);
					}
				}
				results.values = newModels;
				results.count = newModels.size();
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			if (results.values != null) {
				mFilteredProducts = (List<Product>) results.values;
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}

	/**
	 * A second click on the same key removes it; notifyDataSetChanged then redraws rows so their
	 * checked state updates.
	 */
	public void handleProductClick(Product p) {
		String key = p.firebase_key;
		if (mSelectedProduct.containsKey(key)) {
			mSelectedProduct.remove(key);
		} else {
			mSelectedProduct.put(key, p);
		}
		notifyDataSetChanged();
	}

	public Map<String, Product> getProductsSelected() {
		// Returns the live map, so callers see later toggles and any change they make alters the
		// adapter's selection.
		return mSelectedProduct;
	}

	/**
	 * Joins selected titles with ", " in selection order; e.g. picking "Bolt" then "Nut" gives
	 * "Bolt, Nut", and an empty selection gives an empty string.
	 */
	public String describeSelectedProducts() {
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (String firebaseKey : mSelectedProduct.keySet()) {
			if (first) {
				first = false;
			} else {
				sb.append(", ");
			}
			sb.append(mSelectedProduct.get(firebaseKey).title);
		}
		return sb.toString();
	}
}
