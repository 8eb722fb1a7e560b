/*
 * Asks the user to confirm deleting one payment, then records the deletion. When the user presses
 * yes, it builds a single multi-path update that removes the payment and queues a recalculation
 * job for the invoice. The same update also adds a company feed item and an invoice history entry.
 * All four paths are sent in one updateChildren call. The ids and amount come from the arguments
 * set by instantiate.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.backend.CompanyFeedItem;
import com.zennoza.invoicemakerpro.backend.InvoiceHistory;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ImmutableMap;
import com.zennoza.invoicemakerpro.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ConfirmDeletePaymentDialogFragment extends AppCompatDialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Both buttons share this listener, but only the positive button writes anything;
                // cancel falls through and the dialog closes as usual.
                if(i == DialogInterface.BUTTON_POSITIVE) {
                    Map<String, Object> updates = new HashMap<>();

                    DatabaseReference firebase = InvoiceMakerService.makeFirebase();
                    DatabaseReference paymentRef = firebase.child("payments").child(getCompanyId()).child(getInvoiceId()).child(getPaymentId());
                    // In a multi-path update, a null value deletes the node; the key is the
                    // payment's full path from the database root.
                    updates.put(paymentRef.getPath().toString(), null);

                    // A random key makes each deletion enqueue its own job instead of overwriting
                    // an earlier one.
                    String calcJobKey = "/calculation_queue/" + UUID.randomUUID();
                    CalcJob calcJob = CalcJob.documentCalculationsWithCompany(getCompanyId(), getInvoiceId());
                    updates.put(calcJobKey, calcJob);

                    // Reads the invoice's display id from the cache so the feed item can show it.
                    String displayId = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedInvoice(getCompanyId(), getInvoiceId()).display_id;

                    String feedItemKey = "/company_feeds/" + getCompanyId() + "/" + UUID.randomUUID().toString();
                    CompanyFeedItem feedItem = CompanyFeedItem.paymentDeleted(getCompanyId(), getInvoiceId(), displayId, getPaymentId(), getAmount());
                    updates.put(feedItemKey, feedItem);

                    InvoiceHistory invoiceHistory = new InvoiceHistory();
                    // push() on the payment reference is used only to generate a unique key;
                    // nothing is written under the payment. The key is reused in the invoice
                    // history path below.
                    invoiceHistory.firebase_key = paymentRef.push().getKey();
                    invoiceHistory.type = InvoiceHistory.Type.PAYMENT_DELETED;
                    invoiceHistory.creation_epoch = System.currentTimeMillis();
                    // The amount is stored exactly as the string passed in, tagged as a manual
                    // payment.
                    invoiceHistory.metadata = ImmutableMap.of("payment_amount", getAmount(), "type", "manual");
                    String invoiceHistoryKey = "/invoice_histories/" + getCompanyId() + "/" +getInvoiceId() + "/" + invoiceHistory.firebase_key;
                    updates.put(invoiceHistoryKey, invoiceHistory);

                    // Firebase applies a multi-path update all-or-nothing, so the payment removal
                    // and its three records land together; the result is not observed here.
                    firebase.updateChildren(updates);

                    // The toast uses the application context and is shown right after sending the
                    // update, without waiting for the write to finish.
                    ToastUtil.showCenteredToast(InvoiceApplication.GLOBAL_APP_CONTEXT, R.string.payment_deleted, Toast.LENGTH_LONG);
                }
            }
        };

        return new AlertDialog.Builder(getContext(), R.style.AlertDialog)
                .setMessage(R.string.delete_payment_confirmation)
                .setPositiveButton(R.string.yes, onClickListener)
                .setNegativeButton(R.string.cancel, onClickListener)
                .create();
    }

    private String getInvoiceId() {
        return getArguments().getString("invoice_id");
    }

    private String getPaymentId() {
        return getArguments().getString("payment_id");
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    private String getAmount() {
        return getArguments().getString("amount");
    }

    /**
     * The amount stays a string from the arguments through to the feed item and the history
     * metadata.
     */
    public static ConfirmDeletePaymentDialogFragment instantiate(String companyId,
                                                                 String invoiceId,
                                                                 String paymentId,
                                                                 String amount) {
        ConfirmDeletePaymentDialogFragment dialogFragment = new ConfirmDeletePaymentDialogFragment();

        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        args.putString("invoice_id", invoiceId);
        args.putString("payment_id", paymentId);
        args.putString("amount", amount);
        dialogFragment.setArguments(args);

        return dialogFragment;
    }
}
