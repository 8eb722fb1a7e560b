/*
 * Connects a QuarterlyTaxView's label, total, three month-name views and three month-tax views to
 * views found under a source, and clears them on unbind.
 */
package com.zennoza.invoicemakerpro.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class QuarterlyTaxView_ViewBinding implements Unbinder {
    private QuarterlyTaxView target;

    /**
     * The view searches its own children, so it is both target and source.
     */
    public QuarterlyTaxView_ViewBinding(QuarterlyTaxView target) {
        this(target, target);
    }

    public QuarterlyTaxView_ViewBinding(QuarterlyTaxView target, View source) {
        this.target = target;

        target.mLabel = Utils.findRequiredViewAsType(source, R.id.quarterly_tax_label, "field 'mLabel'", TextView.class);
        target.mTotal = Utils.findRequiredViewAsType(source, R.id.quarterly_tax_total, "field 'mTotal'", TextView.class);
        // Each lookup is required and throws when the id is missing, so each list holds three
        // views in m1, m2, m3 order; setData pairs mMonths and mMonthTaxes by these indexes.
        target.mMonths = Utils.listFilteringNull(
            Utils.findRequiredViewAsType(source, R.id.quarterly_tax_m1, "field 'mMonths'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.quarterly_tax_m2, "field 'mMonths'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.quarterly_tax_m3, "field 'mMonths'", TextView.class));
        target.mMonthTaxes = Utils.listFilteringNull(
            Utils.findRequiredViewAsType(source, R.id.quarterly_tax_m1_taxes, "field 'mMonthTaxes'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.quarterly_tax_m2_taxes, "field 'mMonthTaxes'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.quarterly_tax_m3_taxes, "field 'mMonthTaxes'", TextView.class));
    }

    @Override
    public void unbind() {
        QuarterlyTaxView target = this.target;
        // Nulling target first makes a repeated unbind throw rather than run again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLabel = null;
        target.mTotal = null;
        target.mMonths = null;
        target.mMonthTaxes = null;
    }
}
