/*
 * Shows the companies of the signed-in user and, on a tap, opens a prompt to switch to that
 * company. makeEvent puts the active company id into the arguments. onStart builds a fresh adapter
 * from them that listens to users/<uid>/companies, and onStop removes that listener, so each start
 * and stop pair adds and drops exactly one listener. The adapter lists only keys whose value is
 * true and marks the row that matches the active id.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.view.ActiveCompanyRow;

import java.util.ArrayList;
import java.util.List;

public class MyCompaniesFragment extends ListFragment {

	/**
	 * Replaced in every onStart; onStop calls cleanup on it and so assumes onStart ran first.
	 */
	MyCompaniesAdapter mCompaniesAdapter;

	public MyCompaniesFragment() {
		super();
	}

	/**
	 * onStart reads company_id from the arguments, so the fragment must be created with this
	 * bundle.
	 */
	public static FragmentNeededEvent makeEvent(String activeCompanyId){
		Bundle args = new Bundle();
		args.putString("company_id", activeCompanyId);
		return new FragmentNeededEvent(MyCompaniesFragment.class, args);
	}

	@Override
	public void onStart() {
		super.onStart();
		// A new adapter is built on each start; the previous one's listener was already removed in
		// onStop.
		mCompaniesAdapter = new MyCompaniesAdapter(getActivity(), getArguments().getString("company_id"));
		setListAdapter(mCompaniesAdapter);
	}

	@Override
	public void onStop() {
		mCompaniesAdapter.cleanup();
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.my_companies));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// List items are company id strings, as the adapter's getItem returns them.
		String companyId = (String)l.getItemAtPosition(position);
		PromptCompanySwitchDialogFragment prompt = PromptCompanySwitchDialogFragment.instantiate(companyId);
		prompt.show(getFragmentManager(), "SWITCH");
	}

	private static class MyCompaniesAdapter extends BaseAdapter {

		List<String> mCompanyIds;
		String mActiveCompanyId;
		final DatabaseReference mCompaniesListFirebase;
		final ValueEventListener mListListener;
		final Context mContext;

		public MyCompaniesAdapter(Context context, String activeCompanyId) {
			super();
			mContext = context;
			mActiveCompanyId = activeCompanyId;
			mCompanyIds = new ArrayList<>();
			DatabaseReference rootFirebase = InvoiceMakerService.makeFirebase();
			// Needs a signed-in user, since getCurrentUser gives null otherwise; the uid selects
			// the per-user companies node.
			String uid = InvoiceMakerService.makeAuth().getCurrentUser().getUid();
			mCompaniesListFirebase = rootFirebase.child("users").child(uid).child("companies");
			// addValueEventListener returns the listener it was given, which is kept so cleanup
			// can remove exactly this one.
			mListListener = mCompaniesListFirebase.addValueEventListener(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot dataSnapshot) {
					// Each snapshot rebuilds the whole list: children {a: true, b: false} give
					// [a], and a missing value is skipped by the Boolean.TRUE check.
					mCompanyIds.clear();
					for(DataSnapshot company : dataSnapshot.getChildren()){
						if(Boolean.TRUE.equals(company.getValue(Boolean.class))){
							mCompanyIds.add(company.getKey());
						}
					}
					MyCompaniesAdapter.this.notifyDataSetChanged();
				}

				// Errors are ignored, so the list keeps its last contents.
				@Override public void onCancelled(DatabaseError databaseError) {}
			});
		}

		@Override
		public int getCount() {
			return mCompanyIds.size();
		}

		@Override
		public Object getItem(int i) {
			return mCompanyIds.get(i);
		}

		@Override
		public long getItemId(int i) {
			// Derived from the key's String hash, so a key keeps the same id across refreshes.
			return getItem(i).hashCode();
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			// A recycled row is reused as is and only a missing one is built; updateView then sets
			// the id and whether it is the active company.
			if(view == null){
				view = new ActiveCompanyRow(mContext);
			}
			String id = (String)getItem(i);
			((ActiveCompanyRow)view).updateView(id, id.equals(mActiveCompanyId));
			return view;
		}

		/**
		 * After this the list stops updating and keeps the last snapshot it received.
		 */
		public void cleanup(){
			mCompaniesListFirebase.removeEventListener(mListListener);
		}
	}
}
