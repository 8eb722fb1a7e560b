/*
 * Binds RecurringShippingFragment to its inflated layout by filling each annotated view field and
 * routing clicks on the ship method select button to onButtonClicked. The constructor does all the
 * binding. unbind clears the fields and the click listener, and it can run only once.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class RecurringShippingFragment_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind; a second unbind finds it null and throws.
   */
  private RecurringShippingFragment target;

  /**
   * Kept so that unbind can detach the click listener from this same view.
   */
  private View mSelectShipMethodView;

  public RecurringShippingFragment_ViewBinding(
      final RecurringShippingFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is of another
    // class; the quoted text names the field in that message.
    target.mFobEdit = Utils.findRequiredViewAsType(source, R.id.recurring_shipping_handling_fob,
        "field 'mFobEdit'", EditText.class);
    target.mShippingAmount = Utils.findRequiredViewAsType(
        source, R.id.recurring_shipping_handling_shipping_amount, "field 'mShippingAmount'",
        EditText.class);
    target.mShippingMethod = Utils.findRequiredViewAsType(source,
        R.id.recurring_shipping_handling_ship_method, "field 'mShippingMethod'", EditText.class);
    target.mShipDate = Utils.findRequiredViewAsType(
        source, R.id.recurring_shipping_handling_autoset_ship_date, "field 'mShipDate'",
        SwitchCompat.class);
    target.mEnableShipping = Utils.findRequiredViewAsType(
        source, R.id.recurring_shipping_handling_shipping_switch, "field 'mEnableShipping'",
        SwitchCompat.class);
    target.mShippingEnabledContainer = Utils.findRequiredViewAsType(source,
        R.id.recurring_shipping_handling_shipping_enabled_container,
        "field 'mShippingEnabledContainer'", LinearLayout.class);
    // This view only gets a listener, so it is found without a type cast.
    View view = Utils.findRequiredView(source, R.id.recurring_shipping_handling_select_ship_method,
        "method 'onButtonClicked'");
    mSelectShipMethodView = view;
    // DebouncingOnClickListener ignores a click that closely follows another, so a quick double
    // tap does not open the dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RecurringShippingFragment target = this.target;
    // Guards against a second unbind, which would otherwise null out fields and hit a null
    // mSelectShipMethodView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFobEdit = null;
    target.mShippingAmount = null;
    target.mShippingMethod = null;
    target.mShipDate = null;
    target.mEnableShipping = null;
    target.mShippingEnabledContainer = null;

    // Removing the listener frees the view's reference to the anonymous listener, which holds the
    // target fragment.
    mSelectShipMethodView.setOnClickListener(null);
    mSelectShipMethodView = null;
  }
}
