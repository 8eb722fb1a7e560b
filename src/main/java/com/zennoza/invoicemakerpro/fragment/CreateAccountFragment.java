/*
 * Creates an email-and-password account in one of two modes, picked by the Type stored in the
 * arguments. For JOIN_COMPANY the user is created, users/<uid> gets the uid and a registration
 * time, and NotSetupActivity opens. For SETUP_COMPANY the setup data stored under the current
 * user's uid in simple_setups is read first and turned into a Company. Only then is the new user
 * created, registered the same way and handed to createCompany. The create button is disabled on
 * submission and re-enabled only by handleAuthFailure, which shows an error dialog chosen by
 * getErrorString.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.NotSetupActivity;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ImmutableMap;
import com.zennoza.invoicemakerpro.util.KeyboardUtil;

import java.util.Map;

public class CreateAccountFragment extends Fragment {
    /**
     * Passwords shorter than this are rejected before any network call: "abc12" (5 characters)
     * opens the error dialog, while "abc123" (6) goes on.
     */
    public static final int MIN_PASSWORD_LENGTH = 6;

    @InjectView(R.id.create_account_email)
    EditText mEmail;
    @InjectView(R.id.create_account_password)
    EditText mPassword;
    @InjectView(R.id.create_account_helper_text)
    TextView mHelperText;

    @InjectView(R.id.create_account_setup_button)
    Button mCreateAccountButton;

    /**
     * Root reference from InvoiceMakerService, set in onCreate; both account flows write under it.
     */
    DatabaseReference mFirebase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebase = InvoiceMakerService.makeFirebase();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_account, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.inject(this, view);

        // Only the helper text differs by mode; the rest of the form is shared.
        switch (getType()) {
            case JOIN_COMPANY:
                mHelperText.setText(R.string.join_company_signup_helper);
                break;

            case SETUP_COMPANY:
                mHelperText.setText(R.string.almost_done_register);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.create_account));
    }

    @OnClick(R.id.create_account_setup_button)
    public void onCreateAccountClicked(View view) {
        // The email is trimmed but the password is taken as typed, so surrounding spaces count
        // toward its length.
        String email = mEmail.getText().toString().trim();
        String password = mPassword.getText().toString();
        if (password.length() < MIN_PASSWORD_LENGTH) {
            SimpleMessageDialogFragment.instantiate(getString(R.string.error), getString(R.string.password_too_short)).show(getFragmentManager(), SimpleMessageDialogFragment.class.getName());
        } else {
            KeyboardUtil.hideKeyboard(getActivity());
            Bundle bundle = new Bundle();
            bundle.putString("sign_up_method", "email");
            // The sign_up analytics event is logged before the account exists, so it counts
            // attempts, including ones that later fail.
            InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent("sign_up", bundle);
            // Disabled to block repeat submissions while the request runs; only handleAuthFailure
            // enables it again.
            mCreateAccountButton.setEnabled(false);
            if (getType() == Type.SETUP_COMPANY) {
                handleSetupAccountCompany(email, password);
            } else if (getType() == Type.JOIN_COMPANY) {
                handleJoinCompany(email, password);
            }
        }
    }

    private void handleJoinCompany(String email, String password) {
        FirebaseAuth auth = InvoiceMakerService.makeAuth();
        // The listener is tied to the activity, so the Tasks API drops it when that activity
        // stops, and onComplete is not called after that.
        auth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Toast.makeText(InvoiceApplication.GLOBAL_APP_CONTEXT, R.string.signup_complete, Toast.LENGTH_LONG).show();
                            final FirebaseUser newUser = task.getResult().getUser();
                            final String uid = newUser.getUid();
                            // The time is in milliseconds since the epoch; updateChildren merges
                            // these two keys and leaves any other children of users/<uid> in
                            // place.
                            Map<String, Object> updates = ImmutableMap.of("uid", uid, "registration_epoch", System.currentTimeMillis());
                            mFirebase.child("users").child(uid).updateChildren(updates, new DatabaseReference.CompletionListener() {
                                @Override
                                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                    // Queued from the write's completion callback, so it follows
                                    // the users write whatever that write's outcome.
                                    InvoiceMakerService.pushCalculationJob(CalcJob.processUserRegistration(uid, newUser.getEmail(), "android"));
                                }
                            });

                            // Opens as soon as sign-up succeeds, without waiting for the users
                            // write to finish.
                            NotSetupActivity.newInstance(getActivity());
                        } else {
                            handleAuthFailure(task.getException());
                        }
                    }
                });
    }

    private void handleAuthFailure(Exception e) {
        // Re-enabling lets the user correct the form and submit again.
        mCreateAccountButton.setEnabled(true);
        // there was an error
        SimpleMessageDialogFragment.instantiate(getString(R.string.error), getString(getErrorString(e))).show(getFragmentManager(), SimpleMessageDialogFragment.class.getName());
    }

    /**
     * Maps two Firebase auth error codes to messages; any other code, any other exception type, or
     * null falls back to unknown_error. For example, ERROR_INVALID_EMAIL gives
     * error_invalid_email.
     */
    private int getErrorString(Exception e) {
        int errorString = R.string.unknown_error;
        if (e instanceof FirebaseAuthException) {
            FirebaseAuthException authException = (FirebaseAuthException) e;
            String errorCode = authException.getErrorCode();
            if ("ERROR_EMAIL_ALREADY_IN_USE".equals(errorCode)) {
                errorString = R.string.error_email_taken;
            } else if ("ERROR_INVALID_EMAIL".equals(errorCode)) {
                errorString = R.string.error_invalid_email;
            }
        }
        return errorString;
    }

    private void handleSetupAccountCompany(final String email, final String password) {
        FirebaseAuth auth = InvoiceMakerService.makeAuth();
        // The uid is read before the new user is created because a successful
        // createUserWithEmailAndPassword signs that new user in. After that, getCurrentUser no
        // longer points to the account that owns the setup data. This line expects a signed-in
        // user.
        final String anonymousId = auth.getCurrentUser().getUid();

        mFirebase.child("simple_setups").child(anonymousId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The user may have left the screen while the read was on its way.
                if (!isAdded()) return;
                // The Company is built before account creation, so the setup data is already in
                // hand when the signed-in user changes.
                final Company existingSetupData = InvoiceMakerService.turnSimpleSetupIntoFullCompany(getResources(), dataSnapshot);
                FirebaseAuth auth = InvoiceMakerService.makeAuth();
                auth.createUserWithEmailAndPassword(email, password)
                        .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                if (task.isSuccessful()) {
                                    Toast.makeText(InvoiceApplication.GLOBAL_APP_CONTEXT, R.string.signup_complete, Toast.LENGTH_LONG).show();
                                    final FirebaseUser newUser = task.getResult().getUser();
                                    final String uid = newUser.getUid();
                                    Map<String, Object> updates = ImmutableMap.of("uid", uid, "registration_epoch", System.currentTimeMillis());
                                    mFirebase.child("users").child(uid).updateChildren(updates, new DatabaseReference.CompletionListener() {
                                        @Override
                                        public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                            InvoiceMakerService.pushCalculationJob(CalcJob.processUserRegistration(uid, newUser.getEmail(), "android"));
                                        }
                                    });
                                    // Called without waiting for the users write to finish.
                                    InvoiceMakerService.createCompany(getActivity(), existingSetupData);
                                } else {
                                    handleAuthFailure(task.getException());
                                }
                            }
                        });
            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {
                // Only logs; the button disabled in onCreateAccountClicked stays disabled, and no
                // dialog appears.
                Log.e(CreateAccountFragment.class.getName(), "Error migrating anonymous company data to new user company data", firebaseError.toException());
            }
        });
    }

    private Type getType() {
        // Reads back the enum that makeEvent stores under type.
        return (Type) getArguments().getSerializable("type");
    }

    public static FragmentNeededEvent makeEvent(Type fragmentType) {
        Bundle args = new Bundle();
        args.putSerializable("type", fragmentType);
        return new FragmentNeededEvent(CreateAccountFragment.class, args);
    }

    /**
     * Selects the flow: JOIN_COMPANY creates only the user, while SETUP_COMPANY also builds a
     * company from stored setup data.
     */
    public enum Type {JOIN_COMPANY, SETUP_COMPANY}
}
