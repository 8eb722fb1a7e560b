/*
 * Settings screen for the signed-in user's push-notification switches, stored under
 * users/<uid>/push_settings in Firebase. The annotations give each view a key under that reference
 * for Firemapper: the two switches map to send_history_updates and
 * send_history_updates_only_my_documents, and the container maps to send_history_updates as a
 * visibility flag. Calls run in order: onCreate resolves the reference, onViewCreated binds the
 * views, and onStart attaches a listener, so the views are bound before data arrives. The listener
 * lives until onStop and writes defaults for any missing key.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.firemapper.Firemapper;
import com.zennoza.invoicemakerpro.util.firemapper.FiremapperValueEventListener;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapCheckBox;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapVisibilityBoolean;

public class PushNotificationsFragment extends Fragment {
	@BindView(R.id.push_notifications_sendhistory_switch) @FiremapCheckBox(firebasePath = "send_history_updates") SwitchCompat mSendHistorySwitch;
	@BindView(R.id.push_notifications_sendhistory_my_documents_only_switch) @FiremapCheckBox(firebasePath = "send_history_updates_only_my_documents") SwitchCompat mSendHistoryOnlyMyDocsSwitch;
	/**
	 * The container shares the first switch's path, so per its annotation its visibility follows
	 * send_history_updates.
	 */
	@BindView(R.id.push_notifications_sendhistory_my_documents_only_container) @FiremapVisibilityBoolean(firebasePath = "send_history_updates") LinearLayout mMyDocsOnlyContainer;

	private DatabaseReference mMyPushSettingsFirebase;
	/**
	 * Kept so onStop can remove exactly the listener that onStart added.
	 */
	ValueEventListener mListener;

	/**
	 * Builds the FragmentNeededEvent for this class. No per-instance data is needed, so the second
	 * argument is null.
	 */
	public static FragmentNeededEvent makeEvent() {
		return new FragmentNeededEvent(PushNotificationsFragment.class, null);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resolved once per fragment instance, for the user who is signed in when the fragment is
		// created.
		mMyPushSettingsFirebase = InvoiceMakerService.makeFirebase().child("users").child(InvoiceMakerService.makeAuth().getCurrentUser().getUid()).child("push_settings");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_push_notifications, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		ButterKnife.bind(this, view);
		Firemapper.bind(this, mMyPushSettingsFirebase);
	}

	@Override
	public void onStart() {
		super.onStart();
		  // Attaching in onStart and removing in onStop limits updates to the time the screen is
		  // started. The inline assignment keeps the reference that onStop needs.
		  mMyPushSettingsFirebase.addValueEventListener(mListener = new FiremapperValueEventListener(this) {
			  @Override
			  public void onDataChange(DataSnapshot dataSnapshot) {
				  // The superclass handling runs first; the default-writing follows.
				  super.onDataChange(dataSnapshot);
				  // Defaults are history updates on (true) and only-my-documents off (false). Each
				  // setValue changes the node, which fires onDataChange again with the key now
				  // present, so each default is written only while its key is absent.
				  if (!dataSnapshot.hasChild("send_history_updates")) {
					  mMyPushSettingsFirebase.child("send_history_updates").setValue(true);
				  }

				  if (!dataSnapshot.hasChild("send_history_updates_only_my_documents")) {
					  mMyPushSettingsFirebase.child("send_history_updates_only_my_documents").setValue(false);
				  }
			  }
		  });
	}

	@Override
	public void onStop() {
		super.onStop();
		mMyPushSettingsFirebase.removeEventListener(mListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Posting on every resume restores this screen's action bar title after the user returns
		// to it.
		InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.push_notifications));
	}
}
