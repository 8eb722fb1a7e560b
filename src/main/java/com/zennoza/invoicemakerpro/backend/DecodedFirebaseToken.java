/*
 * Plain holder pairing an int with a TokenData value; it has no methods.
 */
package com.zennoza.invoicemakerpro.backend;

public class DecodedFirebaseToken {
    public int v;
    public TokenData d;
}
