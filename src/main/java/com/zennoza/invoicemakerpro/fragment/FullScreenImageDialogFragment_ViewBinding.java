/*
 * Connects FullScreenImageDialogFragment's image field to its view in the inflated layout, and
 * unbind clears that field again.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class FullScreenImageDialogFragment_ViewBinding implements Unbinder {
  private FullScreenImageDialogFragment target;

  @UiThread
  public FullScreenImageDialogFragment_ViewBinding(FullScreenImageDialogFragment target,
      View source) {
    this.target = target;

    // Throws at bind time if the layout has no view with this id or the view is not an ImageView.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.full_screen_dialog_image, "field 'mImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FullScreenImageDialogFragment target = this.target;
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
  }
}
