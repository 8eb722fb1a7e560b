/*
 * Connects BaseClientsListFragment's three view fields to views in its layout and routes clicks on
 * the add button to onAddNewClientButtonClicked. The constructor assigns the fields and the
 * listener. unbind nulls them, removes the listener and may run only once.
 */
package com.zennoza.invoicemakerpro.fragment.client;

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

public class BaseClientsListFragment_ViewBinding implements Unbinder {
  private BaseClientsListFragment target;

  /**
   * Kept so that unbind can detach the click listener from the same view after the fragment's
   * field is cleared.
   */
  private View mFabView;

  @UiThread
  public BaseClientsListFragment_ViewBinding(final BaseClientsListFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.client_list_recycler, "field 'mRecyclerView'", EmptyRecyclerView.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.client_list_empty, "field 'mEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.clients_list_add_new, "field 'mFab' and method 'onAddNewClientButtonClicked'");
    target.mFab = Utils.castView(view, R.id.clients_list_add_new, "field 'mFab'", FloatingActionButton.class);
    mFabView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, which limits rapid repeat taps to one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAddNewClientButtonClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseClientsListFragment target = this.target;
    // A second call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmpty = null;
    target.mFab = null;

    // The listener is removed so the view no longer calls into the fragment after unbinding.
    mFabView.setOnClickListener(null);
    mFabView = null;
  }
}
