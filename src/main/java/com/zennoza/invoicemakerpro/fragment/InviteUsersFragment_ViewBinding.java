/*
 * Connects InviteUsersFragment to its inflated layout by finding the email field and giving both
 * buttons click listeners that forward to onSendInviteClicked. unbind reverses this. A missing
 * view id makes the constructor throw.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class InviteUsersFragment_ViewBinding implements Unbinder {
  private InviteUsersFragment target;

  /**
   * Kept so unbind can detach this button's listener; the field below does the same for the share
   * button.
   */
  private View view7f0901d9;

  private View view7f0901da;

  public InviteUsersFragment_ViewBinding(final InviteUsersFragment target, View source) {
    this.target = target;

    View view;
    target.mEmailEdit = Utils.findRequiredViewAsType(source, R.id.invite_users_one, "field 'mEmailEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.invite_users_send_invites, "method 'onSendInviteClicked'");
    view7f0901d9 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not queue two
    // invites.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendInviteClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_users_share_app, "method 'onSendInviteClicked'");
    view7f0901da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendInviteClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InviteUsersFragment target = this.target;
    // unbind may run only once; the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailEdit = null;

    // Removing the listeners stops the buttons from keeping the fragment reachable after
    // unbinding.
    view7f0901d9.setOnClickListener(null);
    view7f0901d9 = null;
    view7f0901da.setOnClickListener(null);
    view7f0901da = null;
  }
}
