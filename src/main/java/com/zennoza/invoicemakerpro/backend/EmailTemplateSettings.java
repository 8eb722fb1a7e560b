/*
 * One optional template for each kind of customer email, such as new invoice, statement, estimate,
 * fully paid and recurring-billing results, plus a shared signature.
 */
package com.zennoza.invoicemakerpro.backend;

public class EmailTemplateSettings {

    public SingleEmailTemplate NEW_INVOICE;
    public SingleEmailTemplate STATEMENT;
    public SingleEmailTemplate NEW_ESTIMATE;
    public SingleEmailTemplate INVOICE_FULLY_PAID;
    public SingleEmailTemplate RECURRING_INVOICE_AUTOBILL_FAILED;
    public SingleEmailTemplate RECURRING_INVOICE_AUTOBILL_SUCCESS;
    public SingleEmailTemplate RECURRING_INVOICE_NO_CARD;

    /**
     * Signature text kept once, apart from the per-message templates.
     */
    public String signature;
}
