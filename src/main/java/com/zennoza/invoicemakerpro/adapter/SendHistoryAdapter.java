/*
 * Shows send history records as list rows that cannot be selected. Each row view is a
 * SendHistoryRow created from the adapter's context, and populateView casts back to that type to
 * set the record.
 */
package com.zennoza.invoicemakerpro.adapter;

import android.app.Activity;
import android.view.View;

import com.google.firebase.database.Query;
import com.zennoza.invoicemakerpro.backend.SendHistory;
import com.zennoza.invoicemakerpro.view.SendHistoryRow;

public class SendHistoryAdapter extends FirebaseListAdapter<SendHistory> {

    public SendHistoryAdapter(Query query, Activity activity, boolean listenForChanges) {
        super(query, SendHistory.class, activity,listenForChanges);
    }

    @Override
    protected View makeRowView() {
        return new SendHistoryRow(mContext);
    }

    @Override
    protected void populateView(View v, SendHistory model) {
        ((SendHistoryRow)v).setSendHistory(model);
    }

    /**
     * Together with isEnabled returning false for every position, this makes rows neither
     * clickable nor selectable.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }
}
