// Stand-in for FirebaseUI Auth's FirebaseUiException: a sign-in failure with its ErrorCodes code.
package com.firebase.ui.auth;

public class FirebaseUiException extends Exception {
    private final int mErrorCode;

    public FirebaseUiException(int code) {
        super("Sign-in error " + code);
        mErrorCode = code;
    }

    public final int getErrorCode() {
        return mErrorCode;
    }
}
