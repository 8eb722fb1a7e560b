/*
 * Holds a single public html string, which stays null until something assigns it.
 */
package com.zennoza.invoicemakerpro.backend.response;

public class InvoiceHtmlResponse
{
    public String html;
}
