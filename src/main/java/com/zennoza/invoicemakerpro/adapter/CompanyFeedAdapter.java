/*
 * Lists a company's activity feed, reordering the given query by creation_epoch and cutting it to
 * the last FEED_LIMIT children, i.e. the 100 with the highest creation_epoch. Binding looks up the
 * row's key in the inherited key list and fetches the item from the key map. It then passes both,
 * with the cached company, to CompanyFeedItemViewHolder.
 */
package com.zennoza.invoicemakerpro.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.google.firebase.database.Query;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.CompanyFeedItem;
import com.zennoza.invoicemakerpro.view.CompanyFeedItemViewHolder;

public class CompanyFeedAdapter extends FirebaseRecyclerAdapter<CompanyFeedItem, CompanyFeedItemViewHolder> {

    // Only the most recent feed items are loaded
    private static final int FEED_LIMIT = 100;

    public CompanyFeedAdapter(Query feedFirebase) {
        super(feedFirebase
            .orderByChild("creation_epoch")
            .limitToLast(FEED_LIMIT), CompanyFeedItem.class);
    }

    @Override
    public CompanyFeedItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new CompanyFeedItemViewHolder(layoutInflater.inflate(R.layout.feed_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final CompanyFeedItemViewHolder holder, int position) {
        String modelKey = this.mModelKeysList.get(position);
        CompanyFeedItem companyFeedItem = this.mModelKeyMap.get(modelKey);
        // The company id is the key of the underlying reference, so the feed query must sit at a
        // node named by the company id.
        String companyId = mRef.getRef().getKey();

        holder.setFeedItem(
            companyId,
            InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(companyId),
            modelKey,
            companyFeedItem);
    }
}
