/*
 * Plain data record for one history event: a Type from a fixed event list, a Long creation epoch
 * and string-to-string metadata.
 */
package com.zennoza.invoicemakerpro.backend;

import java.util.Map;

public class InvoiceHistory {

    public enum Type {
        CREATED, EMAILED, TEXTED, MAILED, EMAIL_OPENED, MAIL_DELIVERED, PAYMENT_RECORDED, PAYMENT_DELETED, CONVERTED_TO_INVOICE
    }

    public String firebase_key;
    public Type type;
    public Long creation_epoch;
    public Map<String, String> metadata;
}
