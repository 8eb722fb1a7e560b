/*
 * Turns a database error into a message that can be shown to the user.
 */
package com.zennoza.invoicemakerpro.util;

import android.content.Context;

import com.firebase.client.FirebaseError;
import com.zennoza.invoicemakerpro.R;

public class FirebaseUtil {

    /**
     * The minimum length of a password.
     */
    public static final int MIN_PASS_LENGTH =  4;

    /**
     * Four specific error codes map to localized string resources taken from the context. Any
     * other code returns the error's own message, which is not localized.
     */
    public static String getErrorMessageForError(Context context, FirebaseError error) {
        String errorStr;
        switch (error.getCode()) {
            case -17:
                errorStr = context.getString(R.string.user_doesnt_exist);
                break;
            case -16:
                errorStr = context.getString(R.string.error_invalid_password);
                break;
            case -15:
                errorStr = context.getString(R.string.error_invalid_email);
                break;
            case -18:
                errorStr = context.getString(R.string.error_email_taken);
                break;
            default:
                errorStr = error.getMessage();
        }
        return errorStr;
    }

}
