package com.zennoza.invoicemakerpro.fragment.document;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.ListFragment;

import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;

public class InvoiceHistoryFragment extends ListFragment {

    private Handler mHandler;
    private InvoiceHistoryAdapter mHistoryAdapter;
    private DatabaseReference mDatabaseReference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs before onStart, so the reference is ready when the adapter is created;
        // missing arguments would fail here.
        mDatabaseReference = InvoiceMakerService.makeFirebase().child("invoice_histories").child(getCompanyId()).child(getDocumentId());
        // Created in onCreate on the main thread, so the runnable is posted to the main looper.
        mHandler = new Handler();
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    private String getDocumentId() {
        return getArguments().getString("document_id");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shown by the ListFragment whenever the adapter has no rows.
        setEmptyText(getString(R.string.document_not_sent));
    }

    @Override
    public void onStart() {
        super.onStart();

        // A new adapter is made on every start because onStop calls cleanup on the previous one.
        mHistoryAdapter = new InvoiceHistoryAdapter(mDatabaseReference.orderByChild("creation_epoch"), getActivity(), true);
        setListAdapter(mHistoryAdapter);
        // Runs once now, and the runnable then reposts itself: at 0 s, 30 s, 60 s and so on, until
        // onStop.
        mUpdateRunnable.run();
    }

    @Override
    public void onStop() {
        // Pending runs are removed before cleanup so that no queued run reaches the adapter after
        // it has been released.
        mHandler.removeCallbacks(mUpdateRunnable);

        mHistoryAdapter.cleanup();
        super.onStop();
    }

    /**
     * Reads mHistoryAdapter when it runs, not when it is built, so it always uses the adapter from
     * the latest onStart.
     */
    Runnable mUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            mHistoryAdapter.notifyDataSetChanged();
            // The delay is in milliseconds, so 30000 is 30 seconds.
            mHandler.postDelayed(mUpdateRunnable, 30000);
        }
    };

    /**
     * The argument keys must match those read by getCompanyId and getDocumentId.
     */
    public static InvoiceHistoryFragment instantiate(String companyId, String documentId) {
        InvoiceHistoryFragment fragment = new InvoiceHistoryFragment();
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        args.putString("document_id", documentId);
        fragment.setArguments(args);
        return fragment;
    }
}
