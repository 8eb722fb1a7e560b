/*
 * Hosts one pager tab per SingleTabInvoicesListFragment.Type and adds a search action to the
 * options menu. The pager adapter builds each tab from the company id in this fragment's
 * arguments, and the tab titles come from the same Type order, so the enum alone sets the number
 * and sequence of tabs. Submitting a search opens a separate filtered invoice list in a new
 * activity.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.backend.Invoice;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.fragment.document.FilteredInvoicesListFragment;
import com.zennoza.invoicemakerpro.util.KeyboardUtil;

public class TabbedInvoicesListFragment extends Fragment {
    @BindView(R.id.tabbed_invoices_tabs)
    TabLayout mTabLayout;

    @BindView(R.id.tabbed_invoices_pager)
    ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tabbed_invoices, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.tabbed_invoices_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.tabbed_invoices_menu_search);

        // The action view is the SearchView inflated from the menu resource.
        final SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setSubmitButtonEnabled(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {

            @Override
            public boolean onQueryTextSubmit(String query)
            {
                KeyboardUtil.hideKeyboard(getActivity());
                // The query is trimmed, so "  acme " searches for "acme"; results are limited to
                // documents of type INVOICE.
                SingleFragmentActivity.newInstance(getActivity(), FilteredInvoicesListFragment.makeEvent(getCompanyId(), query.trim(), Invoice.Type.INVOICE));
                // Returning true marks the submit as handled, so SearchView does not run its own
                // default submit action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText)
            {
                // Returning false leaves text changes to SearchView's default handling; searching
                // happens only on submit.
                return false;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the search action does not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // Tabs take their titles from the adapter's getPageTitle once setupWithViewPager links
        // them.
        mViewPager.setAdapter(new TabbedInvoicesAdapter());
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume so the action bar title is restored when returning from another
        // screen.
        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.invoices));
    }

    public static TabbedInvoicesListFragment instantiate(String companyId) {
        TabbedInvoicesListFragment fragment = new TabbedInvoicesListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("company_id", companyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private String getCompanyId() {
        // Requires arguments from instantiate or makeEvent; otherwise getArguments() returns null
        // and this throws.
        return getArguments().getString("company_id");
    }

    public static FragmentNeededEvent makeEvent(String companyId) {
        Bundle bundle = new Bundle();
        bundle.putString("company_id", companyId);
        return new FragmentNeededEvent(TabbedInvoicesListFragment.class, bundle);
    }

    /**
     * FragmentStatePagerAdapter destroys off-screen tab fragments and keeps only their saved
     * state.
     */
    private class TabbedInvoicesAdapter extends FragmentStatePagerAdapter {

        public TabbedInvoicesAdapter() {
            // Pages are nested inside this fragment, so they must use the child fragment manager
            // rather than the activity's.
            super(TabbedInvoicesListFragment.this.getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int i) {
            // Position i maps to the Type with ordinal i: 0 ALL, 1 UNPAID, 2 RECURRING, 3 ESTIMATES.
            return SingleTabInvoicesListFragment.instantiate(getCompanyId(), SingleTabInvoicesListFragment.Type.values()[i]);
        }

        @Override
        public int getCount() {
            // One tab per Type constant, currently four.
            return SingleTabInvoicesListFragment.Type.values().length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch(SingleTabInvoicesListFragment.Type.values()[position]) {
                case ALL:
                    return getString(R.string.all);
                case UNPAID:
                    return getString(R.string.unpaid);
                case RECURRING:
                    return getString(R.string.recurring);
                case ESTIMATES:
                    return getString(R.string.estimates);
                default:
                    // Reached only if a Type constant is added without a title here.
                    throw new IllegalStateException("Unimplemented string");
            }
        }
    }
}
