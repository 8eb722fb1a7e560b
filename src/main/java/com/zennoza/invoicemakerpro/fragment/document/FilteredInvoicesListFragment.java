/*
 * Shows one company's invoices of a single type as a live list, filtered on the device by a search
 * query. makeEvent packs the company id, query and type, and the private getters read the same
 * keys back from getArguments(). The query and adapter are built once in onCreate, so they outlive
 * view recreation. onViewCreated attaches the adapter to each newly bound view, onDestroyView
 * detaches it and unbinds, and onDestroy cleans the adapter up. On each resume the action bar
 * title is set to the query.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.Query;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.adapter.DataSnapshotInvoicesRecyclerAdapter;
import com.zennoza.invoicemakerpro.backend.Invoice;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.fragment.NewDocumentDialogFragment;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.StringUtils;
import com.zennoza.invoicemakerpro.view.EmptyRecyclerView;

public class FilteredInvoicesListFragment extends Fragment {

    @BindView(R.id.new_invoices_list_recycler)
    EmptyRecyclerView mRecyclerView;
    @BindView(R.id.new_invoices_empty)
    TextView mEmptyView;
    @BindView(R.id.new_invoices_list_fab)
    FloatingActionButton mNewFab;

    Query mInvoicesFirebase;
    DataSnapshotInvoicesRecyclerAdapter mAdapter;
    Unbinder mUnbinder;

    public FilteredInvoicesListFragment() { }

    /**
     * The key strings here must stay the same as those read by getCompanyId, getQuery and
     * getSearchType, or those getters return null.
     */
    public static FragmentNeededEvent makeEvent(String companyId, String query, Invoice.Type searchType) {
        Bundle bundle = new Bundle();
        bundle.putString("company_id", companyId);
        bundle.putString("query", query);
        bundle.putSerializable("search_type", searchType);

        return new FragmentNeededEvent(FilteredInvoicesListFragment.class, bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The database narrows the rows to those whose deleted_type equals "false_" plus the enum
        // name. For a type constant named T, only rows storing exactly "false_T" arrive, so one
        // field has to hold both the deleted flag and the type.
        mInvoicesFirebase = InvoiceMakerService.makeFirebase()
                .child("invoices")
                .child(getCompanyId())
                .orderByChild("deleted_type")
                .equalTo("false_" + getSearchType().name());

        // Every word of the query must match either the display id or the client name
        final String[] queryWords = getQuery().split(" ");
        // Words are ANDed and each word may match either field. For "acme 12", a row passes only
        // if "acme" is in its display_id or client name, and "12" is too. A missing child counts
        // as no match for that field. A query made only of spaces splits into an empty array, so
        // filtered stays true and every row passes.
        final DataSnapshotInvoicesRecyclerAdapter.DataSnapshotInvoiceFilter filter = snapshot -> {
            boolean filtered = true;
            for (String word : queryWords) {
                boolean idMatch = snapshot.hasChild("display_id") &&
                        StringUtils.containsIgnoreCase(snapshot.child("display_id").getValue(String.class), word);
                // The client name is looked up in the app-wide client cache by company and client
                // key, not read from the invoice snapshot.
                boolean nameMatch = snapshot.hasChild("client_firebase_key") &&
                        StringUtils.containsIgnoreCase(InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedClient(
                                getCompanyId(), snapshot.child("client_firebase_key").getValue(String.class)
                        ).name, word);
                filtered = filtered && (idMatch || nameMatch);
            }
            return filtered;
        };

        mAdapter = new DataSnapshotInvoicesRecyclerAdapter(mInvoicesFirebase, filter);
    }

    private Invoice.Type getSearchType() {
        return (Invoice.Type) getArguments().getSerializable("search_type");
    }

    @Override
    public void onDestroyView() {
        // The adapter is detached before unbind nulls mRecyclerView. The adapter lives on until
        // onDestroy, while this view does not.
        mRecyclerView.setAdapter(null);
        mUnbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The adapter is nulled after cleanup, and a recreated fragment builds a new one in
        // onCreate.
        mAdapter.cleanup();
        mAdapter = null;
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_invoices_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mUnbinder = ButterKnife.bind(this, view);

        // The FAB is hidden, so the new-document action that onFabClicked would post is not
        // offered from search results.
        mNewFab.setVisibility(View.GONE);

        mEmptyView.setText(R.string.no_invoices_search);
        mRecyclerView.setEmptyView(mEmptyView);

        // Tablets get a two-column grid, and phones get a single-column list.
        if (InvoiceApplication.GLOBAL_APP_CONTEXT.isTablet())
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        else
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        //noinspection ConstantConditions
        mRecyclerView.setAdapter(mAdapter);

        // Re-layout the fab once the view has been attached
        mNewFab.post(() -> mNewFab.requestLayout());
    }

    @OnClick(R.id.new_invoices_list_fab)
    public void onFabClicked(View view) {
        InvoiceMakerBus.BUS.post(NewDocumentDialogFragment.makeEvent(getCompanyId()));
    }

    private String getQuery() {
        return getArguments().getString("query");
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is the raw query string, not a string resource.
        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(getQuery()));
    }
}
