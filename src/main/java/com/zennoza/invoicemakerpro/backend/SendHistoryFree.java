/*
 * Minimal send record holding only the channel, send time and string metadata, with no recipients
 * or status.
 */
package com.zennoza.invoicemakerpro.backend;

import java.util.Map;

public class SendHistoryFree {
    public SendType send_type;
    public Long time_sent;
    public Map<String, String> metadata;

    public enum SendType {
        MAIL,
        EMAIL,
        TEXT,
        FAX
    }
}
