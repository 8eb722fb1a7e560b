/*
 * Binds the list, its empty-state text, the add button and the balance view of a
 * PaymentHistoryFragment by id, and clears them again in unbind, which throws if called a second
 * time.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.view.EmptyRecyclerView;
import com.zennoza.invoicemakerpro.view.KeyValueView;

public class PaymentHistoryFragment_ViewBinding implements Unbinder {
  private PaymentHistoryFragment target;

  @UiThread
  public PaymentHistoryFragment_ViewBinding(PaymentHistoryFragment target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the field if the id is missing or the
    // view has another class.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.payments_list_recycler, "field 'mRecyclerView'", EmptyRecyclerView.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.payments_list_empty, "field 'mEmpty'", TextView.class);
    target.mFab = Utils.findRequiredViewAsType(source, R.id.payments_list_add_new, "field 'mFab'", FloatingActionButton.class);
    target.mBalanceDue = Utils.findRequiredViewAsType(source, R.id.payments_list_balance_keyvalue, "field 'mBalanceDue'", KeyValueView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Same four fields as the constructor, so none keeps a view after unbind.
    target.mRecyclerView = null;
    target.mEmpty = null;
    target.mFab = null;
    target.mBalanceDue = null;
  }
}
