/*
 * Lists the four WePay registration states, from not set up to expired.
 */
package com.zennoza.invoicemakerpro.backend.wepay;

public enum WePayRegistrationStatus {
    NOT_SETUP, SETUP, PENDING, EXPIRED
}
