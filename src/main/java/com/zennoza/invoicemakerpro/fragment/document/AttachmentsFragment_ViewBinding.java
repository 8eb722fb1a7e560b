/*
 * Binds the empty-state text and the list of AttachmentsFragment by id and routes clicks on the
 * add button to onAddNewClicked. Unbind undoes all of this, and only once.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class AttachmentsFragment_ViewBinding implements Unbinder {
  private AttachmentsFragment target;

  /**
   * Kept so unbind can remove the click listener from the add button.
   */
  private View addNewView;

  public AttachmentsFragment_ViewBinding(final AttachmentsFragment target, View source) {
    this.target = target;

    View view;
    target.mEmptyView = Utils.findRequiredViewAsType(source,
        R.id.document_attachments_no_attachments, "field 'mEmptyView'", TextView.class);
    target.mListView =
        Utils.findRequiredViewAsType(source, R.id.document_attachments_list, "field 'mListView'",
            ListView.class);
    // The button has no field of its own and is found only to attach the click handler. The
    // description names the method for the missing-view error.
    view = Utils.findRequiredView(source, R.id.document_attachments_add_new,
        "method 'onAddNewClicked'");
    addNewView = view;
    // DebouncingOnClickListener drops further clicks that arrive before the main thread has
    // handled the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onAddNewClicked(clickedView);
      }
    });
  }

  @Override public void unbind() {
    AttachmentsFragment target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");

    target.mEmptyView = null;
    target.mListView = null;

    // Clearing the listener releases the anonymous class's reference to target.
    addNewView.setOnClickListener(null);
    addNewView = null;

    this.target = null;
  }
}
