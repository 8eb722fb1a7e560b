/*
 * Outgoing push message record: a type, the entity it concerns, a list of recipients, and the
 * title, body and Android display fields.
 */
package com.zennoza.invoicemakerpro.backend;

import java.util.List;

public class PushNotification {
    public PushType push_type;
    public String entity_id;

    public List<Recipient> gcm_push_recipients;

    public String notification_body;
    public String notification_title;
    public String notification_color_android;
    public String notification_icon_android;
    public String notification_tag_android;
    public String notification_click_action;
    public String extra_string_id;

    public String company_id;

    /**
     * Pairs a push id with a user id, both stored as given by the only declared constructor.
     */
    public static class Recipient {
        public String gcm_push_id;
        public String user_id;

        public Recipient(String gcm_push_id, String user_id) {
            this.gcm_push_id = gcm_push_id;
            this.user_id = user_id;
        }
    }

    public enum PushType {
        SEND_HISTORY_UPDATE
    }
}
