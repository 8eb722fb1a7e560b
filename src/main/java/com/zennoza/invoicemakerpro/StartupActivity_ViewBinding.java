/*
 * Binds StartupActivity's views and click handlers by id and releases them again. The constructor
 * looks up each required view in the given root and assigns it to the activity's fields. It also
 * wires the retry and contact buttons to onRetryClicked and onHelpClicked through debouncing
 * listeners. unbind nulls those fields, removes the listeners, and works only once.
 */
package com.zennoza.invoicemakerpro;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class StartupActivity_ViewBinding implements Unbinder {
  private StartupActivity target;

  /**
   * Retry button view, kept so unbind can remove its click listener.
   */
  private View view2131297490;

  /**
   * Contact button view, kept for the same reason.
   */
  private View view2131297486;

  public StartupActivity_ViewBinding(StartupActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public StartupActivity_ViewBinding(final StartupActivity target, View source) {
    this.target = target;

    View view;
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.startup_logo, "field 'mLogo'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.startup_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.startup_error_text, "field 'mErrorText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.startup_retry_button, "field 'mRetryButton' and method 'onRetryClicked'");
    target.mRetryButton = Utils.castView(view, R.id.startup_retry_button, "field 'mRetryButton'", Button.class);
    view2131297490 = view;
    // The debouncing listener ignores further clicks until the main thread has handled the first,
    // so a double tap calls onRetryClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.startup_contact_button, "field 'mContactButton' and method 'onHelpClicked'");
    target.mContactButton = Utils.castView(view, R.id.startup_contact_button, "field 'mContactButton'", Button.class);
    view2131297486 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StartupActivity target = this.target;
    // Clearing target first makes a second call fail here instead of touching already released
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLogo = null;
    target.mProgressBar = null;
    target.mErrorText = null;
    target.mRetryButton = null;
    target.mContactButton = null;

    view2131297490.setOnClickListener(null);
    view2131297490 = null;
    view2131297486.setOnClickListener(null);
    view2131297486 = null;
  }
}
