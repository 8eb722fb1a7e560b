/*
 * Shows one preview image at full display width by loading its url through the app's Picasso
 * instance into an ImageView bound with ButterKnife.
 */
package com.zennoza.invoicemakerpro.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.MemoryPolicy;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;

public class PreviewImageViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.preview_imageview) ImageView mPreviewView;
    private static double RATIO = 1.2941176470588236;

    public PreviewImageViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void updateImage(String url) {
        // The bitmap already shown is recycled before the next load; with caching disabled below,
        // Picasso does not keep it in its memory cache.
        if (mPreviewView.getDrawable() != null && mPreviewView.getDrawable() instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable)mPreviewView.getDrawable()).getBitmap();
            b.recycle();
        }

        // The item view's context must be an Activity, since the display size comes from its
        // window manager.
        Display display = ((Activity)itemView.getContext()).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // Height is width times RATIO, truncated: a display 1080 pixels wide gives a height of
        // 1397.
        int height = (int)(width * RATIO);

        InvoiceApplication.GLOBAL_APP_CONTEXT.getPicasso()
                .load(url)
                .resize(width, height)
                .centerInside()
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .into(mPreviewView);
    }
}
