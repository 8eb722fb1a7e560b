package com.zennoza.invoicemakerpro.data;

/**
 * The cards on the home screen, in the order shown.
 */
public enum HomeCard {
    INVOICES,
    ESTIMATES,
    EXPENSES,
    CLIENTS,
    PRODUCTS,
    COMPANY_SETUP,
    MY_ACCOUNT,
    SUPPORT
}
