/*
 * Fills the five TransactionsHeaderView widget fields, four TextViews and the ViewFlipper, by
 * looking up their ids in a source view. unbind clears them again.
 */
package com.zennoza.invoicemakerpro.view;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class TransactionsHeaderView_ViewBinding implements Unbinder {
  private TransactionsHeaderView target;

  /**
   * Passes the view as its own source, so the lookups search the children that init inflated into
   * it.
   */
  public TransactionsHeaderView_ViewBinding(TransactionsHeaderView target) {
    this(target, target);
  }

  /**
   * Required lookups fail at bind time if an id is missing or the view has a different type. A
   * layout change therefore surfaces immediately, not later in updateFigures.
   */
  public TransactionsHeaderView_ViewBinding(TransactionsHeaderView target, View source) {
    this.target = target;

    target.mTotalSales = Utils.findRequiredViewAsType(source, R.id.transactions_header_total_sales, "field 'mTotalSales'", TextView.class);
    target.mAcquisitionCosts = Utils.findRequiredViewAsType(source, R.id.transactions_header_acquisition_costs, "field 'mAcquisitionCosts'", TextView.class);
    target.mTotalProfit = Utils.findRequiredViewAsType(source, R.id.transactions_header_total_profit, "field 'mTotalProfit'", TextView.class);
    target.mProfitOnly = Utils.findRequiredViewAsType(source, R.id.transactions_header_profit_only, "field 'mProfitOnly'", TextView.class);
    target.mInventoryNonInventoryFlipper = Utils.findRequiredViewAsType(source, R.id.transactions_header_flipper, "field 'mInventoryNonInventoryFlipper'", ViewFlipper.class);
  }

  @Override
  public void unbind() {
    TransactionsHeaderView target = this.target;
    // unbind may run only once. A second call throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing target before the fields marks this binding as used even though the fields are
    // nulled afterwards.
    this.target = null;

    target.mTotalSales = null;
    target.mAcquisitionCosts = null;
    target.mTotalProfit = null;
    target.mProfitOnly = null;
    target.mInventoryNonInventoryFlipper = null;
  }
}
