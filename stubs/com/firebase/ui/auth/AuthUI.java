// Stand-in for FirebaseUI Auth's AuthUI: its sign-in intent opens EmailSignInActivity; sign-out goes to the FirebaseAuth stand-in.
package com.firebase.ui.auth;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

import java.util.List;

public class AuthUI {
    private static final AuthUI INSTANCE = new AuthUI();

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public Task<Void> signOut(@NonNull Context context) {
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }

    public static class IdpConfig {
        public static class EmailBuilder {
            public EmailBuilder setRequireName(boolean requireName) {
                return this;
            }

            public IdpConfig build() {
                return new IdpConfig();
            }
        }

        public static class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig();
            }
        }
    }

    public class SignInIntentBuilder {
        private boolean mUpgradeAnonymous;

        /**
         * Ignores its argument, as do the setters below, except enableAnonymousUsersAutoUpgrade.
         */
        public SignInIntentBuilder setTheme(int theme) {
            return this;
        }

        public SignInIntentBuilder setLogo(int logo) {
            return this;
        }

        public SignInIntentBuilder setIsSmartLockEnabled(boolean enableCredentials, boolean enableHints) {
            return this;
        }

        public SignInIntentBuilder setAvailableProviders(@NonNull List<IdpConfig> idpConfigs) {
            return this;
        }

        public SignInIntentBuilder setTosAndPrivacyPolicyUrls(@NonNull String tosUrl, @NonNull String privacyPolicyUrl) {
            return this;
        }

        public SignInIntentBuilder enableAnonymousUsersAutoUpgrade() {
            mUpgradeAnonymous = true;
            return this;
        }

        @NonNull
        public Intent build() {
            return new Intent(ActivityThread.currentApplication(), EmailSignInActivity.class)
                    .putExtra(EmailSignInActivity.EXTRA_UPGRADE_ANONYMOUS, mUpgradeAnonymous);
        }
    }
}
