/*
 * Gives every invoice screen three shared behaviours: an optional fill of the company cache, a
 * live check of the minimum supported app version, and a sign-out watch. onCreate seeds the cache
 * from the launching intent, points mMinAndroidVersionFirebase at globals/min_android_version and
 * builds the push subscriber. onStart attaches the version and auth listeners and onStop detaches
 * the same instances. onResume registers the push subscriber on PUSH_BUS and onPause unregisters
 * it. onCreate must run first, because onStart dereferences the database reference created there.
 */
package com.zennoza.invoicemakerpro;

import static com.zennoza.invoicemakerpro.InvoiceApplication.GLOBAL_APP_CONTEXT;
import static com.zennoza.invoicemakerpro.InvoiceApplication.getAppVersionCode;
import static com.zennoza.invoicemakerpro.bus.InvoiceMakerBus.BUS;
import static com.zennoza.invoicemakerpro.bus.InvoiceMakerBus.PUSH_BUS;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.squareup.otto.Subscribe;
import com.zennoza.invoicemakerpro.backend.Client;
import com.zennoza.invoicemakerpro.backend.Invoice;
import com.zennoza.invoicemakerpro.backend.PushNotification;
import com.zennoza.invoicemakerpro.event.AppResetRequiredEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.event.PushReceivedEvent;
import com.zennoza.invoicemakerpro.fragment.PushReceivedDialogFragment;
import com.zennoza.invoicemakerpro.fragment.UpdateRequiredDialogFragment;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ToastUtil;

public abstract class BaseInvoiceActivity extends AppCompatActivity {

    /**
     * Data reference to the minimum supported Android version, needed to show
     * a special dialog when a user needs to upgrade
     */
    private DatabaseReference mMinAndroidVersionFirebase;

    /**
     * Reference to the realtime listener of the minAndroidVersionFirebase,
     * need to keep track of it so that we can remove it during onStop()
     */
    private ValueEventListener mMinVersionListener;

    /**
     * Handles firebase authentication changes. This is used to make sure
     * a user is still logged in.
     */
    private FirebaseAuth.AuthStateListener mAuthStateListener;

    /**
     * Bus handler for updating when push notifications are received
     */
    private Object mPushHandler;

    @CallSuper
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Default path always fills the cache; a subclass that wants to skip it can call the
        // two-argument overload with false instead of this one.
        onCreate(savedInstanceState, true);
    }

    /**
     * Calls super.onCreate and creates the reference and handler that the later lifecycle methods
     * depend on, so a subclass using this overload must still let it run completely.
     */
    protected void onCreate(Bundle savedInstanceState, boolean fillCache) {
        super.onCreate(savedInstanceState);
        // The cache is filled before the version reference or push handler exist, so it never
        // depends on them.
        if(fillCache) {
            initCompanyCache();
        }
        mMinAndroidVersionFirebase = InvoiceMakerService.makeFirebase().child("globals").child("min_android_version");
        // Otto finds the @Subscribe method on whatever object is registered; keeping this instance
        // in a field lets onPause unregister exactly the object onResume registered.
        mPushHandler = new Object() {
            @Subscribe
            public void onPushReceived(PushReceivedEvent event) {
                PushNotification notification = event.getPushNotification();
                // Only SEND_HISTORY_UPDATE produces a dialog; every other push type falls through
                // and is ignored.
                switch(notification.push_type) {
                    case SEND_HISTORY_UPDATE:
                        // Show a dialog that the invoice or estimate was opened
                        Invoice invoice = GLOBAL_APP_CONTEXT.getCachedInvoice(notification.company_id, notification.entity_id);
                        // An invoice with no client key shows nothing, because the body text needs
                        // the client's name.
                        if(invoice.client_firebase_key != null) {
                            Client client = GLOBAL_APP_CONTEXT.getCachedClient(notification.company_id, invoice.client_firebase_key);
                            // INVOICE selects the invoice title and body strings and any other
                            // type selects the estimate strings; the body is formatted with the
                            // invoice's display id and the client name.
                            PushReceivedDialogFragment.instantiate(
                                    getString((invoice.type == Invoice.Type.INVOICE) ?
                                            R.string.invoice_opened_title : R.string.estimate_opened_title),
                                    getString((invoice.type == Invoice.Type.INVOICE)
                                            ? R.string.invoice_opened_body : R.string.estimate_opened_body, invoice.display_id, client.name),
                                    notification.company_id,
                                    notification.entity_id
                            ).show(getSupportFragmentManager(), PushReceivedDialogFragment.class.getName());
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * The top-level "company_id" extra wins; otherwise the id is read from the arguments of a
     * parcelled FragmentNeededEvent under "fragment". If neither holds an id, the cache is left
     * untouched.
     */
    protected void initCompanyCache() {
        if(getIntent().hasExtra("company_id")) {
            GLOBAL_APP_CONTEXT.initCompanyCache(getIntent().getStringExtra("company_id"));
        } else if(getIntent().hasExtra("fragment")) {
            FragmentNeededEvent fragmentNeededEvent = getIntent().getParcelableExtra("fragment");
            if(fragmentNeededEvent.mArguments != null) {
                if (fragmentNeededEvent.mArguments.containsKey("company_id")) {
                    GLOBAL_APP_CONTEXT.initCompanyCache(fragmentNeededEvent.mArguments.getString("company_id"));
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on every start, so each return to the foreground checks again; the returned
        // listener is kept so onStop can remove this exact instance.
        mMinVersionListener = mMinAndroidVersionFirebase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing value gives null, and then no check is made.
                Integer version = dataSnapshot.getValue(Integer.class);
                if(version != null) {
                    int appVersionCode = getAppVersionCode();
                    // An app version code of 0 skips the comparison. Example: a remote value of
                    // 120 against an app code of 118 shows the dialog, while 118 against 118 does
                    // not.
                    if(appVersionCode != 0) {
                        if(version > appVersionCode) {
                            UpdateRequiredDialogFragment.instantiate()
                                    .show(getSupportFragmentManager(), "update_required");
                        }
                    }
                }
            }

            // Cancellation is ignored, so a failed read simply shows no update dialog.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        // A fresh listener is built on each start and stored so onStop can remove the same one.
        // Firebase also calls it right after registration, so a user already signed out is reset
        // at once.
        mAuthStateListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                // A null user means the session is gone; the toast uses the application context
                // and AppResetRequiredEvent on BUS asks the app to reset.
                if(firebaseAuth.getCurrentUser() == null) {
                    ToastUtil.showCenteredToast(InvoiceApplication.GLOBAL_APP_CONTEXT, R.string.login_expired, Toast.LENGTH_LONG);
                    BUS.post(new AppResetRequiredEvent());
                }
            }
        };
        InvoiceMakerService.makeAuth().addAuthStateListener(mAuthStateListener);
    }

    @CallSuper
    @Override
    protected void onStop() {
        // Both listeners are removed before super.onStop, using the references stored in onStart,
        // so no callback is left attached while the screen is stopped.
        mMinAndroidVersionFirebase.removeEventListener(mMinVersionListener);
        InvoiceMakerService.makeAuth().removeAuthStateListener(mAuthStateListener);
        super.onStop();
    }

    @CallSuper
    @Override
    protected void onPause() {
        // Unregistering here pairs with registering in onResume, so pushes open dialogs only while
        // this activity is in the foreground.
        PUSH_BUS.unregister(mPushHandler);
        super.onPause();
    }

    @CallSuper
    @Override
    protected void onResume() {
        super.onResume();
        PUSH_BUS.register(mPushHandler);
    }
}
