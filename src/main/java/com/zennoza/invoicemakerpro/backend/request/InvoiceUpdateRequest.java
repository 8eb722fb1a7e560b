/*
 * Carries a user token, an invoice id, a company id and a map of field names to new values; the
 * constructor keeps the caller's map itself, so later changes to that map show through here.
 */
package com.zennoza.invoicemakerpro.backend.request;

import java.util.Map;

public class InvoiceUpdateRequest
{
    String user_firebase_token;
    String invoice_id;
    String company_id;
    Map<String, Object> field_updates;

    public InvoiceUpdateRequest(String userFirebaseToken, String invoice_id, String company_id, Map<String, Object> fieldUpdates)
    {
        this.user_firebase_token = userFirebaseToken;
        this.invoice_id = invoice_id;
        this.company_id = company_id;
        this.field_updates = fieldUpdates;
    }
}
