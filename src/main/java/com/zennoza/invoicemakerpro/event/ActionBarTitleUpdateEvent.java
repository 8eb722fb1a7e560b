package com.zennoza.invoicemakerpro.event;

import com.zennoza.invoicemakerpro.InvoiceApplication;

/**
 * Asks the hosting activity to show a new title. A string resource is resolved when the event is
 * made.
 */
public class ActionBarTitleUpdateEvent {

    private final String mTitle;

    public ActionBarTitleUpdateEvent(int titleRes) {
        this(InvoiceApplication.GLOBAL_APP_CONTEXT.getString(titleRes));
    }

    public ActionBarTitleUpdateEvent(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }
}
