/*
 * Binds the invite label and join button of a NoActiveCompanyFragment, and routes clicks from both
 * the join and the create-company buttons to the single handler onButtonClicked. That handler gets
 * the pressed view cast to Button. unbind() nulls the two fields and removes both listeners, and
 * it throws on a repeat call.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class NoActiveCompanyFragment_ViewBinding implements Unbinder {
  private NoActiveCompanyFragment target;

  private View view7f090387;

  private View view7f090386;

  public NoActiveCompanyFragment_ViewBinding(final NoActiveCompanyFragment target, View source) {
    this.target = target;

    View view;
    target.mCompanyInviteLabel = Utils.findRequiredView(source, R.id.no_activity_company_invite_label, "field 'mCompanyInviteLabel'");
    // The join button is both stored in a field and given a listener, while the create button
    // below gets only a listener.
    view = Utils.findRequiredView(source, R.id.no_active_company_join_company, "field 'mJoinButton' and method 'onButtonClicked'");
    target.mJoinButton = view;
    view7f090387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // castParam turns the clicked view into the handler's Button parameter, so the handler
        // receives whichever of the two buttons was pressed.
        target.onButtonClicked(Utils.castParam(clicked, "doClick", 0, "onButtonClicked", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.no_active_company_create_company, "method 'onButtonClicked'");
    view7f090386 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onButtonClicked(Utils.castParam(clicked, "doClick", 0, "onButtonClicked", 0, Button.class));
      }
    });
  }

  @Override
  public void unbind() {
    NoActiveCompanyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCompanyInviteLabel = null;
    target.mJoinButton = null;

    view7f090387.setOnClickListener(null);
    view7f090387 = null;
    view7f090386.setOnClickListener(null);
    view7f090386 = null;
  }
}
