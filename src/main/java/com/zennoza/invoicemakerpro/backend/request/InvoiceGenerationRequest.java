/*
 * Bundles the company information, invoice settings, template, invoice and client into one
 * Serializable object; the constructor only stores each argument in a package-private field with a
 * snake_case name.
 */
package com.zennoza.invoicemakerpro.backend.request;

import com.zennoza.invoicemakerpro.backend.Client;
import com.zennoza.invoicemakerpro.backend.CompanyInformation;
import com.zennoza.invoicemakerpro.backend.Invoice;
import com.zennoza.invoicemakerpro.backend.InvoiceSettings;
import com.zennoza.invoicemakerpro.backend.InvoiceTemplate;

import java.io.Serializable;

public class InvoiceGenerationRequest implements Serializable
{
    CompanyInformation company_information;
    InvoiceSettings invoice_settings;
    InvoiceTemplate invoice_template;
    Invoice invoice;
    Client client;

    /**
     * Arguments are stored as given, with no null checks and no copies, so the caller's objects
     * are shared.
     */
    public InvoiceGenerationRequest(CompanyInformation companyInformation, InvoiceSettings settings, InvoiceTemplate template, Invoice i, Client c)
    {
        company_information = companyInformation;
        invoice_settings = settings;
        invoice_template = template;
        invoice = i;
        client = c;
    }
}
