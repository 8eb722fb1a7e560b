/*
 * Lists a company's products restricted to a search query, both read from the arguments that
 * makeEvent builds. onCreate builds the adapter over the company's products node with that query
 * and onDestroy cleans it up, so the adapter outlives any single view. onViewCreated binds the
 * views and attaches that adapter each time a view is made. On resume the query text becomes the
 * action bar title, and the floating button opens a dialog that adds a product to the same
 * company.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.adapter.ProductListAdapter;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.view.EmptyRecyclerView;

public class ProductsListFilteredFragment extends Fragment {

    private DatabaseReference mDatabaseReference;
    /**
     * Created once in onCreate and shared by every view this fragment inflates; it is released
     * through cleanup in onDestroy.
     */
    private ProductListAdapter mAdapter;

    @BindView(R.id.product_list_recycler)
    EmptyRecyclerView mProductRecycler;

    @BindView(R.id.product_list_empty)
    TextView mEmptyView;

    @BindView(R.id.product_list_add_new)
    FloatingActionButton mNewFab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDatabaseReference = InvoiceMakerService.makeFirebase().child("products").child(getCompanyId());
        mAdapter = new ProductListAdapter(mDatabaseReference, getQuery());
    }

    @Override
    public void onDestroy() {
        mAdapter.cleanup();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_list, container, false);
    }

    @OnClick(R.id.product_list_add_new)
    public void onAddNewProduct(View v) {
        NewProductDialogFragment.instantiate(getCompanyId()).show(getFragmentManager(), NewProductDialogFragment.class.getName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        mEmptyView.setText(R.string.no_products_found);

        mProductRecycler.setEmptyView(mEmptyView);
        mProductRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mProductRecycler.setAdapter(mAdapter);

        // If the user is running on a tablet (or is not on a phone), we'll display the product
        // list in a grid view.
        if (InvoiceApplication.GLOBAL_APP_CONTEXT.isTablet()) {
            // Column count is 3 on devices that isTablet10 reports as wide and 2 on other tablets;
            // phones keep a single-column linear list.
            boolean isRunningOnWideTablet = InvoiceApplication.GLOBAL_APP_CONTEXT.isTablet10();
            mProductRecycler.setLayoutManager(new GridLayoutManager(getActivity(), isRunningOnWideTablet ? 3 : 2));
        } else {
            mProductRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        }

        // Posting defers requestLayout until after the current layout pass, so the button is
        // measured again once the rest of the view is in place.
        mNewFab.post(new Runnable() {
            @Override
            public void run() {
                mNewFab.requestLayout();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on each resume, so the title returns to the query whenever this fragment comes
        // back to the foreground.
        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(getQuery()));
    }

    /**
     * Both getters assume the arguments were set through makeEvent; a fragment made without them
     * has no arguments to read.
     */
    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    private String getQuery() {
        return getArguments().getString("query");
    }

    /**
     * Packs the company id and query into the bundle that getCompanyId and getQuery read, wrapped
     * in an event naming this fragment class.
     */
    public static FragmentNeededEvent makeEvent(String companyId, String query) {
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        args.putString("query", query);
        return new FragmentNeededEvent(ProductsListFilteredFragment.class, args);
    }
}
