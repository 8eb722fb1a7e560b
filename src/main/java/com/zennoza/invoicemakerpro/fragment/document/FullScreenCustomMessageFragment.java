/*
 * Full-screen editor for one document's custom message text. onCreate points mDatabaseReference at
 * invoices/company/document. onStart registers a FiremapperValueEventListener for this fragment,
 * whose EditText carries the custom_message path annotation, and onStop removes it. Pressing Done
 * writes the trimmed text and a queued document-generation job in a single update at the root,
 * then finishes the hosting activity.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.firemapper.FiremapperValueEventListener;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapEditText;

import java.util.HashMap;
import java.util.Map;

public class FullScreenCustomMessageFragment extends Fragment {

    @BindView(R.id.full_screen_custom_message_message)
    @FiremapEditText(firebasePath = "custom_message")
    EditText mMessage;

    DatabaseReference mDatabaseReference;
    ValueEventListener mListener;

    public FullScreenCustomMessageFragment() { }

    public static FragmentNeededEvent makeEvent(String companyId, String documentId) {
        Bundle bundle = new Bundle();
        bundle.putString("company_id", companyId);
        bundle.putString("document_id", documentId);
        return new FragmentNeededEvent(FullScreenCustomMessageFragment.class, bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is never invoked and the Done item would not
        // appear.
        setHasOptionsMenu(true);
        mDatabaseReference = InvoiceMakerService.makeFirebase().child("invoices").child(getCompanyId()).child(getDocumentId());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.done_menu, menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.additional_notes_word));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Only Done is handled here, and every other item falls through to the default
            // handling.
            case R.id.done:
                onDoneClicked();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    private String getDocumentId() {
        return getArguments().getString("document_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_full_screen_custom_message, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
    }

    private void onDoneClicked() {
        Map<String, Object> updates = new HashMap<>();
        // The keys are full paths from the root because the update is applied at the root, not at
        // mDatabaseReference. The text is trimmed before it is saved.
        updates.put(mDatabaseReference.child("custom_message").getPath().toString(), mMessage.getText().toString().trim());

        // Mark invoice for calc
        DatabaseReference root = mDatabaseReference.getRoot();
        // push() only creates a new unique key under calculation_queue. Nothing is written until
        // updateChildren runs.
        DatabaseReference queueEntry = root.child("calculation_queue").push();
        CalcJob job = CalcJob.documentGeneration(getCompanyId(), getDocumentId());
        updates.put(queueEntry.getPath().toString(), job);

        // A single multi-path updateChildren writes the message and the job together, so neither
        // lands without the other. The write is not awaited, and the activity closes right away,
        // so any failure is not shown here.
        root.updateChildren(updates);

        getActivity().finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The returned listener is kept so that onStop removes the same instance. Pairing onStart
        // with onStop stops updates while the fragment is not visible.
        mListener = mDatabaseReference.addValueEventListener(new FiremapperValueEventListener(this));
    }

    @Override
    public void onStop() {
        mDatabaseReference.removeEventListener(mListener);
        super.onStop();
    }
}
