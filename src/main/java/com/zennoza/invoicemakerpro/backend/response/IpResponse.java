/*
 * Single public field carrying an IP address string, with no validation.
 */
package com.zennoza.invoicemakerpro.backend.response;

public class IpResponse {
    public String ip;
}
