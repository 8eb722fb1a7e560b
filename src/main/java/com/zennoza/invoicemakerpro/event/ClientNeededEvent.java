package com.zennoza.invoicemakerpro.event;

/**
 * Asks the document screen to let the user pick a client.
 */
public class ClientNeededEvent {
}
