package com.zennoza.invoicemakerpro.fragment.document;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.Attachment;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.fragment.TakePhotoUriProvider;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.SuperImageListener;
import com.zennoza.invoicemakerpro.util.SuperImageUploader;
import com.zennoza.invoicemakerpro.util.ToastUtil;

import java.util.concurrent.CancellationException;

public class NewAttachmentDialogFragment extends AppCompatDialogFragment implements SuperImageListener, TakePhotoUriProvider {

    @BindView(R.id.new_attachment_name)
    EditText mAttachmentName;

    @BindView(R.id.new_attachment_description)
    EditText mAttachmentDescription;

    @BindView(R.id.new_attachment_flipper)
    ViewFlipper mRootFlipper;

    DatabaseReference mAttachmentsFirebase;
    /**
     * Returned by getMaxSideLength for the uploader to read.
     */
    private static final int MAX_SIDE_LENGTH = 1000;

    public static NewAttachmentDialogFragment instantiate(String companyId, String documentFirebaseKey) {
        NewAttachmentDialogFragment fragment = new NewAttachmentDialogFragment();
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        args.putString("document_id", documentFirebaseKey);
        fragment.setArguments(args);
        return fragment;
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    private String getDocumentId() {
        return getArguments().getString("document_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_new_attachment, container, false);
    }

    @Override

    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The dialog uses the NoTitle style, and its content comes from the layout inflated in
        // onCreateView.
        return new AppCompatDialog(getActivity(), R.style.AlertDialog_NoTitle);
    }

    /**
     * Stored by the uploader through setUri and read back through getUri, so the capture flow can
     * find the photo it started.
     */
    private Uri mLastPhotoUri;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAttachmentsFirebase = InvoiceMakerService.makeFirebase().child("attachments").child(getCompanyId()).child(getDocumentId());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SuperImageUploader.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
    }

    @OnClick(R.id.new_attachment_select_image)
    public void onSelectImageClicked(View v) {
        // A name made only of spaces counts as blank: the dialog shows a toast and stays on the
        // form, and no picker opens.
        if (TextUtils.isEmpty(mAttachmentName.getText().toString().trim())) {
            ToastUtil.showCenteredToast(getActivity(), R.string.attachment_name_cannot_be_blank, Toast.LENGTH_LONG);
        } else {
            mRootFlipper.setDisplayedChild(1);
            SuperImageUploader.selectAndUpload(this);
        }
    }

    @OnClick(R.id.new_attachment_take_photo)
    public void onTakePhotoClicked(View v) {
        // This applies the same blank-name rule as image selection before starting the camera
        // flow.
        if (TextUtils.isEmpty(mAttachmentName.getText().toString().trim())) {
            ToastUtil.showCenteredToast(getActivity(), R.string.attachment_name_cannot_be_blank, Toast.LENGTH_LONG);
        } else {
            mRootFlipper.setDisplayedChild(1);
            SuperImageUploader.pictureAndUpload(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that SuperImageUploader does not claim go to the default handling.
        if (!SuperImageUploader.onActivityResult(this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onImageUploadSuccess(final String imageUrl, final String uploadPath) {
        ToastUtil.showCenteredToast(InvoiceApplication.GLOBAL_APP_CONTEXT, R.string.image_successfully_uploaded, Toast.LENGTH_LONG);
        Attachment attachment = new Attachment();
        // push() creates a new unique child key, and that key is also stored in the record's
        // firebase_key, so the attachment carries its own id.
        final DatabaseReference profileRef = mAttachmentsFirebase.push();
        attachment.url = imageUrl;
        // The name is stored as typed; it is trimmed only for the blank check.
        attachment.name = mAttachmentName.getText().toString();
        attachment.description = mAttachmentDescription.getText().toString();
        attachment.firebase_key = profileRef.getKey();

        profileRef.setValue(attachment, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                // Document regeneration is queued in the write's completion callback, so it runs
                // after Firebase finishes the write.
                InvoiceMakerService.pushCalculationJob(CalcJob.documentGeneration(getCompanyId(), getDocumentId()));
            }
        });
        dismiss();
    }

    @Override
    public Uri getUri() {
        return mLastPhotoUri;
    }

    @Override
    public void setUri(Uri uri) {
        this.mLastPhotoUri = uri;
    }

    @Override
    public void onImageUploadFailure(Throwable t) {
        mRootFlipper.setDisplayedChild(0);
        // A CancellationException returns the dialog to the form without an error toast; any other
        // failure shows one.
        if (!(t instanceof CancellationException)) {
            ToastUtil.showCenteredToast(InvoiceApplication.GLOBAL_APP_CONTEXT, R.string.error_uploading_image, Toast.LENGTH_LONG);
        }
    }

    @Override
    public int getMaxSideLength() {
        return MAX_SIDE_LENGTH;
    }
}
