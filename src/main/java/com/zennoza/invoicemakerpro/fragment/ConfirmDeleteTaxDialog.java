/*
 * A confirmation dialog that deletes one company tax rate. onCreate builds the reference to
 * companies/<companyId>/company_taxes/<taxId> from the arguments set by instantiate. On the
 * positive button the tax is marked deleted, an analytics event is logged and, after the write
 * succeeds, a tax deletion job is queued; either button then dismisses the dialog.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;

public class ConfirmDeleteTaxDialog extends AppCompatDialogFragment {

    /**
     * Both ids are needed: onCreate builds the reference from them, and the completion callback
     * reads them again when it queues the job.
     */
    public static ConfirmDeleteTaxDialog instantiate(String companyId, String taxId) {
        ConfirmDeleteTaxDialog confirmDeleteTaxDialog = new ConfirmDeleteTaxDialog();
        Bundle arguments = new Bundle();
        arguments.putString("company_id", companyId);
        arguments.putString("tax_id", taxId);
        confirmDeleteTaxDialog.setArguments(arguments);
        return confirmDeleteTaxDialog;
    }

    /**
     * Points at one tax's node; only its "deleted" child is written.
     */
    DatabaseReference mTaxReference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTaxReference = InvoiceMakerService.makeFirebase().child("companies")
                .child(getCompanyId()).child("company_taxes").child(getTaxId());
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    private String getTaxId() {
        return getArguments().getString("tax_id");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == Dialog.BUTTON_POSITIVE) {
                    // The tax node is kept and flagged deleted rather than removed. The deletion
                    // job is queued only after the write completes, so it runs after the flag is
                    // stored. It is not queued when databaseError is non-null.
                    mTaxReference.child("deleted").setValue(true, new DatabaseReference.CompletionListener() {
                        @Override
                        public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                            if (databaseError != null) {
                                return;
                            }
                            InvoiceMakerService.pushCalculationJob(CalcJob.processTaxDeletion(
                                    getCompanyId(), getTaxId()));
                        }
                    });
                    // The event is logged right after the write starts, without waiting for the
                    // callback, so it is recorded even if the write later fails.
                    InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent(
                            "tax_rate_deleted", new Bundle());
                }

                // The dialog closes right away for both buttons, while the write and its callback
                // may still be pending.
                dismiss();
            }
        };
        // The positive and negative buttons share one listener, which tells them apart by the
        // which value.
        return new AlertDialog.Builder(getActivity(), R.style.AlertDialog_NoTitle)
                .setPositiveButton(android.R.string.yes, onClickListener)
                .setNegativeButton(android.R.string.cancel, onClickListener)
                .setMessage(R.string.confirm_delete_rate_message)
                .create();
    }
}
