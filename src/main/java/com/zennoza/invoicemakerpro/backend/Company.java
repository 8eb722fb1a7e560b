package com.zennoza.invoicemakerpro.backend;

import com.zennoza.invoicemakerpro.backend.stripe.CompanyStripe;
import com.zennoza.invoicemakerpro.backend.wepay.CompanyWePay;

import java.io.Serializable;
import java.util.Map;

/**
 * A business and its settings. Every field is public and may be null; the Long and Boolean
 * wrappers let an unset creation_date or migrated_invoices_to_firestore stay null rather than 0 or
 * false.
 */
public class Company implements Serializable {
    public CompanyInformation company_information;

    public CurrencyConfiguration currency_configuration;

    public InvoiceSettings invoice_settings;

    public EmailTemplateSettings email_settings;

    public Map<String, CompanyTax> company_taxes;

    public InvoiceTemplate invoice_template;

    /**
     * Contains data related to using wepay to collect payments for invoices.
     */
    public CompanyWePay wepay;

    /**
     * Contains data related to using stripe to collect payments for invoices.
     */
    public CompanyStripe stripe;

    public Map<String, Object> authorized_uids;

    public String owner_user_id;

    public Long creation_date;

    public Boolean migrated_invoices_to_firestore;

    public String subdomain;

}
