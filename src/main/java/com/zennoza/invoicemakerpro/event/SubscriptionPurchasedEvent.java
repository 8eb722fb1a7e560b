package com.zennoza.invoicemakerpro.event;

/**
 * Posted once a subscription purchase has gone through.
 */
public class SubscriptionPurchasedEvent {
}
