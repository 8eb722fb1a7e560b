/*
 * Wraps one received PushNotification, unchanged, so it can travel as a single event object; the
 * getter is its only accessor.
 */
package com.zennoza.invoicemakerpro.event;

import com.zennoza.invoicemakerpro.backend.PushNotification;

/**
 * Carries a push notification as it arrived.
 */
public class PushReceivedEvent {

    private final PushNotification mPushNotification;

    public PushReceivedEvent(PushNotification pushNotification) {
        mPushNotification = pushNotification;
    }

    public PushNotification getPushNotification() {
        return mPushNotification;
    }
}
