/*
 * Turns a tapped push notification's intent extras into a PushNotification, sets up the company
 * cache for its company and hands it to PushHandler; without the type extra, or on any failure,
 * the activity just closes. While started it listens on the shared bus. A PushInterpretedEvent
 * shows a dialog with the push contents. A PushAnswerSelectedEvent opens the main screen with the
 * chosen screen on top of it, then closes this activity.
 */
package com.zennoza.invoicemakerpro;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DatabaseReference;
import com.squareup.otto.Subscribe;
import com.zennoza.invoicemakerpro.backend.PushNotification;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.data.PushAnswerSelectedEvent;
import com.zennoza.invoicemakerpro.event.PushInterpretedEvent;
import com.zennoza.invoicemakerpro.fragment.PushReceivedDialogFragment;
import com.zennoza.invoicemakerpro.gcm.PushHandler;

public class HandleNotificationActivity extends AppCompatActivity {

    ImageView mLogo;

    DatabaseReference mFirebase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only launches carrying the type extra are handled; any other launch falls through to
        // finish() below.
        if (getIntent().hasExtra("push_notification_type")) {
            try {
                Bundle bundle = getIntent().getExtras();
                // The cast fails if the extra is not a String, and valueOf fails on a null or
                // unknown name; the catch below logs both cases and closes the activity.
                PushNotification.PushType pushType =
                        PushNotification.PushType
                                .valueOf((String) bundle.get("push_notification_type"));
                String companyId = bundle.getString("company_id");
                String entityId = bundle.getString("entity_id");
                String extraStringId = bundle.getString("extra_string_id");
                PushNotification pushNotification = new PushNotification();
                pushNotification.push_type = pushType;
                pushNotification.company_id = companyId;
                pushNotification.entity_id = entityId;
                pushNotification.extra_string_id = extraStringId;
                // Runs before handlePush, so the cache for this company id is set up before the
                // push is handled.
                InvoiceApplication.GLOBAL_APP_CONTEXT.initCompanyCache(pushNotification.company_id);
                PushHandler.handlePush(pushNotification);
                // Returns without finishing, so the activity stays open and can receive the bus
                // events handled below.
                return;
            } catch (Exception e) {
                Log.e(HandleNotificationActivity.class.getName(), "Cant handle push", e);
                finish();
                return;
            }
        }
        finish();
    }

    @Subscribe
    public void onPushInterpreted(PushInterpretedEvent event) {
        // The dialog is tagged with its class name in the support fragment manager.
        PushReceivedDialogFragment.instantiate(
                event.getTitle(),
                event.getBody(),
                event.getCompanyId(),
                event.getEntityId())
                .show(getSupportFragmentManager(),
                        PushReceivedDialogFragment.class.getName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Bus registration is tied to onStart/onStop, so events posted while the activity is
        // stopped are not delivered here.
        InvoiceMakerBus.BUS.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        InvoiceMakerBus.BUS.unregister(this);
    }

    @Subscribe
    public void onPushAnswerSelectedEvent(PushAnswerSelectedEvent e) {
        if (e.getEvent() != null) {
            // Both intents are started as one back stack: NewestMainActivity sits underneath for
            // the company in the event's arguments, and SingleFragmentActivity is on top. Pressing
            // back from the detail screen therefore lands on the main screen.
            startActivities(new Intent[]{
                    NewestMainActivity.newInstanceIntent(
                            this,
                            e.getEvent().mArguments.getString("company_id")),
                    SingleFragmentActivity.newInstanceIntent(this, e.getEvent())
            });
        }
        // Finishes whether or not the answer carried an event, so dismissing with no event simply
        // closes the activity.
        finish();
    }

}
