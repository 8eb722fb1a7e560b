/*
 * Connects ManageDocumentFragment to its layout by finding the tabs, view pager and send button by
 * id and storing them in the fragment's fields. It also forwards clicks on the send and download
 * buttons to onSendClicked and onDownloadClicked.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zennoza.invoicemakerpro.R;

public class ManageDocumentFragment_ViewBinding implements Unbinder {
  private ManageDocumentFragment target;

  private View mSendButtonView;

  private View mDownloadButtonView;

  /**
   * Every lookup is required, so a layout missing any of the four ids fails when binding.
   * DebouncingOnClickListener ignores rapid repeat clicks.
   */
  public ManageDocumentFragment_ViewBinding(final ManageDocumentFragment target, View source) {
    this.target = target;

    target.mTabs = Utils.findRequiredViewAsType(source, R.id.manage_document_tabs, "field 'mTabs'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.manage_document_viewpager, "field 'mViewPager'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.manage_document_send_button, "field 'mSendButton' and method 'onSendClicked'");
    target.mSendButton = Utils.castView(view, R.id.manage_document_send_button, "field 'mSendButton'", Button.class);
    mSendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClicked(p0);
      }
    });
    // The download button has no field in the fragment. Only its view is kept here, so unbind can
    // clear its listener.
    view = Utils.findRequiredView(source, R.id.manage_document_download_button, "method 'onDownloadClicked'");
    mDownloadButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ManageDocumentFragment target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabs = null;
    target.mViewPager = null;
    target.mSendButton = null;

    mSendButtonView.setOnClickListener(null);
    mSendButtonView = null;
    mDownloadButtonView.setOnClickListener(null);
    mDownloadButtonView = null;
  }
}
