/*
 * Shows a list dialog of payment types and writes the chosen label to add_payment_method under
 * invoices/companyId/invoiceId. Create it through instantiate, which sets the company_id and
 * invoice_id arguments. onCreate reads those arguments to build the database reference before
 * onCreateDialog makes the dialog.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ImmutableMap;

public class SelectPaymentMethodDialog extends DialogFragment {

    /**
     * Built in onCreate and used only by the item click handler.
     */
    private DatabaseReference mFirebase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFirebase = InvoiceMakerService
                .makeFirebase()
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
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
        alertBuilder.setTitle(R.string.select_method)
                    .setItems(R.array.payment_types,
                              new DialogInterface.OnClickListener() {
                                  @Override
                                  public void onClick(DialogInterface dialog, int which) {
                                      // Indexes the same array passed to setItems, so which gives
                                      // the text the user tapped, and that text is what gets
                                      // stored.
                                      String selectedType = getResources().getStringArray(R.array.payment_types)[which];
                                      // updateChildren writes only the add_payment_method key and
                                      // leaves the invoice's other children as they are.
                                      mFirebase.updateChildren(ImmutableMap.of(
                                              "add_payment_method",
                                              selectedType));
                                  }
                              }
                    );

        return alertBuilder.create();
    }

    public static SelectPaymentMethodDialog instantiate(String companyId,
                                                        String invoiceId) {
        SelectPaymentMethodDialog shipMethodDialog =
                new SelectPaymentMethodDialog();
        Bundle bundle = new Bundle();
        bundle.putString("company_id", companyId);
        bundle.putString("invoice_id", invoiceId);
        // Setting the arguments before the dialog is shown keeps the ids available when the
        // fragment is recreated.
        shipMethodDialog.setArguments(bundle);
        return shipMethodDialog;
    }
}
