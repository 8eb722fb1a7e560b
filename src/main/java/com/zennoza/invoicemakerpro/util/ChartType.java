/*
 * Enumerates three chart kinds, each tied to a string resource for its label. chartMaker ignores
 * which constant it is called on and simply delegates to the given GraphicalViewMaker, so the
 * maker alone decides what view is built.
 */
package com.zennoza.invoicemakerpro.util;

import android.content.Context;

import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.graph.GraphicalViewMaker;

import org.achartengine.GraphicalView;

public enum ChartType {

     REVENUE_PER_CLIENT(R.string.revenue_per_client),
     REVENUE_OVER_TIME(R.string.revenue_over_time),
     SALES_TAX_OVER_TIME(R.string.sales_tax_over_time);

    public int stringId;

    private ChartType(int stringDescriptor) {
        this.stringId = stringDescriptor;
    }

    public GraphicalView chartMaker(Context context, GraphicalViewMaker maker) {
        return maker.makeGraphicalView(context);
    }
}
