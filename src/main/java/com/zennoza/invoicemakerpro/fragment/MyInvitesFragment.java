/*
 * Lists company invites sent to the signed-in user's email that are not yet accepted, and passes a
 * tapped one to the accept dialog through the bus. onCreate keeps the database root. onStart
 * builds a query on invites/<sanitized lowercase email> and a new InvitesListAdapter over it, and
 * onStop calls that adapter's cleanup, so the adapter is rebuilt on each start.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.zennoza.invoicemakerpro.InvoiceHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.adapter.InvitesListAdapter;
import com.zennoza.invoicemakerpro.backend.UserInvite;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;

public class MyInvitesFragment extends ListFragment {

	private DatabaseReference mDatabaseReference;
	private InvitesListAdapter mInvitesAdapter;

	public static FragmentNeededEvent makeEvent(){
		return new FragmentNeededEvent(MyInvitesFragment.class, null);
	}

	public MyInvitesFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDatabaseReference = InvoiceMakerService.makeFirebase();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setEmptyText(getString(R.string.no_invites));

		// resolve the background color from the theme
		TypedValue background = new TypedValue();
		// With resolveRefs true, a theme attribute that points to another resource is followed, so
		// data ends up as the color value itself.
		view.getContext().getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
		int backgroundColor = background.data; // will be int representation of color
		getListView().setBackgroundColor(backgroundColor);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Lowercasing first makes differently cased spellings of one address map to the same key;
		// a signed-in user with an email is needed here.
		String sanitizedEmail = InvoiceHelper.sanitizeEmailForFirebaseKey(InvoiceMakerService.getUserEmail().toLowerCase());

		// orderByChild plus equalTo(false) keeps only invites whose accepted child is false.
		Query query = mDatabaseReference
				.child("invites")
				.child(sanitizedEmail)
				.orderByChild("accepted")
				.equalTo(false);

		mInvitesAdapter = new InvitesListAdapter(query, getActivity());
		setListAdapter(mInvitesAdapter);
	}

	@Override
	public void onResume() {
		InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.my_company_invites));
		super.onResume();
	}

	@Override
	public void onStop() {
		mInvitesAdapter.cleanup();
		super.onStop();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Adapter items are UserInvite objects.
		UserInvite invite = (UserInvite) l.getItemAtPosition(position);

		InvoiceMakerBus.BUS.post(AcceptInviteDialogFragment.makeEvent(invite));
	}
}
