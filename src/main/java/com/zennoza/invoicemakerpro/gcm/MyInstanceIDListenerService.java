package com.zennoza.invoicemakerpro.gcm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;

/**
 * Posts the refreshed InstanceID token to the event bus.
 */
public class MyInstanceIDListenerService extends FirebaseInstanceIdService {

    /**
     * Called when the InstanceID token is updated.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // getToken can return null while no token exists yet. Subscribers receive the value
        // unchanged.
        InvoiceMakerBus.BUS.post(new PushTokenReceivedEvent(refreshedToken));
    }
}
