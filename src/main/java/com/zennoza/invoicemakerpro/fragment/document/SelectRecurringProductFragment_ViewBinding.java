/*
 * Connects SelectRecurringProductFragment to its layout. The constructor looks up each view by id,
 * stores it in the matching fragment field and routes the add button's clicks to
 * onAddToDocumentClicked; unbind reverses all of this. Every lookup is required, so a layout
 * missing any of these ids fails in the constructor rather than later.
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

public class SelectRecurringProductFragment_ViewBinding implements Unbinder {
  private SelectRecurringProductFragment target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View addButtonView;

  public SelectRecurringProductFragment_ViewBinding(final SelectRecurringProductFragment target,
      View source) {
    this.target = target;

    View view;
    target.mFilter = Utils.findRequiredViewAsType(source, R.id.select_product_filter, "field 'mFilter'", EditText.class);
    target.mProductList = Utils.findRequiredViewAsType(source, R.id.select_product_list, "field 'mProductList'", ListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.select_product_empty_view, "field 'mEmptyView'", TextView.class);
    target.mAddContainer = Utils.findRequiredView(source, R.id.select_product_add_container, "field 'mAddContainer'");
    target.mSelectedProductsText = Utils.findRequiredViewAsType(source, R.id.select_product_selected_products_line, "field 'mSelectedProductsText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.select_product_add_button, "method 'onAddToDocumentClicked'");
    addButtonView = view;
    // The debouncing listener ignores further clicks that arrive right after one it has handled,
    // which limits duplicate add requests from quick repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAddToDocumentClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SelectRecurringProductFragment target = this.target;
    // A second unbind is an error, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFilter = null;
    target.mProductList = null;
    target.mEmptyView = null;
    target.mAddContainer = null;
    target.mSelectedProductsText = null;

    addButtonView.setOnClickListener(null);
    addButtonView = null;
  }
}
