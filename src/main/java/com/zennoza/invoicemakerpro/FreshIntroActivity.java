/*
 * First-run screen with two routes in. The "log in" part of the text starts FirebaseUI sign-in
 * with email or Google; on RESULT_OK it hands over to StartupActivity and closes itself. "Get
 * started" reuses a current anonymous user or signs in anonymously, then opens company setup in
 * SingleFragmentActivity. Sign-in failures are logged to Crashlytics and usually shown as a toast.
 */
package com.zennoza.invoicemakerpro;

import static com.zennoza.invoicemakerpro.InvoiceApplication.GLOBAL_APP_CONTEXT;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zennoza.invoicemakerpro.fragment.SimpleCompanySetupFragment;
import com.zennoza.invoicemakerpro.util.ToastUtil;

import java.util.Arrays;
import java.util.List;

public class FreshIntroActivity extends AppCompatActivity {

    /**
     * Ties startActivityForResult to the matching branch in onActivityResult; any other request
     * code goes to super.
     */
    private static final int RC_SIGN_IN = 1523;

    @BindView(R.id.fresh_intro_already_have_account_text)
    TextView mHaveAccountText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fresh_intro);
        // Binding must follow setContentView, because the generated binder looks the views up in
        // the window's decor view.
        ButterKnife.bind(this);
        String firstText = getString(R.string.are_you_returning);
        String logInString = getString(R.string.log_in);
        String rawString = String.format("%s %s", firstText, logInString);
        SpannableString spannableString = new SpannableString(rawString);
        // The span runs from the first occurrence of the log-in text to the end, so only that word
        // acts as a link.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Offers email sign-in without requiring a name, plus Google sign-in.
                List<AuthUI.IdpConfig> idpConfigs =
                        Arrays.asList(new AuthUI.IdpConfig.EmailBuilder().setRequireName(false).build(),
                                new AuthUI.IdpConfig.GoogleBuilder().build());
                Intent signInIntent = AuthUI.getInstance().createSignInIntentBuilder()
                        .setTheme(R.style.Theme_FirebaseUiLogin)
                        .setLogo(R.drawable.transparent_logo_256dp)
                        .setIsSmartLockEnabled(true, true)
                        .setAvailableProviders(idpConfigs)
                        .setTosAndPrivacyPolicyUrls(
                                "https://www.company.example/terms",
                                "https://www.company.example/privacy")
                        .build();
                startActivityForResult(signInIntent, RC_SIGN_IN);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(false);
            }
        }, rawString.indexOf(logInString), rawString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mHaveAccountText.setText(spannableString);
        // Without LinkMovementMethod the TextView would not route touches to the ClickableSpan.
        mHaveAccountText.setMovementMethod(LinkMovementMethod.getInstance());
        mHaveAccountText.setHighlightColor(Color.TRANSPARENT);
    }

    @OnClick(R.id.fresh_intro_get_started)
    public void onGetStartedClicked(View button) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // An existing anonymous user is reused without a new sign-in. A signed-in non-anonymous
        // user, or no user, takes the anonymous sign-in branch.
        if (auth.getCurrentUser() != null && auth.getCurrentUser().isAnonymous()) {
            SingleFragmentActivity.newInstance(this, SimpleCompanySetupFragment.makeEvent());
        } else {
            auth.signInAnonymously()
                    .addOnSuccessListener(this, authResult -> {
                        // Analytics records this event only on the path that had to sign in
                        // anonymously.
                        GLOBAL_APP_CONTEXT.getAnalytics().logEvent("clicked_get_started_fresh", Bundle.EMPTY);
                        SingleFragmentActivity.newInstance(FreshIntroActivity.this, SimpleCompanySetupFragment.makeEvent());
                    })
                    .addOnFailureListener(this, e -> {
                        Toast.makeText(FreshIntroActivity.this, R.string.unknown_error, Toast.LENGTH_LONG).show();
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == RC_SIGN_IN) {
            // The response is read before the result code is checked; it is null when the user
            // backed out of the flow.
            IdpResponse response = IdpResponse.fromResultIntent(data);

            if(resultCode == RESULT_OK) {
                // Finishing after starting StartupActivity keeps Back from returning to this
                // intro.
                startActivity(new Intent(this, StartupActivity.class));
                finish();
            } else {
                // Sign in failed. If response is null the user canceled the
                // sign-in flow
                if(response == null) {
                    // A cancelled flow is logged but shows no toast.
                    FirebaseCrashlytics.getInstance().log("Null sign in response");
                } else if(response.getError() != null) {
                    Log.e(FreshIntroActivity.class.getName(), "Sign-in error", response.getError());
                    FirebaseCrashlytics.getInstance().log("Sign in error " + response.getError().getErrorCode());
                    ToastUtil.showCenteredToast(FreshIntroActivity.this, R.string.unknown_error, Toast.LENGTH_LONG);
                } else {
                    FirebaseCrashlytics.getInstance().log("Unknown sign in error");
                    ToastUtil.showCenteredToast(FreshIntroActivity.this, R.string.unknown_error, Toast.LENGTH_LONG);
                }
                // Every failed outcome, cancellation included, records a non-fatal
                // SignInFailedException, so the log line above arrives with it as context.
                FirebaseCrashlytics.getInstance().recordException(new SignInFailedException());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Marker type with no message, so Crashlytics groups all sign-in failures under one exception.
     */
    private static class SignInFailedException extends Exception {
    }
}
