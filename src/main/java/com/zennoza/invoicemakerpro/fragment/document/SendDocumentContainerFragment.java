/*
 * Hosts a two-tab pager for one document, with a send tab and a history tab, each a child fragment
 * built from this fragment's own arguments. onViewCreated binds the views, installs the adapter
 * and links the tab strip, so tab titles come from getPageTitle. The position constants tie
 * getItem, getPageTitle and getCount together, so adding a tab means changing all three.
 */
package com.zennoza.invoicemakerpro.fragment.document;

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
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;

public class SendDocumentContainerFragment extends Fragment {

    /**
     * Public page positions, usable with getViewPager to switch tabs.
     */
    public static final int SEND_POSITION = 0;
    public static final int HISTORY_POSITION = 1;

    @BindView(R.id.send_container_pager)
    ViewPager mViewPager;
    @BindView(R.id.send_container_tabs)
    TabLayout mTabs;

    public static FragmentNeededEvent makeEvent(String companyId, String documentId) {
        Bundle arguments = new Bundle();
        arguments.putString("company_id", companyId);
        arguments.putString("document_id", documentId);
        return new FragmentNeededEvent(SendDocumentContainerFragment.class, arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_send_document_container, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // The adapter uses the child fragment manager, so the pages belong to this fragment and
        // are managed along with it.
        mViewPager.setAdapter(new SendDocumentAdapter());
        mTabs.setupWithViewPager(mViewPager);
    }

    private String getDocumentId() {
        return getArguments().getString("document_id");
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * An inner class so it can read this fragment's arguments and child fragment manager when it
     * builds pages.
     */
    private class SendDocumentAdapter extends FragmentPagerAdapter {

        public SendDocumentAdapter() {
            super(getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            switch(position) {
                case SEND_POSITION:
                    // Each page reuses its fragment's own makeEvent, so the arguments are the ones
                    // that fragment reads. The page is then instantiated from the event's class
                    // name and arguments.
                    FragmentNeededEvent event = SendDocumentFragment.makeEvent(getCompanyId(), getDocumentId());
                    return Fragment.instantiate(getActivity(), event.mFragmentClass.getName(), event.mArguments);
                case HISTORY_POSITION:
                    event = SendHistoryFragment.makeEvent(getCompanyId(), getDocumentId());
                    return Fragment.instantiate(getActivity(), event.mFragmentClass.getName(), event.mArguments);
            }

            // Only positions 0 and 1 exist; reaching this line means getCount and the switch
            // disagree.
            throw new IllegalStateException("Invalid position called");
        }

        @Override
        public CharSequence getPageTitle(int position) {

            switch(position) {
                case SEND_POSITION:
                    return getString(R.string.send);
                case HISTORY_POSITION:
                    return getString(R.string.history);
            }

            throw new IllegalStateException("Invalid position called");
        }

        @Override
        public int getCount() {
            // Must equal the number of positions handled in getItem and getPageTitle.
            return 2;
        }
    }
}
