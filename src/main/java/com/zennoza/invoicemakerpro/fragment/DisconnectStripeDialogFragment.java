/*
 * Asks the user to confirm disconnecting Stripe from a company. On OK it deletes the whole
 * companies/companyId/stripe node. The reference is built in onCreate from the company id that
 * instantiate stores in the arguments, so it is set before the dialog's buttons can be used.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;

public class DisconnectStripeDialogFragment extends DialogFragment {

    private DatabaseReference mDatabaseReference;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both buttons share this listener: only BUTTON_POSITIVE removes data, and the fragment is
        // dismissed either way.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == DialogInterface.BUTTON_POSITIVE) {
                    // removeValue deletes the stripe node together with every child under it.
                    mDatabaseReference.removeValue();
                }
                dismiss();
            }
        };

        return new AlertDialog.Builder(getActivity(), R.style.AlertDialog)
                .setMessage(R.string.confirm_stripe_disconnect_dialog)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDatabaseReference = InvoiceMakerService.makeFirebase()
                .child("companies")
                .child(getCompanyId())
                .child("stripe");
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }


    /**
     * Puts the company id under the same "company_id" key that getCompanyId reads.
     */
    public static DisconnectStripeDialogFragment instantiate(String companyId) {
        DisconnectStripeDialogFragment dialogFragment = new DisconnectStripeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("company_id", companyId);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }
}
