/*
 * Connects SetupPaymentsFragment to its inflated view. The constructor looks up the flipper and
 * five buttons by id, stores the flipper on the fragment, and routes each button's clicks to the
 * matching annotated handler, with both disconnect buttons calling onDisconnectStripeClicked. The
 * button views are kept in fields so that unbind can clear their listeners later. unbind then
 * nulls every reference and refuses a second call.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class SetupPaymentsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bindings; it becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  private SetupPaymentsFragment target;

  private View view7f090479;

  private View view7f09047a;

  private View view7f090476;

  private View view7f090478;

  private View view7f090477;

  @UiThread
  public SetupPaymentsFragment_ViewBinding(final SetupPaymentsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw if the id is missing from the layout,
    // naming the field or method in the message, so a layout change fails at bind time instead of
    // producing a later null.
    target.mFlipper = Utils.findRequiredViewAsType(source, R.id.setup_payments_flipper, "field 'mFlipper'", ViewFlipper.class);
    view = Utils.findRequiredView(source, R.id.setup_payments_error_contact_button, "method 'onContactClicked'");
    view7f090479 = view;
    // DebouncingOnClickListener ignores a further click that arrives before the main thread runs
    // its re-enable step, so a rapid double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setup_payments_error_restart_button, "method 'onRestartClicked'");
    view7f09047a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRestartClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setup_payments_connect_existing_stripe_button, "method 'onConnectExistingAccountClicked'");
    view7f090476 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConnectExistingAccountClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setup_payments_disconnect_stripe, "method 'onDisconnectStripeClicked'");
    view7f090478 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisconnectStripeClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setup_payments_disconnect_deferred_stripe, "method 'onDisconnectStripeClicked'");
    view7f090477 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisconnectStripeClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetupPaymentsFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlipper = null;

    // Each listener captures target, so removing the listeners drops the views' path back to the
    // fragment.
    view7f090479.setOnClickListener(null);
    view7f090479 = null;
    view7f09047a.setOnClickListener(null);
    view7f09047a = null;
    view7f090476.setOnClickListener(null);
    view7f090476 = null;
    view7f090478.setOnClickListener(null);
    view7f090478 = null;
    view7f090477.setOnClickListener(null);
    view7f090477 = null;
  }
}
