/*
 * Binds SelectProductFragment to its inflated layout by filling its five view fields and routing
 * clicks on the add button to onAddToDocumentClicked. unbind clears the fields and the click
 * listener; a second call throws.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class SelectProductFragment_ViewBinding implements Unbinder {

  private SelectProductFragment target;

  /**
   * Kept so that unbind can remove the click listener from the add button.
   */
  private View mAddButtonView;

  public SelectProductFragment_ViewBinding(final SelectProductFragment target, View source) {
    this.target = target;

    target.mFilter = Utils.findRequiredViewAsType(source, R.id.select_product_filter, "field 'mFilter'", EditText.class);
    target.mProductList = Utils.findRequiredViewAsType(source, R.id.select_product_list, "field 'mProductList'", ListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.select_product_empty_view, "field 'mEmptyView'", TextView.class);
    // mAddContainer is a plain View, so findRequiredView needs no type cast.
    target.mAddContainer =
        Utils.findRequiredView(source, R.id.select_product_add_container, "field 'mAddContainer'");
    target.mSelectedProductsText = Utils.findRequiredViewAsType(source, R.id.select_product_selected_products_line, "field 'mSelectedProductsText'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.select_product_add_button, "method 'onAddToDocumentClicked'");
    mAddButtonView = view;
    // Ignores a click that closely follows another, so a double tap does not start two add
    // operations that would write the same products twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddToDocumentClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SelectProductFragment target = this.target;
    // Throws on a second call instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFilter = null;
    target.mProductList = null;
    target.mEmptyView = null;
    target.mAddContainer = null;
    target.mSelectedProductsText = null;

    // Detaching the listener frees the button's reference to the listener, which holds the target
    // fragment.
    mAddButtonView.setOnClickListener(null);
    mAddButtonView = null;
  }
}
