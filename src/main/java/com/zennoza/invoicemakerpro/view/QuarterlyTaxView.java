/*
 * Shows one quarter of tax: a quarter label and icon, three month names each with a list of tax
 * lines, and a quarter-wide list of totals. The constructor reads the quarter number from a layout
 * attribute, inflates and binds the layout, then sets the label. setData later turns each month's
 * taxes into "name - amount" strings through transformTaxes and joins them with concat into one
 * multi-line text.
 */
package com.zennoza.invoicemakerpro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.zennoza.invoicemakerpro.CurrencyHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.CurrencyConfiguration;
import com.zennoza.invoicemakerpro.backend.MonthTax;
import com.zennoza.invoicemakerpro.backend.QuarterlyTax;
import com.zennoza.invoicemakerpro.util.Lists;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class QuarterlyTaxView extends FrameLayout {

  @BindView(R.id.quarterly_tax_label)
  TextView mLabel;
  @BindView(R.id.quarterly_tax_total)
  TextView mTotal;
  @BindViews({R.id.quarterly_tax_m1, R.id.quarterly_tax_m2, R.id.quarterly_tax_m3})
  List<TextView> mMonths;
  @BindViews({R.id.quarterly_tax_m1_taxes, R.id.quarterly_tax_m2_taxes, R.id.quarterly_tax_m3_taxes})
  List<TextView> mMonthTaxes;

  int mQuarter;

  public QuarterlyTaxView(Context context, AttributeSet attrs) {
    super(context, attrs);

    TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.QuarterlyTaxView, 0, 0);
    try {
      // Reads the first attribute of the QuarterlyTaxView styleable, defaulting to 0; recycle runs
      // in finally so the TypedArray is always returned.
      mQuarter = arr.getInteger(0, 0);
    } finally {
      arr.recycle();
    }

    LayoutInflater.from(context).inflate(R.layout.view_quarterly_tax, this, true);
    ButterKnife.bind(this);

    int label, resId;
    switch (mQuarter) {
      case 1:
        label = R.string.q1;
        resId = R.drawable.ic_q1_pie_blue_32dp;
        break;
      case 2:
        label = R.string.q2;
        resId = R.drawable.ic_q2_pie_blue_32dp;
        break;
      case 3:
        label = R.string.q3;
        resId = R.drawable.ic_q3_pie_blue_32dp;
        break;
      case 4:
        label = R.string.q4;
        resId = R.drawable.ic_q4_pie_blue_32dp;
        break;
      // Quarters outside 1 to 4 keep the label text and icon from the layout.
      default:
        label = 0;
        resId = 0;
    }

    if (label != 0 && resId != 0) {
      mLabel.setText(label);
      mLabel.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }
  }

  public void setData(QuarterlyTax data, DateFormat format, CurrencyConfiguration config) {
    TextView month1 = mMonths.get(0);
    TextView month2 = mMonths.get(1);
    TextView month3 = mMonths.get(2);

    TextView month1Tax = mMonthTaxes.get(0);
    TextView month2Tax = mMonthTaxes.get(1);
    TextView month3Tax = mMonthTaxes.get(2);

    // GregorianCalendar months are zero-based, so each month enum's ordinal must line up with
    // them, for example ordinal 2 is March; day 1 only gives the DateFormat a full date to render.
    Calendar m1Cal = new GregorianCalendar(data.month_one_year, data.month_one.ordinal(), 1);
    Calendar m2Cal = new GregorianCalendar(data.month_two_year, data.month_two.ordinal(), 1);
    Calendar m3Cal = new GregorianCalendar(data.month_three_year, data.month_three.ordinal(), 1);

    List<MonthTax> m1Taxes = data.month_one_taxes;
    // A null or empty list shows the no_taxes string, so each month text is always replaced and a
    // reused view never keeps an earlier month's taxes.
    if (m1Taxes == null || m1Taxes.isEmpty()) {
      month1Tax.setText(R.string.no_taxes);
    } else {
      month1Tax.setText(concat(transformTaxes(m1Taxes, config)));
    }

    List<MonthTax> m2Taxes = data.month_two_taxes;
    if (m2Taxes == null || m2Taxes.isEmpty()) {
      month2Tax.setText(R.string.no_taxes);
    } else {
      month2Tax.setText(concat(transformTaxes(m2Taxes, config)));
    }

    List<MonthTax> m3Taxes = data.month_three_taxes;
    if (m3Taxes == null || m3Taxes.isEmpty()) {
      month3Tax.setText(R.string.no_taxes);
    } else {
      month3Tax.setText(concat(transformTaxes(m3Taxes, config)));
    }

    month1.setText(format.format(new Date(m1Cal.getTimeInMillis())));
    month2.setText(format.format(new Date(m2Cal.getTimeInMillis())));
    month3.setText(format.format(new Date(m3Cal.getTimeInMillis())));

    List<MonthTax> totalTaxes = data.total_month_taxes;
    // With no totals the total view is removed from the layout entirely; the else branch must set
    // VISIBLE again because an earlier call may have left it GONE.
    if (totalTaxes == null || totalTaxes.isEmpty()) {
      mTotal.setVisibility(GONE);
    } else {
      List<String> strings = transformTaxes(totalTaxes, config);
      mTotal.setVisibility(VISIBLE);
      mTotal.setText(concat(strings));
    }
  }

  /**
   * Puts a newline between lines and none at the end, so ["A - 1", "B - 2"] becomes "A - 1\nB -
   * 2"; an empty list gives an empty string.
   */
  private String concat(List<String> input) {
    StringBuilder sb = new StringBuilder();
    boolean first = true;
    for (String string : input) {
      if (first) {
        first = false;
      } else {
        sb.append("\n");
      }
      sb.append(string);
    }
    return sb.toString();
  }

  /**
   * Builds one "name - amount" line per tax in input order; each tax_amount is wrapped in a
   * BigDecimal before the company's currency formatting.
   */
  private List<String> transformTaxes(List<MonthTax> taxes, CurrencyConfiguration config) {
    ArrayList<String> result = Lists.newArrayList();
    for (MonthTax monthTax : taxes) {
      result.add(String.format("%s - %s",
          monthTax.tax_name, CurrencyHelper.formatCurrency(config, new BigDecimal(monthTax.tax_amount))));
    }
    return result;
  }
}
