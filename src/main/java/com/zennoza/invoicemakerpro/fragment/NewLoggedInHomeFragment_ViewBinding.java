/*
 * Assigns the home fragment's pager, page indicator, progress bar and feed list from the given
 * view, and clears them again in unbind. Each lookup is required, so a layout lacking one of these
 * ids fails at construction.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.view.EmptyRecyclerView;

import me.relex.circleindicator.CircleIndicator;

public class NewLoggedInHomeFragment_ViewBinding implements Unbinder {
  private NewLoggedInHomeFragment target;

  public NewLoggedInHomeFragment_ViewBinding(NewLoggedInHomeFragment target, View source) {
    this.target = target;

    target.mActivityRecycler = Utils.findRequiredViewAsType(source, R.id.new_logged_in_home_recycler_view, "field 'mActivityRecycler'", EmptyRecyclerView.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.new_logged_in_indicator, "field 'mIndicator'", CircleIndicator.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.new_logged_in_home_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.new_logged_in_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    NewLoggedInHomeFragment target = this.target;
    // target is cleared before the fields, so a second unbind call throws here instead of
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these drops the fragment's hold on views from a layout that is being torn down.
    target.mActivityRecycler = null;
    target.mIndicator = null;
    target.mProgressBar = null;
    target.mViewPager = null;
  }
}
