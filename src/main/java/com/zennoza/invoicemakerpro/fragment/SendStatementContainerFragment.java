/*
 * Hosts the statement-sending screen as a two-tab pager for one company and client: a Send tab and
 * a History tab. The ids travel in the arguments Bundle that makeEvent builds. onViewCreated binds
 * the views and attaches an adapter that creates each page through that child's own makeEvent, so
 * the same ids pass down unchanged. SEND_POSITION and HISTORY_POSITION map pager indexes to tabs.
 * The send page uses getViewPager with HISTORY_POSITION to jump to the history after a send.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class SendStatementContainerFragment extends Fragment {
    @BindView(R.id.send_container_tabs)
    TabLayout mTabs;
    @BindView(R.id.send_container_pager)
    ViewPager mViewPager;

    /**
     * The framework re-creates fragments through this no-argument constructor, so the ids must
     * travel in the arguments Bundle rather than as constructor parameters.
     */
    public SendStatementContainerFragment() {
        // Required empty constructor
    }

    /**
     * Stores the ids under "company_id" and "client_id", the same keys that getCompanyId and
     * getClientId read back.
     */
    public static FragmentNeededEvent makeEvent(String companyId, String clientId) {
        Bundle arguments = new Bundle();
        arguments.putString("company_id", companyId);
        arguments.putString("client_id", clientId);
        return new FragmentNeededEvent(SendStatementContainerFragment.class, arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_send_document_container, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting on every resume, not only at creation, re-applies the title each time this
        // fragment returns to the foreground.
        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.send_statement));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding must come first; until then mViewPager and mTabs are null.
        ButterKnife.bind(this, view);
        mViewPager.setAdapter(new SendDocumentAdapter());
        // The tabs take their pages and titles from the adapter set on the line above.
        mTabs.setupWithViewPager(mViewPager);
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    private String getCompanyId() {
        // Requires the arguments Bundle from makeEvent; with no arguments this call fails.
        return getArguments().getString("company_id");
    }

    private String getClientId() {
        return getArguments().getString("client_id");
    }

    /**
     * Page indexes. getItem, getPageTitle and getCount (2) must all stay consistent with these
     * values.
     */
    public static final int SEND_POSITION = 0;
    public static final int HISTORY_POSITION = 1;

    private class SendDocumentAdapter extends FragmentPagerAdapter {

        public SendDocumentAdapter() {
            // The child fragment manager makes the pages children of this fragment, so the send
            // page can reach this container through getParentFragment.
            super(getChildFragmentManager());
        }

        /**
         * Each page is built from the child's makeEvent, so it receives the same argument keys as
         * when that fragment is opened elsewhere.
         */
        @Override public Fragment getItem(int position) {
            FragmentNeededEvent event;
            switch (position) {
                case SEND_POSITION:
                    event = SendStatementFragment.makeEvent(getCompanyId(), getClientId());
                    return Fragment.instantiate(getActivity(), event.mFragmentClass.getName(), event.mArguments);
                case HISTORY_POSITION:
                    event = SendStatementHistoryFragment.makeEvent(getCompanyId(), getClientId());
                    return Fragment.instantiate(getActivity(), event.mFragmentClass.getName(), event.mArguments);
                default:
                    // Positions outside 0..1 never arrive in normal use, because getCount returns
                    // 2.
                    throw new IllegalStateException("Invalid position called");
            }
        }

        @Override public CharSequence getPageTitle(int position) {
            switch (position) {
                case SEND_POSITION:
                    return getString(R.string.send);
                case HISTORY_POSITION:
                    return getString(R.string.history);
                default:
                    throw new IllegalStateException("Invalid position called");
            }
        }

        @Override public int getCount() {
            // Must equal the number of position constants handled above.
            return 2;
        }
    }
}
