/*
 * Deletes an invoice or estimate after the user confirms. It reads company_id, document_id and a
 * serialized Invoice.Type from the arguments set by instantiate. On Yes, it sets the document's
 * deleted flag and then, in a transaction, flags the document's line items under invoice_items. A
 * calculation job and a feed item are queued after the flag write succeeds; a product deduction
 * job is queued for each product item after the transaction commits. The toast appears right away,
 * without waiting for either write.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.backend.CompanyFeedItem;
import com.zennoza.invoicemakerpro.backend.Invoice;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ToastUtil;

/**
 * Confirm that the user wants to delete the invoice.
 */
public class DeleteDocumentConfirmationDialog extends AppCompatDialogFragment {
    private DatabaseReference mInvoiceFirebase;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInvoiceFirebase = InvoiceMakerService.makeFirebase()
                .child("invoices")
                .child(getCompanyId())
                .child(getDocumentId());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final int message;
        // The confirmation text depends on the document type passed to instantiate.
        switch (getDocumentType()) {
            case INVOICE:
                message = R.string.invoice_deletion_confirmation;
                break;
            case ESTIMATE:
                message = R.string.estimate_deletion_confirmation;
                break;
            default:
                message = 0;
        }
        DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons share this listener, but only the positive button does any work;
                // either button dismisses the dialog.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // The email and the display id are read at tap time from the cached invoice,
                    // and the feed item pushed later uses those values.
                    final String myEmail = InvoiceMakerService.getUserEmail();
                    final String invoiceId = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedInvoice(getCompanyId(), getDocumentId()).display_id;

                    mInvoiceFirebase.child("deleted")
                            .setValue(true, new DatabaseReference.CompletionListener() {
                                @Override
                                public void onComplete(@Nullable DatabaseError databaseError, @NonNull DatabaseReference databaseReference) {
                                    // On a failed write, neither the job nor the feed item is
                                    // pushed. The items transaction below runs independently of
                                    // this result.
                                    if (databaseError != null) {
                                        return;
                                    }
                                    InvoiceMakerService.pushCalculationJob(CalcJob.documentCalculationsWithCompany(getCompanyId(), getDocumentId()));
                                    InvoiceMakerService.pushCompanyFeedItem(CompanyFeedItem.documentDeleted(getCompanyId(), getDocumentId(), invoiceId, getDocumentType(), myEmail));
                                }
                            });

                    mInvoiceFirebase.getRoot()
                            .child("invoice_items")
                            .child(getCompanyId())
                            .child(getDocumentId())
                            .runTransaction(new Transaction.Handler() {
                                @NonNull
                                @Override
                                public Transaction.Result doTransaction(MutableData mutableData) {
                                    // Firebase may call doTransaction several times, first with
                                    // local data and again with the server's value, so the body
                                    // only changes mutableData.
                                    for (MutableData temp : mutableData.getChildren()) {
                                        temp.child("invoice_deleted").setValue(true);
                                    }
                                    return Transaction.success(mutableData);
                                }

                                @Override
                                public void onComplete(@Nullable DatabaseError databaseError, boolean b, @Nullable DataSnapshot dataSnapshot) {
                                    // b reports whether the transaction committed. Only then is
                                    // each child whose is_product is true given a productDeduction
                                    // job, keyed by that child's key.
                                    if (b) {
                                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                            if (snapshot.child("is_product").getValue(Boolean.class)) {
                                                InvoiceMakerService.pushCalculationJob(CalcJob.productDeduction(getCompanyId(), snapshot.getKey(), getDocumentId()));
                                            }
                                        }
                                    }
                                }
                            }, false);


                    // Any type other than INVOICE gets the estimate wording.
                    final int toastMsg = getDocumentType() == Invoice.Type.INVOICE ?
                            R.string.invoice_deleted :
                            R.string.estimate_deleted;

                    // The application context is used, so the toast can show even though the
                    // dialog is dismissed right after.
                    ToastUtil.showCenteredToast(InvoiceApplication.GLOBAL_APP_CONTEXT, toastMsg, Toast.LENGTH_LONG);
                }
                dismiss();
            }
        };
        return new AlertDialog.Builder(getActivity(), R.style.AlertDialog)
                .setPositiveButton(R.string.yes, buttonListener)
                .setNegativeButton(R.string.cancel, buttonListener)
                .setMessage(message)
                .create();
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    private String getDocumentId() {
        return getArguments().getString("document_id");
    }

    private Invoice.Type getDocumentType() {
        return (Invoice.Type) getArguments().getSerializable("type");
    }

    /**
     * Fills the three arguments that getCompanyId, getDocumentId and getDocumentType read back.
     */
    public static DeleteDocumentConfirmationDialog instantiate(String companyId, String documentId, Invoice.Type type) {
        DeleteDocumentConfirmationDialog deleteInvoiceDialog = new DeleteDocumentConfirmationDialog();
        Bundle arguments = new Bundle();
        arguments.putString("company_id", companyId);
        arguments.putString("document_id", documentId);
        arguments.putSerializable("type", type);
        deleteInvoiceDialog.setArguments(arguments);
        return deleteInvoiceDialog;
    }
}
