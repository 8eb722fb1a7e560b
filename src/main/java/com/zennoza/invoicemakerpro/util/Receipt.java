package com.zennoza.invoicemakerpro.util;

import java.util.Map;

/**
 * Represents a receipt, which is either unverified or verified.
 */
public class Receipt {
    public String firebase_key;

    //File upload information
    public String receipt_image_url;
    // This email is the email of the user that uploaded the receipt image.
    public String receipt_owner_email;
    // This id is the one of the user that uploaded the receipt image.
    public String receipt_owner_id;

    /**
     * Boxed types let a field that is missing from the stored record stay null instead of becoming
     * 0 or false.
     */
    public Long creation_epoch;

    public Boolean deleted;

    public String merchant_name;

    // A direct reference to the account that was used to pay for the expense.
    public String expense_account_firebase_key;

    public Map<String, String> taxes_paid;

    // This is the subtotal of the receipt.
    public String subtotal;

    // User entered notes of the receipt.
    public String notes;

    /**
     * No field of this class holds a State value.
     */
    public enum State {
        UNVERIFIED,
        VERIFIED;
    }

}
