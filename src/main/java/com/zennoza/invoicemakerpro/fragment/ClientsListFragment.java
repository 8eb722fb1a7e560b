/*
 * Lists a company's clients from the Firebase node clients/<company id> and offers a button that
 * opens the new-client dialog. The adapter is created in onCreate and lives as long as the
 * fragment, while views are bound in onViewCreated and released in onDestroyView. That way one
 * adapter is reattached to each new view and is cleaned up only in onDestroy. The company id
 * travels in the arguments bundle built by makeEvent, and onResume announces the title and the
 * drawer highlight over the app bus.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.adapter.ClientsListAdapter;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.event.NavDrawerHighlightNeeded;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.view.EmptyRecyclerView;

public class ClientsListFragment extends Fragment {
    @InjectView(R.id.client_list_recycler)
    EmptyRecyclerView mRecyclerView;
    @InjectView(R.id.client_list_empty)
    TextView mEmpty;

    @InjectView(R.id.clients_list_add_new)
    FloatingActionButton mFab;

    ClientsListAdapter mClientsAdapter;

    DatabaseReference mClientsFirebase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the company_id argument already set, since getCompanyId reads it here before any
        // view exists.
        mClientsFirebase = InvoiceMakerService.makeFirebase().child("clients").child(getCompanyId());

        mClientsAdapter = new ClientsListAdapter(mClientsFirebase);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_clients_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.inject(this, view);
        mRecyclerView.setEmptyView(mEmpty);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mClientsAdapter);

        // Tablets get a grid with 3 columns when isTablet10 is true and 2 otherwise; phones keep a
        // single-column list.
        if (InvoiceApplication.GLOBAL_APP_CONTEXT.isTablet()) {
            boolean isTenInch = InvoiceApplication.GLOBAL_APP_CONTEXT.isTablet10();
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), isTenInch ? 3 : 2));
        } else {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        // post queues the relayout on the view's message queue, so it runs after the current pass,
        // once the view is attached.
        mFab.post(new Runnable() {
            @Override
            public void run() {
                mFab.requestLayout();
            }
        });
    }

    @OnClick(R.id.clients_list_add_new)
    public void onAddNewClientButtonClicked(View view) {
        NewClientDialogFragment.instantiate(getCompanyId()).show(getFragmentManager(), NewClientDialogFragment.class.getName());
    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter first lets the old RecyclerView go while the fragment-lived
        // adapter survives for the next view; reset then nulls the injected fields.
        mRecyclerView.setAdapter(null);
        ButterKnife.reset(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cleanup runs only here, after the last view is gone, which matches the adapter's
        // creation in onCreate.
        mClientsAdapter.cleanup();
    }

    @Override
    public void onResume() {
        super.onResume();
        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.clients));
        InvoiceMakerBus.BUS.post(new NavDrawerHighlightNeeded(NavDrawerHighlightNeeded.Type.CLIENTS));
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    /**
     * Stores the id under company_id, the key that getCompanyId reads back.
     */
    public static FragmentNeededEvent makeEvent(String companyId) {
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        return new FragmentNeededEvent(ClientsListFragment.class, args);
    }
}
