/*
 * Binds FinalizePasswordResetDialogFragment's four views and its finish button for ButterKnife.
 * inject finds each required id in the source, casts it to the field's type and stores it on the
 * target, then wires the finish button to onFinishedClicked through a debouncing listener. reset
 * nulls the four fields.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennoza.invoicemakerpro.R;

public class FinalizePasswordResetDialogFragment$$ViewInjector<T extends FinalizePasswordResetDialogFragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // The quoted field name appears in the error raised when the id is missing or the cast fails.
    View view = (View)finder.findRequiredView(source, R.id.password_reset_finalize_confirm_password, "field \'mConfirmPassword\'");
    target.mConfirmPassword = (EditText)finder.castView(view, R.id.password_reset_finalize_confirm_password, "field \'mConfirmPassword\'");
    view = (View)finder.findRequiredView(source, R.id.password_reset_finalize_new_password, "field \'mNewPassword\'");
    target.mNewPassword = (EditText)finder.castView(view, R.id.password_reset_finalize_new_password, "field \'mNewPassword\'");
    view = (View)finder.findRequiredView(source, R.id.password_reset_finalize_container, "field \'mResetInputs\'");
    target.mResetInputs = (LinearLayout)finder.castView(view, R.id.password_reset_finalize_container, "field \'mResetInputs\'");
    view = (View)finder.findRequiredView(source, R.id.password_reset_finalize_progress, "field \'mLoadingProgress\'");
    target.mLoadingProgress = (ProgressBar)finder.castView(view, R.id.password_reset_finalize_progress, "field \'mLoadingProgress\'");
    view = (View)finder.findRequiredView(source, R.id.password_reset_finalize_finish_button, "method \'onFinishedClicked\'");
    // Debouncing drops a second tap that comes right after the first, so one quick double tap
    // calls onFinishedClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFinishedClicked(clicked);
      }
    });
  }

  @Override
  public void reset(T target) {
    // The finish button keeps its listener; only the four field references are dropped.
    target.mConfirmPassword = null;
    target.mNewPassword = null;
    target.mResetInputs = null;
    target.mLoadingProgress = null;
  }
}
