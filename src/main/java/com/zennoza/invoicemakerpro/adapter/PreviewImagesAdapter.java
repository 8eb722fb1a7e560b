/*
 * Feeds preview image urls from the query to PreviewImageViewHolder rows, keeping every holder it
 * creates so cleanup can free their bitmaps once listening stops.
 */
package com.zennoza.invoicemakerpro.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.firebase.database.Query;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.util.Lists;

import java.util.List;

public class PreviewImagesAdapter extends FirebaseRecyclerAdapter<String, PreviewImageViewHolder> {

    /**
     * Holders are only added on creation and are removed all at once in cleanup.
     */
    private List<PreviewImageViewHolder> mViewHolders;

    public PreviewImagesAdapter(Query previewImagesFirebase) {
        super(previewImagesFirebase, String.class);
        mViewHolders = Lists.newArrayList();
    }

    @Override
    public PreviewImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PreviewImageViewHolder vh = new PreviewImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.preview_list_item, parent, false));
        mViewHolders.add(vh);
        return vh;
    }

    @Override
    public void onBindViewHolder(PreviewImageViewHolder holder, int position) {
        // The position selects a key, and the key selects the stored url string.
        String previewImageUrlKey = mModelKeysList.get(position);
        String url = mModelKeyMap.get(previewImageUrlKey);
        holder.updateImage(url);
    }

    @Override
    public void cleanup() {
        super.cleanup();
        // Each bitmap is recycled and then detached from its ImageView, so no view keeps drawing a
        // recycled bitmap.
        for (PreviewImageViewHolder viewHolder : mViewHolders) {
            ImageView view = viewHolder.mPreviewView;
            if (view.getDrawable() != null && view.getDrawable() instanceof BitmapDrawable) {
                Bitmap b = ((BitmapDrawable)view.getDrawable()).getBitmap();
                b.recycle();
            }
            view.setImageDrawable(null);
        }
        // Clearing the list lets the holders be released and keeps a later cleanup from recycling
        // their images again.
        mViewHolders.clear();
    }
}
