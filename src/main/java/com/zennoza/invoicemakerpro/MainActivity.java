/*
 * Runs the signed-in home screen for one company, whose id comes from the launching intent's
 * "company_id" extra. It hosts a navigation drawer, a toolbar, a fragment container and a banner
 * shown when the user's trial has ended. onCreate sends the user back to startup unless they are
 * logged in with user and password; otherwise it builds database references to the user's
 * needs_android_iap flag and the company record, and onStart attaches listeners to both that
 * onStop removes. Drawer taps and other screens post FragmentNeededEvent on the bus, and
 * onFragmentNeeded here either shows it as a dialog, replaces the container, or opens the upgrade
 * screen. The company listener fills the drawer header and writes back a missing subdomain or
 * email templates.
 */
package com.zennoza.invoicemakerpro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.firebase.ui.auth.AuthUI;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.otto.Subscribe;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.EmailTemplateSettings;
import com.zennoza.invoicemakerpro.backend.SingleEmailTemplate;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.data.PushAnswerSelectedEvent;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.AppResetRequiredEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.event.NavDrawerHighlightNeeded;
import com.zennoza.invoicemakerpro.event.PushReceivedEvent;
import com.zennoza.invoicemakerpro.fragment.ChartsAndGraphsFragment;
import com.zennoza.invoicemakerpro.fragment.EstimatesListFragment;
import com.zennoza.invoicemakerpro.fragment.MyAccountFragment;
import com.zennoza.invoicemakerpro.fragment.NewDocumentDialogFragment;
import com.zennoza.invoicemakerpro.fragment.NewLoggedInHomeFragment;
import com.zennoza.invoicemakerpro.fragment.ProductsListFragment;
import com.zennoza.invoicemakerpro.fragment.ReceiptsListFragment;
import com.zennoza.invoicemakerpro.fragment.SetupCompanyFragment;
import com.zennoza.invoicemakerpro.fragment.SubdomainSetupFragment;
import com.zennoza.invoicemakerpro.fragment.TabbedInvoicesListFragment;
import com.zennoza.invoicemakerpro.fragment.client.ClientsListFragment;
import com.zennoza.invoicemakerpro.gcm.PushHandler;
import com.zennoza.invoicemakerpro.gcm.PushTokenReceivedEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.BillingHelper;
import com.zennoza.invoicemakerpro.util.TutorialUtil;
import com.zennoza.invoicemakerpro.view.NavigationDrawerHeader;

public class MainActivity extends BaseInvoiceActivity {

    private static final String TAG = MainActivity.class.getCanonicalName();

    @BindView(R.id.main_navigation_drawer) NavigationView mDrawer;
    @BindView(R.id.main_iap_sliver) LinearLayout mIapSliver;
    @BindView(R.id.main_iap_trial_text) TextView mIapSliverText;
    @BindView(R.id.main_iap_trial_upgrade_button) Button mUpgradeButton;
    @BindView(R.id.main_toolbar) Toolbar mToolbar;
    @BindView(R.id.main_drawer_layout) DrawerLayout mRootDrawerLayout;

    /**
     * Points at users/<uid>/needs_android_iap; its parent, the user node, is where onPostResume
     * records opens. Stays null when onCreate leaves early, which onPostResume checks for.
     */
    DatabaseReference mUserNeedsIapFirebase;
    /**
     * Kept so onStop can detach the same listener that onStart attached.
     */
    ValueEventListener mUserNeedsIapListener;

    /**
     * Points at companies/<companyId>; the company listener and the subdomain and email template
     * writes all go through it.
     */
    DatabaseReference mMyCompanyFirebase;
    ValueEventListener mMyCompanyListener;

    /**
     * Null until the first snapshot of the flag arrives; every reader uses Boolean.TRUE.equals, so
     * null counts as not required.
     */
    Boolean mIapRequired;

    /**
     * Built in setupNavigationDrawer; the company listener later fills in its name and logo.
     */
    NavigationDrawerHeader mNavDrawerHeader;

    BillingHelper mBillingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Released in onDestroy, so it lives for the whole activity.
        mBillingHelper = new BillingHelper(this);
        ButterKnife.bind(this);

        FirebaseCrashlytics.getInstance().setUserId(InvoiceMakerService.getUserId());

        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //do other setup stuff now
        DatabaseReference firebase = InvoiceMakerService.makeFirebase();
        // appResetRequired starts StartupActivity and finishes; the return stops setup so no
        // references or drawer are built for a user without credentials.
        if(!InvoiceMakerService.isLoggedInWithUserAndPass()){
            //log out and put us back to login
            appResetRequired(new AppResetRequiredEvent());
            return;
        }

        mUserNeedsIapFirebase = firebase.child("users").child(InvoiceMakerService.getUserId()).child("needs_android_iap");
        mMyCompanyFirebase = firebase.child("companies").child(getCompanyId());

        setupNavigationDrawer(savedInstanceState);

        //force the add to happen now instead of next transaction
        if(savedInstanceState == null){
            // Only on a fresh start: after recreation the fragment manager restores the existing
            // fragment, and adding again would stack a second home screen.
            NewLoggedInHomeFragment fragment = NewLoggedInHomeFragment.instantiate(getCompanyId());
            // The class name is used as tag, matching the tags onFragmentNeeded gives, so lookups
            // by class name find it.
            getSupportFragmentManager().beginTransaction().add(R.id.main_container, fragment, fragment.getClass().getName()).commitNow();
        }
    }


    /**
     * Logs "tutorial_begin" whenever TutorialUtil reports the main tutorial unseen; nothing here
     * marks it seen, so each call before that logs again.
     */
    public void checkTutorial(){
        if(!TutorialUtil.hasSeenMainTutorial(this)){
            InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent("tutorial_begin", new Bundle());
        }
    }

    /**
     * Runs on every company snapshot. With no subdomain it claims the suggested name under
     * subdomains/<name> with this company id as value; on success it copies the name into the
     * company's subdomain field, which fires the company listener again, and that pass finds the
     * field filled and does nothing.
     */
    private void checkSubdomain(Company company){
        if(TextUtils.isEmpty(company.subdomain)){
            final String suggestedSubdomain = InvoiceHelper.makeSuggestedDomain(company);
            InvoiceMakerService.makeFirebase()
                    .child("subdomains")
                    .child(suggestedSubdomain)
                    .setValue(getCompanyId(), new DatabaseReference.CompletionListener() {
                        @Override
                        public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                            if(databaseError != null){
                                Log.e(MainActivity.class.getName(), "Stupid subdomain error?", databaseError.toException());
                                // On a failed claim the user is sent to pick a subdomain by hand
                                // instead.
                                FragmentNeededEvent event = SubdomainSetupFragment.makeEvent(getCompanyId(), true);
                                // Skips posting if that fragment is already in the manager, so
                                // repeated snapshots do not stack several setup screens.
                                Fragment fragment = getSupportFragmentManager().findFragmentByTag(event.mFragmentClass.getName());
                                if(fragment == null){
                                    InvoiceMakerBus.BUS.post(event);
                                }
                            } else {
                                mMyCompanyFirebase.child("subdomain").setValue(suggestedSubdomain);
                            }
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        // Billing is torn down before super so it ends while the activity still exists.
        mBillingHelper.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        //ask the server to recheck the user's iap state and record this open
        FirebaseUser user = InvoiceMakerService.makeAuth().getCurrentUser();
        // The null check covers the early return in onCreate; a signed-out user also skips all
        // writes.
        if(mUserNeedsIapFirebase != null && user != null){
            InvoiceMakerService.pushCalculationJob(CalcJob.checkUserIap(user.getUid()));

            // The parent is the users/<uid> node, so these fields sit beside needs_android_iap.
            DatabaseReference parentRef = mUserNeedsIapFirebase.getParent();
            // ServerValue.TIMESTAMP is filled in by the database server with its own time, not the
            // device clock.
            parentRef.child("last_open").setValue(ServerValue.TIMESTAMP);
            parentRef.child("last_android_open").setValue(ServerValue.TIMESTAMP);
            parentRef.child("email").setValue(user.getEmail());
        }
    }

    @OnClick(R.id.main_iap_trial_upgrade_button)
    public void onUpgradeClicked(View v){
        InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent("home_upgrade_click", new Bundle());
        UpgradeActivity.newInstance(MainActivity.this);
    }

    /**
     * Bus subscribers here only receive events between register in onStart and unregister in
     * onStop.
     */
    @Subscribe
    public void onPushReceivedEvent(PushReceivedEvent event){
        PushHandler.handlePush(event.getPushNotification());
    }

    @Subscribe
    public void onPushAnswerSelectedEvent(PushAnswerSelectedEvent event){
        // An answer with no attached event is ignored.
        if(event.getEvent() != null) {
            // When the push targets another company, the company cache is rebuilt for that id
            // before the screen opens.
            if(!getCompanyId().equals(event.getEvent().mArguments.getString("company_id"))){
                //we have to setup the active company again
                InvoiceApplication.GLOBAL_APP_CONTEXT.initCompanyCache(event.getEvent().mArguments.getString("company_id"));
            }

            // The answered screen opens in its own SingleFragmentActivity rather than in this
            // container.
            SingleFragmentActivity.newInstance(this, event.getEvent());
        }
    }

    @Subscribe
    public void onPushTokenRegisteredEvent(PushTokenReceivedEvent event){
        // Reads the token from FirebaseInstanceId again rather than from the event, then queues a
        // job to record it for this user.
        InvoiceMakerService.pushCalculationJob(CalcJob.processFcmRegistration(InvoiceMakerService.getUserId(), FirebaseInstanceId.getInstance().getToken()));
    }

    /**
     * Read from the intent on each call; newInstanceIntent always sets this extra.
     */
    private String getCompanyId(){
        return getIntent().getStringExtra("company_id");
    }

    private void setupNavigationDrawer(Bundle savedInstanceState) {
        mNavDrawerHeader = new NavigationDrawerHeader(this);
        mNavDrawerHeader.updateUserEmail(InvoiceMakerService.getUserEmail());
        mDrawer.addHeaderView(mNavDrawerHeader);

        mDrawer.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                //close the drawer on select
                mRootDrawerLayout.closeDrawers();

                // Each case posts a FragmentNeededEvent that onFragmentNeeded in this same
                // activity handles; an id with no case only closes the drawer.
                switch (menuItem.getItemId()) {
                    case R.id.drawer_charts_graphs:
                        //new charts and graphs fragment
                        InvoiceMakerBus.BUS.post(ChartsAndGraphsFragment.makeEvent(getCompanyId()));
                        break;
                    case R.id.drawer_clients:
                        //new clients fragment
                        InvoiceMakerBus.BUS.post(ClientsListFragment.makeEvent(getCompanyId()));
                        break;
                    case R.id.drawer_company_overview:
                        //company overview
                        InvoiceMakerBus.BUS.post(NewLoggedInHomeFragment.makeEvent(getCompanyId()));
                        break;
                    case R.id.drawer_company_setup:
                        //new company setup fragment
                        InvoiceMakerBus.BUS.post(SetupCompanyFragment.makeEvent(getCompanyId()));
                        break;
                    case R.id.drawer_estimates:
                        //new estimates list fragment
                        InvoiceMakerBus.BUS.post(EstimatesListFragment.makeEvent(getCompanyId()));
                        break;
                    case R.id.drawer_invoices:
                        InvoiceMakerBus.BUS.post(TabbedInvoicesListFragment.makeEvent(getCompanyId()));
                        break;
                    // Sign-out runs inside the completion listener so it waits for the removal job
                    // to be written, and it runs whether or not that write failed, since
                    // databaseError is not checked.
                    case R.id.drawer_logout:
                        String currentToken = FirebaseInstanceId.getInstance().getToken();
                        //drop this device's push registration, then sign out
                        if(!TextUtils.isEmpty(currentToken)) {
                            InvoiceMakerService.pushCalculationJob(CalcJob.removeFcmRegistration(InvoiceMakerService.getUserId(), currentToken), new DatabaseReference.CompletionListener() {
                                @Override
                                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                    AuthUI.getInstance().signOut(MainActivity.this);
                                }
                            });
                        } else {
                            AuthUI.getInstance().signOut(MainActivity.this);
                        }
                        break;
                    case R.id.drawer_my_account:
                        InvoiceMakerBus.BUS.post(MyAccountFragment.makeEvent(getCompanyId()));
                        break;
                    case R.id.drawer_products:
                        //new products list fragment
                        InvoiceMakerBus.BUS.post(ProductsListFragment.makeEvent(getCompanyId()));
                        break;
                    case R.id.drawer_receipts:
                        //new receipts list fragment
                        InvoiceMakerBus.BUS.post(ReceiptsListFragment.makeEvent(getCompanyId()));
                        break;
                }

                // Returning true marks the tapped item as handled.
                return true;
            }
        });
    }

    @Subscribe
    public void onFragmentNeeded(FragmentNeededEvent event){
        // Only NewDocumentDialogFragment is blocked, and only once the flag is known to be true;
        // before the first snapshot the dialog still opens.
        if(Boolean.TRUE.equals(mIapRequired) && isIapBlockedFragment(event.mFragmentClass)){
            //trial is up, send the user to upgrade instead
            UpgradeActivity.newInstance(this);
        } else {
            // Tags use the class name, which lets checkSubdomain find an open
            // SubdomainSetupFragment by class name.
            String tag = event.mFragmentClass.getName();
            Fragment f = Fragment.instantiate(this, tag, event.mArguments);
            // Dialogs show over the current screen; everything else replaces the container and is
            // pushed on the back stack, so tapping Clients then Back returns to the previous
            // screen.
            if (f instanceof DialogFragment) {
                DialogFragment dFragment = (DialogFragment) f;
                dFragment.show(getSupportFragmentManager(), tag);
            } else {
                getSupportFragmentManager().beginTransaction().replace(R.id.main_container, f, tag).addToBackStack(null).commit();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of exactly 40759 from any request restarts at StartupActivity and ends
        // this screen; all other results go to super so fragments still get theirs.
        if(resultCode == 40759){
            startActivity(new Intent(this, StartupActivity.class));
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe
    public void onNavDrawerHighlightChangeNeeded(NavDrawerHighlightNeeded event){

        int menuItemId = -1;

        // Maps the screen type to its drawer item so the highlight follows screens opened by any
        // path, not only by drawer taps.
        switch(event.mType){
            case LOGGED_IN_HOME:
                menuItemId = R.id.drawer_company_overview;
                break;
            case ESTIMATES:
                menuItemId = R.id.drawer_estimates;
                break;
            case RECEIPTS:
                menuItemId = R.id.drawer_receipts;
                break;
            case CLIENTS:
                menuItemId = R.id.drawer_clients;
                break;
            case INVOICES:
                menuItemId = R.id.drawer_invoices;
                break;
            case MY_ACCOUNT:
                menuItemId = R.id.drawer_my_account;
                break;
            case PRODUCTS:
                menuItemId = R.id.drawer_products;
                break;
            case SUPPORT:
                menuItemId = R.id.drawer_support;
                break;
            case CHARTS_AND_GRAPHS:
                menuItemId = R.id.drawer_charts_graphs;
                break;
            case COMPANY_SETUP:
                menuItemId = R.id.drawer_company_setup;
                break;
        }

        mDrawer.getMenu().findItem(menuItemId).setChecked(true);
    }

    /**
     * Names the fragments that need a paid account; today that is one class.
     */
    private boolean isIapBlockedFragment(Class<? extends Fragment> clazz){
        return clazz == NewDocumentDialogFragment.class;
    }

    @Subscribe
    public void appResetRequired(AppResetRequiredEvent event){
        startActivity(new Intent(this, StartupActivity.class));
        finish();
    }

    @Subscribe
    public void onTitleUpdateNeeded(ActionBarTitleUpdateEvent event){
        mToolbar.setTitle(event.getTitle());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits event handling to when the activity
        // is visible.
        InvoiceMakerBus.BUS.register(this);

        mUserNeedsIapListener = mUserNeedsIapFirebase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing value reads as null and becomes false, so the banner hides.
                mIapRequired = Boolean.TRUE.equals(dataSnapshot.getValue(Boolean.class));
                // When required, the banner turns red, shows the trial text and animates the
                // upgrade button; otherwise the animation is cleared and the banner removed from
                // layout.
                if(mIapRequired){
                    mIapSliver.setBackgroundColor(getResources().getColor(R.color.trial_expired_translucent_red));
                    mIapSliver.setVisibility(View.VISIBLE);
                    mIapSliverText.setText(R.string.trial_expired);
                    mUpgradeButton.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.tween));
                } else {
                    mUpgradeButton.clearAnimation();
                    mIapSliver.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e(TAG, "My active company listener canceled", databaseError.toException());
            }
        });

        mMyCompanyListener = mMyCompanyFirebase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Company myActiveCompany = dataSnapshot.getValue(Company.class);
                // Name and logo come from nested objects of the deserialized company.
                mNavDrawerHeader.updateCompanyName(myActiveCompany.company_information.company_name);
                mNavDrawerHeader.updateCompanyLogo(myActiveCompany.invoice_template.logo_url);
                // Both checks run on every change, and any value they write fires this listener
                // again until nothing is missing.
                checkSubdomain(myActiveCompany);
                checkEmailTemplates(myActiveCompany);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // Posted after register above so onPushTokenRegisteredEvent in this class receives it and
        // records the token on each start.
        String currentToken = FirebaseInstanceId.getInstance().getToken();
        if(!TextUtils.isEmpty(currentToken)){
            InvoiceMakerBus.BUS.post(new PushTokenReceivedEvent(currentToken));
        }
    }

    /**
     * Fills missing templates one step per snapshot. With no settings at all it writes six
     * defaults, leaving out INVOICE_FULLY_PAID; that write fires the company listener, which now
     * finds STATEMENT present and INVOICE_FULLY_PAID missing and writes it on the second pass.
     */
    private void checkEmailTemplates(Company myActiveCompany) {
        if(myActiveCompany.email_settings == null){
            EmailTemplateSettings settings = new EmailTemplateSettings();
            settings.NEW_ESTIMATE = SingleEmailTemplate.fromStrings(getString(R.string.new_estimate_email_subject), getString(R.string.new_estimate_email_body));
            settings.NEW_INVOICE = SingleEmailTemplate.fromStrings(getString(R.string.new_invoice_email_subject), getString(R.string.new_invoice_email_body));
            settings.RECURRING_INVOICE_AUTOBILL_FAILED = SingleEmailTemplate.fromStrings(getString(R.string.recurring_autobill_failure_subject), getString(R.string.recurring_autobill_failure_body));
            settings.RECURRING_INVOICE_AUTOBILL_SUCCESS = SingleEmailTemplate.fromStrings(getString(R.string.recurring_autobill_success_subject), getString(R.string.recurring_autobill_success_body));
            settings.RECURRING_INVOICE_NO_CARD = SingleEmailTemplate.fromStrings(getString(R.string.recurring_autobill_no_card_subject), getString(R.string.recurring_autobill_no_card_body));
            settings.STATEMENT = SingleEmailTemplate.fromStrings(getString(R.string.statement_email_subject), getString(R.string.statement_email_body));
            mMyCompanyFirebase.child("email_settings").setValue(settings);
        } else if(myActiveCompany.email_settings.STATEMENT == null){
            mMyCompanyFirebase.child("email_settings").child("STATEMENT").setValue(SingleEmailTemplate.fromStrings(getString(R.string.statement_email_subject), getString(R.string.statement_email_body)));
        } else if(myActiveCompany.email_settings.INVOICE_FULLY_PAID == null){
            mMyCompanyFirebase.child("email_settings").child("INVOICE_FULLY_PAID").setValue(SingleEmailTemplate.fromStrings(getString(R.string.paid_invoice_email_subject), getString(R.string.paid_invoice_email_body)));
        }
    }

    @Override
    protected void onStop() {
        // Unregisters first, then detaches both listeners added in onStart.
        InvoiceMakerBus.BUS.unregister(this);
        mMyCompanyFirebase.removeEventListener(mMyCompanyListener);
        mUserNeedsIapFirebase.removeEventListener(mUserNeedsIapListener);
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button shows the menu icon set in onCreate and opens the drawer instead of
        // navigating up.
        if(id == android.R.id.home){
            mRootDrawerLayout.openDrawer(GravityCompat.START);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only otherwise goes to the back stack.
        if(mRootDrawerLayout.isDrawerOpen(mDrawer)){
            mRootDrawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    public static void newInstance(Context context, String companyId){
        context.startActivity(newInstanceIntent(context, companyId));
    }

    public static Intent newInstanceIntent(Context context, String companyId){
        Intent i = new Intent(context, MainActivity.class);
        i.putExtra("company_id", companyId);
        // NEW_TASK with CLEAR_TASK drops any existing task so this screen becomes its root, and
        // lets callers start it from a context that is not an activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return i;
    }

    /**
     * True only after a snapshot has confirmed needs_android_iap is true; before that it returns
     * false.
     */
    public boolean freeUser() {
        return Boolean.TRUE.equals(mIapRequired);
    }
}
