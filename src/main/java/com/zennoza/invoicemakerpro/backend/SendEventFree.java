/*
 * A plain holder for one send event: an id, a timestamp, the send channel, the event kind and a
 * string metadata map.
 */
package com.zennoza.invoicemakerpro.backend;

import java.util.Map;

public class SendEventFree {
    public String simple_send_history_id;
    public Long event_timestamp;
    public static enum SendType {TEXT, FAX, MAIL, EMAIL}
    public SendType send_type;
    public static enum EventType {SENT, OUT_FOR_DELIVERY, READ, OPENED, FORWARDED, RETURNED_TO_SENDER, DELIVERY_FAILED}
    public EventType event_type;
    public Map<String, String> metadata;
}
