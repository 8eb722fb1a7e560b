/*
 * Lists clients not marked deleted, sorted by name, and filters them by a text query against name
 * or email. The base adapter keeps mModels in step with the database, and each add, change or
 * remove reapplies the last query so the filtered list follows the data. Filtering copies mModels
 * into mFilterSource, matches on the filter's worker thread, and swaps mFilteredClients on the UI
 * thread. getCount and getItem read mFilteredClients.
 */
package com.zennoza.invoicemakerpro.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.backend.Client;
import com.zennoza.invoicemakerpro.util.Lists;
import com.zennoza.invoicemakerpro.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ActiveSortedClientAdapter extends CustomSortFirebaseListAdapter<Client>
	implements Filterable {

	final DatabaseReference mClientsFirebase;

	private Filter mFilter = new SimpleFilter();
	private String mFilterQuery;
	private List<Client> mFilteredClients;
	/**
	 * Copy of mModels taken on the calling thread when a filter starts; volatile so the worker
	 * thread sees the newest copy while mModels keeps changing.
	 */
	private volatile List<Client> mFilterSource;

	public ActiveSortedClientAdapter(DatabaseReference clientsFb, Activity context) {
		// The query keeps only children whose deleted field is false, and NAME_COMPARATOR orders
		// them.
		super(clientsFb.orderByChild("deleted").equalTo(false), Client.class, context, Client.NAME_COMPARATOR);
		mClientsFirebase = clientsFb;
		// Starts as the same list object as mModels, so with no query every loaded client is
		// shown.
		mFilteredClients = mModels;
	}

	@Override
	protected View makeRowView(ViewGroup parent) {
		return LayoutInflater.from(mContext).inflate(
			android.R.layout.simple_list_item_1, parent, false);
	}

	@Override
	public int getCount() {
		return mFilteredClients.size();
	}

	public int getClientCount() {
		// Counts all loaded clients, ignoring the current filter.
		return mModels.size();
	}

	@Override
	public Client getItem(int i) {
		return mFilteredClients.get(i);
	}

	@Override
	protected void populateView(View convertView, Client i) {
		TextView tv = (TextView) convertView;
		tv.setText(i.name);
	}

	@Override
	public Filter getFilter() {
		mFilterSource = new ArrayList<>(mModels);
		return mFilter;
	}

	public void filter(CharSequence s) {
		// Stored so checkFilter can reapply it after data changes.
		mFilterQuery = s.toString();
		checkFilter();
	}

	@Override
	public void onChildAdded(DataSnapshot snapshot, String previousChildKey) {
		super.onChildAdded(snapshot, previousChildKey);
		checkFilter();
	}

	private void checkFilter() {
		// Before any query is set, data changes need no refiltering.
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
			// An empty query returns mModels itself rather than a copy, so the shown list again
			// follows later data changes directly.
			if (TextUtils.isEmpty(constraint)) {
				results.values = mModels;
				results.count = mModels.size();
			} else {
				List<Client> newModels = Lists.newArrayList();
				String query = constraint.toString();
				for (Client c : mFilterSource) {
					if ((c.name != null && StringUtils.containsIgnoreCase(c.name, query)) ||
						(c.email != null && StringUtils.containsIgnoreCase(c.email, query))) {
						newModels.add(c);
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
				mFilteredClients = (List<Client>) results.values;
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
}
