/*
 * Connects SendHistoryRow's three text fields to views by id within the row and clears them on
 * unbind. Unbinding works only once per instance.
 */
package com.zennoza.invoicemakerpro.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class SendHistoryRow_ViewBinding implements Unbinder {
  private SendHistoryRow target;

  /**
   * The row serves as its own source view for the id lookups.
   */
  public SendHistoryRow_ViewBinding(SendHistoryRow target) {
    this(target, target);
  }

  public SendHistoryRow_ViewBinding(SendHistoryRow target, View source) {
    this.target = target;

    // Each required view is found by id and cast to TextView, and a failure reports the named
    // field.
    target.mSentTo = Utils.findRequiredViewAsType(source, R.id.send_history_sent_to, "field 'mSentTo'", TextView.class);
    target.mSecondLine = Utils.findRequiredViewAsType(source, R.id.send_history_sent_time, "field 'mSecondLine'", TextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.send_history_status, "field 'mStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    SendHistoryRow target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the three fields releases the row's references to its text views.
    target.mSentTo = null;
    target.mSecondLine = null;
    target.mStatus = null;
  }
}
