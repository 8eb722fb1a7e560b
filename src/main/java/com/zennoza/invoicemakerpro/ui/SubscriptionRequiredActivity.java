/*
 * Offers two subscriptions and a pack of tokens through the Google Play in-app billing service,
 * which it binds in onCreate and unbinds in onDestroy. Each button click asks the bound service
 * for a buy intent and launches it under its own request code, and onActivityResult uses that code
 * to decide the outcome. A subscription purchase finishes at once with PURCHASE_MADE and a message
 * resource id. A token purchase is first consumed on a background task and only then credited
 * through InvoiceMakerService. Analytics events are logged when the screen opens, on each click
 * and on each purchase result.
 */
package com.zennoza.invoicemakerpro.ui;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.flurry.android.FlurryAgent;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockActivity;
import com.google.inject.Inject;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.FlurryUtil;
import com.zennoza.invoicemakerpro.util.SubscriptionStatus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.util.Ln;
import roboguice.util.SafeAsyncTask;

public class SubscriptionRequiredActivity extends RoboSherlockActivity implements View.OnClickListener {

    /**
     * Request codes passed to startIntentSenderForResult; onActivityResult matches them to tell
     * which of the three purchase flows has returned.
     */
    private static final int TOKEN_PURCHASE_INITIATED_CODE = 51;
    private static final int SUBSCRIPTION_PURCHASE_INITIATED_CODE=1001;
    private static final int YEARLY_PURCHASE_INITIATED_CODE=1003;

    /**
     * Result code handed back to the caller whenever a purchase completes; the intent that goes
     * with it carries a "messageId" string resource for the caller to show.
     */
    public static final int PURCHASE_MADE=592;

    @Inject
    private InvoiceMakerService invoiceMakerService;

    private SubscriptionStatus subscriptionStatus;

    /**
     * Billing service proxy, assigned when the binding connects and cleared on disconnect; it
     * stays null until the asynchronous bind completes, and both the click handler and token
     * consumption call through it.
     */
    private IInAppBillingService mService;

    private ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
        }};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscription_required);

        // Binding is asynchronous: mService is assigned later in onServiceConnected, not by the
        // time onCreate returns.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        bindService(serviceIntent, mServiceConn, BIND_AUTO_CREATE);

        // The button prices come from this extra, so the launching intent must supply a
        // SubscriptionStatus before setupButtons dereferences it.
        subscriptionStatus = (SubscriptionStatus)getIntent().getSerializableExtra("subscription_status");

        setupButtons();
        FlurryAgent.logEvent("subscription_required_activity_opened", FlurryUtil.makeCompanyEmailMap(invoiceMakerService));

        TextView contact = (TextView)findViewById(R.id.subscription_required_contact);
        Linkify.addLinks(contact, Linkify.EMAIL_ADDRESSES);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mServiceConn != null) {
            unbindService(mServiceConn);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The analytics session opened here is closed in onStop, so a session spans the time the
        // activity is visible.
        FlurryUtil.startSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    /**
     * Each button's layout label is used as a format string and receives its price; for example a
     * label "Subscribe for %s" with price "2.99" becomes "Subscribe for 2.99". All three buttons
     * send their clicks to onClick.
     */
    private void setupButtons() {
        Button payFullButton = (Button)findViewById(R.id.subscription_required_pay_full_button);
        payFullButton.setText(String.format(
                payFullButton.getText().toString(), subscriptionStatus.getYearlyUnlockPrice()));
        payFullButton.setOnClickListener(this);

        Button subscribeButton = (Button)findViewById(R.id.subscription_required_subscribe_button);
        subscribeButton.setText(String.format(
                subscribeButton.getText().toString(), subscriptionStatus.getUnlimitedUsagePrice()));
        subscribeButton.setOnClickListener(this);

        Button purchasePackageButton = (Button)findViewById(R.id.subscription_required_purchase_package_button);
        purchasePackageButton.setText(String.format(purchasePackageButton.getText().toString(),
                subscriptionStatus.getTokensPackPrice()));
        purchasePackageButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.subscription_required_subscribe_button) {
                // Billing API version 3 is requested; "subs" marks a subscription product and
                // "inapp" a one-time product. The BUY_INTENT pending intent in the returned bundle
                // opens the Play purchase screen, and its result arrives in onActivityResult under
                // the request code given here.
                Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(),
                        "invoice_maker_subscription", "subs", null);
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                startIntentSenderForResult(pendingIntent.getIntentSender(),
                        SUBSCRIPTION_PURCHASE_INITIATED_CODE, new Intent(),
                        0, 0, 0);
            } else if (v.getId() == R.id.subscription_required_purchase_package_button) {
                Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(),
                        "five_invoice_tokens", "inapp", null);
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                startIntentSenderForResult(pendingIntent.getIntentSender(),
                        TOKEN_PURCHASE_INITIATED_CODE, new Intent(), 0, 0, 0);
            } else if (v.getId() == R.id.subscription_required_pay_full_button) {
                Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(),
                        "yearly", "subs", null);
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                startIntentSenderForResult(pendingIntent.getIntentSender(),
                        YEARLY_PURCHASE_INITIATED_CODE, new Intent(), 0, 0, 0);
            }
        } catch (Exception e) {
            // Any exception while requesting or launching a buy intent is logged and reported to
            // analytics rather than propagated, so the screen stays open.
            Ln.e(e, "Error initiating purchase.");
            FlurryAgent.onError("Subscription_Workflow", "Error buying", e);
        }

        // Runs after the try block, so the click is logged whether or not a purchase flow started.
        FlurryUtil.logSubscriptionButtonClicked((Button)v, invoiceMakerService);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // a cancelled purchase flow may deliver no data
        final int responseCode = data != null ? data.getIntExtra("RESPONSE_CODE", 0) : 0;

        // The double-brace initialiser builds an anonymous HashMap subclass holding both codes;
        // when no data came back, the response code is logged as 0.
        FlurryAgent.logEvent("purchase_activity_result", new HashMap<String, String>() {{
            put("response_code", String.valueOf(responseCode));
            put("activity_result_code", String.valueOf(resultCode));
        }});

        // Any result other than RESULT_OK, including the user backing out, shows an error dialog
        // and leaves this screen open for another attempt.
        if (resultCode == RESULT_OK) {
            if (requestCode == YEARLY_PURCHASE_INITIATED_CODE) {
                // Subscriptions are not consumed, so success needs only the result code and a
                // message before closing.
                setResult(PURCHASE_MADE, makeResultIntent(R.string.thank_you_for_your_purchase_forever));
                finish();
            } else if (requestCode == SUBSCRIPTION_PURCHASE_INITIATED_CODE) {
                setResult(PURCHASE_MADE, makeResultIntent(R.string.thank_you_for_subscribing));
                finish();
            } else if (requestCode == TOKEN_PURCHASE_INITIATED_CODE) {
                // The token pack is consumable, so its purchaseToken is read from the
                // INAPP_PURCHASE_DATA JSON and consumed before any tokens are credited. If that
                // JSON cannot be parsed, the error is only logged, no tokens are added and the
                // screen stays open.
                try {
                    String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                    JSONObject jo = new JSONObject(purchaseData);

                    String token = jo.getString("purchaseToken");

                    new ConsumeTokenPurchaseAsyncTask(token).execute();
                } catch (JSONException e) {
                    Ln.e(e, "Error consuming purchase");
                }
            }
        } else {
            new AlertDialog.Builder(this).setMessage(R.string.error_making_purchase_message).show();
        }
    }

    /**
     * Stores the string resource id under "messageId" so the caller can show the matching
     * thank-you text.
     */
    private static Intent makeResultIntent(int messageId) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("messageId", messageId);
        return resultIntent;
    }

    /**
     * Consumes a token purchase off the main thread and, only if that succeeds, credits tokens and
     * closes with PURCHASE_MADE.
     */
    private class ConsumeTokenPurchaseAsyncTask extends SafeAsyncTask<Boolean> {

        private final String purchaseToken;

        public ConsumeTokenPurchaseAsyncTask(String purchaseToken) {
            this.purchaseToken = purchaseToken;
        }

        @Override
        public Boolean call() throws Exception {
            // A response of 0 is the billing API's success code; any other value is reported as
            // false and leaves the purchase unconsumed.
            int response = mService.consumePurchase(3, getPackageName(), purchaseToken);
            boolean tokensConsumed = (response == 0);
            return tokensConsumed;
        }

        @Override
        protected void onSuccess(Boolean tokensConsumed) throws Exception {
            // onSuccess runs on the UI thread, so it can finish the activity or show a toast here.
            // On failure no tokens are added and the activity stays open.
            if (tokensConsumed) {
                invoiceMakerService.addTokens();
                setResult(PURCHASE_MADE, makeResultIntent(R.string.tokens_added_to_balance));
                finish();
            } else {
                Toast.makeText(SubscriptionRequiredActivity.this, R.string.unknown_error_occured, Toast.LENGTH_LONG).show();
            }
        }
    }
}
