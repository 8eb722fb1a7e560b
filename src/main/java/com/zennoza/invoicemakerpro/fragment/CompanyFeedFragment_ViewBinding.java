/*
 * Connects CompanyFeedFragment to its layout by finding the recycler and the progress bar by id
 * and storing them in the fragment's fields. unbind clears both fields and throws if it is called
 * a second time. No click listeners are set, so there is nothing else to detach.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.view.EmptyRecyclerView;

public class CompanyFeedFragment_ViewBinding implements Unbinder {
  private CompanyFeedFragment target;

  public CompanyFeedFragment_ViewBinding(CompanyFeedFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is absent or the view has a
    // different type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.company_feed_recycler, "field 'mRecyclerView'", EmptyRecyclerView.class);
    target.mLoadingProgress = Utils.findRequiredViewAsType(source, R.id.company_feed_progressbar, "field 'mLoadingProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    CompanyFeedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLoadingProgress = null;
  }
}
