/*
 * Builds a company's home screen: a swipeable pager with one chart page per Graph.Type, and a list
 * of the company's feed entries read from Firebase. The company id travels in the fragment
 * arguments, set by instantiate or carried in makeEvent's extras, and each feature reads it back
 * through getCompanyId. The feed adapter is created in onCreate and cleaned up in onDestroy, so it
 * outlives view recreation, while onViewCreated rebinds the views and reattaches it each time.
 * Menu items open dialogs for a new client or product, or post an event for a new document.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.adapter.CompanyFeedAdapter;
import com.zennoza.invoicemakerpro.backend.Graph;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.event.NavDrawerHighlightNeeded;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.DividerItemDecoration;
import com.zennoza.invoicemakerpro.view.EmptyRecyclerView;

import me.relex.circleindicator.CircleIndicator;

public class NewLoggedInHomeFragment extends Fragment {

    public static final String TAG = NewLoggedInHomeFragment.class.getName();
    private static final String EXTRA_COMPANY_ID = "company_id";

    private CompanyFeedAdapter mFeedAdapter;
    private DatabaseReference mFeedFirebase;

    @BindView(R.id.new_logged_in_pager)
    ViewPager mViewPager;
    @BindView(R.id.new_logged_in_indicator)
    CircleIndicator mIndicator;
    @BindView(R.id.new_logged_in_home_progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.new_logged_in_home_recycler_view)
    EmptyRecyclerView mActivityRecycler;

    /**
     * Uses the same argument key as instantiate, so a fragment built from this event's extras can
     * read the id back through getCompanyId.
     */
    public static FragmentNeededEvent makeEvent(String companyId) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_COMPANY_ID, companyId);
        return new FragmentNeededEvent(NewLoggedInHomeFragment.class, extras);
    }

    public static NewLoggedInHomeFragment instantiate(String companyId) {
        NewLoggedInHomeFragment recentActivity = new NewLoggedInHomeFragment();
        Bundle extras = new Bundle();
        extras.putString(EXTRA_COMPANY_ID, companyId);
        recentActivity.setArguments(extras);
        return recentActivity;
    }

    /**
     * Fails if the fragment was created without arguments, so it must come from instantiate or
     * receive equivalent extras.
     */
    private String getCompanyId() {
        return getArguments().getString(EXTRA_COMPANY_ID);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        DatabaseReference firebase = InvoiceMakerService.makeFirebase();
        // The feed is read from company_feeds/<companyId> under the reference returned by
        // InvoiceMakerService.
        mFeedFirebase = firebase.child("company_feeds").child(getCompanyId());
        mFeedAdapter = new CompanyFeedAdapter(mFeedFirebase);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.home_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.home_new_client:
                NewClientDialogFragment newClientDialog = NewClientDialogFragment.instantiate(getCompanyId());
                newClientDialog.show(getFragmentManager(), NewClientDialogFragment.class.getName());
                break;

            case R.id.home_new_product:
                NewProductDialogFragment newProductDialog = NewProductDialogFragment.instantiate(getCompanyId());
                newProductDialog.show(getFragmentManager(), NewProductDialogFragment.class.getName());
                break;

            case R.id.home_new_document:
                InvoiceMakerBus.BUS.post(NewDocumentDialogFragment.makeEvent(getCompanyId()));
                break;
        }
        // Reports every item as handled, including ids that none of the cases match.
        return true;
    }

    @Override
    public void onDestroy() {
        // Releases the adapter built in onCreate; its lifetime spans the whole fragment rather
        // than one view.
        mFeedAdapter.cleanup();
        mFeedAdapter = null;

        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_logged_in_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The page position indexes Graph.Type.values() directly, so page order follows
                // the enum's declaration order and getCount must stay equal to its length.
                return HomeGraphFragment.instantiate(getCompanyId(), Graph.Type.values()[position]);
            }

            @Override
            public int getCount() {
                return Graph.Type.values().length;
            }
        });
        mIndicator.setViewPager(mViewPager);

        mActivityRecycler.setEmptyView(mProgressBar);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // A reversed layout places the adapter's last item at the top, and stacking from the end
        // keeps a short list against the top edge.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        mActivityRecycler.setLayoutManager(linearLayoutManager);
        mActivityRecycler.addItemDecoration(new DividerItemDecoration(getActivity()));
        mActivityRecycler.setAdapter(mFeedAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Posted on every resume, so the drawer highlight and the action bar title are restored
        // whenever the user returns to this screen.
        InvoiceMakerBus.BUS.post(new NavDrawerHighlightNeeded(NavDrawerHighlightNeeded.Type.LOGGED_IN_HOME));
        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.company_overview));
    }
}
