/*
 * Lists every product stored under a company and lets the user add one or search. The company id
 * comes from the arguments built by makeEvent; onCreate builds the unfiltered adapter and asks for
 * an options menu, and onDestroy cleans the adapter up. Submitting a search opens
 * ProductsListFilteredFragment for the trimmed query in its own activity instead of filtering in
 * place. On each resume it sets the action bar title and highlights the products entry in the
 * navigation drawer.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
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
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.adapter.ProductListAdapter;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.event.NavDrawerHighlightNeeded;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.KeyboardUtil;
import com.zennoza.invoicemakerpro.view.EmptyRecyclerView;

public class ProductsListFragment extends Fragment {

    private DatabaseReference mDatabaseReference;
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
        mAdapter = new ProductListAdapter(mDatabaseReference);
        // Without this, onCreateOptionsMenu is never called and the search field never appears.
        setHasOptionsMenu(true);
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
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.product_list_menu, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.product_list_menu_search).getActionView();
        // Shows a submit button, so a search can be sent by tapping it as well as from the
        // keyboard.
        searchView.setSubmitButtonEnabled(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Hides the keyboard before leaving for the results screen; the query is trimmed,
                // so " tape " searches as "tape".
                KeyboardUtil.hideKeyboard(getActivity());
                SingleFragmentActivity.newInstance(getActivity(), ProductsListFilteredFragment.makeEvent(getCompanyId(), query.trim()));
                // Returning true marks the submit as handled, so the SearchView takes no default
                // action of its own.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to SearchView's default handling; results appear
                // only on submit.
                return false;
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // Unlike the filtered list, the empty text here says that no products have been added yet.
        mEmptyView.setText(R.string.no_products_added);

        mProductRecycler.setEmptyView(mEmptyView);
        mProductRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mProductRecycler.setAdapter(mAdapter);

        // If the user is running on a tablet (or is not on a phone), we'll display the product
        // list in a grid view.
        if (InvoiceApplication.GLOBAL_APP_CONTEXT.isTablet()) {
            // 3 columns on a wide tablet, 2 on other tablets, and a linear list on phones.
            boolean isRunningOnWideTablet = InvoiceApplication.GLOBAL_APP_CONTEXT.isTablet10();
            mProductRecycler.setLayoutManager(new GridLayoutManager(getActivity(), isRunningOnWideTablet ? 3 : 2));
        } else {
            mProductRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        }

        // Deferred through post so the button is laid out again after the current layout pass.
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
        // Posted on every resume rather than once, so the title and drawer highlight are set again
        // whenever this fragment returns to the foreground.
        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.products));
        InvoiceMakerBus.BUS.post(new NavDrawerHighlightNeeded(NavDrawerHighlightNeeded.Type.PRODUCTS));
    }

    /**
     * Assumes the arguments were set through makeEvent.
     */
    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    public static FragmentNeededEvent makeEvent(String companyId) {
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        return new FragmentNeededEvent(ProductsListFragment.class, args);
    }
}
