/*
 * A screen with two buttons that each open a signature capture dialog for the document: one for
 * the client's signature and one for the company's. The company and document ids come from the
 * arguments set in makeEvent and are passed to the dialog unchanged. The action bar title is
 * posted on the bus on each resume.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;

public class SignAndFinalizeFragment extends Fragment {

  /**
   * Returns an event that carries the class and the argument bundle instead of a fragment
   * instance.
   */
  public static FragmentNeededEvent makeEvent(String companyId, String documentId) {
    Bundle b = new Bundle();
    b.putString("company_id", companyId);
    b.putString("document_id", documentId);
    return new FragmentNeededEvent(SignAndFinalizeFragment.class, b);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_sign_and_finalize, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // There are no view fields here. Binding only wires both buttons to
    // onCaptureSignatureButtonClicked.
    ButterKnife.bind(this, view);
  }

  @Override
  public void onResume() {
    super.onResume();
    InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.sign_option_title));
  }

  @OnClick({R.id.sign_finalize_client_signature, R.id.sign_finalize_company_signature})
  public void onCaptureSignatureButtonClicked(View v) {
    // The client button's id selects CLIENT, and any other id selects COMPANY. Only the two
    // signature buttons are wired to this method. Both types use the same fragment tag.
    SignatureCaptureDialog.instantiate(
        getCompanyId(),
        getDocumentId(),
        v.getId() == R.id.sign_finalize_client_signature ? SignatureCaptureDialog.Type.CLIENT : SignatureCaptureDialog.Type.COMPANY)
        .show(getFragmentManager(), "client_capture");
  }

  private String getDocumentId() {
    return getArguments().getString("document_id");
  }

  private String getCompanyId() {
    return getArguments().getString("company_id");
  }
}
