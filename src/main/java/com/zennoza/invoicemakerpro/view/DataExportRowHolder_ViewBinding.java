/*
 * Fills the export row's title, date, status and root fields by ID from the item view, and nulls
 * all four on unbind.
 */
package com.zennoza.invoicemakerpro.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class DataExportRowHolder_ViewBinding implements Unbinder {
  private DataExportRowHolder target;

  public DataExportRowHolder_ViewBinding(DataExportRowHolder target, View source) {
    this.target = target;

    // Each lookup throws if its ID is missing or the view has the wrong type. The quoted field
    // name only labels that error.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.export_list_item_title, "field 'mTitle'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.export_list_item_creation_date, "field 'mDate'", TextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.export_list_item_status, "field 'mStatus'", TextView.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.export_list_item_root, "field 'mRoot'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    DataExportRowHolder target = this.target;
    // A second unbind throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mDate = null;
    target.mStatus = null;
    target.mRoot = null;
  }
}
