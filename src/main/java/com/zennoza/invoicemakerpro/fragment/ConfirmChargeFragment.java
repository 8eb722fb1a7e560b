/*
 * A confirmation dialog shown before a card is charged. It formats the amount in the company's
 * cached currency settings and, on OK, passes the same amount string back to the
 * ChargeCardFragment set as its target. Cancel does nothing beyond closing the dialog.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zennoza.invoicemakerpro.CurrencyHelper;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.Company;

import java.math.BigDecimal;

public class ConfirmChargeFragment extends DialogFragment {

    /**
     * The amount stays a string all the way through; the target fragment is what later receives
     * the confirmation.
     */
    public static ConfirmChargeFragment instantiate(ChargeCardFragment chargeCardFragment, String companyId, String amount) {
        ConfirmChargeFragment confirmChargeFragment = new ConfirmChargeFragment();
        Bundle arguments = new Bundle();
        arguments.putString("company_id", companyId);
        arguments.putString("amount", amount);
        confirmChargeFragment.setArguments(arguments);
        confirmChargeFragment.setTargetFragment(chargeCardFragment, 0);
        return confirmChargeFragment;
    }

    /**
     * The cast only succeeds because instantiate always sets a ChargeCardFragment as the target.
     */
    private ChargeCardFragment getChargeCardFragment() {
        return ((ChargeCardFragment) getTargetFragment());
    }

    private String getAmount() {
        return getArguments().getString("amount");
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The company must already be in the app's cache; company.currency_configuration is read
        // on the next line.
        Company company = InvoiceApplication.GLOBAL_APP_CONTEXT
                .getCachedCompany(getCompanyId());
        // getAmount must be text that BigDecimal can parse: "12.50" is formatted with the
        // company's currency settings, while "" or "12,50" throws NumberFormatException and the
        // dialog is never built.
        String message = String.format(getString(R.string.confirm_charge_unformatted),
                CurrencyHelper.formatCurrency(company.currency_configuration,
                        new BigDecimal(getAmount())));

        DialogInterface.OnClickListener onClickListener =
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == Dialog.BUTTON_POSITIVE) {
                    // The original string is passed on, not the formatted text, so the charge uses
                    // exactly the amount that was given to instantiate.
                    getChargeCardFragment().chargeConfirmed(getAmount());
                }
            }
        };

        return new AlertDialog.Builder(getActivity(), R.style.AlertDialog_NoTitle)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onClickListener)
                .setNegativeButton(android.R.string.cancel, onClickListener)
                .create();
    }
}
