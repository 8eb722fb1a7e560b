/*
 * Lists the invoices generated from one recurring invoice. The query selects entries under
 * invoices/<companyId> whose recurring_invoice_id equals the invoice_id argument, and keeps only
 * those marked not deleted. The arguments come from instantiate, and the query and adapter are
 * built in onCreate. View bindings are released in onDestroyView while the adapter is cleaned up
 * in onDestroy, so the adapter outlives a recreated view.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.Query;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.adapter.DataSnapshotInvoicesRecyclerAdapter;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.view.EmptyRecyclerView;

public class RecurringInvoiceInvoiceListFragment extends Fragment {


    @BindView(R.id.recurring_invoices_invoice_list_recycler)
    EmptyRecyclerView mRecyclerView;

    @BindView(R.id.recurring_invoices_invoice_list_empty)
    TextView mEmptyView;

    Query mInvoicesDatabaseReference;
    DataSnapshotInvoicesRecyclerAdapter mInvoicesAdapter;
    private Unbinder mUnbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // orderByChild with equalTo restricts the query to children whose recurring_invoice_id
        // exactly matches getInvoiceId().
        mInvoicesDatabaseReference = InvoiceMakerService
                .makeFirebase().child("invoices").child(getCompanyId())
                .orderByChild("recurring_invoice_id").equalTo(getInvoiceId());
        mInvoicesAdapter = new DataSnapshotInvoicesRecyclerAdapter(mInvoicesDatabaseReference,
                new DataSnapshotInvoicesRecyclerAdapter.DataSnapshotInvoiceFilter() {
                    @Override
                    public boolean include(DataSnapshot dataSnapshot) {
                        // Boolean.FALSE.equals keeps only entries whose deleted value is
                        // explicitly false; a missing field reads as null and is excluded. For
                        // example, {deleted:false} is shown, while {deleted:true} and {} are
                        // hidden.
                        return Boolean.FALSE.equals(dataSnapshot.child("deleted")
                                .getValue(Boolean.class));
                    }
                });
    }

    /**
     * Stores both ids under the keys that getCompanyId and getInvoiceId read in onCreate.
     */
    public static RecurringInvoiceInvoiceListFragment instantiate(String companyId, String invoiceId) {
        RecurringInvoiceInvoiceListFragment fragment = new RecurringInvoiceInvoiceListFragment();
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        args.putString("invoice_id", invoiceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recurring_invoices_invoice_list,container,
                false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mUnbinder = ButterKnife.bind(this, view);

        // This text replaces whatever text the layout gives the empty view.
        mEmptyView.setText(R.string.no_recurring_invoice_instances);
        mRecyclerView.setEmptyView(mEmptyView);
        // Tablets get a grid with 3 columns when isTablet10 is true and 2 otherwise; phones get a
        // single-column list.
        if(InvoiceApplication.GLOBAL_APP_CONTEXT.isTablet()) {
            boolean isTablet10 = InvoiceApplication.GLOBAL_APP_CONTEXT.isTablet10();
            int numCols = isTablet10 ? 3 : 2;
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), numCols));
        } else {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        mRecyclerView.setAdapter(mInvoicesAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields when the view goes away; it runs once for each bind done in
        // onViewCreated.
        mUnbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is released here rather than in onDestroyView because it is created in
        // onCreate, not with the view.
        mInvoicesAdapter.cleanup();
        mInvoicesAdapter = null;
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    private String getInvoiceId() {
        return getArguments().getString("invoice_id");
    }
}
