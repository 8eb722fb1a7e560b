/*
 * Holds a single email address and nothing else.
 */
package com.zennoza.invoicemakerpro.backend;

public class ProviderData {

    public String email;
}
