/*
 * Assigns the seven view fields of ShippingHandlingFragment from its layout. It also sends clicks
 * on the ship-date and ship-method select buttons to onButtonClicked, which tells them apart by
 * view id. unbind clears the fields and detaches both click listeners.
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

public class ShippingHandlingFragment_ViewBinding implements Unbinder {
  private ShippingHandlingFragment target;

  /**
   * These are kept only so that unbind can remove the click listeners set in the constructor.
   */
  private View view7f09047e;
  private View view7f09047f;

  public ShippingHandlingFragment_ViewBinding(final ShippingHandlingFragment target, View source) {
    this.target = target;

    // Every field lookup throws if its id is missing or the view is not of the expected class.
    target.mFobEdit = Utils.findRequiredViewAsType(source, R.id.shipping_handling_fob, "field 'mFobEdit'", EditText.class);
    target.mTrackingNumber = Utils.findRequiredViewAsType(source, R.id.shipping_handling_tracking_number, "field 'mTrackingNumber'", EditText.class);
    target.mShippingAmount = Utils.findRequiredViewAsType(source, R.id.shipping_handling_shipping_amount, "field 'mShippingAmount'", EditText.class);
    target.mShippingMethod = Utils.findRequiredViewAsType(source, R.id.shipping_handling_ship_method, "field 'mShippingMethod'", EditText.class);
    target.mShipDate = Utils.findRequiredViewAsType(source, R.id.shipping_handling_ship_date, "field 'mShipDate'", EditText.class);
    target.mEnableShipping = Utils.findRequiredViewAsType(source, R.id.shipping_handling_shipping_switch, "field 'mEnableShipping'", SwitchCompat.class);
    target.mShippingEnabledContainer = Utils.findRequiredViewAsType(source, R.id.shipping_handling_shipping_enabled_container, "field 'mShippingEnabledContainer'", LinearLayout.class);
    // Both buttons share one handler, and the clicked view is passed through so that
    // onButtonClicked can switch on its id.
    view7f09047e = Utils.findRequiredView(source, R.id.shipping_handling_select_ship_date, "method 'onButtonClicked'");
    // DebouncingOnClickListener ignores further clicks until the current one has been processed on
    // the main thread, so a double tap does not open two dialogs.
    view7f09047e.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClicked(p0);
      }
    });
    view7f09047f = Utils.findRequiredView(source, R.id.shipping_handling_select_ship_method, "method 'onButtonClicked'");
    view7f09047f.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShippingHandlingFragment target = this.target;
    // A second unbind throws here, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFobEdit = null;
    target.mTrackingNumber = null;
    target.mShippingAmount = null;
    target.mShippingMethod = null;
    target.mShipDate = null;
    target.mEnableShipping = null;
    target.mShippingEnabledContainer = null;

    // Removing the listeners drops the references they hold to the fragment through the captured
    // target.
    view7f09047e.setOnClickListener(null);
    view7f09047e = null;
    view7f09047f.setOnClickListener(null);
    view7f09047f = null;
  }
}
