/*
 * Hosts one full-screen fragment chosen by the caller: the intent carries a parcelled
 * FragmentNeededEvent, whose fragment class and arguments are instantiated into the container on
 * first creation. While started, the activity is subscribed to InvoiceMakerBus and to the user's
 * needs_android_iap flag in the Firebase database. The flag is cached in mIapRequired, and later
 * requests for an IAP-blocked fragment open UpgradeActivity instead. Other bus events show dialogs
 * or swap fragments, set the title, handle pushes, run the in-app review flow and restart the app
 * at StartupActivity. Up goes first to the fragment's menu handling, and Back goes to the fragment
 * when it is a BackHandlingFragment.
 */
package com.zennoza.invoicemakerpro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.squareup.otto.Subscribe;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.AppResetRequiredEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.event.PushReceivedEvent;
import com.zennoza.invoicemakerpro.event.ReviewNeededEvent;
import com.zennoza.invoicemakerpro.event.ReviewReadyEvent;
import com.zennoza.invoicemakerpro.fragment.BackHandlingFragment;
import com.zennoza.invoicemakerpro.fragment.NewDocumentDialogFragment;
import com.zennoza.invoicemakerpro.gcm.PushHandler;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;

/**
 * An Activity that displays a single Fragment taking up the whole screen.
 */
public class SingleFragmentActivity extends BaseInvoiceActivity {

    public static final int RESET_APP = 40759;

    private static final String TAG = "com.zennoza.invoicemakerpro.SingleFragmentActivity";

    private static final int SINGLE_FRAGMENT_REQUEST_CODE = 41791;

    /**
     * Holds the last value of the database flag. It is false until the first snapshot arrives, and
     * also when the value is missing.
     */
    boolean mIapRequired = false;

    private ReviewManager mReviewManager;

    /**
     * Points at users/<userId>/needs_android_iap for the user id read in onCreate; it is listened
     * to only between onStart and onStop.
     */
    private DatabaseReference mUserNeedsIapFirebase;

    /**
     * Handle returned at registration, kept so onStop can remove exactly this listener.
     */
    private ValueEventListener mUserNeedsIapListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_fragment);

        // The extra defaults to false when missing; when it is true, the soft keyboard stays
        // hidden on entry.
        if(Boolean.TRUE.equals(getIntent().getBooleanExtra("hide", false))){
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mReviewManager = ReviewManagerFactory.create(this);

        mUserNeedsIapFirebase = InvoiceMakerService.makeFirebase().child("users").child(InvoiceMakerService.getUserId()).child("needs_android_iap");

        // Only a fresh start adds the fragment; after recreation the fragment manager restores the
        // existing one.
        if(savedInstanceState == null){

            FragmentNeededEvent fragmentEvent = getIntent().getParcelableExtra("fragment");

            String fragmentName = fragmentEvent.mFragmentClass.getName();

            // The FragmentFactory builds the fragment without arguments, so they are attached
            // separately; a null bundle leaves the fragment with none.
            Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), fragmentName);

            if(fragmentEvent.mArguments != null){
                fragment.setArguments(fragmentEvent.mArguments);
            }

            //Add the requested fragment

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.single_fragment_container, fragment, fragmentName)
                    .commit();
        }
    }

    @Subscribe
    public void onPushReceivedEvent(PushReceivedEvent event){
        PushHandler.handlePush(event.getPushNotification());
    }

    @Subscribe
    public void onTitleUpdateNeeded(ActionBarTitleUpdateEvent event){
        //Update the title of the ActionBar
        getSupportActionBar().setTitle(event.getTitle());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.single_fragment_container);
            // Up is offered to the fragment's own menu handling first. If there is no fragment, or
            // the fragment returns false, Up acts like Back.
            if(currentFragment == null || !currentFragment.onOptionsItemSelected(item)){
                //noinspection deprecation
                onBackPressed();
            }
            return true;
        }else{
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {

        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.single_fragment_container);

        // A BackHandlingFragment takes over Back completely, and the activity's default pop or
        // finish is skipped.
        if(currentFragment != null && currentFragment instanceof BackHandlingFragment){
            ((BackHandlingFragment)currentFragment).onBackPressed();
        }else{
            super.onBackPressed();
        }
    }

    @Subscribe
    public void onFragmentNeeded(FragmentNeededEvent event) {

        // While the flag is true, a blocked fragment is swapped for the upgrade screen. For
        // example, with needs_android_iap true, a request for NewDocumentDialogFragment opens
        // UpgradeActivity and no fragment is created.
        if(Boolean.TRUE.equals(mIapRequired) && isIapBlockedFragment(event.mFragmentClass)){
            UpgradeActivity.newInstance(this);
        }else{

            //Get the name of the Fragment
            String fragmentName = event.mFragmentClass.getName();

            //Instantiate it
            Fragment fragment = Fragment.instantiate(this, fragmentName, event.mArguments);

            //If its a Dialog, show it.  If not replace the current Fragment with the new one.
            if(fragment instanceof DialogFragment){
                ((DialogFragment)fragment).show(getSupportFragmentManager(), fragmentName);
            }else{

                // Non-dialog fragments replace the container's content and go on the back stack,
                // so Back restores the previous fragment before the activity finishes.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.single_fragment_container, fragment, fragmentName)
                        .addToBackStack(null)
                        .commit();
            }
        }


    }

    /**
     * Classes are compared by identity, so only NewDocumentDialogFragment itself matches and its
     * subclasses do not.
     */
    private boolean isIapBlockedFragment(Class<? extends Fragment> fragmentClass){
        return fragmentClass == NewDocumentDialogFragment.class;
    }

    @Subscribe
    public void onAppResetNeeded(AppResetRequiredEvent event){

        // NEW_TASK with CLEAR_TASK removes every activity in the task, this one included, so the
        // app restarts from StartupActivity with nothing behind it.
        Intent intent = new Intent(this, StartupActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

    }

    @Subscribe
    public void onReviewReady(ReviewReadyEvent event) {
        // Receives the ReviewInfo fetched in onReviewNeeded and launches the review flow over this
        // activity.
        mReviewManager.launchReviewFlow(this, event.getReviewInfo());
    }

    @Subscribe
    public void onReviewNeeded(ReviewNeededEvent event) {
        // Only success is listened for. The ReviewInfo is posted back onto the bus and reaches
        // onReviewReady while this activity is registered.
        mReviewManager.requestReviewFlow().addOnSuccessListener(reviewInfo ->
            InvoiceMakerBus.BUS.post(new ReviewReadyEvent(reviewInfo)));
    }

    @Override
    protected void onStart() {
        super.onStart();

        InvoiceMakerBus.BUS.register(this);

        // The value listener fires with the current value right away and again on each change; a
        // missing value maps to false.
        mUserNeedsIapListener = mUserNeedsIapFirebase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                mIapRequired = Boolean.TRUE.equals(snapshot.getValue(Boolean.class));
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // On cancellation, mIapRequired keeps its last value.
                Log.e(TAG, "Error listening to IAP");
            }
        });
    }

    @Override
    protected void onStop() {
        // Both registrations from onStart are undone here, so neither flag updates nor bus events
        // reach a stopped activity.
        mUserNeedsIapFirebase.removeEventListener(mUserNeedsIapListener);
        InvoiceMakerBus.BUS.unregister(this);
        super.onStop();
    }

    public static void newInstance(Context context, FragmentNeededEvent event){
        newInstance(context, event, false);
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException; the request code
     * lets the caller recognise this result in onActivityResult.
     */
    public static void newInstance(Context context, FragmentNeededEvent event, boolean hide){
        ((Activity)context).startActivityForResult(newInstanceIntent(context, event, hide), SINGLE_FRAGMENT_REQUEST_CODE);
    }

    /**
     * Builds the intent that launches this activity with the given fragment.
     */
    public static Intent newInstanceIntent(Context context, FragmentNeededEvent event){
        return newInstanceIntent(context, event, false);
    }

    /**
     * The event goes in as a Parcelable extra under "fragment" and is read back under the same key
     * in onCreate; hide becomes the extra checked there.
     */
    public static Intent newInstanceIntent(Context context, FragmentNeededEvent event, boolean hide){
        Intent intent = new Intent(context, SingleFragmentActivity.class);
        intent.putExtra("fragment", event);
        intent.putExtra("hide", hide);
        return intent;
    }

    /**
     * Returns the cached flag as of the last snapshot received, not a fresh read from the
     * database.
     */
    public boolean iapRequired(){
        return mIapRequired;
    }

}
