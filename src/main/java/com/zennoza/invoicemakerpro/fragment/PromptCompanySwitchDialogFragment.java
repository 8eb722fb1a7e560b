/*
 * Shows a yes/cancel dialog asking whether to switch to the company whose id was passed to
 * instantiate; the id lives in the argument bundle and getCompanyId reads it back. onStart fetches
 * that company's name once from Firebase and sets it as the dialog title. On yes, the current
 * user's active_company_id is overwritten with the id. Only if that write succeeds is an
 * AppResetRequiredEvent posted on the bus. Instances must come from instantiate, because
 * getCompanyId depends on the "company_id" argument.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.AppResetRequiredEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;

public class PromptCompanySwitchDialogFragment extends AppCompatDialogFragment {
	DatabaseReference mRootFirebase;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The root reference is set in onCreate, which runs before onCreateDialog, so it exists by
		// the time either button can be pressed.
		mRootFirebase = InvoiceMakerService.makeFirebase();
	}

	/**
	 * Storing companyId in the arguments bundle instead of a constructor parameter lets the value
	 * survive fragment recreation.
	 */
	public static PromptCompanySwitchDialogFragment instantiate(String companyId) {
		PromptCompanySwitchDialogFragment ret = new PromptCompanySwitchDialogFragment();

		Bundle b = new Bundle();
		b.putString("company_id", companyId);
		ret.setArguments(b);

		return ret;
	}
	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		// One listener serves both buttons. The int tells them apart, and only BUTTON_POSITIVE
		// does more than dismiss.
		DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				PromptCompanySwitchDialogFragment.this.dismiss();
				if (i == DialogInterface.BUTTON_POSITIVE) {
					// Writes to users/<uid>/active_company_id. The completion callback receives a
					// null databaseError on success, and only then is the reset event posted.
					mRootFirebase.child("users").child(InvoiceMakerService.makeAuth().getCurrentUser().getUid()).child("active_company_id").setValue(getCompanyId(), (databaseError, databaseReference) -> {
						if (databaseError == null) {
							InvoiceMakerBus.BUS.post(new AppResetRequiredEvent());
						}
					});
				}
			}
		};

		return new AlertDialog.Builder(getActivity(), R.style.AlertDialog)
				.setMessage(R.string.switch_company)
				.setPositiveButton(android.R.string.yes, onClick)
				.setNegativeButton(android.R.string.cancel, onClick)
				.create();
	}

	@Override
	public void onStart() {
		super.onStart();
		// A single-value read fires once and then detaches itself, so onStop has nothing to
		// remove.
		InvoiceMakerService.makeFirebase().child("companies")
				.child(getCompanyId())
				.child("company_information")
				.child("company_name")
				.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot dataSnapshot) {
						// getDialog can be null if the dialog went away before the read returned,
						// hence the check.
						Dialog dialog = getDialog();
						if (dialog != null) {
							dialog.setTitle(dataSnapshot.getValue(String.class));
						}
					}

					@Override
					public void onCancelled(DatabaseError databaseError) {

					}
				});
	}

	/**
	 * Reads the value stored by instantiate under the same key.
	 */
	private String getCompanyId() {
		return getArguments().getString("company_id");
	}
}
