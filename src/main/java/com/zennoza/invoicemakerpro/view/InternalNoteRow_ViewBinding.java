/*
 * Fills the note row's four view fields by ID, and nulls them on unbind. The single-argument
 * constructor serves a row that searches itself for its views.
 */
package com.zennoza.invoicemakerpro.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class InternalNoteRow_ViewBinding implements Unbinder {
  private InternalNoteRow target;

  /**
   * Used for ButterKnife.bind(this) on a view, where the row is both the target and the view to
   * search. It passes the row as both arguments.
   */
  public InternalNoteRow_ViewBinding(InternalNoteRow target) {
    this(target, target);
  }

  public InternalNoteRow_ViewBinding(InternalNoteRow target, View source) {
    this.target = target;

    // Each lookup throws if the inflated layout lacks the ID or the view has a different type.
    target.mAdderName = Utils.findRequiredViewAsType(source, R.id.internal_note_adder_name, "field 'mAdderName'", TextView.class);
    target.mNote = Utils.findRequiredViewAsType(source, R.id.internal_note_note, "field 'mNote'", TextView.class);
    target.mNoteTime = Utils.findRequiredViewAsType(source, R.id.internal_note_note_time, "field 'mNoteTime'", TextView.class);
    target.mDeleteNoteButton = Utils.findRequiredViewAsType(source, R.id.internal_note_list_item_delete, "field 'mDeleteNoteButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    InternalNoteRow target = this.target;
    // A repeated unbind throws, because target is already null after the first call clears it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdderName = null;
    target.mNote = null;
    target.mNoteTime = null;
    target.mDeleteNoteButton = null;
  }
}
