/*
 * Enumerates the ways invoices can be sorted, each holding the string resource used as its label.
 */
package com.zennoza.invoicemakerpro.util;

import com.zennoza.invoicemakerpro.R;

public enum InvoiceSortType {

    DATE(R.string.date),
    ID(R.string.id),
    CLIENT(R.string.client),
    PAID(R.string.paid),
    ;

    public int stringId;

    InvoiceSortType(int stringId) {
        this.stringId = stringId;
    }
}
