/*
 * Enumerates seven client portal language options, with Brazilian Portuguese as its own constant.
 */
package com.zennoza.invoicemakerpro.backend;

public enum ClientPortalLanguage {
    ENGLISH,
    GERMAN,
    FRENCH,
    ITALIAN,
    SPANISH,
    PORTUGUESE_BRAZIL,
    RUSSIAN
}
