/*
 * Binds PurchaseFragment2's fields to views in its layout and hooks up clicks. The yearly, monthly
 * and lifetime cards call onTimeframeClicked, and the message-team view calls onHelpClicked. The
 * yearly and monthly cards are both stored in fields and given listeners, while the lifetime card
 * only gets a listener. The price and highlight views are looked up as TextViews. unbind clears
 * every field and listener, and it throws if called a second time.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.zennoza.invoicemakerpro.R;

public class PurchaseFragment2_ViewBinding implements Unbinder {
  private PurchaseFragment2 target;

  /**
   * view2131297232 keeps the yearly card so unbind can clear its listener.
   */
  private View view2131297232;

  /**
   * view2131297229 keeps the monthly card for the same reason.
   */
  private View view2131297229;

  /**
   * view2131297225 keeps the lifetime card, which has no field of its own in the fragment.
   */
  private View view2131297225;

  /**
   * view2131297228 keeps the message-team view.
   */
  private View view2131297228;

  @UiThread
  public PurchaseFragment2_ViewBinding(final PurchaseFragment2 target, View source) {
    this.target = target;

    View view;
    // A single lookup feeds both the mYearlyCard field and the click handler. castView then throws
    // with the field description if the view is not a MaterialCardView.
    view = Utils.findRequiredView(source, R.id.purchase2_yearly_card, "field 'mYearlyCard' and method 'onTimeframeClicked'");
    target.mYearlyCard = Utils.castView(view, R.id.purchase2_yearly_card, "field 'mYearlyCard'", MaterialCardView.class);
    view2131297232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeframeClicked(p0);
      }
    });
    // findRequiredViewAsType combines the lookup and the type check for views that only fill a
    // field and have no listener.
    target.mYearlyPrice = Utils.findRequiredViewAsType(source, R.id.purchase2_yearly_price, "field 'mYearlyPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.purchase2_monthly_card, "field 'mMonthlyCard' and method 'onTimeframeClicked'");
    target.mMonthlyCard = Utils.castView(view, R.id.purchase2_monthly_card, "field 'mMonthlyCard'", MaterialCardView.class);
    view2131297229 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeframeClicked(p0);
      }
    });
    target.mMonthlyPrice = Utils.findRequiredViewAsType(source, R.id.purchase2_monthly_price, "field 'mMonthlyPrice'", TextView.class);
    target.mLifetimePrice = Utils.findRequiredViewAsType(source, R.id.purchase2_lifetime_price, "field 'mLifetimePrice'", TextView.class);
    target.mAnnualHighlights = Utils.findRequiredViewAsType(source, R.id.purchase2_annual_highlights, "field 'mAnnualHighlights'", TextView.class);
    target.mMonthlyHighlights = Utils.findRequiredViewAsType(source, R.id.purchase2_monthly_highlights, "field 'mMonthlyHighlights'", TextView.class);
    target.mLifetimeHighlights = Utils.findRequiredViewAsType(source, R.id.purchase2_lifetime_highlights, "field 'mLifetimeHighlights'", TextView.class);
    // The lifetime card is looked up only to attach its listener; nothing in the fragment stores
    // it.
    view = Utils.findRequiredView(source, R.id.purchase2_lifetime_card, "method 'onTimeframeClicked'");
    view2131297225 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeframeClicked(p0);
      }
    });
    // Unlike the cards, this view routes to onHelpClicked.
    view = Utils.findRequiredView(source, R.id.purchase2_message_team, "method 'onHelpClicked'");
    view2131297228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets this.target be nulled first, so a repeated unbind throws while this call
    // still clears the fragment's fields.
    PurchaseFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mYearlyCard = null;
    target.mYearlyPrice = null;
    target.mMonthlyCard = null;
    target.mMonthlyPrice = null;
    target.mLifetimePrice = null;
    target.mAnnualHighlights = null;
    target.mMonthlyHighlights = null;
    target.mLifetimeHighlights = null;

    // Listeners are removed from all four clickable views so none of them keeps referencing the
    // fragment.
    view2131297232.setOnClickListener(null);
    view2131297232 = null;
    view2131297229.setOnClickListener(null);
    view2131297229 = null;
    view2131297225.setOnClickListener(null);
    view2131297225 = null;
    view2131297228.setOnClickListener(null);
    view2131297228 = null;
  }
}
