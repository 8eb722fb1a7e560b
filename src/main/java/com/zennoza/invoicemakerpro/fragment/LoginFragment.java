/*
 * Signs a user in with email and password through Firebase Authentication, then reads the user's
 * record under "users/<uid>" to choose the next screen. The not-setup screen opens when the record
 * or its active company id is missing; otherwise the company cache is loaded and the main screen
 * opens for that company. A forgot-password path sends a reset email to the typed address. The
 * database reference is made in onCreate, views are bound in onViewCreated, and the action bar
 * title is posted on every resume. Auth failures become user messages through getLoginErrorString.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.MainActivity;
import com.zennoza.invoicemakerpro.NotSetupActivity;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.User;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;

/**
 * Fragment that contains sign-in functionality.
 */
public class LoginFragment extends Fragment {

  /**
   * Set by ButterKnife.inject in onViewCreated, so these are null until then.
   */
  @InjectView(R.id.login_email) EditText mEmail;
  @InjectView(R.id.login_password) EditText mPassword;
  @InjectView(R.id.login_login_button) Button mLoginButton;

  /**
   * Root database reference, used after a successful sign-in to read the user's record.
   */
  DatabaseReference mFirebase;

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_login, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    // Must run before any click handler, since the handlers read mEmail, mPassword and
    // mLoginButton.
    ButterKnife.inject(this, view);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mFirebase = InvoiceMakerService.makeFirebase();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Posted on every resume, so the title goes back to login when the user returns to this
    // screen.
    InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.login));
  }

  @OnClick(R.id.login_forgot_password)
  public void onForgotPasswordClicked(View button) {
    // An empty address shows a toast and sends no request.
    if (TextUtils.isEmpty(mEmail.getText())) {
      Toast.makeText(getActivity(), R.string.please_enter_email, Toast.LENGTH_LONG).show();
    } else {
      InvoiceMakerService.makeAuth()
          .sendPasswordResetEmail(mEmail.getText().toString())
          .addOnCompleteListener(getActivity(), new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
              if (task.isSuccessful()) {
                SimpleMessageDialogFragment.instantiate(
                    getString(R.string.password_reset_title),
                    getString(R.string.password_reset_email)
                ).show(getFragmentManager(), SimpleMessageDialogFragment.class.getName());
              } else {
                // Reuses the login error mapping, so an unknown address shows user_doesnt_exist.
                SimpleMessageDialogFragment.instantiate(
                    getString(R.string.error),
                    getString(getLoginErrorString(task.getException()))
                ).show(getFragmentManager(), SimpleMessageDialogFragment.class.getName());
              }
            }
          });
    }
  }

  @OnClick(R.id.login_login_button)
  public void onLoginClicked(View b) {
    // Disabled first to block repeat taps while a request is pending; each early return and each
    // failure callback enables it again.
    mLoginButton.setEnabled(false);
    String email = mEmail.getText().toString();
    String password = mPassword.getText().toString();

    // Only emptiness is checked here; a badly formed address is left to Firebase, which reports
    // ERROR_INVALID_EMAIL.
    if (email.isEmpty()) {
      mLoginButton.setEnabled(true);
      Toast.makeText(getActivity(), R.string.error_invalid_email, Toast.LENGTH_LONG).show();
      return;
    }

    if (password.isEmpty()) {
      mLoginButton.setEnabled(true);
      Toast.makeText(getActivity(), R.string.password_required, Toast.LENGTH_LONG).show();
      return;
    }

    // Sign in
    FirebaseAuth auth = InvoiceMakerService.makeAuth();
    auth.signInWithEmailAndPassword(email, password)
        .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
          @Override
          public void onComplete(@NonNull Task<AuthResult> task) {
            if (task.isSuccessful()) {
              // A single-value read fetches the record once and keeps no listener attached.
              mFirebase.child("users").child(task.getResult().getUser().getUid())
                  .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                      User me = dataSnapshot.getValue(User.class);
                      // me is null when no record exists at this uid.
                      if (me == null || TextUtils.isEmpty(me.active_company_id)) {
                        // The user account has no active company yet, so take them to the
                        // not setup screen.
                        NotSetupActivity.newInstance(getActivity());
                      } else {
                        // The user account is set up. Populate the cache with the active company
                        // and redirect to the MainActivity.
                        InvoiceApplication.GLOBAL_APP_CONTEXT.initCompanyCache(me.active_company_id);
                        MainActivity.newInstance(getActivity(), me.active_company_id);
                      }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                      // A failed read enables the button again and shows a generic error.
                      mLoginButton.setEnabled(true);
                      Toast.makeText(getActivity(), R.string.unknown_error, Toast.LENGTH_LONG).show();
                    }
                  });
            } else {
              mLoginButton.setEnabled(true);
              SimpleMessageDialogFragment fragment = SimpleMessageDialogFragment.instantiate(
                  getString(R.string.error),
                  getString(getLoginErrorString(task.getException()))
              );
              fragment.show(getFragmentManager(), SimpleMessageDialogFragment.class.getName());
            }
          }
        });
  }

  /**
   * Maps an auth failure to a string resource id. Only a FirebaseAuthException with one of three
   * error codes gets a specific message; any other code, any other exception type and a null
   * exception all give unknown_error. For example, code "ERROR_WRONG_PASSWORD" returns
   * error_invalid_password.
   */
  private int getLoginErrorString(Exception e) {
    if (e instanceof FirebaseAuthException) {
      if ("ERROR_USER_NOT_FOUND".equals(((FirebaseAuthException) e).getErrorCode())) {
        return R.string.user_doesnt_exist;
      } else if ("ERROR_WRONG_PASSWORD".equals(((FirebaseAuthException) e).getErrorCode())) {
        return R.string.error_invalid_password;
      } else if ("ERROR_INVALID_EMAIL".equals(((FirebaseAuthException) e).getErrorCode())) {
        return R.string.error_invalid_email;
      } else {
        return R.string.unknown_error;
      }
    } else {
      return R.string.unknown_error;
    }
  }
}
