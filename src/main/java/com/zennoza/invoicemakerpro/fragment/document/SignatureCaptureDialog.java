/*
 * Collects the signer's name before signing. instantiate stores the company id, the document id
 * and whether the client or the company signs in the arguments. That type sets the dialog title.
 * On the sign button, the dialog requires non-blank text in the first field, then closes and hands
 * both texts and the type to SignDocumentActivity. onCreate also builds the invoice's database
 * reference from the two ids.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.SignDocumentActivity;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ToastUtil;

public class SignatureCaptureDialog extends AppCompatDialogFragment {

  @BindView(R.id.capture_signature_first_edit)
  EditText mFirstEdit;

  @BindView(R.id.capture_signature_second_edit)
  EditText mSecondEdit;

  private DatabaseReference mDocumentFirebase;

  /**
   * Values go into the arguments instead of fields, so they survive when the system recreates the
   * dialog.
   */
  public static SignatureCaptureDialog instantiate(String companyId, String documentId, Type type) {
    SignatureCaptureDialog dialog = new SignatureCaptureDialog();
    Bundle b = new Bundle();
    dialog.setArguments(b);
    b.putString("company_id", companyId);
    b.putString("document_id", documentId);
    b.putSerializable("type", type);

    return dialog;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mDocumentFirebase = InvoiceMakerService.makeFirebase().child("invoices").child(getCompanyId()).child(getDocumentId());
  }

  private String getCompanyId() {
    return getArguments().getString("company_id");
  }

  private String getDocumentId() {
    return getArguments().getString("document_id");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_capture_signature, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    ButterKnife.bind(this, view);
  }

  @OnClick(R.id.capture_signature_sign_document_button)
  public void onSignDocumentClicked(View v) {
    // Only the first field is required, and it is checked after trimming, so a name made only of
    // spaces shows the centered toast and leaves the dialog open.
    if (TextUtils.isEmpty(mFirstEdit.getText().toString().trim())) {
      ToastUtil.showCenteredToast(getActivity(), R.string.signed_by_name_required, Toast.LENGTH_SHORT);
    } else {
      // Dismisses first, then passes the untrimmed text of both fields. The second field may be
      // empty.
      dismiss();
      SignDocumentActivity.newInstance(getActivity(), getCompanyId(), getDocumentId(), mFirstEdit.getText().toString(), mSecondEdit.getText().toString(), getType());
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Builds the dialog with the app's AlertDialog style. The view from onCreateView still becomes
    // its content.
    AppCompatDialog dialog = new AppCompatDialog(getActivity(), R.style.AlertDialog);
    // COMPANY gets the company title, and every other value, CLIENT included, gets the client
    // title.
    dialog.setTitle(getType() == Type.COMPANY ? R.string.company_signature_title : R.string.client_signature_title);
    return dialog;
  }

  private Type getType() {
    // Reads back the enum that instantiate stored under "type".
    return (Type) getArguments().getSerializable("type");
  }

  public enum Type {
    CLIENT,
    COMPANY
  }

}
