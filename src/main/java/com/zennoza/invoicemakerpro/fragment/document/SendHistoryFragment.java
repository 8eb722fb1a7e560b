/*
 * Lists the send history of one document, ordered by time_sent. onCreate builds the reference from
 * the ids in the arguments. onStart attaches a new adapter over the ordered query and starts a
 * loop that notifies the adapter every second, so rows are redrawn even without data changes.
 * onStop stops that loop and cleans up the adapter.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.ListFragment;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.adapter.SendHistoryAdapter;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;

public class SendHistoryFragment extends ListFragment {
    private DatabaseReference mDatabaseReference;
    private SendHistoryAdapter mHistoryAdapter;
    private Handler mHandler;

    public static FragmentNeededEvent makeEvent(String companyId, String invoiceId) {
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        args.putString("document_id", invoiceId);

        return new FragmentNeededEvent(SendHistoryFragment.class, args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Points at send_histories/companyId/documentId, the same path SendDocumentFragment pushes
        // new entries under.
        mDatabaseReference = InvoiceMakerService.makeFirebase().child("send_histories")
                .child(getCompanyId())
                .child(getDocumentId());

        // Created in onCreate, so it posts to the main thread's looper and the runnable touches
        // the adapter there.
        mHandler = new Handler();
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    private String getDocumentId() {
        return getArguments().getString("document_id");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setEmptyText(getString(R.string.document_not_sent));
    }

    @Override
    public void onStart() {
        super.onStart();

        // A new adapter is made on every start and paired with cleanup in onStop.
        Query ref = mDatabaseReference.orderByChild("time_sent");
        mHistoryAdapter = new SendHistoryAdapter(ref, getActivity(), true);
        setListAdapter(mHistoryAdapter);
        // Runs once immediately; the runnable then reposts itself.
        mUpdateRunnable.run();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Callbacks are removed before cleanup so a pending tick never notifies an adapter that
        // has been cleaned up.
        mHandler.removeCallbacks(mUpdateRunnable);
        mHistoryAdapter.cleanup();
    }

    // refreshes the list every second
    Runnable mUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            mHistoryAdapter.notifyDataSetChanged();
            // Reposting inside run keeps the loop going until onStop removes it.
            mHandler.postDelayed(mUpdateRunnable, 1000);
        }
    };
}
