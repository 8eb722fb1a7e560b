// Stand-in for FirebaseUI Auth's sign-in screens: an e-mail and password form that signs in, creates the account, or links the anonymous user.
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseUser;

public class EmailSignInActivity extends Activity {
    static final String EXTRA_UPGRADE_ANONYMOUS = "upgrade_anonymous";

    private EditText mEmail;
    private EditText mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEmail = new EditText(this);
        mEmail.setId(android.R.id.text1);
        mEmail.setHint("E-mail");
        mEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mPassword = new EditText(this);
        mPassword.setId(android.R.id.text2);
        mPassword.setHint("Password");
        mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button signIn = new Button(this);
        signIn.setId(android.R.id.button1);
        signIn.setText("Sign in");
        signIn.setOnClickListener(view -> signIn());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(mEmail);
        layout.addView(mPassword);
        layout.addView(signIn);
        setContentView(layout);
    }

    /**
     * Reads both fields from one screen, while the library asks for the e-mail first and shows a
     * separate sign-up form for a new address.
     */
    private void signIn() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        String email = mEmail.getText().toString().trim();
        String password = mPassword.getText().toString();
        FirebaseUser user = auth.getCurrentUser();
        if (getIntent().getBooleanExtra(EXTRA_UPGRADE_ANONYMOUS, false) && user != null && user.isAnonymous()) {
            user.linkWithCredential(EmailAuthProvider.getCredential(email, password))
                    .addOnSuccessListener(this, result -> finishWith(RESULT_OK, null))
                    .addOnFailureListener(this, e -> {
                        if ("ERROR_EMAIL_ALREADY_IN_USE".equals(errorCode(e))) {
                            finishWith(RESULT_CANCELED, new FirebaseUiException(ErrorCodes.ANONYMOUS_UPGRADE_MERGE_CONFLICT));
                        } else {
                            showError(e);
                        }
                    });
        } else {
            auth.signInWithEmailAndPassword(email, password)
                    .addOnSuccessListener(this, result -> finishWith(RESULT_OK, null))
                    .addOnFailureListener(this, e -> {
                        // An unknown address gets an account at once with the typed password and
                        // no name step, even when setRequireName asked for one.
                        if ("ERROR_USER_NOT_FOUND".equals(errorCode(e))) {
                            auth.createUserWithEmailAndPassword(email, password)
                                    .addOnSuccessListener(this, result -> finishWith(RESULT_OK, null))
                                    .addOnFailureListener(this, this::showError);
                        } else {
                            showError(e);
                        }
                    });
        }
    }

    private static String errorCode(Exception e) {
        return e instanceof FirebaseAuthException ? ((FirebaseAuthException) e).getErrorCode() : null;
    }

    private void showError(Exception e) {
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
    }

    private void finishWith(int resultCode, FirebaseUiException error) {
        setResult(resultCode, new Intent().putExtra(IdpResponse.EXTRA, new IdpResponse(error)));
        finish();
    }
}
