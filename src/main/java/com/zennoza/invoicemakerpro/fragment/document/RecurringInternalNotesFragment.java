/*
 * Lists and adds internal notes for one recurring invoice, stored under
 * recurring_invoice_notes/<companyId>/<invoiceId>. InternalNotesAdapter fills the list while the
 * fragment is started and is cleaned up on stop. Adding a note writes a new InternalNote under a
 * pushed key.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.adapter.InternalNotesAdapter;
import com.zennoza.invoicemakerpro.backend.InternalNote;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.KeyboardUtil;
import com.zennoza.invoicemakerpro.util.ToastUtil;

public class RecurringInternalNotesFragment extends Fragment {

  /**
   * Points at this invoice's notes node; each note is a child stored under its push key.
   */
  DatabaseReference mDatabaseReference;

  @BindView(R.id.internal_notes_list)
  ListView mListView;

  @BindView(R.id.internal_notes_new_note_edit)
  EditText mNewNote;

  @BindView(R.id.internal_notes_no_notes)
  TextView mNoNotes;

  InternalNotesAdapter mAdapter;

  public static FragmentNeededEvent makeEvent(String companyId, String invoiceId) {
    Bundle args = new Bundle();
    args.putString("company_id", companyId);
    args.putString("document_id", invoiceId);
    return new FragmentNeededEvent(RecurringInternalNotesFragment.class, args);
  }

  @OnClick(R.id.internal_notes_add_note)
  public void onAddNoteClicked(View view) {
    // The text is kept untrimmed when saved; trimming is used only for the blank check.
    String note = mNewNote.getText().toString();
    // Text that is empty or made only of whitespace is rejected.
    if (note.trim().isEmpty()) {
      ToastUtil.showCenteredToast(getActivity(), R.string.note_cannot_be_blank, Toast.LENGTH_LONG);
    } else {
      InternalNote internalNote = new InternalNote();
      // push creates a new unique key on the client, and the note stores that key in firebase_key.
      DatabaseReference itemRef = mDatabaseReference.push();

      internalNote.firebase_key = itemRef.getKey();
      internalNote.deleted = false;
      // Device clock time in milliseconds since the epoch.
      internalNote.time_added = System.currentTimeMillis();
      internalNote.note = note;
      internalNote.note_adder_email = InvoiceMakerService.getUserEmail();

      // No completion listener is attached, so the toast below appears whether or not the server
      // has accepted the write.
      itemRef.setValue(internalNote);
      ToastUtil.showCenteredToast(getActivity(), R.string.note_added, Toast.LENGTH_LONG);

      // Clears the input and hides the keyboard so the next note starts from an empty field.
      mNewNote.getText().clear();
      KeyboardUtil.hideKeyboard(getActivity());
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Notes use their own top-level node, separate from recurring_invoices.
    mDatabaseReference = InvoiceMakerService
        .makeFirebase()
        .child("recurring_invoice_notes")
        .child(getCompanyId())
        .child(getDocumentId());

  }

  private String getCompanyId() {
    return getArguments().getString("company_id");
  }

  private String getDocumentId() {
    return getArguments().getString("document_id");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_internal_notes, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    ButterKnife.bind(this, view);
    // The no-notes text is shown whenever the list's adapter has no rows.
    mListView.setEmptyView(mNoNotes);
  }

  @Override
  public void onResume() {
    super.onResume();
    InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.internal_notes_title));
  }

  @Override
  public void onStart() {
    super.onStart();
    // A new adapter is made on every start and cleaned up in onStop.
    mAdapter = new InternalNotesAdapter(mDatabaseReference, getActivity());
    mListView.setAdapter(mAdapter);
  }

  @Override
  public void onStop() {
    super.onStop();
    // Pairs with the adapter created in onStart.
    mAdapter.cleanup();
  }
}
