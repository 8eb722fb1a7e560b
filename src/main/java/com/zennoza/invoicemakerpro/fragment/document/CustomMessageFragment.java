package com.zennoza.invoicemakerpro.fragment.document;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.Lists;
import com.zennoza.invoicemakerpro.util.firemapper.Firemapper;
import com.zennoza.invoicemakerpro.util.firemapper.PathUpdatedListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomMessageFragment extends AppCompatDialogFragment {

    @BindView(R.id.custom_message_message)
    EditText mMessage;

    DatabaseReference mDatabaseReference;
    ValueEventListener mListener;

    /**
     * Puts the ids under the same keys that getCompanyId and getDocumentId read. The returned
     * event carries the class and the arguments rather than an instance, so whoever handles the
     * event creates the fragment.
     */
    public static FragmentNeededEvent makeEvent(@NonNull String companyId, @NonNull String documentId) {
        Bundle arguments = new Bundle();
        arguments.putString("company_id", companyId);
        arguments.putString("document_id", documentId);
        return new FragmentNeededEvent(CustomMessageFragment.class, arguments);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With cancel disabled, back presses and outside touches are ignored, so the dialog closes
        // only through Done or Cancel.
        setCancelable(false);
        // Built once in onCreate because onStart, onStop and onDoneClicked all share it.
        // getArguments must already hold both ids here, or the child path cannot be built.
        mDatabaseReference = InvoiceMakerService.makeFirebase()
                .child("invoices")
                .child(getCompanyId())
                .child(getDocumentId())
                .child("custom_message");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_custom_message, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        // The map key is the watched path given as a list of segments, here a single segment.
        Map<List<String>, PathUpdatedListener> listenerMap = new HashMap<>();
        listenerMap.put(Lists.newArrayList(new String[]{"custom_message"}), new PathUpdatedListener<String>() {
            @Override
            public void onPathUpdated(String customValue) {

            }
        });
        Firemapper.bind(this, mDatabaseReference, listenerMap);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(R.string.additional_notes_word);
        return dialog;
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    private String getDocumentId() {
        return getArguments().getString("document_id");
    }

    @OnClick(R.id.custom_message_done)
    public void onDoneClicked(View view) {
        // The ids are copied into locals so the asynchronous callback uses these values rather
        // than reading the fragment's arguments after dismiss().
        final String companyId = getCompanyId();
        final String documentId = getDocumentId();
        // The text is trimmed before saving, so a message of only spaces is stored as an empty
        // string.
        mDatabaseReference.setValue(mMessage.getText().toString().trim(), new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(@Nullable DatabaseError databaseError, @NonNull DatabaseReference databaseReference) {
                // Regenerates the document so the saved message appears in its output.
                InvoiceMakerService.pushCalculationJob(CalcJob.documentGeneration(companyId, documentId));
            }
        });
        // Dismisses at once, without waiting for the write; the write and the job continue in the
        // background.
        dismiss();
    }

    @OnClick(R.id.custom_message_cancel)
    public void onCancelClicked(View view) {
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is added here and removed in onStop, so stored values reach the EditText
        // only while the dialog is started. Firebase delivers the current value first and then
        // every later change.
        mListener = mDatabaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // When no message is stored yet, the field keeps whatever text it already has.
                if (dataSnapshot.exists()) {
                    mMessage.setText(dataSnapshot.getValue(String.class));
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }


    @Override
    public void onStop() {
        super.onStop();
        // Detaches the listener registered in onStart, so no updates touch the view after stop.
        mDatabaseReference.removeEventListener(mListener);
    }
}
