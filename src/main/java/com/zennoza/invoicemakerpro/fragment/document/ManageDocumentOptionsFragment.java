/*
 * Presents the actions available for one document and opens the matching screen for whichever one
 * is tapped. Company and document ids come from the arguments set by instantiate, and onCreate
 * turns them into the reference invoices/{company_id}/{document_id}. Between onStart and onStop, a
 * FiremapperValueEventListener built around this fragment listens to that reference. The payment
 * and convert options carry annotations tied to the document's "type" value. onClick dispatches on
 * the view id: it either launches SingleFragmentActivity with an event from the target fragment
 * or, for conversion, shows a confirmation dialog.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.fragment.PaymentsFragment;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.firemapper.FiremapperValueEventListener;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapVisibilityString;
import com.zennoza.invoicemakerpro.view.InvoiceOptionItem;

public class ManageDocumentOptionsFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = ManageDocumentOptionsFragment.class.getName();

    /**
     * These two are the only views with type tags and the only ones kept as fields: INVOICE here
     * and ESTIMATE on the next one. The other options are reached only through onClick.
     */
    @FiremapVisibilityString(firebasePath = "type", visibleIfValueIs = "INVOICE")
    @InjectView(R.id.manage_document_option_payment) InvoiceOptionItem mPaymentOption;

    @FiremapVisibilityString(firebasePath = "type", visibleIfValueIs = "ESTIMATE")
    @InjectView(R.id.manage_document_option_convert_to_invoice) InvoiceOptionItem mConvertToInvoiceOption;

    private ValueEventListener mValueListener;
    private DatabaseReference mDatabaseReference;

    /**
     * Argument keys must match getCompanyId and getDocumentId. The parameter order here is
     * document then company, while every makeEvent call in this file takes company first.
     */
    public static ManageDocumentOptionsFragment instantiate(String documentId, String companyId) {
        ManageDocumentOptionsFragment manageDocumentOptionsFragment = new ManageDocumentOptionsFragment();
        Bundle args = new Bundle();
        args.putString("document_id", documentId);
        args.putString("company_id", companyId);
        manageDocumentOptionsFragment.setArguments(args);
        return manageDocumentOptionsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance, before onStart, which uses it to register the
        // listener.
        mDatabaseReference = InvoiceMakerService.makeFirebase().child("invoices").child(getCompanyId()).child(getDocumentId());
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    private String getDocumentId() {
        return getArguments().getString("document_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_document_options, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.inject(this, view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new listener object is added on every start and kept so that onStop removes that same
        // one. Without the removal, a stopped fragment would keep receiving document updates.
        mValueListener = mDatabaseReference.addValueEventListener(new FiremapperValueEventListener(this));
    }

    @Override
    public void onStop() {
        super.onStop();
        mDatabaseReference.removeEventListener(mValueListener);
    }

    /**
     * Lists all eight option ids; the switch below needs a case for each one, and an id without a
     * case does nothing.
     */
    @OnClick({
            R.id.manage_document_option_attachments,
            R.id.manage_document_option_sign_finalize,
            R.id.manage_document_option_dates,
            R.id.manage_document_option_shipping,
            R.id.manage_document_internal_notes,
            R.id.manage_document_option_advanced_options,
            R.id.manage_document_option_convert_to_invoice,
            R.id.manage_document_option_payment})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.manage_document_option_advanced_options:
                // Each screen launch passes the company id first and the document id second to the
                // target fragment's makeEvent.
                SingleFragmentActivity.newInstance(getActivity(), AdvancedOptionsFragment.makeEvent(getCompanyId(), getDocumentId()));
                break;
            case R.id.manage_document_option_shipping:
                SingleFragmentActivity.newInstance(getActivity(), ShippingHandlingFragment.makeEvent(getCompanyId(), getDocumentId()));
                break;
            case R.id.manage_document_option_sign_finalize:
                SingleFragmentActivity.newInstance(getActivity(), SignAndFinalizeFragment.makeEvent(getCompanyId(), getDocumentId()));
                break;
            case R.id.manage_document_option_attachments:
                SingleFragmentActivity.newInstance(getActivity(), AttachmentsFragment.makeEvent(getCompanyId(), getDocumentId()));
                break;
            case R.id.manage_document_option_dates:
                SingleFragmentActivity.newInstance(getActivity(), DatesAndIdFragment.makeEvent(getCompanyId(), getDocumentId()));
                break;
            case R.id.manage_document_internal_notes:
                SingleFragmentActivity.newInstance(getActivity(), InternalNotesFragment.makeEvent(getCompanyId(), getDocumentId()));
                break;
            case R.id.manage_document_option_payment:
                SingleFragmentActivity.newInstance(getActivity(), PaymentsFragment.makeEvent(getCompanyId(), getDocumentId()));
                break;
            case R.id.manage_document_option_convert_to_invoice:
                // Conversion asks for confirmation in a dialog on this fragment's manager, tagged
                // with the dialog's class name, instead of opening a new screen.
                ConvertEstimateToInvoiceConfirmationDialog.instantiate(getCompanyId(), getDocumentId()).show(getFragmentManager(), ConvertEstimateToInvoiceConfirmationDialog.class.getName());
                break;
        }
    }
}
