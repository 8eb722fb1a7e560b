/*
 * Binds SimpleCompanySetupFragment to its view. It finds the pager and the two buttons by id,
 * assigns them to the fragment's fields, and sends their clicks to onNextDoneClicked and
 * onBackClicked. The button views are also kept here so that unbind can detach their listeners
 * after nulling the fragment's fields; a second unbind throws.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class SimpleCompanySetupFragment_ViewBinding implements Unbinder {
  private SimpleCompanySetupFragment target;

  private View view7f090494;

  private View view7f090493;

  @UiThread
  public SimpleCompanySetupFragment_ViewBinding(final SimpleCompanySetupFragment target,
      View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.simple_setup_viewpager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.simple_setup_next_done, "field 'mNextDoneButton' and method 'onNextDoneClicked'");
    // castView throws if the view with this id is not a Button, so a change of widget type in the
    // layout fails at bind time.
    target.mNextDoneButton = Utils.castView(view, R.id.simple_setup_next_done, "field 'mNextDoneButton'", Button.class);
    view7f090494 = view;
    // Debounced so that a quick double tap on Next does not advance two pages or call
    // handleFinishCompanySetup twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextDoneClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.simple_setup_back, "field 'mBackButton' and method 'onBackClicked'");
    target.mBackButton = Utils.castView(view, R.id.simple_setup_back, "field 'mBackButton'", Button.class);
    view7f090493 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleCompanySetupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mNextDoneButton = null;
    target.mBackButton = null;

    // The listeners capture target, so removing them stops the buttons from referencing the
    // fragment after unbind.
    view7f090494.setOnClickListener(null);
    view7f090494 = null;
    view7f090493.setOnClickListener(null);
    view7f090493 = null;
  }
}
