/*
 * Binds the filtered product list's recycler, empty text and add button, and routes clicks on the
 * button to onAddNewProduct. The button view is kept in its own field so that unbind can remove
 * its click listener as well as null the target's fields.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.view.EmptyRecyclerView;

public class ProductsListFilteredFragment_ViewBinding implements Unbinder {
  private ProductsListFilteredFragment target;

  private View addNewProductView;

  public ProductsListFilteredFragment_ViewBinding(final ProductsListFilteredFragment target,
      View source) {
    this.target = target;

    View view;
    target.mProductRecycler = Utils.findRequiredViewAsType(source, R.id.product_list_recycler, "field 'mProductRecycler'", EmptyRecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.product_list_empty, "field 'mEmptyView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.product_list_add_new, "field 'mNewFab' and method 'onAddNewProduct'");
    target.mNewFab = Utils.castView(view, R.id.product_list_add_new, "field 'mNewFab'", FloatingActionButton.class);
    addNewProductView = view;
    // The debouncing listener filters out rapid repeated clicks, so a quick double tap calls
    // onAddNewProduct once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddNewProduct(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ProductsListFilteredFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProductRecycler = null;
    target.mEmptyView = null;
    target.mNewFab = null;

    addNewProductView.setOnClickListener(null);
    addNewProductView = null;
  }
}
