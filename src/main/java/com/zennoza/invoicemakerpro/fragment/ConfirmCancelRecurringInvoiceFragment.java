/*
 * A confirmation dialog that stops a recurring invoice. onCreate builds the reference to that
 * invoice from the company id and invoice id in the arguments, both set by makeEvent. Tapping the
 * positive button writes the stopped state, shows a toast and logs an analytics event; either
 * button then dismisses the dialog.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.RecurringInvoice;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ToastUtil;

public class ConfirmCancelRecurringInvoiceFragment extends DialogFragment {

    /**
     * Unlike the company paths in the other fragments, the company id here is a child of
     * recurring_invoices: recurring_invoices/<companyId>/<recurringInvoiceId>.
     */
    DatabaseReference mRecurringInvoiceFirebase;

    public static FragmentNeededEvent makeEvent(String companyId, String recurringInvoiceId) {
        Bundle bundle = new Bundle();
        bundle.putString("company_id", companyId);
        bundle.putString("recurring_invoice_id", recurringInvoiceId);
        return new FragmentNeededEvent(ConfirmCancelRecurringInvoiceFragment.class, bundle);
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    private String getRecurringInvoiceId() {
        return getArguments().getString("recurring_invoice_id");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both arguments must be present; a null id would reach child() as null.
        mRecurringInvoiceFirebase = InvoiceMakerService.makeFirebase().child("recurring_invoices")
                .child(getCompanyId()).child(getRecurringInvoiceId());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The same listener handles both buttons, and only the positive one changes any
                // data; cancel just falls through to dismiss.
                if (which == Dialog.BUTTON_POSITIVE) {
                    // Only the "state" child is overwritten, and no other field of the invoice is
                    // touched.
                    mRecurringInvoiceFirebase.child("state").setValue(RecurringInvoice.State.STOPPED);
                    // The toast is shown right after setValue is called, without waiting for the
                    // write to complete.
                    ToastUtil.showCenteredToast(getActivity(), R.string.recurring_invoice_stopped,
                            Toast.LENGTH_LONG);
                    InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent(
                            "recurring_invoice_stopped", new Bundle());
                }
                // Runs for both buttons, so the dialog closes whatever choice was made.
                dismiss();
            }
        };
        return new AlertDialog.Builder(getActivity(), R.style.AlertDialog)
                .setPositiveButton(android.R.string.yes, onClickListener)
                .setNegativeButton(android.R.string.cancel, onClickListener)
                .setMessage(R.string.recurring_invoice_stop_confirmation)
                .create();
    }
}
