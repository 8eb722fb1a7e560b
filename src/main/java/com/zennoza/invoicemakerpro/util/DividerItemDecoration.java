package com.zennoza.invoicemakerpro.util;

import android.content.Context;

/**
 * Draws the theme's list divider under each row of a vertical list.
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context) {
        super(context, VERTICAL);
    }
}
