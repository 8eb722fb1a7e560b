/*
 * Shows a list of shipping method names and stores the chosen one on a recurring invoice. The
 * reference to recurring_invoices/<company>/<invoice> is built in onCreate from the arguments set
 * by instantiate, which happens before onCreateDialog builds the list. Only after the write
 * succeeds is a recurring invoice generation job queued; a failed write queues nothing.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;

public class SelectRecurringShippingMethodDialog extends DialogFragment {

    /**
     * Points at one recurring invoice; only its ship_method child is ever written.
     */
    private DatabaseReference mDatabaseReference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDatabaseReference = InvoiceMakerService.makeFirebase()
                .child("recurring_invoices")
                .child(getCompanyId())
                .child(getInvoiceId());
    }

    private String getInvoiceId() {
        return getArguments().getString("invoice_id");
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the AppCompat builder with the app's AlertDialog style.
        return new AlertDialog.Builder(getActivity(), R.style.AlertDialog)
                .setTitle(R.string.select_method)
                .setItems(R.array.shipping_methods, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The same array fills the list, so which indexes it directly: tapping the
                        // third entry stores the array element at index 2.
                        String methodName = getResources().getStringArray(R.array.shipping_methods)[which];
                        mDatabaseReference.child("ship_method")
                                .setValue(methodName, new DatabaseReference.CompletionListener() {
                                    @Override
                                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                        if (databaseError == null) {
                                            InvoiceMakerService.pushCalculationJob(CalcJob.recurringInvoiceGeneration(getCompanyId(), getInvoiceId()));
                                        }
                                    }
                                });
                    }
                })
                .create();
    }

    /**
     * Use this instead of the empty constructor so that the arguments onCreate depends on are set;
     * the keys must match the getters.
     */
    public static SelectRecurringShippingMethodDialog instantiate(String companyId, String invoiceId) {
        SelectRecurringShippingMethodDialog dialog = new SelectRecurringShippingMethodDialog();
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        args.putString("invoice_id", invoiceId);
        dialog.setArguments(args);
        return dialog;
    }
}
