/*
 * Binds the login layout's views into a LoginFragment and wires its two click handlers, then
 * clears those bindings on reset. inject looks up each view by id as required, casts it into the
 * target's field, and attaches debouncing click listeners that forward the tapped view to the
 * fragment's methods.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennoza.invoicemakerpro.R;

public class LoginFragment$$ViewInjector<T extends com.zennoza.invoicemakerpro.fragment.LoginFragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_email, "field 'mEmail'");
    target.mEmail = (EditText) finder.castView(view, R.id.login_email, "field 'mEmail'");
    view = finder.findRequiredView(source, R.id.login_password, "field 'mPassword'");
    target.mPassword = (EditText) finder.castView(view, R.id.login_password, "field 'mPassword'");
    // The same lookup both fills mLoginButton and receives the listener that calls onLoginClicked.
    view = finder.findRequiredView(source, R.id.login_login_button, "field 'mLoginButton' and method 'onLoginClicked'");
    target.mLoginButton = (Button) finder.castView(view, R.id.login_login_button, "field 'mLoginButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClicked(p0);
      }
    });
    // The forgot-password view only gets a handler and is kept in no field, so reset has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.login_forgot_password, "method 'onForgotPasswordClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPasswordClicked(p0);
      }
    });
  }

  /**
   * Nulls the three bound fields so the fragment stops holding the views.
   */
  @Override
  public void reset(T target) {
    target.mEmail = null;
    target.mPassword = null;
    target.mLoginButton = null;
  }
}
