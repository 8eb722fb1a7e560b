/*
 * Shows the history of one product. A header shows totals read live from
 * product_figures/<company_id>/<product_id>/figures, and a list shows entries from the sibling
 * transactions child through ProductTransactionsAdapter. Both references and the adapter are
 * created in onCreate, so they outlive view recreation. Views are bound in onViewCreated and
 * unbound in onDestroyView. The figures listener lives from onStart to onStop, and the adapter is
 * cleaned up only in onDestroy. The action bar title is set again on every resume.
 */
package com.zennoza.invoicemakerpro.fragment.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.adapter.ProductTransactionsAdapter;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.view.EmptyRecyclerView;
import com.zennoza.invoicemakerpro.view.TransactionsHeaderView;

public class ProductTransactionsFragment extends Fragment {

    @BindView(R.id.product_transactions_header) TransactionsHeaderView mHeader;
    @BindView(R.id.product_transactions_list) EmptyRecyclerView mTransactionsList;
    @BindView(R.id.product_transactions_empty) View mEmptyView;

    /**
     * Created in onCreate and reattached to each new view, so it must not be cleaned up before
     * onDestroy.
     */
    ProductTransactionsAdapter mAdapter;
    private Unbinder mUnbinder;

    /**
     * The figures node and its listener. They are kept as a pair so onStop can remove the listener
     * that onStart added.
     */
    DatabaseReference mFiguresFirebase;
    ValueEventListener mFiguresListener;
    DatabaseReference mTransactionsFirebase;

    public static FragmentNeededEvent makeEvent(String companyId, String productId) {
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        args.putString("product_id", productId);
        return new FragmentNeededEvent(ProductTransactionsFragment.class, args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_transactions, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mUnbinder = ButterKnife.bind(this, view);
        // The list shows mEmptyView when the adapter has no items.
        mTransactionsList.setEmptyView(mEmptyView);
        mTransactionsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mTransactionsList.setAdapter(mAdapter);

        // The branch below decides the final layout manager. A large tablet gets a three-column
        // grid, another tablet two columns, and a phone a single vertical list.
        if (InvoiceApplication.GLOBAL_APP_CONTEXT.isTablet()) {
            boolean isTablet10 = InvoiceApplication.GLOBAL_APP_CONTEXT.isTablet10();
            mTransactionsList.setLayoutManager(
                    new GridLayoutManager(getActivity(), isTablet10
                            ? 3 : 2));
        } else {
            mTransactionsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both paths share the product_figures/<company_id>/<product_id> prefix and differ only in
        // the last child.
        DatabaseReference firebase = InvoiceMakerService.makeFirebase();
        mTransactionsFirebase = firebase.child("product_figures")
                .child(getCompanyId())
                .child(getProductId())
                .child("transactions");
        mFiguresFirebase = firebase.child("product_figures")
                .child(getCompanyId())
                .child(getProductId())
                .child("figures");
        // The adapter is given the transactions reference and reads the entries from it.
        mAdapter = new ProductTransactionsAdapter(mTransactionsFirebase);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAdapter.cleanup();
    }

    private String getProductId() {
        return getArguments().getString("product_id");
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    @Override
    public void onStart() {
        super.onStart();
        // On every change, the header gets the whole figures snapshot plus the cached company's
        // currency configuration for formatting amounts. A cancelled read is ignored.
        mFiguresListener = mFiguresFirebase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Company c = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());
                mHeader.updateFigures(dataSnapshot, c.currency_configuration);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        mFiguresFirebase.removeEventListener(mFiguresListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, so the title comes back after returning from another screen.
        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.product_history));
    }
}
