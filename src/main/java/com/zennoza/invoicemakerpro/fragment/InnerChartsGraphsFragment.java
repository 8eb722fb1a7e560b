/*
 * Shows one company's figures for one fiscal year, read live from a Firebase node, as chart
 * images, totals, a title naming the fiscal period, and per-quarter panels. The company id and
 * fiscal year travel in the fragment arguments set by instantiate. onCreate turns them into a
 * database reference, onStart attaches a value listener to it, and onStop detaches that same
 * listener. Each data change either shows the no-data message or passes the decoded FiscalYearData
 * to updateScreen, which also reads the cached Company for currency, date format, timezone and
 * fiscal start month.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;
import com.zennoza.invoicemakerpro.CurrencyHelper;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.InvoiceHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.CurrencyConfiguration;
import com.zennoza.invoicemakerpro.backend.DateFormatOption;
import com.zennoza.invoicemakerpro.backend.FiscalYearData;
import com.zennoza.invoicemakerpro.backend.Month;
import com.zennoza.invoicemakerpro.backend.Timezone;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.view.QuarterlyRevenueView;
import com.zennoza.invoicemakerpro.view.QuarterlyTaxView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Views are bound in onViewCreated, which the fragment lifecycle runs before onStart, so the
 * listener callbacks below find every bound field already set.
 */
public class InnerChartsGraphsFragment extends Fragment {

    @BindView(R.id.charts_graphs_monthly_revenue_frame)
    ImageView mMonthlyRevenueImage;

    @BindView(R.id.charts_graphs_monthly_expenses_frame)
    ImageView mMonthlyExpensesImage;

    @BindView(R.id.charts_graphs_client_revenue_frame)
    ImageView mClientRevenueImage;

    @BindView(R.id.charts_graphs_total_invoices)
    TextView mInvoices;

    @BindView(R.id.charts_graphs_total_revenue)
    TextView mSales;

    @BindView(R.id.charts_graphs_largest_invoice)
    TextView mLargestInvoice;

    @BindView(R.id.charts_graphs_average_invoice)
    TextView mAverageInvoice;

    @BindView(R.id.charts_graphs_title)
    TextView mTitle;

    @BindView(R.id.charts_graphs_no_data)
    TextView mNoDataTextView;

    @BindView(R.id.charts_graphs_scrollview)
    ScrollView mScrollView;

    @BindView(R.id.charts_graphs_shipping_frame)
    LinearLayout mShippingFrame;

    @BindView(R.id.charts_graphs_wepay_fee_frame)
    LinearLayout mWePayFrame;

    /**
     * Each quarter has one view per series (revenue, tips, shipping, Wpf, tax), and updateScreen
     * gives all of them the same month formatter and currency configuration.
     */
    @BindView(R.id.charts_graphs_q1_view)
    QuarterlyRevenueView mQ1RevenueView;

    @BindView(R.id.charts_graphs_q2_view)
    QuarterlyRevenueView mQ2RevenueView;

    @BindView(R.id.charts_graphs_q3_view)
    QuarterlyRevenueView mQ3RevenueView;

    @BindView(R.id.charts_graphs_q4_view)
    QuarterlyRevenueView mQ4RevenueView;

    @BindView(R.id.charts_graphs_q1_tips_view)
    QuarterlyRevenueView mQ1TipsView;

    @BindView(R.id.charts_graphs_q2_tips_view)
    QuarterlyRevenueView mQ2TipsView;

    @BindView(R.id.charts_graphs_q3_tips_view)
    QuarterlyRevenueView mQ3TipsView;

    @BindView(R.id.charts_graphs_q4_tips_view)
    QuarterlyRevenueView mQ4TipsView;

    @BindView(R.id.charts_graphs_q1_shipping)
    QuarterlyRevenueView mQ1ShippingView;

    @BindView(R.id.charts_graphs_q2_shipping)
    QuarterlyRevenueView mQ2ShippingView;

    @BindView(R.id.charts_graphs_q3_shipping)
    QuarterlyRevenueView mQ3ShippingView;

    @BindView(R.id.charts_graphs_q4_shipping)
    QuarterlyRevenueView mQ4ShippingView;

    @BindView(R.id.charts_graphs_q1_wpf)
    QuarterlyRevenueView mQ1WpfView;

    @BindView(R.id.charts_graphs_q2_wpf)
    QuarterlyRevenueView mQ2WpfView;

    @BindView(R.id.charts_graphs_q3_wpf)
    QuarterlyRevenueView mQ3WpfView;

    @BindView(R.id.charts_graphs_q4_wpf)
    QuarterlyRevenueView mQ4WpfView;

    @BindView(R.id.charts_graphs_q1_tax)
    QuarterlyTaxView mQ1TaxView;

    @BindView(R.id.charts_graphs_q2_tax)
    QuarterlyTaxView mQ2TaxView;

    @BindView(R.id.charts_graphs_q3_tax)
    QuarterlyTaxView mQ3TaxView;

    @BindView(R.id.charts_graphs_q4_tax)
    QuarterlyTaxView mQ4TaxView;

    /**
     * updateScreen toggles these as a group, and all three become GONE when the tips total is
     * zero.
     */
    @BindViews({R.id.charts_graphs_monthly_tips_frame, R.id.charts_graphs_monthly_tips_divider, R.id.charts_graphs_monthly_tips_label})
    List<View> mTipsViews;

    /**
     * The first id is also bound to mMonthlyExpensesImage, so hiding this group hides that chart
     * image too, although the image is still loaded either way.
     */
    @BindViews({R.id.charts_graphs_monthly_expenses_frame, R.id.charts_graphs_monthly_expenses_divider, R.id.charts_graphs_monthly_expenses_label})
    List<View> mExpenseViews;

    /**
     * Holds the listener that onStart attached, so onStop removes exactly that instance;
     * addValueEventListener returns the listener it was given.
     */
    ValueEventListener mListener;
    /**
     * Built once in onCreate and reused by every onStart/onStop pair.
     */
    DatabaseReference mDataFirebase;

    /**
     * Create the fragment through this method: getCompanyId and getFiscalYear read these argument
     * keys, and updateScreen needs the fiscal year string to parse as an integer.
     */
    public static InnerChartsGraphsFragment instantiate(String companyId, String fiscalYear) {
        InnerChartsGraphsFragment fragment = new InnerChartsGraphsFragment();

        Bundle b = new Bundle();
        b.putString("company_id", companyId);
        b.putString("fiscal_year", fiscalYear);
        fragment.setArguments(b);

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The path is graphs/<companyId>/fiscal_years/<fiscalYear>, and it needs the arguments
        // from instantiate, since both getters read getArguments().
        mDataFirebase = InvoiceMakerService.makeFirebase()
                .child("graphs")
                .child(getCompanyId())
                .child("fiscal_years")
                .child(getFiscalYear());
    }

    @Override
    public void onStart() {
        super.onStart();
        mListener = mDataFirebase.addValueEventListener(new ValueEventListener() {

            @Override
            public void onDataChange(final DataSnapshot dataSnapshot) {
                // A missing node means there are no figures for this year; otherwise the snapshot
                // is mapped onto FiscalYearData.
                if (!dataSnapshot.exists()) {
                    mNoDataTextView.setVisibility(View.VISIBLE);
                    // INVISIBLE hides the scroll view but keeps its layout space, unlike the GONE
                    // applied to the message in the other branch.
                    mScrollView.setVisibility(View.INVISIBLE);
                } else {
                    mNoDataTextView.setVisibility(View.GONE);
                    mScrollView.setVisibility(View.VISIBLE);
                    // This fires again on every later change while the fragment is started, so
                    // updateScreen sets each section's visibility both ways rather than only
                    // showing sections.
                    updateScreen(dataSnapshot.getValue(FiscalYearData.class));
                }
            }

            @Override
            public void onCancelled(final DatabaseError databaseError) {

            }
        });
    }


    /**
     * Fills the views from data on the listener callback, and hides any optional section whose
     * total is exactly zero instead of filling it.
     */
    private void updateScreen(final FiscalYearData data) {
        final Picasso picasso = InvoiceApplication.GLOBAL_APP_CONTEXT.getPicasso();

        // Charts are scaled to a 2:1 box from the view's laid-out width, e.g. 1080 px wide gives
        // 1080×540, so the loads wait until the images have been laid out.
        mMonthlyRevenueImage.post(() -> {
            picasso.load(data.monthly_revenue_graph)
                    .resize(mMonthlyRevenueImage.getWidth(), mMonthlyRevenueImage.getWidth() / 2)
                    .into(mMonthlyRevenueImage);

            picasso.load(data.client_revenue_graph)
                    .resize(mClientRevenueImage.getWidth(), mClientRevenueImage.getWidth() / 2)
                    .into(mClientRevenueImage);

            picasso.load(data.monthly_expenses_graph)
                    .resize(mMonthlyExpensesImage.getWidth(), mMonthlyExpensesImage.getWidth() / 2)
                    .into(mMonthlyExpensesImage);
        });

        // The company comes from the application cache, not from this database node, and its
        // currency configuration drives all amount formatting below.
        Company company = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());

        CurrencyConfiguration currencyConfiguration = company.currency_configuration;

        mInvoices.setText(String.valueOf(data.invoice_count));
        mSales.setText(CurrencyHelper.formatCurrency(currencyConfiguration, new BigDecimal(data.total_sales)));
        mAverageInvoice.setText(CurrencyHelper.formatCurrency(currencyConfiguration, new BigDecimal(data.average_sale)));
        mLargestInvoice.setText(CurrencyHelper.formatCurrency(currencyConfiguration, new BigDecimal(data.largest_sale)));

        final DateFormatOption dateFormat = company.invoice_settings.date_format_setting;
        final Timezone timezone = company.currency_configuration.timezone;

        final Integer year = Integer.parseInt(getFiscalYear());
        // A null start month is treated as January, so the fiscal year is the calendar year.
        final Month month = company.currency_configuration.fiscal_year_start_month == null ?
                Month.JANUARY :
                company.currency_configuration.fiscal_year_start_month;

        // Month ordinals go straight into Calendar as month indexes, so the enum must run January
        // to December with JANUARY at 0. For example, start month APRIL (3) gives lastMonth MARCH
        // (2), and JANUARY wraps to DECEMBER instead of indexing -1.
        final Month lastMonth = month == Month.JANUARY ? Month.DECEMBER : Month.values()[month.ordinal() - 1];

        // A fiscal year that doesn't start in January begins in the previous calendar year
        final Integer lastYear = month == Month.JANUARY ? year : year - 1;

        final Calendar startDate = new GregorianCalendar(InvoiceHelper.getJavaTimeZone(timezone), InvoiceHelper.getJavaLocale(dateFormat));
        // Only year, month and day are set; the time-of-day fields keep the moment the calendar
        // was created.
        startDate.set(lastYear, month.ordinal(), 1);

        final Calendar endDate = new GregorianCalendar(InvoiceHelper.getJavaTimeZone(timezone), InvoiceHelper.getJavaLocale(dateFormat));
        // Setting day 1 first keeps the date valid before the next line asks for the month's
        // length. For example, a fiscal year Y starting in April runs from April 1 of Y-1 to March
        // 31 of Y, and a February end in a leap year gets day 29.
        endDate.set(year, lastMonth.ordinal(), 1);

        endDate.set(Calendar.DAY_OF_MONTH, endDate.getActualMaximum(Calendar.DAY_OF_MONTH));

        final String title = String.format("%s - %s",
                InvoiceHelper.formatDate(timezone, dateFormat, startDate.getTimeInMillis(), 1),
                InvoiceHelper.formatDate(timezone, dateFormat, endDate.getTimeInMillis(), 1));

        mTitle.setText(title);

        // MMM gives short month names in the company's locale; the same formatter goes to every
        // quarterly view.
        final SimpleDateFormat sdf = new SimpleDateFormat("MMM", InvoiceHelper.getJavaLocale(dateFormat));


        mQ1RevenueView.setData(data.quarter_one_revenue, sdf, currencyConfiguration);
        mQ2RevenueView.setData(data.quarter_two_revenue, sdf, currencyConfiguration);
        mQ3RevenueView.setData(data.quarter_three_revenue, sdf, currencyConfiguration);
        mQ4RevenueView.setData(data.quarter_four_revenue, sdf, currencyConfiguration);

        // Each zero test compares the total, converted to double, exactly against 0, so any
        // non-zero total, however small, shows its section.
        final boolean hasExpenses = data.expensesTotal().doubleValue() != 0;
        for (final View v : mExpenseViews) {
            v.setVisibility(hasExpenses ? View.VISIBLE : View.GONE);
        }

        final boolean hasTips = data.tipsTotal().doubleValue() != 0;

        for (final View v : mTipsViews) {
            v.setVisibility(hasTips ? View.VISIBLE : View.GONE);
        }

        // The tips quarter views are filled only when they are shown; while hidden they keep
        // whatever they held before.
        if (hasTips) {
            mQ1TipsView.setData(data.quarter_one_tips, sdf, currencyConfiguration);
            mQ2TipsView.setData(data.quarter_two_tips, sdf, currencyConfiguration);
            mQ3TipsView.setData(data.quarter_three_tips, sdf, currencyConfiguration);
            mQ4TipsView.setData(data.quarter_four_tips, sdf, currencyConfiguration);
        }

        // Shipping and the Wpf section follow the same pattern: a zero total hides the frame, and
        // otherwise all four quarters are filled before the frame is shown.
        if (data.shippingTotal().doubleValue() == 0) {
            mShippingFrame.setVisibility(View.GONE);
        } else {
            mQ1ShippingView.setData(data.quarter_one_shipping, sdf, currencyConfiguration);
            mQ2ShippingView.setData(data.quarter_two_shipping, sdf, currencyConfiguration);
            mQ3ShippingView.setData(data.quarter_three_shipping, sdf, currencyConfiguration);
            mQ4ShippingView.setData(data.quarter_four_shipping, sdf, currencyConfiguration);
            mShippingFrame.setVisibility(View.VISIBLE);
        }

        if (data.wePayFeeTotal().doubleValue() == 0) {
            mWePayFrame.setVisibility(View.GONE);
        } else {
            mQ1WpfView.setData(data.quarter_one_wepay_fees, sdf, currencyConfiguration);
            mQ2WpfView.setData(data.quarter_two_wepay_fees, sdf, currencyConfiguration);
            mQ3WpfView.setData(data.quarter_three_wepay_fees, sdf, currencyConfiguration);
            mQ4WpfView.setData(data.quarter_four_wepay_fees, sdf, currencyConfiguration);
            mWePayFrame.setVisibility(View.VISIBLE);
        }

        // Revenue and tax quarters are always filled, whatever the totals.
        mQ1TaxView.setData(data.quarter_one_tax, sdf, currencyConfiguration);
        mQ2TaxView.setData(data.quarter_two_tax, sdf, currencyConfiguration);
        mQ3TaxView.setData(data.quarter_three_tax, sdf, currencyConfiguration);
        mQ4TaxView.setData(data.quarter_four_tax, sdf, currencyConfiguration);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with onStart so the listener runs only while the fragment is started.
        mDataFirebase.removeEventListener(mListener);
    }

    /**
     * Both getters read the arguments set in instantiate, and the fiscal year stays a string until
     * updateScreen parses it.
     */
    private String getFiscalYear() {
        return getArguments().getString("fiscal_year");
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_inner_chart_graph, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Fills every @BindView and @BindViews field from the inflated view, which must happen
        // before any listener callback reads those fields.
        ButterKnife.bind(this, view);
    }

}
