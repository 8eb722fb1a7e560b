/*
 * Connects the three buttons in PromptUploadTypeDialogFragment's layout to its onSelection method.
 * Each listener passes the clicked view, so onSelection can switch on its id. No fragment fields
 * are filled; the binding keeps each view only so unbind can detach its listener, and unbind can
 * succeed just once.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class PromptUploadTypeDialogFragment_ViewBinding implements Unbinder {
  private PromptUploadTypeDialogFragment target;

  private View view2131297223;

  private View view2131297222;

  private View view2131297221;

  @UiThread
  public PromptUploadTypeDialogFragment_ViewBinding(final PromptUploadTypeDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is missing from source, so a layout
    // lacking any of the three buttons fails at bind time.
    view = Utils.findRequiredView(source, R.id.prompt_upload_type_select, "method 'onSelection'");
    // Each view field keeps one button (view2131297223 select, view2131297222 photo,
    // view2131297221 cancel) so unbind can clear its listener.
    view2131297223 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelection(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.prompt_upload_type_photo, "method 'onSelection'");
    view2131297222 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelection(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.prompt_upload_type_cancel, "method 'onSelection'");
    view2131297221 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelection(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target first makes any repeated unbind throw at this check instead of dereferencing
    // view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131297223.setOnClickListener(null);
    view2131297223 = null;
    view2131297222.setOnClickListener(null);
    view2131297222 = null;
    view2131297221.setOnClickListener(null);
    view2131297221 = null;
  }
}
