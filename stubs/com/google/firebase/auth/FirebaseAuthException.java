// Stand-in for Firebase Authentication's FirebaseAuthException: a failed sign-in with its error code.
package com.google.firebase.auth;

import androidx.annotation.NonNull;

public class FirebaseAuthException extends Exception {
    private final String mErrorCode;

    public FirebaseAuthException(@NonNull String errorCode, @NonNull String detailMessage) {
        super(detailMessage);
        mErrorCode = errorCode;
    }

    @NonNull
    public String getErrorCode() {
        return mErrorCode;
    }
}
