/*
 * Connects ChartsAndGraphsFragment to its inflated layout. The constructor looks up each required
 * view by id, stores it in the fragment's fields, and routes both fiscal-year buttons to
 * onFiscalClicked. unbind undoes all of this, and it may be called only once.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.zennoza.invoicemakerpro.R;

public class ChartsAndGraphsFragment_ViewBinding implements Unbinder {
  private ChartsAndGraphsFragment target;

  /**
   * The button views are kept so that unbind can clear their click listeners.
   */
  private View viewAddFiscal;

  private View viewSubtractFiscal;

  public ChartsAndGraphsFragment_ViewBinding(final ChartsAndGraphsFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the error ButterKnife raises when the id is
    // missing from the layout or the view has a different type.
    target.mAllTimeRevenue = Utils.findRequiredViewAsType(source, R.id.charts_graphs_alltime_revenue, "field 'mAllTimeRevenue'", TextView.class);
    target.mAmountOwed = Utils.findRequiredViewAsType(source, R.id.charts_graphs_amount_owed, "field 'mAmountOwed'", TextView.class);
    target.mNoDataCard = Utils.findRequiredViewAsType(source, R.id.charts_graphs_no_data_card, "field 'mNoDataCard'", MaterialCardView.class);
    target.mFiscalClicked = Utils.findRequiredViewAsType(source, R.id.charts_graphs_current_fiscal_text, "field 'mFiscalClicked'", TextView.class);
    view = Utils.findRequiredView(source, R.id.charts_graphs_add_fiscal, "method 'onFiscalClicked'");
    viewAddFiscal = view;
    // Both buttons call the same handler with the clicked view, and its id decides whether the
    // year goes up or down; the debouncing listener suppresses rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFiscalClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.charts_graphs_subtract_fiscal, "method 'onFiscalClicked'");
    viewSubtractFiscal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFiscalClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ChartsAndGraphsFragment target = this.target;
    // target is cleared on the first call, so a second unbind trips this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAllTimeRevenue = null;
    target.mAmountOwed = null;
    target.mNoDataCard = null;
    target.mFiscalClicked = null;

    // Listeners are removed so the button views no longer hold references into the fragment.
    viewAddFiscal.setOnClickListener(null);
    viewAddFiscal = null;
    viewSubtractFiscal.setOnClickListener(null);
    viewSubtractFiscal = null;
  }
}
