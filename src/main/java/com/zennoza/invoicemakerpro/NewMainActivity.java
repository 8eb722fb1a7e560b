/*
 * Main screen for one company, whose id is read from the launching intent's "company_id" extra.
 * Bottom-navigation taps post FragmentNeededEvents on the shared bus. While the activity is
 * started, onFragmentNeeded turns each event into a dialog or a fragment swap in the main frame,
 * or sends the user to UpgradeActivity when a purchase is required. Also while started, one
 * database listener on the user's node keeps mIapRequired and the trial banner current. A second
 * listener on the company node claims a subdomain and fills in default email templates. Every
 * resume queues an IAP check and records open times.
 */
package com.zennoza.invoicemakerpro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.otto.Subscribe;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.EmailTemplateSettings;
import com.zennoza.invoicemakerpro.backend.SingleEmailTemplate;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.fragment.ChartsAndGraphsFragment;
import com.zennoza.invoicemakerpro.fragment.NewDocumentDialogFragment;
import com.zennoza.invoicemakerpro.fragment.ProductsListFragment;
import com.zennoza.invoicemakerpro.fragment.ReceiptsListFragment;
import com.zennoza.invoicemakerpro.fragment.SubdomainSetupFragment;
import com.zennoza.invoicemakerpro.fragment.TabbedInvoicesListFragment;
import com.zennoza.invoicemakerpro.fragment.client.ClientsListFragment;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ImmutableMap;

public class NewMainActivity extends BaseInvoiceActivity {

    private static final String TAG = NewMainActivity.class.getName();

    @BindView(R.id.new_main_bottom)
    BottomNavigationView mBottomNavigationView;

    @BindView(R.id.new_main_iap_sliver)
    LinearLayout mIapSliver;

    @BindView(R.id.new_main_iap_trial_text)
    TextView mIapSliverText;

    @BindView(R.id.new_main_iap_trial_upgrade_button)
    Button mUpgradeButton;

    /**
     * Stays false until the first user snapshot arrives, so nothing is blocked before then.
     */
    private boolean mIapRequired = false;

    /**
     * The listener and reference pairs are kept so that onStop can detach exactly what onStart
     * attached; the references are built once in onCreate.
     */
    private ValueEventListener mUserNeedsIapListener;
    private DatabaseReference mUserNeedsIapFirebase;
    private DatabaseReference mMyCompanyFirebase;
    private ValueEventListener mMyCompanyListener;

    public static void newInstance(Context context, String company_id) {
        Intent intent = newInstanceIntent(context, company_id);
        context.startActivity(intent);
    }

    public static Intent newInstanceIntent(Context context, String company_id) {
        // NEW_TASK with CLEAR_TASK discards the existing task, so this screen becomes the root and
        // nothing sits behind it.
        return new Intent(context, NewMainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .putExtra("company_id", company_id);
    }

    @Override
    public void onBackPressed() {
        // Back never pops this screen directly; it always asks through the exit dialog.
        ExitDialogFragment.instantiate()
                .show(getSupportFragmentManager(), ExitDialogFragment.class.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);
        ButterKnife.bind(this);
        // Crash reports are tagged with the signed-in user's id.
        FirebaseCrashlytics.getInstance().setUserId(InvoiceMakerService.getUserId());
        DatabaseReference root = FirebaseDatabase.getInstance().getReference();
        mUserNeedsIapFirebase = root.child("users")
                .child(InvoiceMakerService.getUserId());
        mMyCompanyFirebase = root.child("companies").child(getCompanyId());
        // The invoices list is added only on a fresh create; after recreation the fragment manager
        // restores whatever fragment was showing.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.new_main_fragment_frame,
                            TabbedInvoicesListFragment.instantiate(getCompanyId()))
                    .commitAllowingStateLoss();
        }

        // The token arrives asynchronously. Because the listener is bound to this activity, it is
        // dropped if the activity stops first. A successful token is sent to the backend as an FCM
        // registration job.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        // Get new Instance ID token
                        String token = task.getResult().getToken();
                        InvoiceMakerService.pushCalculationJob(
                                CalcJob.processFcmRegistration(
                                        InvoiceMakerService.getUserId(),
                                        token));
                    } else {
                        Log.e(TAG, "Error getting Firebase push token", task.getException());
                    }
                });
        // An empty reselect listener means tapping the current tab does nothing; without it the
        // selected listener would run again and rebuild the same fragment.
        mBottomNavigationView.setOnNavigationItemReselectedListener(menuItem -> {

        });
        // Each tab posts an event that comes back to onFragmentNeeded through the bus, so taps
        // only take effect while the activity is registered. Returning true marks the tapped item
        // as selected.
        mBottomNavigationView.setOnNavigationItemSelectedListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.bottom_navigation_item_accounting:
                    InvoiceMakerBus.BUS.post(ChartsAndGraphsFragment.makeEvent(getCompanyId()));
                    break;
                case R.id.bottom_navigation_item_clients:
                    InvoiceMakerBus.BUS.post(ClientsListFragment.makeEvent(getCompanyId()));
                    break;
                case R.id.bottom_navigation_item_expenses:
                    InvoiceMakerBus.BUS.post(ReceiptsListFragment.makeEvent(getCompanyId()));
                    break;
                case R.id.bottom_navigation_item_invoice:
                    InvoiceMakerBus.BUS.post(TabbedInvoicesListFragment.makeEvent(getCompanyId()));
                    break;
                case R.id.bottom_navigation_item_products:
                    InvoiceMakerBus.BUS.post(ProductsListFragment.makeEvent(getCompanyId()));
                    break;
            }
            return true;
        });
    }

    @Subscribe
    public void onFragmentNeeded(FragmentNeededEvent fragmentNeededEvent) {
        // Only NewDocumentDialogFragment is gated. When a purchase is required, asking for it
        // opens UpgradeActivity instead, and every other screen still opens.
        if ((Boolean.TRUE.equals(mIapRequired)) &&
                isIapBlockedFragment(fragmentNeededEvent.mFragmentClass)) {
            UpgradeActivity.newInstance(this);
        } else {
            String fragmentName = fragmentNeededEvent.mFragmentClass.getName();
            // The fragment is built by class name with the event's arguments, so each target class
            // needs a public no-argument constructor.
            Fragment fragment = Fragment.instantiate(this, fragmentName,
                    fragmentNeededEvent.mArguments);
            // Dialog fragments are shown on top of the current screen; other fragments replace the
            // main frame. Both are tagged with the class name, and checkSubdomain relies on that
            // tag.
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).show(getSupportFragmentManager(), fragmentName);
            } else {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.new_main_fragment_frame, fragment, fragmentName)
                        .commit();
            }
        }
    }

    private boolean isIapBlockedFragment(
            Class<? extends Fragment> fragmentClass) {
        return fragmentClass == NewDocumentDialogFragment.class;
    }

    @OnClick(R.id.new_main_iap_trial_upgrade_button)
    public void onUpgradeClicked(View view) {
        InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent(
                "home_upgrade_click", new Bundle());
        UpgradeActivity.newInstance(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        InvoiceMakerBus.BUS.register(this);
        mUserNeedsIapListener = mUserNeedsIapFirebase
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // A missing or non-boolean node counts as false for all three flags.
                        mIapRequired =
                                Boolean.TRUE.equals(
                                        dataSnapshot.child("needs_android_iap")
                                                .getValue(Boolean.class));
                        boolean trialExpired =
                                Boolean.TRUE.equals(
                                        dataSnapshot.child("trial_expired")
                                                .getValue(Boolean.class));
                        boolean onTrialExtension =
                                Boolean.TRUE.equals(
                                        dataSnapshot.child("on_trial_extension")
                                                .getValue(Boolean.class));
                        // Banner rules: when a purchase is required, a red "expired" banner shows
                        // with the button animated. Otherwise a green "active" banner shows only
                        // if there is no android_sku child and the trial has not expired or is
                        // extended. For example, trial_expired true and on_trial_extension false
                        // with no sku hides the banner. trial_expired false with no sku shows it
                        // green.
                        if (mIapRequired) {
                            mIapSliver.setBackgroundColor(getResources().getColor(
                                            R.color.trial_expired_translucent_red));
                            mIapSliver.setVisibility(View.VISIBLE);
                            mIapSliverText.setText(R.string.trial_expired);
                            mUpgradeButton.startAnimation(AnimationUtils.loadAnimation(
                                    NewMainActivity.this,
                                    R.anim.tween));
                        } else {
                            mUpgradeButton.clearAnimation();
                            if (!dataSnapshot.hasChild("android_sku") &&
                                    (!trialExpired || onTrialExtension)) {
                                mIapSliver.setBackgroundColor(getResources().getColor(
                                        R.color.trial_active_translucent_green));
                                mIapSliver.setVisibility(View.VISIBLE);
                                mIapSliverText.setText(R.string.trial_active);
                            } else {
                                mIapSliver.setVisibility(View.GONE);
                            }
                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        Log.e(TAG, "My active company listener canceled",
                                databaseError.toException());
                    }
                });
        mMyCompanyListener = mMyCompanyFirebase
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // A missing company node is ignored. Each snapshot re-runs both checks,
                        // and their own writes to this node fire the listener again.
                        if (dataSnapshot.exists()) {
                            Company company = dataSnapshot.getValue(Company.class);
                            checkSubdomain(company);
                            checkEmailTemplates(company);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        Log.e(TAG, "Error listening to company",
                                databaseError.toException());
                    }
                });
    }

    @Override
    protected void onStop() {
        // Unregisters and detaches both listeners that onStart added, so no callback touches views
        // while the activity is stopped.
        InvoiceMakerBus.BUS.unregister(this);
        mMyCompanyFirebase.removeEventListener(mMyCompanyListener);
        mUserNeedsIapFirebase.removeEventListener(mUserNeedsIapListener);
        super.onStop();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        FirebaseUser user = InvoiceMakerService.makeAuth().getCurrentUser();
        // Skipped when no user is signed in. updateChildren sets only these keys, leaving the rest
        // of the user node untouched. Both open times are set by the server clock.
        if (mUserNeedsIapFirebase != null && user != null) {
            InvoiceMakerService.pushCalculationJob(CalcJob.checkUserIap(
                    user.getUid()));
            mUserNeedsIapFirebase.updateChildren(
                    ImmutableMap.of("last_open", ServerValue.TIMESTAMP,
                            "last_android_open", ServerValue.TIMESTAMP,
                            "email", user.getEmail()));
        }

    }

    private void checkSubdomain(Company company) {
        // Only runs while the company has no subdomain. It first claims subdomains/<suggestion>
        // for this company id, and only after that write succeeds does it store the suggestion on
        // the company. That company write fires the listener again, and this time the subdomain is
        // non-empty, so the check stops.
        if (TextUtils.isEmpty(company.subdomain)) {
            String nextSubdomain = InvoiceHelper.makeSuggestedDomain(company);
            InvoiceMakerService.makeFirebase().child("subdomains")
                    .child(nextSubdomain)
                    .setValue(getCompanyId(),
                            new DatabaseReference.CompletionListener() {
                                @Override
                                public void onComplete(DatabaseError err,
                                                       DatabaseReference reference) {
                                    // When the claim write is rejected, the setup fragment is
                                    // requested instead. The tag lookup keeps repeated snapshots
                                    // from stacking duplicates of it.
                                    if (err != null) {
                                        Log.e(TAG, "Stupid subdomain error?",
                                                err.toException());
                                        FragmentNeededEvent event =
                                                SubdomainSetupFragment.makeEvent(
                                                        getCompanyId(), true);
                                        if (getSupportFragmentManager()
                                                .findFragmentByTag(event.mFragmentClass
                                                        .getName()) == null) {
                                            InvoiceMakerBus.BUS
                                                    .post(event);
                                        }
                                    } else {
                                        mMyCompanyFirebase.child("subdomain")
                                                .setValue(nextSubdomain);
                                    }
                                }
                            });
        }
    }

    /**
     * Writes the default email templates the company is still missing.
     */
    private void checkEmailTemplates(Company company) {
        // The else-if chain fills in at most one gap per call. Each write changes the company node
        // and fires the listener again, so a company missing both STATEMENT and INVOICE_FULLY_PAID
        // gets STATEMENT on one pass and INVOICE_FULLY_PAID on the next. With email_settings
        // absent entirely, all seven templates are written at once.
        if (company.email_settings == null) {
            EmailTemplateSettings settings = new EmailTemplateSettings();
            settings.NEW_ESTIMATE = SingleEmailTemplate.fromStrings(
                    getString(R.string.new_estimate_email_subject),
                    getString(R.string.new_estimate_email_body));
            settings.NEW_INVOICE = SingleEmailTemplate.fromStrings(
                    getString(R.string.new_invoice_email_subject),
                    getString(R.string.new_invoice_email_body));
            settings.INVOICE_FULLY_PAID = SingleEmailTemplate.fromStrings(
                    getString(R.string.paid_invoice_email_subject),
                    getString(R.string.paid_invoice_email_body));
            settings.RECURRING_INVOICE_AUTOBILL_FAILED =
                    SingleEmailTemplate.fromStrings(
                            getString(R.string.recurring_autobill_failure_subject),
                            getString(R.string.recurring_autobill_failure_body));
            settings.RECURRING_INVOICE_AUTOBILL_SUCCESS =
                    SingleEmailTemplate.fromStrings(
                            getString(R.string.recurring_autobill_success_subject),
                            getString(R.string.recurring_autobill_success_body));
            settings.RECURRING_INVOICE_NO_CARD = SingleEmailTemplate.fromStrings(
                    getString(R.string.recurring_autobill_no_card_subject),
                    getString(R.string.recurring_autobill_no_card_body));
            settings.STATEMENT = SingleEmailTemplate.fromStrings(
                    getString(R.string.statement_email_subject),
                    getString(R.string.statement_email_body));
            mMyCompanyFirebase.child("email_settings").setValue(settings);
        } else if (company.email_settings.STATEMENT == null) {
            mMyCompanyFirebase.child("email_settings")
                    .child("STATEMENT").setValue(
                    SingleEmailTemplate.fromStrings(
                            getString(R.string.statement_email_subject),
                            getString(R.string.statement_email_body))
            );
        } else if (company.email_settings.INVOICE_FULLY_PAID == null) {
            mMyCompanyFirebase.child("email_settings")
                    .child("INVOICE_FULLY_PAID").setValue(
                    SingleEmailTemplate.fromStrings(
                            getString(R.string.paid_invoice_email_subject),
                            getString(R.string.paid_invoice_email_body))
            );
        }
    }

    private String getCompanyId() {
        // Read from the intent on every call rather than cached; the intent set by
        // newInstanceIntent carries it.
        return getIntent().getStringExtra("company_id");
    }
}
