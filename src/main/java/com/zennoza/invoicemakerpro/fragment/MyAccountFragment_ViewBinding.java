/*
 * Connects the account screen's views to a MyAccountFragment and sends clicks on nine of them to
 * its one onOptionClicked handler. The constructor finds each required view in the source tree and
 * assigns six of them to fragment fields: three as TextView, two as InvoiceOptionItem and one as a
 * plain View. It also keeps every clickable view in a private field and gives each one a
 * debouncing listener. unbind reverses this once, clearing the fragment fields and detaching every
 * listener through the private fields, so the constructor must have run to completion first.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.view.InvoiceOptionItem;

public class MyAccountFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value is how unbind detects that it
     * already ran.
     */
    private MyAccountFragment target;
    /**
     * The nine private view fields keep each clickable view so unbind can remove its listener,
     * including the six clickable views that have no field on the fragment.
     */
    private View view7f09032b;
    private View view7f090326;
    private View view7f09032e;
    private View view7f090325;
    private View view7f090323;
    private View view7f090329;
    private View view7f090328;
    private View view7f090327;
    private View view7f09032a;

    public MyAccountFragment_ViewBinding(final MyAccountFragment target, View source) {
        this.target = target;

        View view;
        // Fails with an error naming the field and method from the description string if the
        // layout lacks this id, so the layout must contain every id bound here.
        view = Utils.findRequiredView(source, R.id.my_account_upgrade, "field 'mUpgradeButton' and method 'onOptionClicked'");
        target.mUpgradeButton = view;
        view7f09032b = view;
        // The debouncing listener drops clicks that arrive before a reset posted to the main
        // thread has run, so rapid repeated taps do not all reach onOptionClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionClicked(p0);
            }
        });
        target.mCompanyName = Utils.findRequiredViewAsType(source, R.id.my_account_company_name, "field 'mCompanyName'", TextView.class);
        target.mUserEmail = Utils.findRequiredViewAsType(source, R.id.my_account_user_email, "field 'mUserEmail'", TextView.class);
        target.mCreateLoginHelperText = Utils.findRequiredViewAsType(source, R.id.my_account_user_anonymous, "field 'mCreateLoginHelperText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.my_account_create_login, "field 'mCreateLogin' and method 'onOptionClicked'");
        // castView checks that the found view is an InvoiceOptionItem; the same object is also
        // kept untyped so unbind can detach its listener.
        target.mCreateLogin = Utils.castView(view, R.id.my_account_create_login, "field 'mCreateLogin'", InvoiceOptionItem.class);
        view7f090326 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_account_view_invites, "field 'mViewInvites' and method 'onOptionClicked'");
        target.mViewInvites = Utils.castView(view, R.id.my_account_view_invites, "field 'mViewInvites'", InvoiceOptionItem.class);
        view7f09032e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionClicked(p0);
            }
        });
        // This and the later options are wired for clicks only; all nine listeners call the same
        // method with the clicked view, which is the only thing telling the options apart.
        view = Utils.findRequiredView(source, R.id.my_account_company_setup, "method 'onOptionClicked'");
        view7f090325 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_account_change_company, "method 'onOptionClicked'");
        view7f090323 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_account_start_company, "method 'onOptionClicked'");
        view7f090329 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_account_push_notifications, "method 'onOptionClicked'");
        view7f090328 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_account_logout, "method 'onOptionClicked'");
        view7f090327 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_account_support, "method 'onOptionClicked'");
        view7f09032a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MyAccountFragment target = this.target;
        // A second unbind call throws here instead of touching the already cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mUpgradeButton = null;
        target.mCompanyName = null;
        target.mUserEmail = null;
        target.mCreateLoginHelperText = null;
        target.mCreateLogin = null;
        target.mViewInvites = null;

        // Each listener captures the fragment, so detaching them stops the views from keeping it
        // reachable after unbind.
        view7f09032b.setOnClickListener(null);
        view7f09032b = null;
        view7f090326.setOnClickListener(null);
        view7f090326 = null;
        view7f09032e.setOnClickListener(null);
        view7f09032e = null;
        view7f090325.setOnClickListener(null);
        view7f090325 = null;
        view7f090323.setOnClickListener(null);
        view7f090323 = null;
        view7f090329.setOnClickListener(null);
        view7f090329 = null;
        view7f090328.setOnClickListener(null);
        view7f090328 = null;
        view7f090327.setOnClickListener(null);
        view7f090327 = null;
        view7f09032a.setOnClickListener(null);
        view7f09032a = null;
    }
}
