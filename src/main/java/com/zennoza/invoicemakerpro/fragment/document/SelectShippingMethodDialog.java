/*
 * Follows the same flow as the recurring variant but for a regular invoice. The chosen shipping
 * method name is written to invoices/<company>/<invoice>/ship_method, and a document generation
 * job is queued only after a successful write. The reference is built in onCreate from the
 * arguments set by instantiate. The list uses the platform AlertDialog builder with no custom
 * style.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;

public class SelectShippingMethodDialog extends DialogFragment {

    private DatabaseReference mDatabaseReference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDatabaseReference = InvoiceMakerService.makeFirebase()
                .child("invoices")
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
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.select_method)
                .setItems(R.array.shipping_methods, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which maps directly into the same array that fills the list, so the
                        // stored value is exactly the name the user tapped.
                        String methodName = getResources().getStringArray(R.array.shipping_methods)[which];
                        mDatabaseReference.child("ship_method")
                                .setValue(methodName, new DatabaseReference.CompletionListener() {
                                    @Override
                                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                        // Queued only when the write succeeded, so generation runs
                                        // after the new value has been stored.
                                        if (databaseError == null) {
                                            InvoiceMakerService.pushCalculationJob(CalcJob.documentGeneration(getCompanyId(), getInvoiceId()));
                                        }
                                    }
                                });
                    }
                })
                .create();
    }

    /**
     * The argument keys must match getCompanyId and getInvoiceId, which onCreate calls.
     */
    public static SelectShippingMethodDialog instantiate(String companyId, String invoiceId) {
        SelectShippingMethodDialog dialog = new SelectShippingMethodDialog();
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        args.putString("invoice_id", invoiceId);
        dialog.setArguments(args);
        return dialog;
    }
}
