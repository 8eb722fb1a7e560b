/*
 * Confirms deletion of a recurring invoice profile. onCreate resolves recurring_invoices/<company
 * id>/<profile id> from the arguments set by instantiate. On confirmation it sets the profile's
 * deleted flag to true instead of removing the node. Either button then dismisses the dialog.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;

public class ConfirmDeleteRecurringProfileDialog extends AppCompatDialogFragment {
    /**
     * Built in onCreate, before the dialog's buttons can be pressed, so the click handler can use
     * it directly.
     */
    DatabaseReference mRecurringInvoiceReference;

    public static ConfirmDeleteRecurringProfileDialog instantiate(String companyId,
                                                                  String recurringInvoiceId) {
        ConfirmDeleteRecurringProfileDialog dialog = new ConfirmDeleteRecurringProfileDialog();

        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        // The recurring profile id is stored under the "invoice_id" key, which
        // getRecurringInvoiceId reads back.
        args.putString("invoice_id", recurringInvoiceId);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DatabaseReference firebase = InvoiceMakerService.makeFirebase();
        mRecurringInvoiceReference = firebase.child("recurring_invoices").child(getCompanyId()).child(getRecurringInvoiceId());
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    private String getRecurringInvoiceId() {
        return getArguments().getString("invoice_id");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int whichButton) {
                if(whichButton == DialogInterface.BUTTON_POSITIVE) {
                    // Marks the profile deleted by flag, keeping its data in place; the write's
                    // outcome is not checked.
                    mRecurringInvoiceReference.child("deleted").setValue(true);
                }

                // Runs for both buttons, so cancel also closes the dialog explicitly.
                dismiss();
            }
        };

        return new AlertDialog.Builder(getActivity(), R.style.AlertDialog_NoTitle)
                .setPositiveButton(android.R.string.yes, onClickListener)
                .setNegativeButton(android.R.string.cancel, onClickListener)
                .setMessage(R.string.confirm_delete_recurring_message)
                .create();
    }
}
