/*
 * A confirmation dialog that deletes a company's logo setting. onCreate builds the reference to
 * invoice_template/logo_url from the "company_id" argument, which only instantiate sets, and the
 * positive button removes that value.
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

public class ConfirmDeleteLogoDialog extends DialogFragment {

    DatabaseReference mLogoFirebase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The reference goes down to the logo_url key itself, so the delete below affects only
        // that key under invoice_template.
        mLogoFirebase = InvoiceMakerService.makeFirebase().child("companies").child(getCompanyId())
                .child("invoice_template").child("logo_url");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == Dialog.BUTTON_POSITIVE) {
                    // The stored URL value is removed; cancel changes nothing.
                    mLogoFirebase.removeValue();
                }
            }
        };

        return new AlertDialog.Builder(getActivity(), R.style.AlertDialog)
                .setMessage(R.string.delete_logo_confirm)
                .setPositiveButton(android.R.string.yes, onClickListener)
                .setNegativeButton(android.R.string.cancel, onClickListener)
                .create();
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    /**
     * Only sets the "company_id" argument; onCreate depends on it being present.
     */
    public static ConfirmDeleteLogoDialog instantiate(String companyId) {

        ConfirmDeleteLogoDialog confirmDeleteLogoDialog = new ConfirmDeleteLogoDialog();
        Bundle arguments = new Bundle();
        arguments.putString("company_id", companyId);
        confirmDeleteLogoDialog.setArguments(arguments);
        return confirmDeleteLogoDialog;
    }

}
