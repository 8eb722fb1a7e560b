/*
 * Shows a company's estimates in a list that follows the Firebase database live, and sends search
 * and creation requests elsewhere. onCreate builds a query on the company's invoices node, keeping
 * only records whose deleted_type child equals "false_ESTIMATE", and wraps it in an adapter.
 * onViewCreated binds the views and attaches that adapter, so the adapter outlives any recreation
 * of the view and is released only in onDestroy. Submitting a search opens a separate activity
 * with a filtered list, and the floating button posts an event on the app bus asking for a
 * new-document dialog. The company id comes from the arguments bundle that makeEvent builds.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.Query;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.adapter.CustomSortDataSnapshotBackedFirebaseRecyclerAdapter;
import com.zennoza.invoicemakerpro.adapter.DataSnapshotInvoicesRecyclerAdapter;
import com.zennoza.invoicemakerpro.backend.Invoice;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.event.NavDrawerHighlightNeeded;
import com.zennoza.invoicemakerpro.fragment.document.FilteredInvoicesListFragment;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.KeyboardUtil;
import com.zennoza.invoicemakerpro.view.EmptyRecyclerView;

public class EstimatesListFragment extends Fragment {

    /**
     * ButterKnife assigns these three views in onViewCreated, so they are unset before the view
     * exists.
     */
    @BindView(R.id.new_invoices_list_recycler) EmptyRecyclerView mRecyclerView;
    @BindView(R.id.new_invoices_list_fab) FloatingActionButton mNewFab;
    @BindView(R.id.new_invoices_empty) TextView mEmptyView;

    /**
     * Created in onCreate and set to null in onDestroy after cleanup, so it serves every view this
     * fragment creates in between.
     */
    CustomSortDataSnapshotBackedFirebaseRecyclerAdapter mInvoicesAdapter;

    Query mInvoicesDatabaseReference;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // getCompanyId reads the arguments, so the fragment must have the bundle from makeEvent
        // before onCreate runs. Only an exact "false_ESTIMATE" value matches the equalTo filter,
        // and a record with any other deleted_type value is left out.
        mInvoicesDatabaseReference = InvoiceMakerService.makeFirebase().child("invoices")
                .child(getCompanyId())
                .orderByChild("deleted_type").equalTo("false_ESTIMATE");
        mInvoicesAdapter = new DataSnapshotInvoicesRecyclerAdapter(mInvoicesDatabaseReference, null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.tabbed_invoices_menu, menu);
        MenuItem item = menu.findItem(R.id.tabbed_invoices_menu_search);
        SearchView v = (SearchView) item.getActionView();
        // With the submit button on, the search runs only on submit and not on each keystroke.
        v.setSubmitButtonEnabled(true);
        v.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The keyboard is hidden before the new activity opens, so it does not stay over
                // the next screen.
                KeyboardUtil.hideKeyboard(getActivity());
                // The query is trimmed before it is passed on, so "  acme " is searched as "acme".
                SingleFragmentActivity.newInstance(getActivity(),
                        FilteredInvoicesListFragment.makeEvent(getCompanyId(), query.trim(), Invoice.Type.ESTIMATE));
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves text changes to the SearchView's default handling, so
                // typing does not filter this list.
                return false;
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_invoices_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // These events are posted on every resume, not once, so the title and drawer highlight
        // come back when the user returns here from another screen.
        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.estimates));
        InvoiceMakerBus.BUS.post(new NavDrawerHighlightNeeded(NavDrawerHighlightNeeded.Type.ESTIMATES));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binding must come first, since every line below uses the bound views.
        ButterKnife.bind(this, view);
        mEmptyView.setText(R.string.no_estimates);
        // The recycler shows mEmptyView in place of rows when the query returns no estimates.
        mRecyclerView.setEmptyView(mEmptyView);
        // Tablets get a two-column grid, and other devices a single-column list.
        if (InvoiceApplication.GLOBAL_APP_CONTEXT.isTablet()) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        }else {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        mRecyclerView.setAdapter(mInvoicesAdapter);
        // The relayout is posted so it runs after the current layout pass, not during it.
        mNewFab.post(new Runnable() {
            @Override
            public void run() {
                mNewFab.requestLayout();
            }
        });
    }

    @Override
    public void onDestroy() {
        // cleanup is called before the field is cleared, so the adapter is released and this
        // fragment does not use it again.
        mInvoicesAdapter.cleanup();
        mInvoicesAdapter = null;
        super.onDestroy();
    }

    @OnClick(R.id.new_invoices_list_fab)
    public void onFabClicked(View ignored) {
        // The dialog is requested through the bus rather than shown here, so whoever receives the
        // event decides how it appears.
        InvoiceMakerBus.BUS.post(NewDocumentDialogFragment.makeEvent(getCompanyId()));
    }

    private String getCompanyId() {
        // The key must match the one makeEvent writes. Without it this returns null, and the query
        // path in onCreate depends on it.
        return getArguments().getString("company_id");
    }

    /**
     * Packs the company id under "company_id" together with this class, so the code that creates
     * the fragment can hand the bundle on as its arguments.
     */
    public static FragmentNeededEvent makeEvent(String companyId) {
        Bundle b = new Bundle();
        b.putString("company_id", companyId);
        return new FragmentNeededEvent(EstimatesListFragment.class, b);
    }
}
