package com.zennoza.invoicemakerpro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.backend.Signature;
import com.zennoza.invoicemakerpro.fragment.document.SignatureCaptureDialog;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.SafeAsyncTask;
import com.zennoza.invoicemakerpro.util.ToastUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.UUID;

public class SignDocumentActivity extends AppCompatActivity {

    @BindView(R.id.sign_document_pad)
    SignaturePad mSignaturePad;

    @BindView(R.id.sign_document_flipper)
    ViewFlipper mViewFlipper;

    @BindView(R.id.sign_document_name_title)
    TextView mNameTitle;

    /**
     * Points at invoices/<companyId>/<documentId>; it is set in onCreate, and the signature is
     * written under one of its children.
     */
    DatabaseReference mDatabaseReference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_document);

        // The ids come straight from intent extras, so the activity expects to be started through
        // newInstance with both of them set.
        mDatabaseReference = InvoiceMakerService.makeFirebase().child("invoices").child(getCompanyId()).child(getDocumentId());

        ButterKnife.bind(this);

        // With a null or empty title, only the name is shown. Otherwise name N and title T display
        // as "N, T".
        if(TextUtils.isEmpty(this.getSignerTitle())){
            mNameTitle.setText(getSignerName());
        }else{
            mNameTitle.setText(String.format("%s, %s", getSignerName(), getSignerTitle()));
        }
    }

    /**
     * Both buttons route here: Cancel closes without saving, and Done saves only when something
     * has been drawn.
     */
    @OnClick({R.id.sign_document_cancel, R.id.sign_document_done})
    public void onSignatureButtonClicked(View view){
        if(view.getId() == R.id.sign_document_cancel){
            this.finish();
        }else{

            if(mSignaturePad.isEmpty()){
                ToastUtil.showCenteredToast(this, R.string.no_signature_written, Toast.LENGTH_SHORT);
            }else{
                //Log the signature capture to analytics
                Bundle bundle = new Bundle();
                // Logs the signature kind in lower case; for example, COMPANY is logged as
                // "company".
                bundle.putString("type", getType().name().toLowerCase());
                InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent("signatured_captured", bundle);

                // The task encodes the bitmap and hands the bytes to onSuccess, which carries out
                // the upload and the database write.
                new GetBitmapBytesAsyncTask().execute();
            }
        }
    }

    /**
     * call() turns the drawn signature into PNG bytes. onSuccess chains the upload, the URL lookup
     * and the database write. onException shows the upload error toast when the task reports an
     * exception.
     */
    private class GetBitmapBytesAsyncTask extends SafeAsyncTask<byte[]> {

        @Override
        public byte[] call() throws Exception {

            // The transparent bitmap holds only the strokes, with no background fill; PNG is
            // lossless, so the quality value of 100 has no effect.
            Bitmap signatureBitmap = mSignaturePad.getTransparentSignatureBitmap();
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            signatureBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            return outputStream.toByteArray();
        }

        @Override
        protected void onSuccess(byte[] data) throws Exception {

            // Each capture gets a fresh random UUID name under users/<userId>, so an earlier
            // signature image is never overwritten by a new one.
            StorageReference ref = FirebaseStorage.getInstance().getReference().child("users").child(InvoiceMakerService.getUserId()).child(UUID.randomUUID().toString());

            // Listeners registered with this activity are removed when it stops, so no success or
            // failure callback reaches a stopped screen.
            ref.putStream(new ByteArrayInputStream(data), new StorageMetadata.Builder().setContentType("image/png").build())
                    .continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
                        @Override
                        public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                            // Rethrowing the upload's exception fails the chained task, which
                            // sends control to the failure listener instead of asking for the URL
                            // of a file that was never stored.
                            if (!task.isSuccessful()) {
                                throw task.getException();
                            }

                            // Continue with the task to get the download URL
                            return ref.getDownloadUrl();
                        }
                    }).addOnSuccessListener(SignDocumentActivity.this, new OnSuccessListener<Uri>() {
                @Override
                public void onSuccess(Uri uri) {
                    Signature signature = new Signature();
                    // The stored record keeps the download URL of the uploaded image, together
                    // with the signer name and title from the intent.
                    signature.image_url = uri.toString();
                    signature.signer_name = getSignerName();
                    signature.signer_title = getSignerTitle();

                    DatabaseReference.CompletionListener completionListener = new DatabaseReference.CompletionListener() {
                        @Override
                        public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                            if (databaseError == null) {
                                // Regeneration of this document is queued only after the signature
                                // write succeeds. On a database error the screen stays open, so
                                // the user can press Done again.
                                InvoiceMakerService.pushCalculationJob(CalcJob.documentGeneration(getCompanyId(), getDocumentId()));
                                ToastUtil.showCenteredToast(SignDocumentActivity.this, R.string.signature_successfully_captured, Toast.LENGTH_LONG);
                                SignDocumentActivity.this.finish();
                            } else {
                                ToastUtil.showCenteredToast(SignDocumentActivity.this, R.string.error_uploading_image, Toast.LENGTH_LONG);
                            }
                        }
                    };

                    // The type picks which child is written. A type other than COMPANY or CLIENT
                    // writes nothing, so no toast appears and the screen stays open.
                    switch (getType()) {
                        case COMPANY:
                            mDatabaseReference.child("company_signature").setValue(signature, completionListener);
                            break;
                        case CLIENT:
                            mDatabaseReference.child("client_signature").setValue(signature, completionListener);
                            break;
                    }
                }
            }).addOnFailureListener(SignDocumentActivity.this, new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    ToastUtil.showCenteredToast(SignDocumentActivity.this, R.string.error_uploading_image, Toast.LENGTH_LONG);
                }
            });
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            ToastUtil.showCenteredToast(SignDocumentActivity.this, R.string.error_uploading_image, Toast.LENGTH_LONG);
        }
    }

    /**
     * Read from the intent on each call; the extra must be the Serializable Type that newInstance
     * placed there, or the cast fails.
     */
    private SignatureCaptureDialog.Type getType(){
        return (SignatureCaptureDialog.Type) getIntent().getSerializableExtra("type");
    }

    private String getSignerName(){
        return getIntent().getStringExtra("signer_name");
    }

    private String getSignerTitle(){
        return getIntent().getStringExtra("signer_title");
    }

    private String getCompanyId(){
        return getIntent().getStringExtra("company_id");
    }

    private String getDocumentId(){
        return getIntent().getStringExtra("document_id");
    }

    /**
     * Packs every value this activity later reads from its intent. The title may be empty, in
     * which case only the name is shown.
     */
    public static void newInstance(Activity activity, String companyId, String documentId, String signerName, String signerTitle, SignatureCaptureDialog.Type type){
        Intent intent = new Intent(activity, SignDocumentActivity.class);
        intent.putExtra("company_id", companyId);
        intent.putExtra("document_id", documentId);
        intent.putExtra("signer_name", signerName);
        intent.putExtra("signer_title", signerTitle);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }
}
