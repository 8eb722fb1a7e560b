/*
 * Receives Firebase Cloud Messaging callbacks and forwards them onto the app's event buses. A data
 * message that carries push_notification_type becomes a PushNotification posted on PUSH_BUS, and
 * any other message is ignored. Each new registration token is posted on BUS as a
 * PushTokenReceivedEvent.
 */
package com.zennoza.invoicemakerpro.gcm;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zennoza.invoicemakerpro.backend.PushNotification;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.PushReceivedEvent;

import java.util.Map;

public class FirebaseListenerService extends FirebaseMessagingService {

  private static final String TAG = FirebaseListenerService.class.getName();

  @Override
  public void onMessageReceived(RemoteMessage message) {
    message.getFrom();
    Map<String, String> data = message.getData();

    if (data.containsKey("push_notification_type")) {
      try {
        // An unrecognised type name makes valueOf throw, and the catch below logs it and drops the
        // message without posting anything.
        PushNotification.PushType pushType = PushNotification.PushType.valueOf(data.get("push_notification_type"));
        Log.i(TAG, "Push received " + pushType.name());
        // These ids may be absent from the payload; get then returns null and the notification
        // carries nulls.
        String companyId = data.get("company_id");
        String entityId = data.get("entity_id");
        String extraStringId = data.get("extra_string_id");
        PushNotification pushNotification = new PushNotification();
        pushNotification.push_type = pushType;
        pushNotification.company_id = companyId;
        pushNotification.entity_id = entityId;
        pushNotification.extra_string_id = extraStringId;

        InvoiceMakerBus.PUSH_BUS.post(new PushReceivedEvent(pushNotification));
      } catch (Exception e) {
        Log.e(FirebaseListenerService.class.getName(), "Error handling push", e);
      }
    }
  }

  @Override
  public void onNewToken(String s) {
    super.onNewToken(s);
    // The token goes on BUS rather than PUSH_BUS, so token subscribers must register there.
    InvoiceMakerBus.BUS.post(new PushTokenReceivedEvent(s));
  }
}
