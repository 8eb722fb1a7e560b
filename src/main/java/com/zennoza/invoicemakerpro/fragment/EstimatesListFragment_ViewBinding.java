/*
 * Connects EstimatesListFragment's annotated fields to the matching views in an inflated layout
 * and routes the floating button's clicks to onFabClicked. unbind clears every field it set and
 * removes the click listener.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.view.EmptyRecyclerView;

public class EstimatesListFragment_ViewBinding implements Unbinder {
  private EstimatesListFragment target;

  /**
   * Keeps the button's view so unbind can detach the click listener even after the fragment's
   * field has been cleared.
   */
  private View view2131297114;

  @UiThread
  public EstimatesListFragment_ViewBinding(final EstimatesListFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.new_invoices_list_recycler, "field 'mRecyclerView'", EmptyRecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.new_invoices_empty, "field 'mEmptyView'", TextView.class);
    // The required lookups throw if the id is missing from the layout, so a renamed view fails
    // here, not later in use.
    view = Utils.findRequiredView(source, R.id.new_invoices_list_fab, "field 'mNewFab' and method 'onFabClicked'");
    target.mNewFab = Utils.castView(view, R.id.new_invoices_list_fab, "field 'mNewFab'", FloatingActionButton.class);
    view2131297114 = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a double tap posts a single new-document event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EstimatesListFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mNewFab = null;

    view2131297114.setOnClickListener(null);
    view2131297114 = null;
  }
}
