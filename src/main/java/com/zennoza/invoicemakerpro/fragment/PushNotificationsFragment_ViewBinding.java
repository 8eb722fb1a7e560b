/*
 * Looks up PushNotificationsFragment's two SwitchCompat views and its LinearLayout container in
 * the layout and stores them in the fragment's fields. No click handlers are attached. unbind
 * nulls those three fields and throws IllegalStateException on a second call.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class PushNotificationsFragment_ViewBinding implements Unbinder {
  private PushNotificationsFragment target;

  @UiThread
  public PushNotificationsFragment_ViewBinding(PushNotificationsFragment target, View source) {
    this.target = target;

    // Each lookup throws with its description if the id is missing or the view has another type,
    // so layout mismatches surface at bind time.
    target.mSendHistorySwitch = Utils.findRequiredViewAsType(source, R.id.push_notifications_sendhistory_switch, "field 'mSendHistorySwitch'", SwitchCompat.class);
    target.mSendHistoryOnlyMyDocsSwitch = Utils.findRequiredViewAsType(source, R.id.push_notifications_sendhistory_my_documents_only_switch, "field 'mSendHistoryOnlyMyDocsSwitch'", SwitchCompat.class);
    target.mMyDocsOnlyContainer = Utils.findRequiredViewAsType(source, R.id.push_notifications_sendhistory_my_documents_only_container, "field 'mMyDocsOnlyContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets this.target be cleared before the fields, so a repeated unbind fails at
    // the null check.
    PushNotificationsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSendHistorySwitch = null;
    target.mSendHistoryOnlyMyDocsSwitch = null;
    target.mMyDocsOnlyContainer = null;
  }
}
