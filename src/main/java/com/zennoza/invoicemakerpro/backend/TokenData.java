/*
 * Holds a uid string together with a provider string, with no behavior.
 */
package com.zennoza.invoicemakerpro.backend;

public class TokenData {
    public String uid;
    public String provider;
}
