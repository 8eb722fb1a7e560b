/*
 * Shows a dialog listing a company's clients from the database, filtered as the user types, and
 * writes the tapped client's key onto a recurring invoice record. The arguments set by instantiate
 * supply the company and invoice ids. onCreate builds the clients reference from them,
 * onViewCreated binds the views and wires the adapter, click handler and filter, and onDestroyView
 * releases the adapter. A successful write shows a toast, queues recurring invoice generation and
 * closes the dialog.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.adapter.ActiveSortedClientAdapter;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.backend.Client;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;

public class SimpleSelectRecurringClientFragment extends DialogFragment {

    /**
     * Points at clients/<company id>. It is built in onCreate so that it exists before
     * onViewCreated hands it to the adapter.
     */
    DatabaseReference mClientsFirebase;
    @InjectView(R.id.select_client_dialog_recycler)
    ListView mClientsRecycler;
    @InjectView(R.id.select_client_dialog_filter)
    EditText mFilter;
    @InjectView(R.id.select_client_dialog_empty_view)
    View mEmptyView;

    /**
     * Kept so the filter listener can reach the adapter and onDestroyView can call cleanup on it.
     */
    ActiveSortedClientAdapter mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on the company_id argument that instantiate puts in the bundle.
        mClientsFirebase = InvoiceMakerService.makeFirebase().child("clients").child(getCompanyId());
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the app's dialog style and header. DialogFragment places the view returned by
        // onCreateView into this dialog as its body.
        AppCompatDialog dialog = new AppCompatDialog(getActivity(), R.style.AlertDialog);
        dialog.setTitle(R.string.select_client_header);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_client_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.inject(this, view);
        // While the adapter has no rows, the list hides itself and shows mEmptyView in its place.
        mClientsRecycler.setEmptyView(mEmptyView);
        mClientsRecycler.setAdapter(mAdapter = new ActiveSortedClientAdapter(mClientsFirebase, getActivity()));
        mClientsRecycler.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item at the tapped row is cast to Client, and its firebase_key is
                // the value that gets stored.
                Client client = (Client) parent.getItemAtPosition(position);
                // Writes to recurring_invoices/<company id>/<invoice id>/client_firebase_key,
                // replacing any client key already stored there.
                InvoiceMakerService.makeFirebase().child("recurring_invoices")
                        .child(getCompanyId())
                        .child(getDocumentId())
                        .child("client_firebase_key")
                        .setValue(client.firebase_key, new DatabaseReference.CompletionListener() {
                            @Override
                            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                // On failure the database message is shown and the dialog stays
                                // open, so the user can pick again. No generation job is queued.
                                if (databaseError != null) {
                                    Toast.makeText(InvoiceApplication.GLOBAL_APP_CONTEXT, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                Toast.makeText(InvoiceApplication.GLOBAL_APP_CONTEXT, R.string.client_changed, Toast.LENGTH_SHORT).show();
                                // Queued only inside the success path, so the job is pushed after
                                // the new client key has been stored.
                                InvoiceMakerService.pushCalculationJob(CalcJob.recurringInvoiceGeneration(getCompanyId(), getDocumentId()));
                                dismiss();
                            }
                        });
            }
        });
        mFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each change passes the whole current text, not just the edited part, to the
                // adapter's filter.
                if (mAdapter != null) {
                    mAdapter.filter(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private String getDocumentId() {
        return getArguments().getString("invoice_id");
    }

    @Override
    public void onDestroyView() {
        // Releases the adapter before the view is torn down. This assumes onViewCreated ran and
        // set mAdapter.
        mAdapter.cleanup();
        super.onDestroyView();
    }

    /**
     * Sets the company_id and invoice_id arguments that getCompanyId and getDocumentId read.
     */
    public static SimpleSelectRecurringClientFragment instantiate(String company, String id) {
        SimpleSelectRecurringClientFragment fragment = new SimpleSelectRecurringClientFragment();
        Bundle bundle = new Bundle();
        bundle.putString("company_id", company);
        bundle.putString("invoice_id", id);
        fragment.setArguments(bundle);
        return fragment;
    }
}
