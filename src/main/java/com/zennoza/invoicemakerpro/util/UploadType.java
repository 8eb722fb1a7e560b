/*
 * Lists the upload kinds, each paired with its own maximum side length.
 */
package com.zennoza.invoicemakerpro.util;

public enum UploadType {
    LOGO(400), SIGNATURE(400), ATTACHMENT(700);

    public final int maxSideLength;

    UploadType(int maxSideLength) {
        this.maxSideLength = maxSideLength;
    }
}
