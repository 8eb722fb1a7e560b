/*
 * Lists internal notes whose deleted child is false, builds an InternalNoteRow for each and wires
 * the row's delete action. Deleting never removes data: it sets deleted to true, which drops the
 * note from the filtered query, and the snackbar's undo writes false so the note returns.
 */
package com.zennoza.invoicemakerpro.adapter;

import android.app.Activity;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.InternalNote;
import com.zennoza.invoicemakerpro.util.ImmutableMap;
import com.zennoza.invoicemakerpro.view.InternalNoteRow;

public class InternalNotesAdapter extends FirebaseListAdapter<InternalNote> {

    public InternalNotesAdapter(DatabaseReference ref, Activity activity) {
        super(ref.orderByChild("deleted").equalTo(false), InternalNote.class, activity, true);
    }

    protected View makeRowView() {
        return new InternalNoteRow(mContext);
    }

    @Override
    protected void populateView(View v, final InternalNote note) {
        ((InternalNoteRow)v).setInternalNote(note, view -> {
            DatabaseReference ref = mRef.getRef();

            // The write goes through the query's underlying reference under the note's key, since
            // a query itself cannot be written to.
            ref.child(note.firebase_key).updateChildren(ImmutableMap.of("deleted", true));
            Snackbar.make((View)v.getParent(), R.string.note_deleted, Snackbar.LENGTH_LONG)
                    .setAction(R.string.undo, v1 -> ref.child(note.firebase_key).updateChildren(ImmutableMap.of("deleted", false)))
                    .show();
        });
    }
}
