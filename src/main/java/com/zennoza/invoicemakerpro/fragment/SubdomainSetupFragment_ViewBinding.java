/*
 * Connects SubdomainSetupFragment's annotated fields to views in its layout and routes the close
 * and finish buttons to onCloseClicked and onFinishClicked. The constructor performs every lookup
 * and listener assignment; unbind clears them and may run only once.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class SubdomainSetupFragment_ViewBinding implements Unbinder {
  private SubdomainSetupFragment target;

  private View closeButtonView;

  private View finishButtonView;

  @UiThread
  public SubdomainSetupFragment_ViewBinding(final SubdomainSetupFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has a different type,
    // naming the field in the message.
    target.mRootFlipper = Utils.findRequiredViewAsType(source, R.id.subdomain_setup_viewflipper, "field 'mRootFlipper'", ViewFlipper.class);
    target.mMyDomainText = Utils.findRequiredViewAsType(source, R.id.subdomain_setup_mydomain_text, "field 'mMyDomainText'", TextView.class);
    target.mWantedDomain = Utils.findRequiredViewAsType(source, R.id.subdomain_setup_wanted_domain, "field 'mWantedDomain'", EditText.class);
    View view;
    // The close button has no field in the fragment, so only its view is stored here for removing
    // the listener later.
    view = Utils.findRequiredView(source, R.id.subdomain_close_button, "method 'onCloseClicked'");
    closeButtonView = view;
    // Debouncing stops a quick double tap from calling the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked(p0);
      }
    });
    // Same pattern for finish; without debouncing, a double tap could start two subdomain
    // transactions.
    view = Utils.findRequiredView(source, R.id.subdomain_setup_finish_button, "method 'onFinishClicked'");
    finishButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinishClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SubdomainSetupFragment target = this.target;
    // A null target means unbind already ran, so a second call fails rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootFlipper = null;
    target.mMyDomainText = null;
    target.mWantedDomain = null;

    // Listeners are removed before the stored views are dropped so the buttons no longer reference
    // the fragment.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    finishButtonView.setOnClickListener(null);
    finishButtonView = null;
  }
}
