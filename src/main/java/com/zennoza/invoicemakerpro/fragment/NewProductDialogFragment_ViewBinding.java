/*
 * Binds the name field and the inventory checkbox of a NewProductDialogFragment from the inflated
 * view, and sends debounced clicks on the create button to onCreateNewProductClicked. unbind()
 * clears those fields and the listener, and throws if it is called a second time.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class NewProductDialogFragment_ViewBinding implements Unbinder {
  private NewProductDialogFragment target;

  /**
   * Held only so that unbind() can remove the click listener from the create button.
   */
  private View view7f090362;

  public NewProductDialogFragment_ViewBinding(final NewProductDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mProductName = Utils.findRequiredViewAsType(source, R.id.new_product_name, "field 'mProductName'", EditText.class);
    target.mIsInventoryItem = Utils.findRequiredViewAsType(source, R.id.new_product_is_inventory, "field 'mIsInventoryItem'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.new_product_create, "method 'onCreateNewProductClicked'");
    view7f090362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCreateNewProductClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    NewProductDialogFragment target = this.target;
    // A repeat unbind finds the target already null and fails here rather than clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProductName = null;
    target.mIsInventoryItem = null;

    view7f090362.setOnClickListener(null);
    view7f090362 = null;
  }
}
