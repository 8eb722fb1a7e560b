/*
 * Binds the list, input and empty-state views of RecurringInternalNotesFragment and wires the
 * add-note button to onAddNoteClicked; unbind clears the fields and the click listener.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class RecurringInternalNotesFragment_ViewBinding implements Unbinder {
  private RecurringInternalNotesFragment target;

  /**
   * Kept so unbind can detach the click listener from the same button.
   */
  private View mAddNoteView;

  public RecurringInternalNotesFragment_ViewBinding(final RecurringInternalNotesFragment target,
      View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.internal_notes_list, "field 'mListView'", ListView.class);
    target.mNewNote = Utils.findRequiredViewAsType(source, R.id.internal_notes_new_note_edit, "field 'mNewNote'", EditText.class);
    target.mNoNotes = Utils.findRequiredViewAsType(source, R.id.internal_notes_no_notes, "field 'mNoNotes'", TextView.class);
    // The quoted method name appears in the error thrown if the button id is absent from the
    // layout.
    mAddNoteView = Utils.findRequiredView(source, R.id.internal_notes_add_note, "method 'onAddNoteClicked'");
    // DebouncingOnClickListener ignores further clicks that arrive before the current click has
    // finished dispatching.
    mAddNoteView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddNoteClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    RecurringInternalNotesFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mNewNote = null;
    target.mNoNotes = null;

    // Detaches the click listener so the button no longer refers to the fragment.
    mAddNoteView.setOnClickListener(null);
    mAddNoteView = null;
  }
}
