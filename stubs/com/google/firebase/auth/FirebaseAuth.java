// Stand-in for Firebase Authentication's FirebaseAuth: local anonymous and e-mail/password users, sign-out and auth-state listeners.
package com.google.firebase.auth;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public class FirebaseAuth {
    private static final Map<Application, FirebaseAuth> INSTANCES = new WeakHashMap<>();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<AuthStateListener> mListeners = new ArrayList<>();
    private final Map<String, FirebaseUser> mAccounts = new HashMap<>();
    /**
     * Held in memory only, so the user is gone after a restart, while the library restores the
     * signed-in user.
     */
    private FirebaseUser mCurrentUser;

    public interface AuthStateListener {
        void onAuthStateChanged(@NonNull FirebaseAuth auth);
    }

    public static synchronized FirebaseAuth getInstance() {
        return INSTANCES.computeIfAbsent(ActivityThread.currentApplication(), app -> new FirebaseAuth());
    }

    public FirebaseUser getCurrentUser() {
        return mCurrentUser;
    }

    public Task<AuthResult> signInAnonymously() {
        if (mCurrentUser != null && mCurrentUser.isAnonymous()) {
            return result(mCurrentUser);
        }
        return signIn(new FirebaseUser(newUid()));
    }

    public Task<AuthResult> signInWithEmailAndPassword(@NonNull String email, @NonNull String password) {
        FirebaseUser user = mAccounts.get(email);
        if (user == null) {
            return failure("ERROR_USER_NOT_FOUND", "There is no user with this e-mail address.");
        }
        if (!user.mPassword.equals(password)) {
            return failure("ERROR_WRONG_PASSWORD", "The password is wrong.");
        }
        return signIn(user);
    }

    public Task<AuthResult> createUserWithEmailAndPassword(@NonNull String email, @NonNull String password) {
        // Accepts any password, unlike the library, which rejects one under six characters with
        // ERROR_WEAK_PASSWORD.
        return register(new FirebaseUser(newUid()), email, password);
    }

    public void signOut() {
        changeUser(null);
    }

    public void addAuthStateListener(@NonNull AuthStateListener listener) {
        mListeners.add(listener);
        post(listener);
    }

    public void removeAuthStateListener(@NonNull AuthStateListener listener) {
        mListeners.remove(listener);
    }

    Task<AuthResult> register(FirebaseUser user, String email, String password) {
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return failure("ERROR_INVALID_EMAIL", "The e-mail address is badly formatted.");
        }
        if (mAccounts.containsKey(email)) {
            return failure("ERROR_EMAIL_ALREADY_IN_USE", "The e-mail address is already in use by another account.");
        }
        user.mEmail = email;
        user.mPassword = password;
        mAccounts.put(email, user);
        return user == mCurrentUser ? result(user) : signIn(user);
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        changeUser(user);
        return result(user);
    }

    private void changeUser(FirebaseUser user) {
        mCurrentUser = user;
        for (AuthStateListener listener : mListeners) {
            post(listener);
        }
    }

    private void post(AuthStateListener listener) {
        mMainHandler.post(() -> {
            if (mListeners.contains(listener)) {
                listener.onAuthStateChanged(this);
            }
        });
    }

    private static Task<AuthResult> result(FirebaseUser user) {
        AuthResult result = () -> user;
        return Tasks.forResult(result);
    }

    private static Task<AuthResult> failure(String errorCode, String message) {
        // Always the base exception class; the library throws subclasses such as
        // FirebaseAuthInvalidUserException, which callers may test with instanceof.
        return Tasks.forException(new FirebaseAuthException(errorCode, message));
    }

    private static String newUid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
