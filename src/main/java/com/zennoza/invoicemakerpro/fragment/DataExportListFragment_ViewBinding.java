/*
 * Assigns the three views of DataExportListFragment from the root view and wires the add button to
 * onAddNewClicked through a DebouncingOnClickListener, which drops rapid repeat clicks. The button
 * view is kept in addNewView so unbind can remove its click listener after nulling the fields;
 * calling unbind twice throws.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.view.EmptyRecyclerView;

public class DataExportListFragment_ViewBinding implements Unbinder {
  private DataExportListFragment target;

  private View addNewView;

  public DataExportListFragment_ViewBinding(final DataExportListFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, so the description names both.
    view = Utils.findRequiredView(source, R.id.export_data_add_new, "field 'mFloatingActionButton' and method 'onAddNewClicked'");
    target.mFloatingActionButton = Utils.castView(view, R.id.export_data_add_new, "field 'mFloatingActionButton'", FloatingActionButton.class);
    addNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddNewClicked(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.export_data_recycler, "field 'mRecyclerView'", EmptyRecyclerView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.export_data_empty, "field 'mEmptyView'");
  }

  @Override
  public void unbind() {
    DataExportListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFloatingActionButton = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;

    // Removing the listener drops the click handler's reference to the fragment.
    addNewView.setOnClickListener(null);
    addNewView = null;
  }
}
