/*
 * Binds ReceiptsListFragment's recycler, empty text and add button from the inflated layout, and
 * sends clicks on the add button to onAddNewReceiptClicked. unbind undoes this by clearing the
 * fields and detaching the click listener.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.view.EmptyRecyclerView;

public class ReceiptsListFragment_ViewBinding implements Unbinder {
  private ReceiptsListFragment target;

  /**
   * Keeps the add button so unbind can detach its click listener.
   */
  private View view2131297254;

  @UiThread
  public ReceiptsListFragment_ViewBinding(final ReceiptsListFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.receipt_list_recycler, "field 'mRecyclerView'", EmptyRecyclerView.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.receipt_list_empty, "field 'mEmpty'", TextView.class);
    // findRequiredView throws if the layout lacks this id; the same view fills the field and
    // carries the click handler.
    view = Utils.findRequiredView(source, R.id.receipt_list_add_new, "field 'mFab' and method 'onAddNewReceiptClicked'");
    target.mFab = Utils.castView(view, R.id.receipt_list_add_new, "field 'mFab'", FloatingActionButton.class);
    view2131297254 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // opens only one upload prompt.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddNewReceiptClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReceiptsListFragment target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmpty = null;
    target.mFab = null;

    view2131297254.setOnClickListener(null);
    view2131297254 = null;
  }
}
