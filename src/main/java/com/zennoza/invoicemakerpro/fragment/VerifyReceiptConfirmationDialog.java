/*
 * Shows a yes/cancel confirmation and, on yes, marks one receipt as verified in a Firebase
 * Realtime Database. The company id, receipt id, merchant and amount travel in the fragment
 * arguments set by instantiate. onCreate turns the two ids into a reference to
 * receipts/companyId/receiptId. The click handler then builds one multi-path update from the
 * database root that sets the receipt's state and verifier fields, appends a feed item and queues
 * a calculation job. Sending them in a single updateChildren call applies these writes together.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ServerValue;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.backend.CompanyFeedItem;
import com.zennoza.invoicemakerpro.backend.Receipt;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class VerifyReceiptConfirmationDialog extends AppCompatDialogFragment {

  public static final String TAG = "com.zennoza.invoicemakerpro.fragment.VerifyReceiptConfirmationDialog";

  /**
   * Points at this receipt's node and is set in onCreate, which runs before onCreateDialog, so the
   * click handler can use it.
   */
  private DatabaseReference mReceiptFirebase;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mReceiptFirebase = InvoiceMakerService.makeFirebase().child("receipts")
        .child(getCompanyId())
        .child(getReceiptId());
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    DialogInterface.OnClickListener clicker = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // Both buttons share this listener, so the dialog closes for either choice and only the
        // positive button writes anything.
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE) {
          String userEmail = InvoiceMakerService.getUserEmail();
          String userId = InvoiceMakerService.getUserId();
          Map<String, Object> updates = new HashMap<>();
          // Keys are absolute paths taken from the root, so entries under company_feeds and
          // calculation_queue fit in the same update as the receipt fields. push() only makes a
          // new unique child key locally and writes nothing by itself.
          updates.put(mReceiptFirebase.getRoot()
              .child("company_feeds")
              .child(getCompanyId())
              .push()
              .getPath()
              .toString(), CompanyFeedItem.expenseApproved(getCompanyId(), getReceiptId(),
              userEmail, getMerchant(), getAmount()));
          updates.put(mReceiptFirebase.child("state").getPath().toString(), Receipt.State.VERIFIED.name());
          // ServerValue.TIMESTAMP is a placeholder that the database server replaces with its own
          // time, so the device clock is not used.
          updates.put(mReceiptFirebase.child("verified_at").getPath().toString(), ServerValue.TIMESTAMP);
          updates.put(mReceiptFirebase.child("verified_by_email").getPath().toString(), userEmail);
          updates.put(mReceiptFirebase.child("verified_by_user_id").getPath().toString(), userId);
          updates.put(mReceiptFirebase.getRoot().child("calculation_queue")
              .push().getPath().toString(), CalcJob.chartsAndGraphs(getCompanyId()));
          mReceiptFirebase.getRoot().updateChildren(updates);
          // The toast is shown right after updateChildren is called, and no completion listener is
          // attached.
          ToastUtil.showCenteredToast(getActivity(), R.string.expense_approved, Toast.LENGTH_LONG);
        }
      }
    };
    return new AlertDialog.Builder(getActivity(), R.style.AlertDialog)
        .setMessage(R.string.are_you_sure_verify_receipt)
        .setTitle(R.string.confirm_receipt)
        .setPositiveButton(R.string.yes, clicker)
        .setNegativeButton(R.string.cancel, clicker)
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
   * The getters read exactly these four keys, so the dialog should be created through this method.
   */
  public static VerifyReceiptConfirmationDialog instantiate(String companyId, String receiptId, String amount, String merchant) {
    VerifyReceiptConfirmationDialog dialog = new VerifyReceiptConfirmationDialog();
    Bundle args = new Bundle();
    args.putString("company_id", companyId);
    args.putString("receipt_id", receiptId);
    args.putString("amount", amount);
    args.putString("merchant", merchant);
    dialog.setArguments(args);
    return dialog;
  }
}
