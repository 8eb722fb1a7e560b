/*
 * Shows one attachment of a document as an image, titled with its stored name, and lets the user
 * delete it. The reference built in onCreate from the three argument ids is watched between
 * onStart and onStop, so the image and title follow changes to the record while the dialog is
 * visible. Deleting removes the record. On success it queues a document generation job, and on
 * failure it shows the error. The dialog closes at once, without waiting for either outcome.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.Attachment;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ToastUtil;

public class ViewAttachmentDialogFragment extends DialogFragment
{
    DatabaseReference mAttachmentFirebase;
    ValueEventListener mAttachmentListener;

    @BindView(R.id.view_attachment_image)
    ImageView mAttachmentImage;

    public static ViewAttachmentDialogFragment instantiate(String companyId, String documentId, String attachmentId)
    {
        ViewAttachmentDialogFragment fragment = new ViewAttachmentDialogFragment();
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        args.putString("document_id", documentId);
        args.putString("attachment_id", attachmentId);
        fragment.setArguments(args);
        return fragment;
    }

    private String getCompanyId()
    {
        return getArguments().getString("company_id");
    }

    private String getDocumentId()
    {
        return getArguments().getString("document_id");
    }

    private String getAttachmentId()
    {
        return getArguments().getString("attachment_id");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Path is attachments/company/document/attachment. All three ids must be present in the
        // arguments, or child() receives null.
        mAttachmentFirebase = InvoiceMakerService.makeFirebase().child("attachments").child(getCompanyId()).child(getDocumentId()).child(getAttachmentId());
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The returned listener is kept so that onStop removes exactly this one. Each onStart adds
        // a fresh listener, and the matching onStop removes it.
        mAttachmentListener = mAttachmentFirebase.addValueEventListener(new ValueEventListener()
        {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot)
            {
                // A missing record, as right after a deletion, leaves the current image and title
                // untouched.
                if (dataSnapshot.exists())
                {
                    Attachment attachment = dataSnapshot.getValue(Attachment.class);
                    // fit() resizes the image to the ImageView's measured size, and centerInside()
                    // keeps the whole image visible rather than cropping it. onViewCreated has
                    // already bound mAttachmentImage by the time onStart runs.
                    InvoiceApplication.GLOBAL_APP_CONTEXT.getPicasso()
                            .load(attachment.url)
                            .fit()
                            .centerInside()
                            .into(mAttachmentImage);
                    // The title replaces whatever the dialog showed before the record loaded.
                    getDialog().setTitle(attachment.name);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError)
            {

            }
        });
    }

    @Override
    public void onStop()
    {
        super.onStop();
        mAttachmentFirebase.removeEventListener(mAttachmentListener);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.dialog_view_attachment, container, false);
    }

    @OnClick(R.id.view_attachment_delete)
    public void onDeleteClicked(View view)
    {
        // Captured now because the completion callback can run after dismiss(), when getActivity()
        // may no longer return it.
        final FragmentActivity activity = getActivity();
        mAttachmentFirebase.removeValue(new DatabaseReference.CompletionListener()
        {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference)
            {
                if (databaseError == null)
                {
                    // Queued only after the removal succeeds, so the document is regenerated
                    // without the deleted attachment.
                    InvoiceMakerService.pushCalculationJob(CalcJob.documentGeneration(getCompanyId(), getDocumentId()));
                    ToastUtil.showCenteredToast(activity, R.string.attachment_deleted, Toast.LENGTH_LONG);
                }
                else
                {
                    // On failure the database's own message is shown, and no regeneration job is
                    // queued.
                    Toast.makeText(activity, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
        // Runs right away. The removal, its message and the regeneration job finish later.
        dismiss();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        // Binds the image view and the delete button's click handler.
        ButterKnife.bind(this, view);
    }
}
