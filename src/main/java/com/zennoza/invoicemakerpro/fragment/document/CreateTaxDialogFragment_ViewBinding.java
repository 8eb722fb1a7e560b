/*
 * Connects CreateTaxDialogFragment's name, rate and compound fields to views in its layout. It
 * also routes clicks on the create button to onCreateButtonClicked. The constructor requires each
 * view to exist with the expected type. unbind clears the fields, detaches the click listener and
 * can run only once.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class CreateTaxDialogFragment_ViewBinding implements Unbinder {
  private CreateTaxDialogFragment target;

  /**
   * Kept so that unbind can remove the click listener it installed.
   */
  private View createButtonView;

  @UiThread
  public CreateTaxDialogFragment_ViewBinding(final CreateTaxDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mRateName = Utils.findRequiredViewAsType(source, R.id.new_tax_rate_name, "field 'mRateName'", EditText.class);
    target.mRateRate = Utils.findRequiredViewAsType(source, R.id.new_tax_rate_rate, "field 'mRateRate'", EditText.class);
    target.mCompounded = Utils.findRequiredViewAsType(source, R.id.new_tax_compounded, "field 'mCompounded'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.new_tax_rate_create, "method 'onCreateButtonClicked'");
    createButtonView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not run onCreateButtonClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCreateButtonClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateTaxDialogFragment target = this.target;
    // A repeated unbind throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRateName = null;
    target.mRateRate = null;
    target.mCompounded = null;

    createButtonView.setOnClickListener(null);
    createButtonView = null;
  }
}
