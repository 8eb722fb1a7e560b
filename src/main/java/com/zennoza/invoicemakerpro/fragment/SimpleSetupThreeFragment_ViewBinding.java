/*
 * Butter Knife binding for SimpleSetupThreeFragment. It assigns the flipper, the logo and both
 * dropdown layouts to the fragment's fields, and routes clicks on the logo and the upload button
 * to onUploadButtonClicked. The two clickable views are kept in fields so unbind can detach their
 * listeners as well as null the fragment fields.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.zennoza.invoicemakerpro.R;

public class SimpleSetupThreeFragment_ViewBinding implements Unbinder {
  private SimpleSetupThreeFragment target;

  /**
   * Holds the logo view so unbind can clear its click listener.
   */
  private View view7f0904a3;

  /**
   * Holds the upload button, which has no field in the fragment, so unbind can clear its click
   * listener.
   */
  private View view7f0904a6;

  @UiThread
  public SimpleSetupThreeFragment_ViewBinding(final SimpleSetupThreeFragment target, View source) {
    this.target = target;

    target.mUploadFlipper = Utils.findRequiredViewAsType(source, R.id.simple_setup_screen_three_flipper, "field 'mUploadFlipper'", ViewFlipper.class);
    View view;
    // The logo both fills mLogo and gets a click handler, so it is found once and cast separately;
    // castView throws IllegalStateException if it is not an ImageView.
    view = Utils.findRequiredView(source, R.id.simple_setup_screen_three_logo, "field 'mLogo' and method 'onUploadButtonClicked'");
    target.mLogo = Utils.castView(view, R.id.simple_setup_screen_three_logo, "field 'mLogo'", ImageView.class);
    view7f0904a3 = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession after one it
    // accepted, so rapid taps start a single upload flow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onUploadButtonClicked(clickedView);
      }
    });
    target.mTemplateName = Utils.findRequiredViewAsType(source, R.id.simple_setup_screen_three_template_spinner, "field 'mTemplateName'", TextInputLayout.class);
    target.mTemplateColor = Utils.findRequiredViewAsType(source, R.id.simple_setup_screen_three_color_spinner, "field 'mTemplateColor'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.simple_setup_screen_three_upload_button, "method 'onUploadButtonClicked'");
    view7f0904a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onUploadButtonClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleSetupThreeFragment target = this.target;
    // A second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUploadFlipper = null;
    target.mLogo = null;
    target.mTemplateName = null;
    target.mTemplateColor = null;

    // Removing the listeners drops the references they hold to the fragment.
    view7f0904a3.setOnClickListener(null);
    view7f0904a3 = null;
    view7f0904a6.setOnClickListener(null);
    view7f0904a6 = null;
  }
}
