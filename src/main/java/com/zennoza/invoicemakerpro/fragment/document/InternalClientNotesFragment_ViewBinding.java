/*
 * Binds the client notes fragment's list, input and empty text fields, and routes clicks on the
 * add button to onAddNoteClicked. unbind nulls the fields and removes that listener.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class InternalClientNotesFragment_ViewBinding implements Unbinder {
  private InternalClientNotesFragment target;

  private View view7f0901d2;

  @UiThread
  public InternalClientNotesFragment_ViewBinding(final InternalClientNotesFragment target,
      View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.internal_notes_list, "field 'mListView'", ListView.class);
    target.mNewNote = Utils.findRequiredViewAsType(source, R.id.internal_notes_new_note_edit, "field 'mNewNote'", EditText.class);
    target.mNoNotes = Utils.findRequiredViewAsType(source, R.id.internal_notes_no_notes, "field 'mNoNotes'", TextView.class);
    // The add button has no field in the fragment and is looked up only for its click. It is kept
    // in view7f0901d2 so unbind can clear the listener.
    view = Utils.findRequiredView(source, R.id.internal_notes_add_note, "method 'onAddNoteClicked'");
    view7f0901d2 = view;
    // The debouncing listener drops rapid repeat taps, so one burst adds a single note.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onAddNoteClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InternalClientNotesFragment target = this.target;
    // A second unbind throws, so the bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mNewNote = null;
    target.mNoNotes = null;

    view7f0901d2.setOnClickListener(null);
    view7f0901d2 = null;
  }
}
