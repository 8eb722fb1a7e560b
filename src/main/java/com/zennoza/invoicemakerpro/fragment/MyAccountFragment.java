/*
 * Shows the account screen for the signed-in user and starts account actions. Three listeners,
 * added in onStart and removed in onStop, keep the views current: the user node decides whether
 * the upgrade option shows, the company node supplies the company name, and the auth state
 * switches between anonymous and email-account views. Option clicks open other screens through
 * SingleFragmentActivity, start the FirebaseUI sign-in flow, or sign out after trying to remove
 * this device's push-token registration. The sign-in result comes back through onActivityResult
 * under RC_SIGN_IN.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.UpgradeActivity;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.User;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.AppSupportUtil;
import com.zennoza.invoicemakerpro.view.InvoiceOptionItem;

import java.util.Arrays;
import java.util.List;

public class MyAccountFragment extends Fragment {
  /**
   * Request code matched in onActivityResult to recognise the result of the sign-in flow.
   */
  private static final int RC_SIGN_IN = 12935;
  @BindView(R.id.my_account_company_name)
  TextView mCompanyName;
  @BindView(R.id.my_account_upgrade)
  View mUpgradeButton;
  @BindView(R.id.my_account_user_email)
  TextView mUserEmail;
  @BindView(R.id.my_account_create_login)
  InvoiceOptionItem mCreateLogin;
  @BindView(R.id.my_account_user_anonymous)
  TextView mCreateLoginHelperText;
  @BindView(R.id.my_account_view_invites)
  InvoiceOptionItem mViewInvites;
  /**
   * The listener and reference fields are set in onCreate and onStart, and onStop uses them to
   * remove exactly those registrations.
   */
  FirebaseAuth.AuthStateListener mMeListener;
  ValueEventListener mMyUserListener;
  ValueEventListener mMyCompanyListener;
  DatabaseReference mMyUserReference;
  DatabaseReference mMyCompanyReference;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Both paths are built from the user id and the company_id argument, so these must be
    // available by onCreate.
    mMyUserReference = InvoiceMakerService.makeFirebase().child("users")
        .child(InvoiceMakerService.getUserId());
    mMyCompanyReference = InvoiceMakerService.makeFirebase().child("companies")
        .child(getCompanyId());
  }

  @Override
  public void onStart() {
    super.onStart();
    mMyUserListener = mMyUserReference.addValueEventListener(new ValueEventListener() {
      @Override
      public void onDataChange(DataSnapshot snapshot) {
        User myUser = snapshot.getValue(User.class);
        // The upgrade option is hidden only when a store token is present and needs_android_iap is
        // not true, and a null flag counts as not true. For example, a set token with a null flag
        // hides it, while an empty token or a true flag shows it.
        if (!TextUtils.isEmpty(myUser.android_iap_token)
            && !Boolean.TRUE.equals(myUser.needs_android_iap)) {
          mUpgradeButton.setVisibility(View.GONE);
        } else {
          mUpgradeButton.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onCancelled(DatabaseError error) {

      }
    });
    mMyCompanyListener = mMyCompanyReference.addValueEventListener(new ValueEventListener() {
      @Override
      public void onDataChange(DataSnapshot snapshot) {
        Company myCompany = snapshot.getValue(Company.class);
        mCompanyName.setText(myCompany.company_information.company_name);
      }

      @Override
      public void onCancelled(DatabaseError error) {

      }
    });
    // With no current user the listener returns without touching the views, so they keep their
    // previous state.
    mMeListener = firebaseAuth -> {
      if (firebaseAuth.getCurrentUser() == null) return;
      // Anonymous users see the create-login option and its helper text; other users see their
      // email and the invites option instead.
      final boolean isAnonymous = firebaseAuth.getCurrentUser().isAnonymous();
      mCreateLogin.setVisibility(isAnonymous ? View.VISIBLE : View.GONE);
      mCreateLoginHelperText.setVisibility(isAnonymous ? View.VISIBLE : View.GONE);
      mUserEmail.setVisibility(isAnonymous ? View.GONE : View.VISIBLE);
      mUserEmail.setText(firebaseAuth.getCurrentUser().getEmail());
      mViewInvites.setVisibility(isAnonymous ? View.GONE : View.VISIBLE);
    };
    // Firebase also calls an auth listener with the current state when it is registered, so the
    // views are set once at start.
    FirebaseAuth.getInstance().addAuthStateListener(mMeListener);
  }

  @Override
  public void onStop() {
    // All three registrations are removed here so that none outlives the started state.
    FirebaseAuth.getInstance().removeAuthStateListener(mMeListener);
    mMyUserReference.removeEventListener(mMyUserListener);
    mMyCompanyReference.removeEventListener(mMyCompanyListener);
    super.onStop();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Posted on every resume so the title is restored when the user returns from another screen.
    InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.my_account));
  }

  @OnClick({R.id.my_account_upgrade, R.id.my_account_create_login, R.id.my_account_company_setup, R.id.my_account_start_company,
      R.id.my_account_change_company, R.id.my_account_logout, R.id.my_account_view_invites, R.id.my_account_support, R.id.my_account_push_notifications})
  public void onOptionClicked(View view) {
    switch (view.getId()) {
      case R.id.my_account_create_login:
        // Offers email sign-in without a name field, plus Google sign-in.
        List<AuthUI.IdpConfig> providers = Arrays.asList(
            new AuthUI.IdpConfig.EmailBuilder()
                .setRequireName(false)
                .build(),
            new AuthUI.IdpConfig.GoogleBuilder().build());

        // Create and launch sign-in intent
        startActivityForResult(
            AuthUI.getInstance()
                .createSignInIntentBuilder()
                .setTheme(R.style.Theme_FirebaseUiLogin)
                .setLogo(R.drawable.transparent_logo_256dp)
                .enableAnonymousUsersAutoUpgrade()
                .setIsSmartLockEnabled(true, true)
                .setAvailableProviders(providers)
                .setTosAndPrivacyPolicyUrls("https://www.sample-vendor.example/terms",
                    "https://www.sample-vendor.example/privacy")
                .build(),
            RC_SIGN_IN);
        break;
      case R.id.my_account_company_setup:
        SingleFragmentActivity.newInstance(getActivity(), SetupCompanyFragment.makeEvent(getCompanyId()));
        break;
      case R.id.my_account_start_company:
        SingleFragmentActivity.newInstance(getActivity(), SimpleCompanySetupFragment.makeEvent());
        break;
      case R.id.my_account_change_company:
        SingleFragmentActivity.newInstance(getActivity(), MyCompaniesFragment.makeEvent(getCompanyId()));
        break;
      case R.id.my_account_support:
        // The view's context must be an Activity, or the cast throws.
        AppSupportUtil.giveUserSupport((Activity) view.getContext());
        break;
      case R.id.my_account_logout:
        // Logout first fetches this device's push token so a backend job can drop its
        // registration. Sign-out happens on every path: after the job completes, whether or not it
        // reports an error; at once when the token is empty; or when fetching the token fails.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(FCMToken -> {
          if (!TextUtils.isEmpty(FCMToken)) {
            CalcJob jobObject = CalcJob.removeFcmRegistration(InvoiceMakerService.getUserId(), FCMToken);
            InvoiceMakerService.pushCalculationJob(jobObject, (databaseError, databaseReference) -> {
              // Signs out with the application context, so this callback does not depend on the
              // fragment still being attached.
              AuthUI.getInstance().signOut(InvoiceApplication.GLOBAL_APP_CONTEXT);
            });
          } else {
            AuthUI.getInstance().signOut(InvoiceApplication.GLOBAL_APP_CONTEXT);
          }
        }).addOnFailureListener(ex -> {
          AuthUI.getInstance().signOut(InvoiceApplication.GLOBAL_APP_CONTEXT);
        });
        break;
      case R.id.my_account_upgrade:
        // Logs an analytics event with an empty bundle before opening the upgrade screen.
        InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent("my_account_upgrade_clicked", new Bundle());
        UpgradeActivity.newInstance(getActivity());
        break;
      case R.id.my_account_view_invites:
        SingleFragmentActivity.newInstance(getActivity(), MyInvitesFragment.makeEvent());
        break;
      case R.id.my_account_push_notifications:
        SingleFragmentActivity.newInstance(getActivity(), PushNotificationsFragment.makeEvent());
        break;

    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only the sign-in request is handled here; other request codes go to the default handling.
    if (requestCode == RC_SIGN_IN) {
      IdpResponse response = IdpResponse.fromResultIntent(data);
      // A null response, as when the user backs out of the flow, and a successful result both show
      // nothing.
      if (response != null && resultCode != Activity.RESULT_OK) {
        // error code 5: the signed-in account conflicts with an existing one
        if (response.getError() != null && response.getError().getErrorCode() == 5) {
          Toast.makeText(InvoiceApplication.GLOBAL_APP_CONTEXT, R.string.account_exists, Toast.LENGTH_LONG).show();
        }
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_my_account, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    ButterKnife.bind(this, view);
  }

  /**
   * Reads the key written by makeEvent, so the arguments must have been set as they are when the
   * fragment comes from that event.
   */
  private String getCompanyId() {
    return getArguments().getString("company_id");
  }

  /**
   * Stores the company id under the key that getCompanyId reads, and names this class so the host
   * can create the fragment.
   */
  public static FragmentNeededEvent makeEvent(String companyId) {
    Bundle b = new Bundle();
    b.putString("company_id", companyId);
    return new FragmentNeededEvent(MyAccountFragment.class, b);
  }
}
