/*
 * Asks the user to confirm deleting an expense receipt. On confirmation it builds one multi-path
 * update applied at the database root. That update flags the receipt deleted, records the deleting
 * user's id, queues a charts-and-graphs recalculation job for the company and, for verified
 * receipts with an amount and merchant, adds a company feed entry. A centered toast then confirms
 * the deletion. Unlike the client and product dialogs, the hosting activity is not finished
 * afterwards. All values come from the arguments written by instantiate.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.backend.CompanyFeedItem;
import com.zennoza.invoicemakerpro.backend.Receipt;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class DeleteReceiptConfirmationDialog extends AppCompatDialogFragment {

    public static final String TAG = DeleteReceiptConfirmationDialog.class.getName();

    private DatabaseReference mReceiptFirebase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReceiptFirebase = InvoiceMakerService.makeFirebase().child("receipts").child(getCompanyId()).child(getReceiptId());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Acts only for the positive button and then dismisses, so both Yes and Cancel close the
        // dialog.
        DialogInterface.OnClickListener listener = (dialogInterface, i) -> {
            if (i == AlertDialog.BUTTON_POSITIVE) {
                String email = InvoiceMakerService.getUserEmail();
                String userId = InvoiceMakerService.getUserId();

                Map<String, Object> updateMap = new HashMap<>();
                // Worked case: state VERIFIED, amount "12.50" and merchant "Cafe" adds a feed
                // entry. An unverified receipt, or one with an empty or null amount or merchant,
                // is still deleted but leaves no feed entry.
                if (getState() == Receipt.State.VERIFIED && !TextUtils.isEmpty(getAmount()) && !TextUtils.isEmpty(getMerchant())) {
                    // push() only generates a new unique child key locally; getPath turns it into
                    // a root-relative path string that serves as the map key.
                    String feedKey = mReceiptFirebase.getRoot().child("company_feeds").child(getCompanyId()).push().getPath().toString();
                    CompanyFeedItem feedItem = CompanyFeedItem.expenseDeleted(getCompanyId(), getReceiptId(), email, getMerchant(), getAmount());
                    updateMap.put(feedKey, feedItem);
                }
                // Keys are full paths from the root, so only these two receipt fields change and
                // the rest of the receipt stays intact.
                updateMap.put(mReceiptFirebase.child("deleted").getPath().toString(), true);
                updateMap.put(mReceiptFirebase.child("deleted_by_user_id").getPath().toString(), userId);
                // A new queue entry asks for the company's charts and graphs to be recalculated so
                // they stop counting this receipt.
                updateMap.put(mReceiptFirebase.getRoot().child("calculation_queue").push().getPath().toString(), CalcJob.chartsAndGraphs(getCompanyId()));

                // A single updateChildren call on the root applies every path in the map together
                // rather than as separate writes.
                mReceiptFirebase.getRoot().updateChildren(updateMap);

                // The toast is shown as soon as the update is issued, not when the database
                // confirms it.
                ToastUtil.showCenteredToast(getActivity(), R.string.expense_deleted, Toast.LENGTH_LONG);
            }
            dialogInterface.dismiss();
        };

        return new AlertDialog.Builder(getActivity(), R.style.AlertDialog)
                .setMessage(R.string.are_you_sure_delete_receipt)
                .setTitle(R.string.delete_receipt_dialog_title)
                .setPositiveButton(R.string.yes, listener)
                .setNegativeButton(R.string.cancel, listener)
                .create();
    }

    private String getReceiptId() {
        return getArguments().getString("receipt_id");
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    private String getMerchant() {
        return getArguments().getString("merchant");
    }

    private String getAmount() {
        return getArguments().getString("amount");
    }

    /**
     * The state is stored as a Serializable and cast back; if none was supplied it is null and
     * simply fails the VERIFIED check.
     */
    private Receipt.State getState() {
        return (Receipt.State) getArguments().getSerializable("state");
    }

    public static DeleteReceiptConfirmationDialog instantiate(String companyId, String receiptId, String amount, String merchant, Receipt.State state) {
        DeleteReceiptConfirmationDialog dialog = new DeleteReceiptConfirmationDialog();
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        args.putString("receipt_id", receiptId);
        args.putString("amount", amount);
        args.putString("merchant", merchant);
        args.putSerializable("state", state);
        dialog.setArguments(args);
        return dialog;
    }
}
