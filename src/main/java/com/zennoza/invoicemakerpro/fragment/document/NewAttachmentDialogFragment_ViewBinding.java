/*
 * Looks up the attachment dialog's flipper and two text fields in a root view, stores them into
 * the fragment's fields, and wires two views so their clicks call the fragment's select-image and
 * take-photo handlers. Everything is bound at once in the constructor. unbind may run once: it
 * clears those fields and detaches both listeners, and a second call throws IllegalStateException.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.view.View;
import android.widget.EditText;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class NewAttachmentDialogFragment_ViewBinding implements Unbinder {
  private NewAttachmentDialogFragment target;

  /**
   * Kept only so unbind can detach the select-image listener, since the fragment has no field for
   * this view.
   */
  private View view7f090340;

  private View view7f090341;

  public NewAttachmentDialogFragment_ViewBinding(final NewAttachmentDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is of another
    // type; the quoted text names the member in that error.
    target.mRootFlipper = Utils.findRequiredViewAsType(source, R.id.new_attachment_flipper, "field 'mRootFlipper'", ViewFlipper.class);
    target.mAttachmentName = Utils.findRequiredViewAsType(source, R.id.new_attachment_name, "field 'mAttachmentName'", EditText.class);
    target.mAttachmentDescription = Utils.findRequiredViewAsType(source, R.id.new_attachment_description, "field 'mAttachmentDescription'", EditText.class);
    view = Utils.findRequiredView(source, R.id.new_attachment_select_image, "method 'onSelectImageClicked'");
    view7f090340 = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so a quick double tap reaches the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectImageClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_attachment_take_photo, "method 'onTakePhotoClicked'");
    view7f090341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTakePhotoClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    NewAttachmentDialogFragment target = this.target;
    // Nulling target before clearing makes a repeated unbind fail here instead of working on
    // fields already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootFlipper = null;
    target.mAttachmentName = null;
    target.mAttachmentDescription = null;

    // Removing the listener drops the anonymous class's captured reference to the fragment.
    view7f090340.setOnClickListener(null);
    view7f090340 = null;
    view7f090341.setOnClickListener(null);
    view7f090341 = null;
  }
}
