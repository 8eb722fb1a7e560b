// Stand-in for Cloud Storage for Firebase's StorageReference: one object's file; uploads write it, the download URL is its file:// Uri.
package com.google.firebase.storage;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {
    private final File mFile;

    StorageReference(File file) {
        mFile = file;
    }

    @NonNull
    public StorageReference child(@NonNull String pathString) {
        return new StorageReference(new File(mFile, pathString));
    }

    @NonNull
    public UploadTask putStream(@NonNull InputStream stream, @NonNull StorageMetadata metadata) {
        // Copies the stream on the calling thread, ignores the metadata and returns an already
        // finished task, unlike Cloud Storage, which uploads in the background.
        try (InputStream in = stream) {
            mFile.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(mFile)) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                }
            }
            return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot()));
        } catch (IOException e) {
            return new UploadTask(Tasks.forException(e));
        }
    }

    @NonNull
    public UploadTask putBytes(@NonNull byte[] bytes, @NonNull StorageMetadata metadata) {
        return putStream(new ByteArrayInputStream(bytes), metadata);
    }

    @NonNull
    public Task<Uri> getDownloadUrl() {
        if (!mFile.isFile()) {
            return Tasks.forException(new FileNotFoundException("Object does not exist at location " + mFile));
        }
        return Tasks.forResult(Uri.fromFile(mFile));
    }
}
