/*
 * Enumerates the six send choices that SendOptionSelectedEvent carries as its payload.
 */
package com.zennoza.invoicemakerpro.fragment.document;

public enum SendOption {
    EMAIL_PROBOOKS,
    EMAIL_PDF,
    TEXT_MMS,
    COPY_LINK,
    MAIL,
    FAX
}
