/*
 * A dialog of invoice options, built from dialog_invoice_options in a titleless AppCompat dialog
 * style. Six option rows are tied to onClick through the binding class when the view is created.
 * The company and document ids travel in the fragment arguments.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.invoicemakerpro.R;

public class InvoiceOptionsDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // onCreateView still supplies the content, so this only picks the dialog window and its
        // style.
        return new AppCompatDialog(getActivity(), R.style.AlertDialog_NoTitleBlue);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_invoice_options, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Must run after inflation, since the binding looks up all six option ids in this view and
        // throws if one is missing.
        ButterKnife.bind(this, view);
    }

    /**
     * Uses the same argument keys as the private getters below.
     */
    public static InvoiceOptionsDialogFragment instantiate(String companyId, String documentId) {
        InvoiceOptionsDialogFragment fragment = new InvoiceOptionsDialogFragment();

        Bundle arguments = new Bundle();
        arguments.putString("company_id", companyId);
        arguments.putString("document_id", documentId);
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * The six ids listed here are the ones the binding class looks up and attaches click listeners
     * to.
     */
    @OnClick({R.id.invoice_option_title, R.id.invoice_option_shipping, R.id.invoice_option_notes, R.id.invoice_option_sign, R.id.invoice_option_attachments, R.id.invoice_option_advanced})
    public void onClick(View view) {
        view.getId();
    }

    private String getDocumentId() {
        return getArguments().getString("document_id");
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }
}
