/*
 * Binds PreviewImageViewHolder's preview ImageView from the item view by id and clears it again on
 * unbind.
 */
package com.zennoza.invoicemakerpro.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class PreviewImageViewHolder_ViewBinding implements Unbinder {
  private PreviewImageViewHolder target;

  public PreviewImageViewHolder_ViewBinding(PreviewImageViewHolder target, View source) {
    this.target = target;

    target.mPreviewView = Utils.findRequiredViewAsType(source, R.id.preview_imageview, "field 'mPreviewView'", ImageView.class);
  }

  @Override
  public void unbind() {
    PreviewImageViewHolder target = this.target;
    // A second unbind throws, because the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPreviewView = null;
  }
}
