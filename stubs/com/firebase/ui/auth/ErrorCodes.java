// Stand-in for FirebaseUI Auth's ErrorCodes: the code EmailSignInActivity returns.
package com.firebase.ui.auth;

public final class ErrorCodes {
    public static final int ANONYMOUS_UPGRADE_MERGE_CONFLICT = 5;
}
