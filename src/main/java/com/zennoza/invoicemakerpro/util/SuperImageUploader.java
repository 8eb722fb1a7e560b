/*
 * Lets a user pick an image, pick an image or PDF, or take a photo, then uploads the result to
 * Firebase Storage and reports the download URL to the host. A start method (selectAndUpload,
 * selectAndUploadAllowPdf or pictureAndUpload) checks runtime permissions and either asks for them
 * or launches a picker or the camera under one of the private request codes. The host must forward
 * its onRequestPermissionsResult and onActivityResult calls here, where those codes choose the
 * next step. Gallery images go through a UCrop pass whose result comes back under a second code
 * before upload, while image-or-PDF picks and camera shots are uploaded directly. The host
 * receives success (URL and MIME type) or failure (an exception) through SuperImageListener, and
 * for the camera it holds the output URI through TakePhotoUriProvider between launching the camera
 * and reading its result.
 */
package com.zennoza.invoicemakerpro.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.fragment.TakePhotoUriProvider;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CancellationException;

/**
 * All methods are static, so the only state carried from a start call to its result is the request
 * code and the photo URI kept by the host; the same host object must both start a flow and receive
 * its callbacks.
 */
public class SuperImageUploader {

    /**
     * Request code for the combined CAMERA and WRITE_EXTERNAL_STORAGE prompt; the grant handler
     * reads the two results in that order.
     */
    private static final int PICTURE_SNAP_PERMISSION_REQUEST = 12331;
    /**
     * Request code for the image-only picker; its result is not uploaded directly but is handed on
     * to UCrop.
     */
    private static final int ATTACHMENT_SELECT = 1321;
    /**
     * Request code that UCrop is started with; its result carries the cropped PNG that is
     * uploaded.
     */
    private static final int UCROP_ATTACHMENT_RESULT = 1322;
    /**
     * Request code for the camera intent; its result is read from the URI stored through
     * TakePhotoUriProvider rather than from the returned Intent.
     */
    private static final int TAKE_PHOTO_INTENT_CODE = 35;
    /**
     * Request code for the READ_EXTERNAL_STORAGE prompt raised by both picker entry points.
     */
    private static final int READ_EXTERNAL_STORAGE_REQUEST = 1232;
    /**
     * Request code for the image-or-PDF picker, whose pick is uploaded as is with no crop step.
     */
    private static final int NO_UCROP_PICTURE_SELECT = 39;
    /**
     * Longest side, in pixels, that the fragment camera path scales photos to before uploading
     * them as JPEG.
     */
    private static final int MAX_IMAGE_SIZE = 700;

    /**
     * Starts the gallery-pick flow for a fragment host. On API 23 and later it first asks for
     * READ_EXTERNAL_STORAGE when that is missing, and the picker only opens once
     * onRequestPermissionsResult sees the grant. Below API 23 the permission is granted at
     * install, so the picker opens at once.
     */
    public static void selectAndUpload(Fragment callbackFragment) {
        FragmentActivity activity = callbackFragment.getActivity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            // checkSelfPermission returns PERMISSION_GRANTED, which is 0, when the permission is
            // held, so any other value means the prompt is needed.
            if (permissionCheck != 0) {
                // Requested through the fragment so the result arrives in the fragment's
                // onRequestPermissionsResult, which must forward it here.
                callbackFragment.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_REQUEST);
            }
            else{
                // ACTION_GET_CONTENT with CATEGORY_OPENABLE limits the picker to items that can be
                // opened as a stream, which the upload path later reads through openInputStream.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*")
                        .addCategory(Intent.CATEGORY_OPENABLE);
                // Started from the fragment so the result is delivered to the fragment's
                // onActivityResult under ATTACHMENT_SELECT.
                callbackFragment.startActivityForResult(intent, ATTACHMENT_SELECT);
            }
        }
        else{
            // Pre-API 23 path: the same picker, but without CATEGORY_OPENABLE.
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            callbackFragment.startActivityForResult(intent, ATTACHMENT_SELECT);
        }
    }

    /**
     * Like selectAndUpload, but lets the user pick an image or a PDF. The pick is uploaded without
     * cropping because it comes back under NO_UCROP_PICTURE_SELECT.
     */
    public static void selectAndUploadAllowPdf(Fragment callbackFragment) {

        // MIME filters passed as EXTRA_MIME_TYPES below.
        String[] mimeTypes = {"image/*", "application/pdf"};

        FragmentActivity activity = callbackFragment.getActivity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionCheck != 0) {
                callbackFragment.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_REQUEST);
            }
            else{
                Intent intent = new Intent();
                // A wildcard base type combined with EXTRA_MIME_TYPES is how several MIME types
                // are offered in one ACTION_GET_CONTENT picker.
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                intent.setAction(Intent.ACTION_GET_CONTENT);
                callbackFragment.startActivityForResult(intent, NO_UCROP_PICTURE_SELECT);
            }
        }
        else{
            Intent intent = new Intent();
            intent.setType("*/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            callbackFragment.startActivityForResult(intent, NO_UCROP_PICTURE_SELECT);
        }
    }

    /**
     * Starts the camera flow for a fragment host, which must implement TakePhotoUriProvider
     * because takePhotoIntent casts to it unconditionally. On API 23 and later both CAMERA and
     * WRITE_EXTERNAL_STORAGE are required. If either is missing, both are requested and the camera
     * is launched later from onRequestPermissionsResult.
     */
    public static void pictureAndUpload(Fragment callbackFragment) {
        FragmentActivity activity = callbackFragment.getActivity();

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
                int permissionCheck2 = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // Both checks must pass; a single missing permission triggers a request for the
                // pair, so the grant handler always sees two results.
                if (permissionCheck != 0 || permissionCheck2 != 0) {
                    callbackFragment.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PICTURE_SNAP_PERMISSION_REQUEST);
                } else {
                    // takePhotoIntent creates the output file and stores its URI on the fragment
                    // before the camera starts.
                    callbackFragment.startActivityForResult(takePhotoIntent(callbackFragment), TAKE_PHOTO_INTENT_CODE);
                }
            } else {
                callbackFragment.startActivityForResult(takePhotoIntent(callbackFragment), TAKE_PHOTO_INTENT_CODE);
            }
        }
        catch(IOException ex){
            // Creating the temporary photo file failed. The host hears about it only if it
            // implements SuperImageListener; otherwise the error is dropped.
            if (callbackFragment instanceof SuperImageListener) {
                ((SuperImageListener) callbackFragment).onImageUploadFailure(ex);
            }
        }
    }


    /**
     * Activity counterpart of the fragment camera flow, with the same permission pair and the same
     * requirement that the activity implement TakePhotoUriProvider.
     */
    public static void pictureAndUpload(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
                int permissionCheck2 = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionCheck != 0 || permissionCheck2 != 0) {
                    // Activity.requestPermissions exists only from API 23, which the surrounding
                    // SDK check guarantees.
                    activity.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PICTURE_SNAP_PERMISSION_REQUEST);
                } else {
                    activity.startActivityForResult(takePhotoIntent(activity), TAKE_PHOTO_INTENT_CODE);
                }
            } else {
                activity.startActivityForResult(takePhotoIntent(activity), TAKE_PHOTO_INTENT_CODE);
            }
        }
        catch(IOException ex){
            if (activity instanceof SuperImageListener) {
                ((SuperImageListener) activity).onImageUploadFailure(ex);
            }
        }
    }

    /**
     * Creates an empty JPEG file in the app's external Pictures directory, exposes it as a content
     * URI and builds an ACTION_IMAGE_CAPTURE intent that tells the camera app to write there.
     * Throws IOException when the file cannot be created.
     */
    private static Intent takePhotoIntent(Fragment callbackFragment) throws IOException {
        // The yyyyMMdd_HHmmss stamp, plus the random digits that createTempFile appends to the
        // prefix, keeps names distinct even for two shots in the same second.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "Receipt" + timeStamp + "_";
        // App-specific external storage, which is removed together with the app.
        File storageDir = callbackFragment.getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // The camera app runs in another process, so it gets a FileProvider content URI rather
        // than a file path. The authority string must match the provider declared in the manifest.
        Uri outputUri = FileProvider.getUriForFile(
                callbackFragment.getContext(),
                "com.zennoza.invoicemakerpro.pdfprovider",
                image);
        // Stored on the fragment because the camera writes to this URI and onActivityResult reads
        // it back through getUri. The cast throws ClassCastException for a fragment that does not
        // implement the interface.
        TakePhotoUriProvider takePhotoUriProvider = (TakePhotoUriProvider)callbackFragment;
        takePhotoUriProvider.setUri(outputUri);

        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera save the full-size image to the file instead of returning
        // a thumbnail in the result Intent.
        takePicture.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);

        return takePicture;
    }

    /**
     * Same as the fragment version, with the activity serving as both the Context and the URI
     * holder.
     */
    private static Intent takePhotoIntent(Activity activity) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "Receipt" + timeStamp + "_";
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        Uri outputUri = FileProvider.getUriForFile(
                activity,
                "com.zennoza.invoicemakerpro.pdfprovider",
                image);
        // The activity keeps this URI until the TAKE_PHOTO_INTENT_CODE result arrives.
        TakePhotoUriProvider takePhotoUriProvider = (TakePhotoUriProvider)activity;
        takePhotoUriProvider.setUri(outputUri);

        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePicture.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);

        return takePicture;
    }

    /**
     * Routes an activity result for an activity host by request code. It returns true when the
     * code belongs to this class and false so the caller can handle other codes. Gallery picks are
     * sent to UCrop, while camera shots, image-or-PDF picks and UCrop output are streamed to
     * Firebase Storage, and the outcome is reported through SuperImageListener. For a handled
     * code, any result other than RESULT_OK (-1) is reported as a CancellationException.
     */
    public static boolean onActivityResult(Activity callbackActivity, int requestCode, int resultCode, Intent data) {

        // UCrop reports failed crops with this result code; log the error it carries.
        if(resultCode == UCrop.RESULT_ERROR){
            // Runs before routing and for any request code; the handled branches below still see
            // the non-OK result code and report a cancellation.
            final Throwable cropError = UCrop.getError(data);
            Log.e(SuperImageUploader.class.getName(), "Error RESULT_ERROR with UCrop", cropError);
        }

        if (requestCode == ATTACHMENT_SELECT) {

            // The picked image is handed to UCrop for cropping before upload.
            if (resultCode == -1) {

                // data is the picker's result Intent, and getData holds the chosen content URI.
                Uri initialUri = data.getData();
                UCrop.Options options = new UCrop.Options();

                // Colors come from the application-wide context in
                // InvoiceApplication.GLOBAL_APP_CONTEXT rather than from the activity.
                try {
                    options.setToolbarColor(InvoiceApplication.GLOBAL_APP_CONTEXT.getResources().getColor(R.color.material_light_blue_700));
                    options.setStatusBarColor(InvoiceApplication.GLOBAL_APP_CONTEXT.getResources().getColor(R.color.almost_black));
                    options.setActiveControlsWidgetColor(InvoiceApplication.GLOBAL_APP_CONTEXT.getResources().getColor(R.color.secondaryColor));
                    // Crop output is PNG, which is why the UCROP_ATTACHMENT_RESULT branch labels
                    // the upload image/png.
                    options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                    // UCrop writes its result into this file in the activity's cache directory.
                    File cacheFile = File.createTempFile("image", "png", callbackActivity.getCacheDir());
                    // The host decides the size bound, and both width and height of the crop are
                    // limited to it. The cast requires the host to implement SuperImageListener.
                    int maxPhotoSize = ((SuperImageListener) callbackActivity).getMaxSideLength();
                    // UCrop runs its own activity for a result; its answer returns to this method
                    // under UCROP_ATTACHMENT_RESULT.
                    UCrop.of(initialUri, Uri.fromFile(cacheFile)).withMaxResultSize(maxPhotoSize, maxPhotoSize).withOptions(options).start(callbackActivity, UCROP_ATTACHMENT_RESULT);
                } catch (IOException e) {
                    // In this block only createTempFile throws IOException, so this catch covers a
                    // cache file that could not be made.
                    Log.e(SuperImageUploader.class.getName(), "Error starting up UCrop", e);
                    if (callbackActivity instanceof SuperImageListener) {
                        ((SuperImageListener) callbackActivity).onImageUploadFailure(e);
                    }
                }
            } else {
                ((SuperImageListener) callbackActivity).onImageUploadFailure(new CancellationException());
            }
            // ATTACHMENT_SELECT never uploads by itself, so the method returns before any storage
            // reference is built.
            return true;
        }


        // Every call that gets past the ATTACHMENT_SELECT check builds a fresh object name. Each
        // upload is stored at users/<user id>/<random UUID> and never replaces an earlier file.
        FirebaseStorage storage = FirebaseStorage.getInstance();
        StorageReference storageRef = storage.getReference().child("users").child(InvoiceMakerService.getUserId()).child(UUID.randomUUID().toString());

        if (requestCode == TAKE_PHOTO_INTENT_CODE) {
            // -1 is Activity.RESULT_OK; anything else, including a camera closed without a photo,
            // becomes a CancellationException.
            if (resultCode == -1) {

                // The camera's result Intent is not read: with EXTRA_OUTPUT the photo is in the
                // file whose URI takePhotoIntent stored on the activity.
                TakePhotoUriProvider photoUriProvider = (TakePhotoUriProvider) callbackActivity;
                Uri uri = photoUriProvider.getUri();
                ContentResolver contentResolver = callbackActivity.getContentResolver();
                // FileProvider derives the MIME type from the .jpg extension. The value is both
                // stored as the content type and passed to the listener.
                String type = contentResolver.getType(uri);

                StorageMetadata metadata = new StorageMetadata.Builder()
                        .setContentType(type)
                        .build();

                try {
                    // Throws FileNotFoundException when the URI cannot be opened; the upload is
                    // then skipped and the exception is reported.
                    InputStream inputStream = contentResolver.openInputStream(uri);

                    // The upload task reads the stream in the background, so the stream must stay
                    // open until the task ends.
                    UploadTask uploadTask = storageRef.putStream(inputStream, metadata);
                    // Closes the stream once the upload finishes, whether it succeeded, failed or
                    // was cancelled.
                    uploadTask.addOnCompleteListener(task -> closeQuietly(inputStream));

                    // Chains the download URL lookup onto the upload. Rethrowing the upload's
                    // exception makes the chained task fail with it, so one failure listener
                    // covers both steps.
                    Task<Uri> urlTask = uploadTask.continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
                        @Override
                        public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                            if (!task.isSuccessful()) {
                                throw task.getException();
                            }

                            // Continue with the task to get the download URL
                            return storageRef.getDownloadUrl();
                        }
                    }).addOnSuccessListener(callbackActivity, new OnSuccessListener<Uri>() {
                        // These listeners are registered with the activity as scope; the Tasks API
                        // removes them when the activity stops, so a result arriving after that is
                        // not delivered.
                        @Override
                        public void onSuccess(Uri downloadUri) {
                            // On success the host receives the public download URL string and the
                            // MIME type.
                            if (callbackActivity instanceof SuperImageListener) {
                                ((SuperImageListener) callbackActivity).onImageUploadSuccess(downloadUri.toString(), type);
                            }
                        }
                    }).addOnFailureListener(callbackActivity, new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // Receives upload errors and getDownloadUrl errors alike.
                            if (callbackActivity instanceof SuperImageListener) {
                                ((SuperImageListener) callbackActivity).onImageUploadFailure(e);
                            }
                        }
                    });

                } catch (FileNotFoundException ex) {
                    // Raised by openInputStream, so no upload was started.
                    if (callbackActivity instanceof SuperImageListener) {
                        ((SuperImageListener) callbackActivity).onImageUploadFailure(ex);
                    }
                }
            } else {
                ((SuperImageListener) callbackActivity).onImageUploadFailure(new CancellationException());
            }
            // Returns true whether the upload was started, failed to open or was cancelled, since
            // the request code was consumed either way.
            return true;
        } else if (requestCode == NO_UCROP_PICTURE_SELECT){
            // Image-or-PDF pick: uploaded as picked, with whatever type the content provider
            // reports.
            if (resultCode == -1) {
                Uri initialUri = data.getData();

                ContentResolver contentResolver = callbackActivity.getContentResolver();
                // ContentResolver.getType returns null for an unknown type. The same value is used
                // for the content type and is handed to the listener.
                String type = contentResolver.getType(initialUri);

                StorageMetadata metadata = new StorageMetadata.Builder()
                        .setContentType(type)
                        .build();

                try {
                    InputStream inputStream = contentResolver.openInputStream(initialUri);

                    UploadTask uploadTask = storageRef.putStream(inputStream, metadata);
                    // Same close-after-upload rule as in the camera branch.
                    uploadTask.addOnCompleteListener(task -> closeQuietly(inputStream));

                    Task<Uri> urlTask = uploadTask.continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
                        @Override
                        public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                            if (!task.isSuccessful()) {
                                throw task.getException();
                            }

                            // Continue with the task to get the download URL
                            return storageRef.getDownloadUrl();
                        }
                    }).addOnSuccessListener(callbackActivity, new OnSuccessListener<Uri>() {
                        @Override
                        public void onSuccess(Uri downloadUri) {
                            if (callbackActivity instanceof SuperImageListener) {
                                ((SuperImageListener) callbackActivity).onImageUploadSuccess(downloadUri.toString().toString(),
                                        type);
                            }
                        }
                    }).addOnFailureListener(callbackActivity, new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            if (callbackActivity instanceof SuperImageListener) {
                                ((SuperImageListener) callbackActivity).onImageUploadFailure(e);
                            }
                        }
                    });
                } catch (FileNotFoundException e) {
                    if (callbackActivity instanceof SuperImageListener) {
                        ((SuperImageListener) callbackActivity).onImageUploadFailure(e);
                    }
                }
            } else {
                ((SuperImageListener) callbackActivity).onImageUploadFailure(new CancellationException());
            }

            return true;
        } else if(requestCode == UCROP_ATTACHMENT_RESULT){
            // UCrop output: the cropped PNG written to the cache file chosen in the
            // ATTACHMENT_SELECT branch.
            if (resultCode == -1) {
                // UCrop.getOutput reads the URI of that cache file from the result Intent.
                Uri resultUri = UCrop.getOutput(data);

                ContentResolver contentResolver = callbackActivity.getContentResolver();
                // UCrop writes PNG, as set in the crop options.
                String type = "image/png";

                StorageMetadata metadata = new StorageMetadata.Builder()
                        .setContentType(type)
                        .build();

                try {
                    // A file URI, opened through the ContentResolver like the content URIs in the
                    // other branches.
                    InputStream inputStream = contentResolver.openInputStream(resultUri);

                    UploadTask uploadTask = storageRef.putStream(inputStream, metadata);
                    uploadTask.addOnCompleteListener(task -> closeQuietly(inputStream));

                    Task<Uri> urlTask = uploadTask.continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
                        @Override
                        public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                            if (!task.isSuccessful()) {
                                throw task.getException();
                            }

                            // Continue with the task to get the download URL
                            return storageRef.getDownloadUrl();
                        }
                    }).addOnSuccessListener(callbackActivity, new OnSuccessListener<Uri>() {
                        @Override
                        public void onSuccess(Uri downloadUri) {
                            if (callbackActivity instanceof SuperImageListener) {
                                ((SuperImageListener) callbackActivity).onImageUploadSuccess(downloadUri.toString(),
                                        type);
                            }
                        }
                    }).addOnFailureListener(callbackActivity, new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            if (callbackActivity instanceof SuperImageListener) {
                                ((SuperImageListener) callbackActivity).onImageUploadFailure(e);
                            }
                        }
                    });
                } catch (FileNotFoundException e) {
                    if (callbackActivity instanceof SuperImageListener) {
                        ((SuperImageListener) callbackActivity).onImageUploadFailure(e);
                    }
                }
            } else {
                ((SuperImageListener) callbackActivity).onImageUploadFailure(new CancellationException());
            }
            return true;
        } else{
            // Not one of this class's request codes, so the caller handles it.
            return false;
        }
    }

    /**
     * Closes a stream without throwing, so it can run inside a task completion listener. A null
     * stream is ignored, and an error on close is only logged as a warning.
     */
    private static void closeQuietly(InputStream stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            Log.w(SuperImageUploader.class.getName(), "Error closing stream", e);
        }
    }

    /**
     * Resizes a bitmap so its limiting side equals maxImageSize while keeping the aspect ratio,
     * then encodes it as JPEG at quality 95 and returns the bytes. Images smaller than the bound
     * are enlarged, since the ratio is not capped at 1.
     */
    public static byte[] scaleDown(Bitmap realImage, float maxImageSize,
                             boolean filter) {
        // The smaller of the two ratios makes the limiting side fit. With maxImageSize 700, a
        // 1400x1050 photo gives min(0.5, 0.667) = 0.5, so 700x525; a 350x200 image gives min(2,
        // 3.5) = 2, so 700x400.
        float ratio = Math.min(
                maxImageSize / realImage.getWidth(),
                maxImageSize / realImage.getHeight());
        // Math.round turns the scaled float sizes into whole pixels, rounding to the nearest
        // integer.
        int width = Math.round(ratio * realImage.getWidth());
        int height = Math.round(ratio * realImage.getHeight());

        // filter selects whether the source is filtered while scaling; the camera path passes
        // true.
        Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width,
                height, filter);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 95 out of 100; this path produces JPEG, unlike the PNG used for crops.
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 95, baos);
        byte[] data = baos.toByteArray();
        // Frees the scaled bitmap's pixels right away, since only the encoded bytes are returned.
        newBitmap.recycle();

        return data;
    }

    /**
     * Fragment counterpart of the activity result router. The fragment's activity supplies the
     * ContentResolver, the cache directory and the scope for task listeners, while the fragment is
     * the target for UCrop's result and holds the callbacks. Unlike the activity router, camera
     * photos are decoded, scaled to MAX_IMAGE_SIZE and uploaded as JPEG bytes instead of being
     * streamed.
     */
    public static boolean onActivityResult(Fragment callbackFragment, int requestCode, int resultCode, Intent data) {

        // UCrop reports failed crops with this result code; log the error it carries.
        if(resultCode == UCrop.RESULT_ERROR){
            final Throwable cropError = UCrop.getError(data);
            Log.e(SuperImageUploader.class.getName(), "Error RESULT_ERROR with UCrop", cropError);
        }

        // getActivity returns null when the fragment is detached, so this must be called while it
        // is attached.
        Activity activity = callbackFragment.getActivity();

        if (requestCode == ATTACHMENT_SELECT) {

            // The picked image is handed to UCrop for cropping before upload.
            if (resultCode == -1) {

                Uri initialUri = data.getData();
                UCrop.Options options = new UCrop.Options();

                try {
                    options.setToolbarColor(InvoiceApplication.GLOBAL_APP_CONTEXT.getResources().getColor(R.color.material_light_blue_700));
                    options.setStatusBarColor(InvoiceApplication.GLOBAL_APP_CONTEXT.getResources().getColor(R.color.almost_black));
                    options.setActiveControlsWidgetColor(InvoiceApplication.GLOBAL_APP_CONTEXT.getResources().getColor(R.color.secondaryColor));
                    options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                    // Cache file for UCrop output, in the hosting activity's cache directory.
                    File cacheFile = File.createTempFile("image", "png", activity.getCacheDir());
                    int maxPhotoSize = ((SuperImageListener) callbackFragment).getMaxSideLength();
                    // Passing the fragment makes UCrop start from it, so the crop result returns
                    // to the fragment's onActivityResult.
                    UCrop.of(initialUri, Uri.fromFile(cacheFile)).withMaxResultSize(maxPhotoSize, maxPhotoSize).withOptions(options).start(activity, callbackFragment, UCROP_ATTACHMENT_RESULT);
                } catch (IOException e) {
                    Log.e(SuperImageUploader.class.getName(), "Error starting up UCrop", e);
                    if (callbackFragment instanceof SuperImageListener) {
                        ((SuperImageListener) callbackFragment).onImageUploadFailure(e);
                    }
                }
            } else {
                ((SuperImageListener) callbackFragment).onImageUploadFailure(new CancellationException());
            }
            return true;
        }


        FirebaseStorage storage = FirebaseStorage.getInstance();
        // Same users/<user id>/<UUID> naming as in the activity router.
        StorageReference storageRef = storage.getReference().child("users").child(InvoiceMakerService.getUserId()).child(UUID.randomUUID().toString());

        if (requestCode == TAKE_PHOTO_INTENT_CODE) {
            if (resultCode == -1) {

                // takePhotoIntent stored this URI on the fragment before the camera started.
                TakePhotoUriProvider photoUriProvider = (TakePhotoUriProvider) callbackFragment;
                Uri uri = photoUriProvider.getUri();
                ContentResolver contentResolver = activity.getContentResolver();
                // Used only for the listener; the stored object is labelled image/jpeg because the
                // photo is re-encoded below.
                String type = contentResolver.getType(uri);

                StorageMetadata metadata = new StorageMetadata.Builder()
                        .setContentType("image/jpeg")
                        .build();

                try {
                    InputStream inputStream = contentResolver.openInputStream(uri);

                    // decodeStream returns null for data it cannot decode, which is reported to
                    // the listener as a failure.
                    Bitmap original = BitmapFactory.decodeStream(inputStream);
                    // Closed right after decoding, because the upload below sends the encoded
                    // bytes and not this stream.
                    closeQuietly(inputStream);
                    if (original == null) {
                        if (callbackFragment instanceof SuperImageListener) {
                            ((SuperImageListener) callbackFragment).onImageUploadFailure(new IOException("Unable to decode photo"));
                        }
                        // Returns true because the request code was handled, even though nothing
                        // is uploaded.
                        return true;
                    }
                    // Caps the longer side at 700 px; for example, a 4000x3000 shot gives
                    // min(0.175, 0.233) = 0.175 and becomes 700x525 JPEG bytes.
                    byte[] scaledDownResult = scaleDown(original, MAX_IMAGE_SIZE, true);

                    // putBytes uploads the in-memory array, so no stream needs closing afterwards.
                    UploadTask uploadTask = storageRef.putBytes(scaledDownResult, metadata);

                    Task<Uri> urlTask = uploadTask.continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
                        @Override
                        public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                            if (!task.isSuccessful()) {
                                throw task.getException();
                            }

                            // Continue with the task to get the download URL
                            return storageRef.getDownloadUrl();
                        }
                    }).addOnSuccessListener(activity, new OnSuccessListener<Uri>() {
                        // Scoped to the activity, like the listeners in the activity router.
                        @Override
                        public void onSuccess(Uri downloadUri) {
                            if (callbackFragment instanceof SuperImageListener) {
                                ((SuperImageListener) callbackFragment).onImageUploadSuccess(downloadUri.toString(),
                                        type);
                            }
                        }
                    }).addOnFailureListener(activity, new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            if (callbackFragment instanceof SuperImageListener) {
                                ((SuperImageListener) callbackFragment).onImageUploadFailure(e);
                            }
                        }
                    });

                } catch (FileNotFoundException ex) {
                    if (callbackFragment instanceof SuperImageListener) {
                        ((SuperImageListener) callbackFragment).onImageUploadFailure(ex);
                    }
                }
            } else {
                ((SuperImageListener) callbackFragment).onImageUploadFailure(new CancellationException());
            }
            return true;
        } else if (requestCode == NO_UCROP_PICTURE_SELECT){
            if (resultCode == -1) {
                // Same direct upload of a picked image or PDF as in the activity router, using the
                // fragment's activity for the resolver.
                Uri initialUri = data.getData();

                ContentResolver contentResolver = activity.getContentResolver();
                String type = contentResolver.getType(initialUri);

                StorageMetadata metadata = new StorageMetadata.Builder()
                        .setContentType(type)
                        .build();

                try {
                    InputStream inputStream = contentResolver.openInputStream(initialUri);

                    UploadTask uploadTask = storageRef.putStream(inputStream, metadata);
                    uploadTask.addOnCompleteListener(task -> closeQuietly(inputStream));

                    Task<Uri> urlTask = uploadTask.continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
                        @Override
                        public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                            if (!task.isSuccessful()) {
                                throw task.getException();
                            }

                            // Continue with the task to get the download URL
                            return storageRef.getDownloadUrl();
                        }
                    }).addOnSuccessListener(activity, new OnSuccessListener<Uri>() {
                        @Override
                        public void onSuccess(Uri downloadUri) {
                            if (callbackFragment instanceof SuperImageListener) {
                                ((SuperImageListener) callbackFragment).onImageUploadSuccess(downloadUri.toString().toString(),
                                        type);
                            }
                        }
                    }).addOnFailureListener(activity, new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            if (callbackFragment instanceof SuperImageListener) {
                                ((SuperImageListener) callbackFragment).onImageUploadFailure(e);
                            }
                        }
                    });
                } catch (FileNotFoundException e) {
                    if (callbackFragment instanceof SuperImageListener) {
                        ((SuperImageListener) callbackFragment).onImageUploadFailure(e);
                    }
                }
            } else {
                ((SuperImageListener) callbackFragment).onImageUploadFailure(new CancellationException());
            }

            return true;
        } else if(requestCode == UCROP_ATTACHMENT_RESULT){
            if (resultCode == -1) {
                // Cropped PNG from UCrop, uploaded as image/png.
                Uri resultUri = UCrop.getOutput(data);

                ContentResolver contentResolver = activity.getContentResolver();
                // UCrop writes PNG, as set in the crop options.
                String type = "image/png";

                StorageMetadata metadata = new StorageMetadata.Builder()
                        .setContentType(type)
                        .build();

                try {
                    InputStream inputStream = contentResolver.openInputStream(resultUri);

                    UploadTask uploadTask = storageRef.putStream(inputStream, metadata);
                    uploadTask.addOnCompleteListener(task -> closeQuietly(inputStream));

                    Task<Uri> urlTask = uploadTask.continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
                        @Override
                        public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                            if (!task.isSuccessful()) {
                                throw task.getException();
                            }

                            // Continue with the task to get the download URL
                            return storageRef.getDownloadUrl();
                        }
                    }).addOnSuccessListener(activity, new OnSuccessListener<Uri>() {
                        @Override
                        public void onSuccess(Uri downloadUri) {
                            if (callbackFragment instanceof SuperImageListener) {
                                ((SuperImageListener) callbackFragment).onImageUploadSuccess(downloadUri.toString(),
                                        type);
                            }
                        }
                    }).addOnFailureListener(activity, new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            if (callbackFragment instanceof SuperImageListener) {
                                ((SuperImageListener) callbackFragment).onImageUploadFailure(e);
                            }
                        }
                    });
                } catch (FileNotFoundException e) {
                    if (callbackFragment instanceof SuperImageListener) {
                        ((SuperImageListener) callbackFragment).onImageUploadFailure(e);
                    }
                }
            } else {
                ((SuperImageListener) callbackFragment).onImageUploadFailure(new CancellationException());
            }
            return true;
        } else{
            return false;
        }
    }

    /**
     * Continues a flow after a permission prompt started by a fragment entry point. A grant under
     * READ_EXTERNAL_STORAGE_REQUEST reruns selectAndUpload, which now finds the permission and
     * opens the picker. A grant of the camera pair launches the camera. A denial of either request
     * is reported as a CancellationException, and other request codes are ignored.
     */
    public static void onRequestPermissionsResult(Fragment callbackFragment, int requestCode, String[] permissions, int[] grantResults){
        if (requestCode == READ_EXTERNAL_STORAGE_REQUEST) {
            // The arrays are empty when the prompt was interrupted, which is treated as a denial
            // here.
            if (permissions != null && permissions.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selectAndUpload(callbackFragment);
            } else {
                if (callbackFragment instanceof SuperImageListener) {
                    ((SuperImageListener) callbackFragment).onImageUploadFailure(new CancellationException());
                }
            }
        }
        else if(requestCode == PICTURE_SNAP_PERMISSION_REQUEST){
            // Index 0 is CAMERA and index 1 is WRITE_EXTERNAL_STORAGE, the order used in
            // pictureAndUpload's request; both must be granted.
            if (permissions != null && permissions.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // A failure to create the photo file is reported as a CancellationException here,
                // not as the IOException itself.
                try {
                    // takePhotoIntent again creates the file and stores its URI on the fragment
                    // before the camera opens.
                    callbackFragment.startActivityForResult(takePhotoIntent(callbackFragment), TAKE_PHOTO_INTENT_CODE);
                }
                catch(IOException ex){
                    ((SuperImageListener) callbackFragment).onImageUploadFailure(new CancellationException());
                }
            } else {
                if (callbackFragment instanceof SuperImageListener) {
                    ((SuperImageListener) callbackFragment).onImageUploadFailure(new CancellationException());
                }
            }
        }
    }

    /**
     * Activity counterpart for permission results. For the camera pair it launches the camera once
     * both permissions are granted. A denial or interrupted prompt for either request is reported
     * as a CancellationException.
     */
    public static void onRequestPermissionsResult(Activity callbackActivity, int requestCode, String[] permissions, int[] grantResults){
        if (requestCode == READ_EXTERNAL_STORAGE_REQUEST) {
            if (permissions != null && permissions.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                throw new IllegalStateException("Implement me");
            } else {
                if (callbackActivity instanceof SuperImageListener) {
                    ((SuperImageListener) callbackActivity).onImageUploadFailure(new CancellationException());
                }
            }
        }
        else if(requestCode == PICTURE_SNAP_PERMISSION_REQUEST){
            // Same index order as the activity pictureAndUpload request: 0 is CAMERA and 1 is
            // WRITE_EXTERNAL_STORAGE.
            if (permissions != null && permissions.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                try {
                    // Creates the photo file and stores its URI on the activity, which must
                    // implement TakePhotoUriProvider.
                    callbackActivity.startActivityForResult(takePhotoIntent(callbackActivity), TAKE_PHOTO_INTENT_CODE);
                }
                catch(IOException ex){
                    ((SuperImageListener) callbackActivity).onImageUploadFailure(new CancellationException());
                }
            } else {
                if (callbackActivity instanceof SuperImageListener) {
                    ((SuperImageListener) callbackActivity).onImageUploadFailure(new CancellationException());
                }
            }
        }
    }
}
