/*
 * Collects every field of a WePay checkout request. The constructor sets all nine fields in one
 * call, and amount is kept as a string rather than a number.
 */
package com.zennoza.invoicemakerpro.backend.wepay;

public class WePayCheckoutRequest {
    public Long account_id;
    public String short_description;
    public String type;
    public String amount;
    public String currency;
    public WePayEmailMessageStructure email_message;
    public WePayAppFeeStructure fee;
    public String reference_id;
    public String callback_uri;

    /**
     * Argument names differ from the fields they fill: companyId goes to account_id, invoiceKey
     * goes to reference_id, and callbackUrl goes to callback_uri. No argument is checked for null.
     */
    public WePayCheckoutRequest(Long companyId, String description, String type, String amount, String currency,
                                WePayEmailMessageStructure emailMessage, WePayAppFeeStructure fee, String invoiceKey, String callbackUrl) {
        this.account_id = companyId;
        this.short_description = description;
        this.type = type;
        this.amount = amount;
        this.currency = currency;
        this.email_message = emailMessage;
        this.fee = fee;
        this.reference_id = invoiceKey;
        this.callback_uri = callbackUrl;
    }
}
