/*
 * Binds UserInviteRow's company-name TextView by id lookup in a source view and nulls it on
 * unbind. Each binding instance can be unbound only once.
 */
package com.zennoza.invoicemakerpro.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class UserInviteRow_ViewBinding implements Unbinder {
  private UserInviteRow target;

  /**
   * Uses the row itself as the lookup source, so the id is found among the children it inflated.
   */
  public UserInviteRow_ViewBinding(UserInviteRow target) {
    this(target, target);
  }

  public UserInviteRow_ViewBinding(UserInviteRow target, View source) {
    this.target = target;

    target.mCompanyName = Utils.findRequiredViewAsType(source, R.id.user_invite_company_name, "field 'mCompanyName'", TextView.class);
  }

  @Override
  public void unbind() {
    UserInviteRow target = this.target;
    // A repeated unbind throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mCompanyName = null;
  }
}
