/*
 * Binds CreateAccountFragment's email and password fields, its helper text and its create button
 * from a layout, and routes button clicks. inject finds each required view by id and casts it onto
 * the matching field. It then gives the create button a debouncing click listener that passes the
 * tapped view to onCreateAccountClicked. reset clears all four fields to null. The fragment
 * reaches this class through ButterKnife.inject and ButterKnife.reset, so the field names and ids
 * here must match its @InjectView declarations.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennoza.invoicemakerpro.R;

// Generated code from Butter Knife. Do not modify!
public class CreateAccountFragment$$ViewInjector<T extends com.zennoza.invoicemakerpro.fragment.CreateAccountFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.create_account_email, "field 'mEmail'");
        target.mEmail = finder.castView(view, R.id.create_account_email, "field 'mEmail'");
        view = finder.findRequiredView(source, R.id.create_account_password, "field 'mPassword'");
        target.mPassword = finder.castView(view, R.id.create_account_password, "field 'mPassword'");
        view = finder.findRequiredView(source, R.id.create_account_helper_text, "field 'mHelperText'");
        target.mHelperText = finder.castView(view, R.id.create_account_helper_text, "field 'mHelperText'");
        // The description string names both the field and the click method because this one view
        // serves both.
        view = finder.findRequiredView(source, R.id.create_account_setup_button, "field 'mCreateAccountButton' and method 'onCreateAccountClicked'");
        target.mCreateAccountButton = finder.castView(view, R.id.create_account_setup_button, "field 'mCreateAccountButton'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onCreateAccountClicked(
                                p0
                        );
                    }
                });
    }

    @Override public void reset(T target) {
        target.mEmail = null;
        target.mPassword = null;
        target.mHelperText = null;
        target.mCreateAccountButton = null;
    }
}
