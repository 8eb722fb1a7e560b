package com.zennoza.invoicemakerpro.event;

/**
 * Asks the open screens to send the app back to its start, e.g. after the user was signed out.
 */
public class AppResetRequiredEvent {
}
