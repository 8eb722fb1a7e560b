/*
 * Wires a ProductsListFragment to its inflated layout. The constructor looks up the recycler, the
 * empty-state text and the add button in the source view, stores them in the fragment's fields and
 * routes add-button taps to onAddNewProduct. unbind reverses all of this by nulling those fields
 * and the click listener, and it can succeed only once per binding.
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

public class ProductsListFragment_ViewBinding implements Unbinder {
  private ProductsListFragment target;

  private View view2131297207;

  @UiThread
  public ProductsListFragment_ViewBinding(final ProductsListFragment target, View source) {
    this.target = target;

    View view;
    target.mProductRecycler = Utils.findRequiredViewAsType(source, R.id.product_list_recycler, "field 'mProductRecycler'", EmptyRecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.product_list_empty, "field 'mEmptyView'", TextView.class);
    // One lookup serves both the mNewFab field and the click handler, so the description names
    // both uses; castView then checks that the view is a FloatingActionButton.
    view = Utils.findRequiredView(source, R.id.product_list_add_new, "field 'mNewFab' and method 'onAddNewProduct'");
    target.mNewFab = Utils.castView(view, R.id.product_list_add_new, "field 'mNewFab'", FloatingActionButton.class);
    view2131297207 = view;
    // The debouncing base class filters rapid repeat taps before doClick forwards the clicked view
    // to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddNewProduct(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductsListFragment target = this.target;
    // A null target marks a binding that is already unbound, so a second call throws instead of
    // touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProductRecycler = null;
    target.mEmptyView = null;
    target.mNewFab = null;

    // Removing the listener stops the view from holding the anonymous class, which references the
    // fragment.
    view2131297207.setOnClickListener(null);
    view2131297207 = null;
  }
}
