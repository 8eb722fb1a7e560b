/*
 * Lists one client's invoices within a company and offers a button that starts a new document for
 * that client. onCreate builds an adapter over invoices/<companyId>, queried by
 * client_firebase_key equal to the client id, with a filter applied to each returned invoice.
 * onViewCreated attaches the adapter to the recycler, and onDestroy releases it. The company id,
 * client id and client name all come from the arguments written by makeEvent, and the client name
 * becomes the action-bar title on each resume.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.adapter.DataSnapshotInvoicesRecyclerAdapter;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.view.EmptyRecyclerView;

public class ClientDocumentListFragment extends Fragment {

    @BindView(R.id.client_invoices_recycler) EmptyRecyclerView mRecyclerView;
    @BindView(R.id.client_invoices_empty) TextView mEmpty;
    @BindView(R.id.client_invoices_new_fab) FloatingActionButton mFab;

    /**
     * Created in onCreate rather than with the view, so it survives view recreation until
     * onDestroy cleans it up.
     */
    private DataSnapshotInvoicesRecyclerAdapter mClientListAdapter;

    private DatabaseReference mFirebase;
    /**
     * These three keys are the ones that getCompanyId, getClientId and getClientName read.
     */
    public static FragmentNeededEvent makeEvent(String companyId, String clientId, String clientName) {
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        args.putString("client_id", clientId);
        args.putString("client_name", clientName);
        return new FragmentNeededEvent(ClientDocumentListFragment.class, args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebase = InvoiceMakerService.makeFirebase().child("invoices").child(getCompanyId());

        // Only this client's invoices that are not marked as deleted
        mClientListAdapter = new DataSnapshotInvoicesRecyclerAdapter(mFirebase.orderByChild("client_firebase_key").equalTo(getClientId()),
                new DataSnapshotInvoicesRecyclerAdapter.DataSnapshotInvoiceFilter() {
            @Override
            public boolean include(DataSnapshot invoiceDataSnapshot) {
                // A missing deleted child reads as null, which does not equal FALSE. So only
                // invoices with an explicit false are shown, and both true and absent values are
                // left out.
                return Boolean.FALSE.equals(invoiceDataSnapshot.child("deleted").getValue(Boolean.class));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_client_invoices, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        mRecyclerView.setEmptyView(mEmpty);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mClientListAdapter);
    }

    protected String getCompanyId() {
        return getArguments().getString("company_id");
    }

    @Override
    public void onResume() {
        super.onResume();
        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(getClientName()));
    }


    @OnClick(R.id.client_invoices_new_fab)
    protected void onAddNewInvoiceFabClicked() {
        // The event carries both ids, so the new-document dialog is tied to this client.
        InvoiceMakerBus.BUS.post(NewDocumentDialogFragment.makeEvent(getCompanyId(), getClientId()));
    }

    private String getClientId(){
        return getArguments().getString("client_id");
    }

    private String getClientName(){
        return getArguments().getString("client_name");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the adapter's query; this pairs with the adapter's creation in onCreate, not
        // with the view.
        mClientListAdapter.cleanup();
    }


}
