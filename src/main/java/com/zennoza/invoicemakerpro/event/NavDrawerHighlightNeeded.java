package com.zennoza.invoicemakerpro.event;

/**
 * Asks the navigation drawer to check the item of the screen now shown.
 */
public class NavDrawerHighlightNeeded {

    public enum Type {
        LOGGED_IN_HOME,
        INVOICES,
        ESTIMATES,
        RECEIPTS,
        CLIENTS,
        PRODUCTS,
        CHARTS_AND_GRAPHS,
        COMPANY_SETUP,
        MY_ACCOUNT,
        SUPPORT
    }

    public final Type mType;

    public NavDrawerHighlightNeeded(Type type) {
        mType = type;
    }
}
