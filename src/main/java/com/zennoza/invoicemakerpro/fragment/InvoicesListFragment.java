/*
 * Shows one company's non-deleted invoices or estimates and lets the user start a new document.
 * makeEvent packs the company id and document type into the arguments that later steps read back.
 * onCreate turns them into a Firebase query and adapter, onViewCreated attaches the adapter to a
 * recycler laid out for phone or tablet, and onDestroy releases the adapter. The add button and
 * onResume reach the rest of the app only through events posted on InvoiceMakerBus.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.google.firebase.database.Query;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.adapter.InvoicesRecyclerAdapter;
import com.zennoza.invoicemakerpro.backend.Invoice;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.event.NavDrawerHighlightNeeded;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.view.EmptyRecyclerView;

public class InvoicesListFragment extends Fragment {

    @InjectView(R.id.new_invoices_list_recycler)
    EmptyRecyclerView mRecyclerView;

    @InjectView(R.id.new_invoices_empty)
    TextView mEmptyView;

    @InjectView(R.id.new_invoices_list_fab)
    FloatingActionButton mNewFab;

    /**
     * Query and adapter live from onCreate to onDestroy, longer than any single view, so a
     * recreated view reattaches the same adapter.
     */
    Query mInvoicesFirebase;
    InvoicesRecyclerAdapter mInvoicesAdapter;

    /**
     * Bundles the company id under "company_id", the key getCompanyId reads back.
     */
    public static InvoicesListFragment instantiate(String companyId) {
        InvoicesListFragment newInvoiceListFragment = new
                InvoicesListFragment();

        Bundle args = new Bundle();
        args.putString("company_id", companyId);

        newInvoiceListFragment.setArguments(args);
        return newInvoiceListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps only children whose deleted_type equals "false_" plus the type name, for example
        // "false_ESTIMATE" for estimates. Because the query already narrows the rows, the adapter
        // gets a null filter.
        mInvoicesFirebase = InvoiceMakerService.makeFirebase().child
                ("invoices")
                .child(getCompanyId())
                .orderByChild("deleted_type").equalTo("false_" +
                        getType().name());
        mInvoicesAdapter = new InvoicesRecyclerAdapter
                (mInvoicesFirebase, null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable
    ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout
                .fragment_new_invoices_list, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.inject(this, view);

        Invoice.Type documentType = getType();

        // The empty-state text follows the document type; any type other than INVOICE gets the
        // estimates wording.
        mEmptyView.setText(documentType == Invoice.Type.INVOICE ?
                R.string.no_invoices : R.string.no_estimates);

        mRecyclerView.setEmptyView(mEmptyView);

        // Tablets get a grid of 3 columns on ten-inch screens and 2 columns otherwise; phones get
        // a single vertical list.
        if (InvoiceApplication.GLOBAL_APP_CONTEXT
                .isTablet()) {
            boolean isTenInch = InvoiceApplication
                    .GLOBAL_APP_CONTEXT.isTablet10();
            mRecyclerView.setLayoutManager(new GridLayoutManager
                    (getActivity(), isTenInch ? 3 : 2));
        } else {
            mRecyclerView.setLayoutManager(new LinearLayoutManager
                    (getActivity()));
        }

        mRecyclerView.setAdapter(mInvoicesAdapter);

        // Posting defers the relayout request until after the current message, once the freshly
        // inflated button is part of the hierarchy.
        mNewFab.post(new Runnable() {
            @Override
            public void run() {
                mNewFab.requestLayout();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is released through cleanup and then dropped; a new one is only created in
        // the next onCreate.
        mInvoicesAdapter.cleanup();
        mInvoicesAdapter = null;
    }

    @OnClick(R.id.new_invoices_list_fab)
    public void onFabClicked(View view) {
        // Invoices open the new-document dialog with its default selection, estimates ask it to
        // start on ESTIMATE, and any other type does nothing.
        switch (getType()) {
            case INVOICE:
                InvoiceMakerBus.BUS.post(NewDocumentDialogFragment
                        .makeEvent(getCompanyId()));
                break;
            case ESTIMATE:
                InvoiceMakerBus.BUS.post(NewDocumentDialogFragment
                        .makeEvent(getCompanyId(),
                                NewDocumentDialogFragment
                                        .StartingSelection.ESTIMATE));
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Title and drawer highlight are posted again on every resume, and both use the invoices
        // entries whatever the document type.
        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R
                .string.invoices));
        InvoiceMakerBus.BUS.post(new NavDrawerHighlightNeeded
                (NavDrawerHighlightNeeded.Type.INVOICES));
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    private Invoice.Type getType() {
        // Reads the value that makeEvent stored under "type"; the cast matches the Serializable
        // put there.
        return (Invoice.Type) getArguments().getSerializable
                ("type");
    }

    /**
     * Builds the event that asks the host to show this fragment, carrying both the company id and
     * the type that getType expects.
     */
    public static FragmentNeededEvent makeEvent(String companyId,
                                                Invoice.Type type) {
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        args.putSerializable("type", type);
        return new FragmentNeededEvent(InvoicesListFragment.class,
                args);
    }

}
