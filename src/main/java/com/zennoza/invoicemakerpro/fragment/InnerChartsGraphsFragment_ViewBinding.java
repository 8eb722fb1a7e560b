/*
 * Connects the fragment's view fields to the views of its inflated layout and later clears them.
 * The constructor looks each id up in source, checks it has the declared type and stores it on
 * target, then builds the two grouped lists from three views each. unbind drops each of those
 * references and the link to target, and it throws if called a second time.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.view.QuarterlyRevenueView;
import com.zennoza.invoicemakerpro.view.QuarterlyTaxView;

public class InnerChartsGraphsFragment_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, which is how a second unbind call is detected.
     */
    private InnerChartsGraphsFragment target;

    /**
     * source is the root of the inflated fragment layout, and each lookup searches it by id. The
     * quoted field name only appears in the error raised when a required view is missing or has
     * another type.
     */
    public InnerChartsGraphsFragment_ViewBinding(InnerChartsGraphsFragment target, View source) {
        this.target = target;

        // Fields are bound in declaration order, so an id absent from the layout stops binding at
        // that lookup with an exception, and the later fields stay unset.
        target.mMonthlyRevenueImage = Utils.findRequiredViewAsType(source, R.id.charts_graphs_monthly_revenue_frame, "field 'mMonthlyRevenueImage'", ImageView.class);
        // This id is looked up again for mExpenseViews below, so the image field and that list
        // hold the same view.
        target.mMonthlyExpensesImage = Utils.findRequiredViewAsType(source, R.id.charts_graphs_monthly_expenses_frame, "field 'mMonthlyExpensesImage'", ImageView.class);
        target.mClientRevenueImage = Utils.findRequiredViewAsType(source, R.id.charts_graphs_client_revenue_frame, "field 'mClientRevenueImage'", ImageView.class);
        target.mInvoices = Utils.findRequiredViewAsType(source, R.id.charts_graphs_total_invoices, "field 'mInvoices'", TextView.class);
        target.mSales = Utils.findRequiredViewAsType(source, R.id.charts_graphs_total_revenue, "field 'mSales'", TextView.class);
        target.mLargestInvoice = Utils.findRequiredViewAsType(source, R.id.charts_graphs_largest_invoice, "field 'mLargestInvoice'", TextView.class);
        target.mAverageInvoice = Utils.findRequiredViewAsType(source, R.id.charts_graphs_average_invoice, "field 'mAverageInvoice'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.charts_graphs_title, "field 'mTitle'", TextView.class);
        target.mNoDataTextView = Utils.findRequiredViewAsType(source, R.id.charts_graphs_no_data, "field 'mNoDataTextView'", TextView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.charts_graphs_scrollview, "field 'mScrollView'", ScrollView.class);
        target.mShippingFrame = Utils.findRequiredViewAsType(source, R.id.charts_graphs_shipping_frame, "field 'mShippingFrame'", LinearLayout.class);
        target.mWePayFrame = Utils.findRequiredViewAsType(source, R.id.charts_graphs_wepay_fee_frame, "field 'mWePayFrame'", LinearLayout.class);
        // Quarter views are cast to the custom view classes, and a layout that declares another
        // class for these ids fails here.
        target.mQ1RevenueView = Utils.findRequiredViewAsType(source, R.id.charts_graphs_q1_view, "field 'mQ1RevenueView'", QuarterlyRevenueView.class);
        target.mQ2RevenueView = Utils.findRequiredViewAsType(source, R.id.charts_graphs_q2_view, "field 'mQ2RevenueView'", QuarterlyRevenueView.class);
        target.mQ3RevenueView = Utils.findRequiredViewAsType(source, R.id.charts_graphs_q3_view, "field 'mQ3RevenueView'", QuarterlyRevenueView.class);
        target.mQ4RevenueView = Utils.findRequiredViewAsType(source, R.id.charts_graphs_q4_view, "field 'mQ4RevenueView'", QuarterlyRevenueView.class);
        target.mQ1TipsView = Utils.findRequiredViewAsType(source, R.id.charts_graphs_q1_tips_view, "field 'mQ1TipsView'", QuarterlyRevenueView.class);
        target.mQ2TipsView = Utils.findRequiredViewAsType(source, R.id.charts_graphs_q2_tips_view, "field 'mQ2TipsView'", QuarterlyRevenueView.class);
        target.mQ3TipsView = Utils.findRequiredViewAsType(source, R.id.charts_graphs_q3_tips_view, "field 'mQ3TipsView'", QuarterlyRevenueView.class);
        target.mQ4TipsView = Utils.findRequiredViewAsType(source, R.id.charts_graphs_q4_tips_view, "field 'mQ4TipsView'", QuarterlyRevenueView.class);
        target.mQ1ShippingView = Utils.findRequiredViewAsType(source, R.id.charts_graphs_q1_shipping, "field 'mQ1ShippingView'", QuarterlyRevenueView.class);
        target.mQ2ShippingView = Utils.findRequiredViewAsType(source, R.id.charts_graphs_q2_shipping, "field 'mQ2ShippingView'", QuarterlyRevenueView.class);
        target.mQ3ShippingView = Utils.findRequiredViewAsType(source, R.id.charts_graphs_q3_shipping, "field 'mQ3ShippingView'", QuarterlyRevenueView.class);
        target.mQ4ShippingView = Utils.findRequiredViewAsType(source, R.id.charts_graphs_q4_shipping, "field 'mQ4ShippingView'", QuarterlyRevenueView.class);
        target.mQ1WpfView = Utils.findRequiredViewAsType(source, R.id.charts_graphs_q1_wpf, "field 'mQ1WpfView'", QuarterlyRevenueView.class);
        target.mQ2WpfView = Utils.findRequiredViewAsType(source, R.id.charts_graphs_q2_wpf, "field 'mQ2WpfView'", QuarterlyRevenueView.class);
        target.mQ3WpfView = Utils.findRequiredViewAsType(source, R.id.charts_graphs_q3_wpf, "field 'mQ3WpfView'", QuarterlyRevenueView.class);
        target.mQ4WpfView = Utils.findRequiredViewAsType(source, R.id.charts_graphs_q4_wpf, "field 'mQ4WpfView'", QuarterlyRevenueView.class);
        // The four tax views use QuarterlyTaxView; the revenue, tips, shipping and Wpf quarters
        // are all QuarterlyRevenueView.
        target.mQ1TaxView = Utils.findRequiredViewAsType(source, R.id.charts_graphs_q1_tax, "field 'mQ1TaxView'", QuarterlyTaxView.class);
        target.mQ2TaxView = Utils.findRequiredViewAsType(source, R.id.charts_graphs_q2_tax, "field 'mQ2TaxView'", QuarterlyTaxView.class);
        target.mQ3TaxView = Utils.findRequiredViewAsType(source, R.id.charts_graphs_q3_tax, "field 'mQ3TaxView'", QuarterlyTaxView.class);
        target.mQ4TaxView = Utils.findRequiredViewAsType(source, R.id.charts_graphs_q4_tax, "field 'mQ4TaxView'", QuarterlyTaxView.class);
        // The list holds the frame, divider and label in the annotation's order, and the fragment
        // only iterates it to give all three one visibility.
        target.mExpenseViews = Utils.listFilteringNull(
            Utils.findRequiredView(source, R.id.charts_graphs_monthly_expenses_frame, "field 'mExpenseViews'"), 
            Utils.findRequiredView(source, R.id.charts_graphs_monthly_expenses_divider, "field 'mExpenseViews'"), 
            Utils.findRequiredView(source, R.id.charts_graphs_monthly_expenses_label, "field 'mExpenseViews'"));
        // The tips group is built the same way, from its frame, divider and label.
        target.mTipsViews = Utils.listFilteringNull(
            Utils.findRequiredView(source, R.id.charts_graphs_monthly_tips_frame, "field 'mTipsViews'"), 
            Utils.findRequiredView(source, R.id.charts_graphs_monthly_tips_divider, "field 'mTipsViews'"), 
            Utils.findRequiredView(source, R.id.charts_graphs_monthly_tips_label, "field 'mTipsViews'"));
    }

    /**
     * Nulls every bound field so the fragment no longer holds views from its layout, and any later
     * read of those fields sees null.
     */
    @Override
    public void unbind() {
        InnerChartsGraphsFragment target = this.target;
        // A second call finds target already null and throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the binding stops referencing the fragment even
        // though the local copy is still used below.
        this.target = null;

        target.mMonthlyRevenueImage = null;
        target.mMonthlyExpensesImage = null;
        target.mClientRevenueImage = null;
        target.mInvoices = null;
        target.mSales = null;
        target.mLargestInvoice = null;
        target.mAverageInvoice = null;
        target.mTitle = null;
        target.mNoDataTextView = null;
        target.mScrollView = null;
        target.mShippingFrame = null;
        target.mWePayFrame = null;
        target.mQ1RevenueView = null;
        target.mQ2RevenueView = null;
        target.mQ3RevenueView = null;
        target.mQ4RevenueView = null;
        target.mQ1TipsView = null;
        target.mQ2TipsView = null;
        target.mQ3TipsView = null;
        target.mQ4TipsView = null;
        target.mQ1ShippingView = null;
        target.mQ2ShippingView = null;
        target.mQ3ShippingView = null;
        target.mQ4ShippingView = null;
        target.mQ1WpfView = null;
        target.mQ2WpfView = null;
        target.mQ3WpfView = null;
        target.mQ4WpfView = null;
        target.mQ1TaxView = null;
        target.mQ2TaxView = null;
        target.mQ3TaxView = null;
        target.mQ4TaxView = null;
        // Only the fragment's references to the lists are dropped; the list objects themselves are
        // not emptied.
        target.mExpenseViews = null;
        target.mTipsViews = null;
    }
}
