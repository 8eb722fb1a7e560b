/*
 * Connects HomeGraphFragment's six annotated fields to the matching views in the inflated layout,
 * and unbind sets them all back to null.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class HomeGraphFragment_ViewBinding implements Unbinder {
  private HomeGraphFragment target;

  @UiThread
  public HomeGraphFragment_ViewBinding(HomeGraphFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view has a different type, so
    // a layout change that breaks a field fails at bind time.
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.home_graph_description, "field 'mDescription'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.home_graph_image, "field 'mImage'", ImageView.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.home_graph_root, "field 'mRoot'", LinearLayout.class);
    target.mSubtotal = Utils.findRequiredViewAsType(source, R.id.home_graph_subtotal, "field 'mSubtotal'", TextView.class);
    target.mFlipper = Utils.findRequiredViewAsType(source, R.id.home_graph_flipper, "field 'mFlipper'", ViewFlipper.class);
    target.mHomeGraphText = Utils.findRequiredViewAsType(source, R.id.home_graph_helper, "field 'mHomeGraphText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeGraphFragment target = this.target;
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these fields are cleared, using the views causes a NullPointerException, so nothing
    // should touch them after unbind.
    target.mDescription = null;
    target.mImage = null;
    target.mRoot = null;
    target.mSubtotal = null;
    target.mFlipper = null;
    target.mHomeGraphText = null;
  }
}
