/*
 * Hosts the company home screen: a two-page swipe view with tabs, one page for the company's
 * activity feed and one for its overview, both scoped to a company id held in the fragment's
 * arguments. instantiate and makeEvent each store that id under "company_id", and getCompanyId
 * reads it back for the pages and for the new-client and new-product dialogs. Once the view is
 * bound, the pager gets its adapter and the tab layout mirrors it, and each resume re-posts bus
 * events that set the drawer highlight and the action bar title.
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.event.NavDrawerHighlightNeeded;

public class LoggedInHomeFragment extends Fragment {
    public static final String TAG = LoggedInHomeFragment.class.getName();
    @BindView(R.id.logged_in_home_pager)
    ViewPager mHomePager;
    @BindView(R.id.logged_in_home_tablayout)
    TabLayout mTabLayout;

    /**
     * Page indexes shared by getItem and getPageTitle; each must lie from 0 to getCount() minus
     * one.
     */
    private static final int ACTIVITY_POSITION = 0;
    private static final int GRAPHS_POSITION = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_logged_in_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // Needed so onOptionsItemSelected receives the host's menu selections.
        setHasOptionsMenu(true);
        mHomePager.setAdapter(new LoggedInHomeAdapter());
        // Must follow setAdapter, since the tabs are built from the adapter's page count and
        // titles.
        mTabLayout.setupWithViewPager(mHomePager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume rather than once, so coming back from another screen restores
        // this screen's drawer highlight and title.
        InvoiceMakerBus.BUS.post(new NavDrawerHighlightNeeded(NavDrawerHighlightNeeded.Type.LOGGED_IN_HOME));
        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.company_overview));
    }

    /**
     * This fragment adds no menu items of its own; it handles the host's new client and new
     * product items.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.home_new_client:
                NewClientDialogFragment.instantiate(getCompanyId()).show(getFragmentManager(), NewClientDialogFragment.class.getName());
                break;
            case R.id.home_new_product:
                NewProductDialogFragment.instantiate(getCompanyId()).show(getFragmentManager(), NewProductDialogFragment.class.getName());
                break;
        }
        // Returns true for every item id, including ids that neither case matches.
        return true;
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    public static FragmentNeededEvent makeEvent(String companyId) {
        Bundle bundle = new Bundle();
        bundle.putString("company_id", companyId);

        return new FragmentNeededEvent(LoggedInHomeFragment.class, bundle);
    }

    public static LoggedInHomeFragment instantiate(String companyId) {
        LoggedInHomeFragment fragment = new LoggedInHomeFragment();

        Bundle arguments = new Bundle();
        arguments.putString("company_id", companyId);
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Pages go through the child fragment manager, so the feed and overview fragments are nested
     * inside this one; FragmentPagerAdapter calls getItem only when a page's fragment is not
     * already held there.
     */
    private class LoggedInHomeAdapter extends FragmentPagerAdapter {

        public LoggedInHomeAdapter() {
            super(getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case ACTIVITY_POSITION:
                    return CompanyFeedFragment.instantiate(getCompanyId());
                case GRAPHS_POSITION:
                    return CompanyOverviewFragment.instantiate(getCompanyId());
                default:
                    // Unreachable while getCount returns 2 and the two position constants are 0
                    // and 1.
                    throw new IllegalStateException();
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case ACTIVITY_POSITION:
                    return getString(R.string.activity);
                case GRAPHS_POSITION:
                    return getString(R.string.overview);

                default:
                    throw new IllegalStateException();
            }
        }
    }
}
