/*
 * Lets the user pick a client for a document from a filterable list of a company's clients, or
 * open a dialog to add a new one. The list adapter lives only between onStart and onStop. Each
 * start builds an ActiveSortedClientAdapter over clients/{company_id}, attaches it and reapplies
 * the current filter text, and each stop cleans it up. Typing in the filter field forwards the
 * text to the adapter. Tapping a row passes the client's firebase_key to setClientForInvoice and
 * then finishes the host activity.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.adapter.ActiveSortedClientAdapter;
import com.zennoza.invoicemakerpro.backend.Client;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.fragment.NewClientDialogFragment;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;

public class SelectClientFragment extends Fragment {

    @InjectView(R.id.select_client_list) ListView mClientList;
    @InjectView(R.id.select_client_filter) EditText mFilter;
    @InjectView(R.id.select_client_empty_view) TextView mEmptyView;

    ActiveSortedClientAdapter mListAdapter;

    /**
     * The invoice id is stored under document_id, the key getDocumentId reads. company_id feeds
     * both the client list path and the add-client dialog.
     */
    public static FragmentNeededEvent makeEvent(String companyId, String invoiceId) {
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        args.putString("document_id", invoiceId);
        return new FragmentNeededEvent(SelectClientFragment.class, args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_client, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.inject(this, view);

        // ListView shows this text whenever its adapter has no items.
        mClientList.setEmptyView(mEmptyView);

        mFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher can fire before onStart has created the adapter. A null adapter is
                // skipped, and onStart applies the current text itself.
                if (mListAdapter != null) {
                    mListAdapter.filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mClientList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is cast to Client, so the adapter must return Client objects from
                // getItem.
                Client client =  (Client) parent.getItemAtPosition(position);
                setClientForInvoice(client.firebase_key);
                getActivity().finish();
            }
        });
    }

    @OnClick(R.id.select_client_add_new)
    public void onAddClientClicked(View v) {
        // Passes this fragment to the dialog along with the company id and shows the dialog under
        // the tag add_client.
        NewClientDialogFragment.instantiate(getCompanyId(), this).show(getFragmentManager(), "add_client");
    }

    public void setClientForInvoice(String fireId) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, so the title is restored whenever this screen comes back to the
        // foreground.
        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.select_client));
    }

    @Override
    public void onStart() {
        super.onStart();
        mListAdapter = new ActiveSortedClientAdapter(InvoiceMakerService.makeFirebase().child("clients").child(getCompanyId()), getActivity());
        mClientList.setAdapter(mListAdapter);
        mListAdapter.filter(mFilter.getText());
    }

    @Override
    public void onStop() {
        super.onStop();
        mListAdapter.cleanup();
    }

    public String getCompanyId() {
        return getArguments().getString("company_id");
    }

    private String getDocumentId() {
        return getArguments().getString("document_id");
    }

}
