/*
 * Lists a client's statement send history from statement_send_histories/<companyId>/<clientId>,
 * ordered by time_sent. SendStatementFragment writes its entries to that same node. Each onStart
 * creates a fresh SendHistoryAdapter, which onStop cleans up. mUpdateRunnable redraws the list
 * once a second while the fragment is started, by reposting itself on mHandler. onStop removes the
 * pending callback before cleanup, so no redraw runs on the released adapter.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.ListFragment;

import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.adapter.SendHistoryAdapter;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;

public class SendStatementHistoryFragment extends ListFragment {

    private SendHistoryAdapter mHistoryAdapter;
    private DatabaseReference mDatabaseReference;
    private Handler mHandler;

    public SendStatementHistoryFragment() {
        // Required empty constructor
    }

    public static FragmentNeededEvent makeEvent(String companyId, String clientId) {
        Bundle arguments = new Bundle();
        arguments.putString("company_id", companyId);
        arguments.putString("client_id", clientId);

        return new FragmentNeededEvent(SendStatementHistoryFragment.class, arguments);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDatabaseReference = InvoiceMakerService.makeFirebase()
                .child("statement_send_histories")
                .child(getCompanyId())
                .child(getClientId());
        // Created during onCreate on the main thread, so posted runnables run there, where adapter
        // updates are allowed.
        mHandler = new Handler();
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    private String getClientId() {
        return getArguments().getString("client_id");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // ListFragment shows this text while the adapter has no rows.
        setEmptyText(getString(R.string.statement_not_sent));
    }

    @Override
    public void onStart() {
        super.onStart();
        mHistoryAdapter = new SendHistoryAdapter(
                mDatabaseReference.orderByChild("time_sent"),
                getActivity(),
                true);
        setListAdapter(mHistoryAdapter);
        // Runs once immediately; each run then schedules the next one SECOND_IN_MILLIS (1000 ms)
        // later.
        mUpdateRunnable.run();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Without this removal the runnable would keep reposting itself and touch the adapter
        // after cleanup.
        mHandler.removeCallbacks(mUpdateRunnable);
        mHistoryAdapter.cleanup();
    }

    Runnable mUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            mHistoryAdapter.notifyDataSetChanged();
            mHandler.postDelayed(mUpdateRunnable, DateUtils.SECOND_IN_MILLIS);
        }
    };
}
