/*
 * Asks the user to confirm turning an estimate into an invoice and hands the actual conversion to
 * the calling screen. instantiate stores the company and document ids and sets the
 * ManageDocumentFragment as the target fragment. On OK the dialog calls that fragment's
 * convertToInvoice. Either button dismisses it.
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

public class ConvertEstimateToInvoiceConfirmationDialog extends AppCompatDialogFragment {
    DatabaseReference mInvoiceFirebase;

    public static ConvertEstimateToInvoiceConfirmationDialog instantiate(ManageDocumentFragment targetFragment,
                                                                         String companyId,
                                                                         String documentId) {
        ConvertEstimateToInvoiceConfirmationDialog dialog = new ConvertEstimateToInvoiceConfirmationDialog();

        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        args.putString("document_id", documentId);
        dialog.setArguments(args);

        // The target is kept by the fragment manager, so it can be found again after recreation;
        // request code 0 is not read back here.
        dialog.setTargetFragment(targetFragment, 0);

        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DatabaseReference firebase = InvoiceMakerService.makeFirebase();
        mInvoiceFirebase = firebase.child("invoices").child(getCompanyId()).child(getDocumentId());
    }

    private String getDocumentId() {
        return getArguments().getString("document_id");
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int whichButton) {
                if(whichButton == DialogInterface.BUTTON_POSITIVE) {
                    // The cast relies on the target having been set through instantiate with a
                    // ManageDocumentFragment.
                    ManageDocumentFragment targetFragment = (ManageDocumentFragment) getTargetFragment();
                    targetFragment.convertToInvoice();
                }
                // Dismisses after either button, once any conversion call has returned.
                dismiss();
            }
        };

        return new AlertDialog.Builder(getActivity(), R.style.AlertDialog)
                .setMessage(R.string.confirm_estimate_to_invoice_conversion)
                .setPositiveButton(android.R.string.ok, onClickListener)
                .setNegativeButton(android.R.string.cancel, onClickListener)
                .create();
    }
}
