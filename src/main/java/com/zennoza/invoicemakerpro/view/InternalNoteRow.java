/*
 * A self-inflating row view for one internal note. The constructor inflates the note layout into
 * this FrameLayout and binds its views. setInternalNote then fills in the adder's email, the note
 * text and a relative time, and attaches the caller's delete handler.
 */
package com.zennoza.invoicemakerpro.view;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.InternalNote;

public class InternalNoteRow extends FrameLayout {
    @BindView(R.id.internal_note_adder_name)
    TextView mAdderName;
    @BindView(R.id.internal_note_note)
    TextView mNote;
    @BindView(R.id.internal_note_note_time)
    TextView mNoteTime;
    @BindView(R.id.internal_note_list_item_delete)
    ImageButton mDeleteNoteButton;

    public InternalNoteRow(Context context) {
        super(context);
        // attachToRoot is true, so the layout's views become children of this row. That is why
        // ButterKnife.bind(this) can find them inside the row itself.
        LayoutInflater.from(context).inflate(R.layout.internal_note_list_item, this, true);
        ButterKnife.bind(this);
    }

    /**
     * The caller's listener goes only on the delete button, so the rest of the row does not
     * respond to taps.
     */
    public void setInternalNote(InternalNote internalNote, View.OnClickListener onClickListener) {
        mAdderName.setText(internalNote.note_adder_email);
        mNote.setText(internalNote.note);
        // getRelativeTimeSpanString reads time_added as epoch milliseconds and words it relative
        // to now, for example "5 minutes ago". The text is not refreshed unless the note is set
        // again.
        mNoteTime.setText(DateUtils.getRelativeTimeSpanString(internalNote.time_added));
        mDeleteNoteButton.setOnClickListener(onClickListener);
    }
}
