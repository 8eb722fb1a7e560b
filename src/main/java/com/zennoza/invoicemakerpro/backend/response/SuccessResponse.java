/*
 * Carries one boolean success flag, which stays false until set.
 */
package com.zennoza.invoicemakerpro.backend.response;

public class SuccessResponse {
    public boolean success;
}
