/*
 * Shows a company's activity feed from company_feeds/<companyId> in a reversed list, with the
 * progress bar registered as the recycler's empty view. The adapter is built in onCreate from the
 * feed reference and attached when the view is created. onDestroy cleans up the adapter before the
 * fragment is destroyed. The company id comes from the arguments set by instantiate.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.adapter.CompanyFeedAdapter;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.DividerItemDecoration;
import com.zennoza.invoicemakerpro.view.EmptyRecyclerView;

public class CompanyFeedFragment extends Fragment {

    @BindView(R.id.company_feed_recycler) EmptyRecyclerView mRecyclerView;
    @BindView(R.id.company_feed_progressbar) ProgressBar mLoadingProgress;

    private DatabaseReference mFeedFirebase;
    private CompanyFeedAdapter mFeedAdapter;

    /**
     * Stores the company id in the arguments that getCompanyId reads during onCreate.
     */
    public static CompanyFeedFragment instantiate(String companyId) {
        CompanyFeedFragment fragment = new CompanyFeedFragment();
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        fragment.setArguments(args);
        return fragment;
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_company_feed, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFeedFirebase = InvoiceMakerService.makeFirebase().child("company_feeds").child(getCompanyId());
        // The adapter belongs to the fragment, not the view, so a recreated view reattaches this
        // same adapter.
        mFeedAdapter = new CompanyFeedAdapter(mFeedFirebase);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        mRecyclerView.setEmptyView(mLoadingProgress);
        // Reversed so the latest feed entries appear at the top
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        mRecyclerView.setAdapter(mFeedAdapter);
    }

    @Override
    public void onDestroy() {
        // Cleanup runs before super.onDestroy, and the field is set to null so the released
        // adapter cannot be used again.
        mFeedAdapter.cleanup();
        mFeedAdapter = null;
        super.onDestroy();
    }
}
