// Stand-in for Firebase Authentication's FirebaseUser: a local user, anonymous until it has an e-mail.
package com.google.firebase.auth;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;

public class FirebaseUser {
    private final String mUid;
    String mEmail;
    String mPassword;

    FirebaseUser(String uid) {
        mUid = uid;
    }

    @NonNull
    public String getUid() {
        return mUid;
    }

    public String getEmail() {
        return mEmail;
    }

    public boolean isAnonymous() {
        return mEmail == null;
    }

    public Task<AuthResult> linkWithCredential(@NonNull AuthCredential credential) {
        return FirebaseAuth.getInstance().register(this, credential.mEmail, credential.mPassword);
    }
}
