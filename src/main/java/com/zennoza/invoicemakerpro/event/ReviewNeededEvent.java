package com.zennoza.invoicemakerpro.event;

/**
 * Asks the hosting activity to request the in-app review flow.
 */
public class ReviewNeededEvent {
}
