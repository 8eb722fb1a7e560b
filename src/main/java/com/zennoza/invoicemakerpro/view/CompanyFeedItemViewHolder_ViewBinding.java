/*
 * Assigns the six view fields of a CompanyFeedItemViewHolder by id lookups in the row view, and
 * clears them again on unbind.
 */
package com.zennoza.invoicemakerpro.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class CompanyFeedItemViewHolder_ViewBinding implements Unbinder {
  private CompanyFeedItemViewHolder target;

  /**
   * Each lookup throws, naming the field, if the id is missing from the row layout or the view has
   * another type. So a layout mismatch surfaces when the holder is created.
   */
  public CompanyFeedItemViewHolder_ViewBinding(CompanyFeedItemViewHolder target, View source) {
    this.target = target;

    target.mLineTwo = Utils.findRequiredViewAsType(source, R.id.feed_list_item_line_two, "field 'mLineTwo'", TextView.class);
    target.mLineThree = Utils.findRequiredViewAsType(source, R.id.feed_list_item_line_three, "field 'mLineThree'", TextView.class);
    target.mLineOne = Utils.findRequiredViewAsType(source, R.id.feed_list_item_line_one, "field 'mLineOne'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.feed_list_item_icon, "field 'mIcon'", ImageView.class);
    target.mIconFrame = Utils.findRequiredViewAsType(source, R.id.feed_list_item_icon_frame, "field 'mIconFrame'", FrameLayout.class);
    target.mOverflowButton = Utils.findRequiredViewAsType(source, R.id.feed_list_item_overflow, "field 'mOverflowButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    CompanyFeedItemViewHolder target = this.target;
    // Calling unbind twice throws, because the first call clears target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLineTwo = null;
    target.mLineThree = null;
    target.mLineOne = null;
    target.mIcon = null;
    target.mIconFrame = null;
    target.mOverflowButton = null;
  }
}
