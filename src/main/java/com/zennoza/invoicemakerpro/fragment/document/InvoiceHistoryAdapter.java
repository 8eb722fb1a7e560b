/*
 * Shows the history entries of one document as rows in a list, taking them from a Firebase query
 * and drawing each entry with an InvoiceHistoryRow. Each row also gets the cached company whose
 * key is the parent of the query's location. Every row is reported as disabled.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.app.Activity;
import android.view.View;

import com.google.firebase.database.Query;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.adapter.FirebaseListAdapter;
import com.zennoza.invoicemakerpro.backend.InvoiceHistory;
import com.zennoza.invoicemakerpro.view.InvoiceHistoryRow;

public class InvoiceHistoryAdapter extends FirebaseListAdapter<InvoiceHistory> {

    /**
     * The query is handed on unchanged with the model class, so each child arrives in populateView
     * as an InvoiceHistory; myEventsOnly is passed through to the base adapter.
     */
    public InvoiceHistoryAdapter(Query ref, Activity activity, boolean myEventsOnly) {
        super(ref, InvoiceHistory.class, activity, myEventsOnly);
    }

    @Override
    protected void populateView(View v, InvoiceHistory model) {
        ((InvoiceHistoryRow) v).setInvoiceHistory(
            InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(mRef.getRef().getParent().getKey()),
            model
        );
    }

    @Override
    protected View makeRowView() {
        // Each new row is cast back to InvoiceHistoryRow in populateView, so this must keep
        // returning that type.
        return new InvoiceHistoryRow(mContext);
    }

    /**
     * Together with isEnabled returning false for every position, no row can be clicked or
     * selected.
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
