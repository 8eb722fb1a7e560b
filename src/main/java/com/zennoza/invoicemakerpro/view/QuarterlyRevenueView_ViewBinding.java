/*
 * Connects a QuarterlyRevenueView's label, total and three month TextViews to views found under a
 * source, and clears them on unbind.
 */
package com.zennoza.invoicemakerpro.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class QuarterlyRevenueView_ViewBinding implements Unbinder {
    private QuarterlyRevenueView target;

    /**
     * Uses the view itself as the root to search, since the custom view holds its own inflated
     * children.
     */
    public QuarterlyRevenueView_ViewBinding(QuarterlyRevenueView target) {
        this(target, target);
    }

    public QuarterlyRevenueView_ViewBinding(QuarterlyRevenueView target, View source) {
        this.target = target;

        target.mLabel = Utils.findRequiredViewAsType(source, R.id.quarterly_revenue_label, "field 'mLabel'", TextView.class);
        target.mTotal = Utils.findRequiredViewAsType(source, R.id.quarterly_revenue_total, "field 'mTotal'", TextView.class);
        // Each month lookup is required and throws when the view is missing, so the filtered list
        // ends up with three views in m1, m2, m3 order, matching the indexes setData reads.
        target.mMonths = Utils.listFilteringNull(
            Utils.findRequiredViewAsType(source, R.id.quarterly_revenue_m1, "field 'mMonths'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.quarterly_revenue_m2, "field 'mMonths'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.quarterly_revenue_m3, "field 'mMonths'", TextView.class));
    }

    @Override
    public void unbind() {
        QuarterlyRevenueView target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLabel = null;
        target.mTotal = null;
        target.mMonths = null;
    }
}
