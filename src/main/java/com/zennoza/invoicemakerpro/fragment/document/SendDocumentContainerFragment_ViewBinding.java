/*
 * Assigns the tab strip and view pager of SendDocumentContainerFragment from its layout by id, and
 * clears both fields again in unbind; each lookup fails with an error naming the field when its
 * view is missing or of the wrong type.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zennoza.invoicemakerpro.R;

public class SendDocumentContainerFragment_ViewBinding implements Unbinder {
  private SendDocumentContainerFragment target;

  public SendDocumentContainerFragment_ViewBinding(SendDocumentContainerFragment target,
      View source) {
    this.target = target;

    target.mTabs = Utils.findRequiredViewAsType(source, R.id.send_container_tabs, "field 'mTabs'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.send_container_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    SendDocumentContainerFragment target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabs = null;
    target.mViewPager = null;
  }
}
