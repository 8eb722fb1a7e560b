/*
 * Shows three intro slides. Skip and Done both log their own analytics event and then open
 * FirebaseUI sign-in for a result. On successful sign-in, a new user gets a registration job
 * queued and is sent to NotSetupActivity. A returning user goes to StartupActivity, and the intro
 * finishes in both cases. A cancelled sign-in leaves the intro open, a network error is only
 * logged, and any other error is logged and shown as a toast.
 */
package com.zennoza.invoicemakerpro;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.ErrorCodes;
import com.firebase.ui.auth.IdpResponse;
import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ToastUtil;

import java.util.Arrays;
import java.util.List;

public class MainIntroActivity extends AppIntro {

  /**
   * Identifies this activity's sign-in request when its result comes back in onActivityResult.
   */
  private static final int RC_SIGN_IN = 1523;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setSkipText(getString(R.string.skip));
    setDoneText(getString(R.string.done));
    setSeparatorColor(getResources().getColor(android.R.color.white));

    // Slides appear in the order they are added, each with its own background colour.
    addSlide(AppIntroFragment.newInstance(getString(R.string.welcome_slide_one_title),
        getString(R.string.welcome_slide_one_desc), R.drawable.welcome_slide_one_320dp,
        getResources().getColor(R.color.material_light_blue_700)));

    addSlide(AppIntroFragment.newInstance(getString(R.string.welcome_slide_two_title),
        getString(R.string.welcome_slide_two_desc), R.drawable.welcome_slide_two_320dp,
        getResources().getColor(R.color.material_pink_700)));

    addSlide(AppIntroFragment.newInstance(getString(R.string.welcome_slide_three_title),
        getString(R.string.welcome_slide_three_desc), R.drawable.welcome_slide_three_320dp,
        getResources().getColor(R.color.material_green_700)));
  }

  @Override
  public void onSkipPressed(Fragment currentFragment) {
    super.onSkipPressed(currentFragment);
    InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent(
        "material_intro_skip_clicked", new Bundle());
    // Skip and Done share the same sign-in path; only the logged event name differs.
    initOnboardingInvoice();
  }

  @Override
  public void onDonePressed(Fragment currentFragment) {
    super.onDonePressed(currentFragment);
    InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent(
        "material_intro_done_clicked", new Bundle());
    initOnboardingInvoice();
  }

  private void initOnboardingInvoice() {
    // Offers email sign-in, which does not ask for a display name, and Google sign-in.
    List<AuthUI.IdpConfig> signInProviders = Arrays.asList(
        new AuthUI.IdpConfig.EmailBuilder().setRequireName(false).build(),
        new AuthUI.IdpConfig.GoogleBuilder().build()
    );

    AuthUI.SignInIntentBuilder signInIntentBuilder = AuthUI.getInstance()
        .createSignInIntentBuilder();

    // Both Smart Lock flags are on, so credential saving and sign-in hints are enabled, and the
    // terms and privacy links appear on the sign-in screen.
    startActivityForResult(signInIntentBuilder
        .setTheme(R.style.Theme_FirebaseUiLogin)
        .setLogo(R.drawable.transparent_logo_256dp)
        .setIsSmartLockEnabled(true, true)
        .setAvailableProviders(signInProviders)
        .setTosAndPrivacyPolicyUrls("https://www.app-vendor.example/terms",
            "https://www.app-vendor.example/privacy")
        .build(), RC_SIGN_IN);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == RC_SIGN_IN) {
      // FirebaseUI returns a null response when the user backs out of sign-in.
      IdpResponse response = IdpResponse.fromResultIntent(data);
      if (resultCode == RESULT_OK) {
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        // Only a first-time account triggers the server-side registration job tagged with the
        // "android" platform.
        if (response.isNewUser()) {
          InvoiceMakerService.pushCalculationJob(
              CalcJob.processUserRegistration(
                  firebaseUser.getUid(),
                  firebaseUser.getEmail(),
                  "android"));
          NotSetupActivity.newInstance(this);
        } else {
          startActivity(new Intent(this, StartupActivity.class));
        }
        // Finishing removes the intro from the back stack, so back never returns here after
        // signing in.
        finish();
        return;
      }
      // A null response means sign-in was cancelled, so the user stays on the intro slides with no
      // message.
      if (response == null) {
        return;
      }
      Log.e(MainIntroActivity.class.getName(), "Sign-in error",
          response.getError());
      // Network failures are logged but shown no toast; every other error code falls through to
      // the generic message.
      if (response.getError().getErrorCode() == ErrorCodes.NO_NETWORK) {
        return;
      }
      ToastUtil.showCenteredToast(this, R.string.unknown_error, Toast.LENGTH_LONG);
    }
  }

}
