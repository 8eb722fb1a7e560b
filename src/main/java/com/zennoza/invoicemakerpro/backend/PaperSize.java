/*
 * Two page sizes, LETTER and A4, carrying no other data.
 */
package com.zennoza.invoicemakerpro.backend;

public enum PaperSize {
    LETTER, A4
}
