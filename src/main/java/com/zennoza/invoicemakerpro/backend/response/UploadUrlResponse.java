/*
 * Carries one URL string in a public field, null until assigned.
 */
package com.zennoza.invoicemakerpro.backend.response;

public class UploadUrlResponse {
    public String url;
}
