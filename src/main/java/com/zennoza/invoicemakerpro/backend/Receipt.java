/*
 * Expense receipt record with amounts as strings, epoch timestamps, an image URL with its MIME
 * type, and a state of UPLOADED, UNVERIFIED or VERIFIED; deleted is a boxed Boolean and may be
 * null.
 */
package com.zennoza.invoicemakerpro.backend;

public class Receipt {
    public String firebase_key;
    public State state;

    public String merchant_name;
    public Long receipt_epoch;
    public String total;
    public String subtotal;
    public String tax_amount;
    public String notes;
    public Long creation_epoch;
    public String receipt_image_url;
    public String content_type; // MIME type
    public String receipt_owner_id;
    public String receipt_owner_email;
    public Boolean deleted;

    public enum State {
        UPLOADED,
        UNVERIFIED,
        VERIFIED
    }
}
