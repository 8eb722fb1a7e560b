/*
 * Public-field holder pairing a blob key with a static URL string.
 */
package com.zennoza.invoicemakerpro.backend.response;

public class ImageUploadResponse {
    public String blob_key;
    public String static_url;
}
