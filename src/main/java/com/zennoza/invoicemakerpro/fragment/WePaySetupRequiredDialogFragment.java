/*
 * Alert dialog saying payments are not set up, with a button that leads to payment setup.
 * instantiate stores the company id in the arguments. Both buttons dismiss the dialog, and the
 * positive button also posts SetupPaymentsFragment.makeEvent with that id on the bus.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;

public class WePaySetupRequiredDialogFragment extends AppCompatDialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // One listener serves both buttons and uses which to tell them apart, so cancel only
        // dismisses.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    InvoiceMakerBus.BUS.post(SetupPaymentsFragment.makeEvent(getCompanyId()));
                }
            }
        };

        return new AlertDialog.Builder(getContext())
            .setMessage(R.string.payments_not_setup_dialog_text)
            .setPositiveButton(R.string.setup_payments, listener)
            .setNegativeButton(R.string.cancel, listener)
            .create();
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    /**
     * Use this rather than the constructor, because getCompanyId reads the argument this method
     * sets.
     */
    public static WePaySetupRequiredDialogFragment instantiate(String companyId) {
        WePaySetupRequiredDialogFragment wePaySetupRequiredDialogFragment = new WePaySetupRequiredDialogFragment();
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        wePaySetupRequiredDialogFragment.setArguments(args);

        return wePaySetupRequiredDialogFragment;
    }
}
