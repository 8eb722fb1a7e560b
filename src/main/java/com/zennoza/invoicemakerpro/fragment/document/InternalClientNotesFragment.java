/*
 * Lists and adds internal notes for one client of a company, stored under
 * client_notes/company/client. An InternalNotesAdapter built on that reference fills the list from
 * onStart and is cleaned up in onStop. The add button pushes a new InternalNote to the same
 * reference, so the new note reaches the list through the adapter, not through a direct insert.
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

import androidx.annotation.Nullable;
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

public class InternalClientNotesFragment extends Fragment {

    @BindView(R.id.internal_notes_list)
    ListView mListView;
    @BindView(R.id.internal_notes_new_note_edit)
    EditText mNewNote;
    @BindView(R.id.internal_notes_no_notes)
    TextView mNoNotes;

    DatabaseReference mDatabaseReference;
    InternalNotesAdapter mAdapter;

    public InternalClientNotesFragment() { }

    public static FragmentNeededEvent makeEvent(String companyId, String clientId) {
        Bundle bundle = new Bundle();
        bundle.putString("company_id", companyId);
        bundle.putString("client_id", clientId);
        return new FragmentNeededEvent(InternalClientNotesFragment.class, bundle);
    }

    @OnClick(R.id.internal_notes_add_note)
    public void onAddNoteClicked(View view) {
        // The note is saved exactly as typed. trim() is used only for the blank check, so leading
        // and trailing spaces are kept.
        String note = mNewNote.getText().toString();

        // Blank input is rejected, including text made only of spaces.
        if (note.trim().isEmpty()) {
            ToastUtil.showCenteredToast(getActivity(), R.string.note_cannot_be_blank, Toast.LENGTH_LONG);
        } else {
            InternalNote internalNote = new InternalNote();
            // push() makes a unique child key. The same key is copied into firebase_key, so the
            // stored note carries its own id.
            DatabaseReference newNode = mDatabaseReference.push();

            internalNote.firebase_key = newNode.getKey();
            internalNote.deleted = false;
            // The timestamp comes from the device clock, in milliseconds since the epoch.
            internalNote.time_added = System.currentTimeMillis();
            internalNote.note = note;
            internalNote.note_adder_email = InvoiceMakerService.getUserEmail();

            // The write is not awaited, so the success toast below shows before the server
            // confirms.
            newNode.setValue(internalNote);

            ToastUtil.showCenteredToast(getActivity(), R.string.note_added, Toast.LENGTH_LONG);

            // Clearing the input and hiding the keyboard leave the form ready for the next note.
            mNewNote.getText().clear();
            KeyboardUtil.hideKeyboard(getActivity());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDatabaseReference = InvoiceMakerService.makeFirebase().child("client_notes").child(getCompanyId()).child(getClientId());
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    private String getClientId() {
        return getArguments().getString("client_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_internal_notes, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        // The no-notes text shows while the adapter has no rows.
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
        // A fresh adapter is built on every start because onStop has cleaned up the previous one.
        // onStart runs after onViewCreated, so mListView is already bound.
        mAdapter = new InternalNotesAdapter(mDatabaseReference, getActivity());
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onStop() {
        mAdapter.cleanup();
        super.onStop();
    }
}
