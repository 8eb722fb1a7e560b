/*
 * Connects NewestMainActivity's view fields and click handlers to views found by id, and undoes
 * the connection in unbind. The constructor looks up each view under a root view, assigns it to
 * the activity field, and attaches debouncing click listeners that forward to the activity's
 * handler methods. The three clickable views are kept in fields so that unbind can detach their
 * listeners. unbind may be called only once per instance.
 */
package com.zennoza.invoicemakerpro;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.bottomappbar.BottomAppBar;

public class NewestMainActivity_ViewBinding implements Unbinder {
  private NewestMainActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View view7f090380;

  private View view7f09036c;

  private View view7f090382;

  public NewestMainActivity_ViewBinding(NewestMainActivity target) {
    // Uses the window's decor view as the root. The activity's layout must therefore be set before
    // this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public NewestMainActivity_ViewBinding(final NewestMainActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an IllegalStateException that names the quoted field when the id
    // is absent under source or the view has the wrong class.
    target.mLastFourteenDaysRevenue = Utils.findRequiredViewAsType(source, R.id.newest_revenue_this_month, "field 'mLastFourteenDaysRevenue'", TextView.class);
    target.mPercentChange = Utils.findRequiredViewAsType(source, R.id.newest_main_last_fourteen_percent_change, "field 'mPercentChange'", TextView.class);
    target.mBarChartContainer = Utils.findRequiredView(source, R.id.newest_main_bar_chart_container, "field 'mBarChartContainer'");
    target.mAllTimeRevenue = Utils.findRequiredViewAsType(source, R.id.newest_all_time_revenue, "field 'mAllTimeRevenue'", TextView.class);
    target.mUnpaidBalances = Utils.findRequiredViewAsType(source, R.id.newest_revenue_unpaid_balances, "field 'mUnpaidBalances'", TextView.class);
    target.mIapSliver = Utils.findRequiredViewAsType(source, R.id.newest_main_iap_sliver, "field 'mIapSliver'", LinearLayout.class);
    target.mIapSliverText = Utils.findRequiredViewAsType(source, R.id.newest_main_iap_trial_text, "field 'mIapSliverText'", TextView.class);
    // One lookup serves both the field and the click handler, which is why the description string
    // names both.
    view = Utils.findRequiredView(source, R.id.newest_main_iap_trial_upgrade_button, "field 'mUpgradeButton' and method 'onUpgradeClicked'");
    target.mUpgradeButton = Utils.castView(view, R.id.newest_main_iap_trial_upgrade_button, "field 'mUpgradeButton'", Button.class);
    view7f090380 = view;
    // The debouncing listener drops a second click that arrives before it resets, so a quick
    // double tap calls onUpgradeClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onUpgradeClicked(clicked);
      }
    });
    target.mCardsRecycler = Utils.findRequiredViewAsType(source, R.id.newest_main_cards_recycler, "field 'mCardsRecycler'", RecyclerView.class);
    target.mActivityRecycler = Utils.findRequiredViewAsType(source, R.id.newest_main_activity_recycler, "field 'mActivityRecycler'", RecyclerView.class);
    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.newest_bottom_bar, "field 'mBottomBar'", BottomAppBar.class);
    target.mCompanyName = Utils.findRequiredViewAsType(source, R.id.newest_company_name, "field 'mCompanyName'", TextView.class);
    // This view is bound only to a handler; no activity field holds it.
    view = Utils.findRequiredView(source, R.id.newest_main_account_card, "method 'onAccountingCardClicked'");
    view7f09036c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAccountingCardClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.newest_new_invoice, "method 'onNewInvoiceClicked'");
    view7f090382 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNewInvoiceClicked(clicked);
      }
    });
    // List index 0 is bar 1 and index 13 is bar 14. listFilteringNull drops nulls, but required
    // lookups never return null, so the list always has 14 entries.
    target.mLastFourteenBars = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.newest_main_ago_bar_1, "field 'mLastFourteenBars'"), 
        Utils.findRequiredView(source, R.id.newest_main_ago_bar_2, "field 'mLastFourteenBars'"), 
        Utils.findRequiredView(source, R.id.newest_main_ago_bar_3, "field 'mLastFourteenBars'"), 
        Utils.findRequiredView(source, R.id.newest_main_ago_bar_4, "field 'mLastFourteenBars'"), 
        Utils.findRequiredView(source, R.id.newest_main_ago_bar_5, "field 'mLastFourteenBars'"), 
        Utils.findRequiredView(source, R.id.newest_main_ago_bar_6, "field 'mLastFourteenBars'"), 
        Utils.findRequiredView(source, R.id.newest_main_ago_bar_7, "field 'mLastFourteenBars'"), 
        Utils.findRequiredView(source, R.id.newest_main_ago_bar_8, "field 'mLastFourteenBars'"), 
        Utils.findRequiredView(source, R.id.newest_main_ago_bar_9, "field 'mLastFourteenBars'"), 
        Utils.findRequiredView(source, R.id.newest_main_ago_bar_10, "field 'mLastFourteenBars'"), 
        Utils.findRequiredView(source, R.id.newest_main_ago_bar_11, "field 'mLastFourteenBars'"), 
        Utils.findRequiredView(source, R.id.newest_main_ago_bar_12, "field 'mLastFourteenBars'"), 
        Utils.findRequiredView(source, R.id.newest_main_ago_bar_13, "field 'mLastFourteenBars'"), 
        Utils.findRequiredView(source, R.id.newest_main_ago_bar_14, "field 'mLastFourteenBars'"));
  }

  @Override
  public void unbind() {
    NewestMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind hits the check above and throws
    // instead of clearing twice.
    this.target = null;

    target.mLastFourteenDaysRevenue = null;
    target.mPercentChange = null;
    target.mBarChartContainer = null;
    target.mAllTimeRevenue = null;
    target.mUnpaidBalances = null;
    target.mIapSliver = null;
    target.mIapSliverText = null;
    target.mUpgradeButton = null;
    target.mCardsRecycler = null;
    target.mActivityRecycler = null;
    target.mBottomBar = null;
    target.mCompanyName = null;
    target.mLastFourteenBars = null;

    // Detaching the listeners stops these views from holding references back to the activity
    // through the anonymous listener classes.
    view7f090380.setOnClickListener(null);
    view7f090380 = null;
    view7f09036c.setOnClickListener(null);
    view7f09036c = null;
    view7f090382.setOnClickListener(null);
    view7f090382 = null;
  }
}
