/*
 * Plain data record of one document send: recipient, sender, reply and copy addresses, a delivery
 * status, send and open times as Long values, string metadata and the email template type used.
 */
package com.zennoza.invoicemakerpro.backend;

import java.util.Map;

public class SendHistory {
    public String firebase_key;
    public String sent_to;
    public String sent_by;
    public String reply_to;
    public String cc_1;
    public String cc_2;
    public String bcc_1;
    @Deprecated
    public String document_url_sent;
    public Status status;
    public Long time_sent;
    public Long time_opened;
    public Map<String, String> metadata;
    public SingleEmailTemplate.Type email_type;
    public String custom_additional_message;

    @Deprecated
    public String subject;
    @Deprecated
    public String message;
    @Deprecated
    public String payment_url;
    @Deprecated
    public String filename;

    /**
     * States a send record can hold, from in progress through sent, failed, delivered or opened.
     */
    public enum Status {
        SENDING,
        SENT,
        FAILED,
        OPENED,
        DELIVERED
    }
}
