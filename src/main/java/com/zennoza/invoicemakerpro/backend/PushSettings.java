/*
 * Two nullable Boolean switches for send-history push notifications.
 */
package com.zennoza.invoicemakerpro.backend;

public class PushSettings {
    public Boolean send_history_updates;
    public Boolean send_history_updates_only_my_documents;
}
