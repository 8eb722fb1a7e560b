/*
 * Shows a non-cancelable dialog for editing a document's display_id, prefilled from the cached
 * invoice. OK with non-blank text writes the trimmed value to
 * invoices/companyId/documentId/display_id and, once the write succeeds, queues a
 * documentGeneration job. A failed write shows its message in a toast. Both buttons share one
 * listener that dismisses the dialog at once, without waiting for the write.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;

public class ChangeIdDialogFragment extends DialogFragment {

  /**
   * Points straight at the display_id child, so setValue replaces only that field.
   */
  DatabaseReference mInvoiceIdFirebase;

  public static ChangeIdDialogFragment instantiate(String companyId, String invoiceId) {
    ChangeIdDialogFragment fragment = new ChangeIdDialogFragment();

    Bundle args = new Bundle();
    args.putString("company_id", companyId);
    args.putString("document_id", invoiceId);
    fragment.setArguments(args);

    // Back presses and outside taps do not close the dialog; only the two buttons do.
    fragment.setCancelable(false);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mInvoiceIdFirebase = InvoiceMakerService.makeFirebase()
        .child("invoices")
        .child(getCompanyId())
        .child(getInvoiceId())
        .child("display_id");
  }

  private String getCompanyId() {
    return getArguments().getString("company_id");
  }

  private String getInvoiceId() {
    return getArguments().getString("document_id");
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    final FragmentActivity activity = getActivity();

    View content = View.inflate(activity, R.layout.fragment_change_id_dialog, null);

    final EditText editText = (EditText) content.findViewById(R.id.change_id_edit_text);

    // Expects the cached invoice for these ids to be available. The cursor is then placed after
    // the last character.
    editText.setText(InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedInvoice(getCompanyId(),
        getInvoiceId()).display_id);
    editText.setSelection(editText.length());

    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        // The same listener handles Cancel, which skips the write and only dismisses.
        if (i == DialogInterface.BUTTON_POSITIVE) {
          String displayId = editText.getText().toString().trim();
          // Text is trimmed first, so "  INV-7 " is saved as "INV-7", while "   " becomes empty
          // and nothing is written.
          if (displayId.length() > 0) {
            mInvoiceIdFirebase.setValue(displayId, new DatabaseReference.CompletionListener() {
              @Override
              public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError != null) {
                  // Uses the application context because the dialog has already been dismissed by
                  // the time the write completes.
                  Toast.makeText(activity.getApplicationContext(), databaseError.getMessage(),
                      Toast.LENGTH_LONG).show();
                  return;
                }
                // Regenerates the document so it shows the new id. This runs once the write
                // succeeds.
                InvoiceMakerService.pushCalculationJob(
                    CalcJob.documentGeneration(getCompanyId(), getInvoiceId()));
              }
            });
          }
        }
        // Runs for both buttons and before the completion listener, which keeps working through
        // its own references.
        dismiss();
      }
    };

    return new AlertDialog.Builder(activity, R.style.AlertDialog).setView(content)
        .setPositiveButton(android.R.string.ok, listener)
        .setNegativeButton(android.R.string.cancel, listener)
        .setTitle(R.string.id)
        .create();
  }
}
