// Stand-in for FirebaseUI Auth's IdpResponse: the outcome EmailSignInActivity returns.
package com.firebase.ui.auth;

import android.content.Intent;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class IdpResponse implements Serializable {
    static final String EXTRA = "com.firebase.ui.auth.IdpResponse";

    /**
     * Keeps only the error, not the library's provider, e-mail and tokens.
     */
    private final FirebaseUiException mError;

    IdpResponse(FirebaseUiException error) {
        mError = error;
    }

    @Nullable
    public static IdpResponse fromResultIntent(@Nullable Intent resultIntent) {
        return resultIntent == null ? null : (IdpResponse) resultIntent.getSerializableExtra(EXTRA);
    }

    @Nullable
    public FirebaseUiException getError() {
        return mError;
    }
}
