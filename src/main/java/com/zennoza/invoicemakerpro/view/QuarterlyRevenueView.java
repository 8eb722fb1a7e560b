/*
 * Shows one quarter of revenue: a label with a quarter icon, three month lines of the form "date -
 * amount", and a quarter total. The constructor reads the quarter number from a layout attribute
 * once, inflates the layout, binds the views and picks the label. setData then fills the month and
 * total texts and can be called again.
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
import com.zennoza.invoicemakerpro.backend.QuarterlyFinancial;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class QuarterlyRevenueView extends FrameLayout {

  @BindView(R.id.quarterly_revenue_label)
  TextView mLabel;
  @BindView(R.id.quarterly_revenue_total)
  TextView mTotal;
  @BindViews({R.id.quarterly_revenue_m1, R.id.quarterly_revenue_m2, R.id.quarterly_revenue_m3})
  List<TextView> mMonths;

  int mQuarter;

  public QuarterlyRevenueView(Context context, AttributeSet attrs) {
    super(context, attrs);

    TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.QuarterlyRevenueView, 0, 0);
    try {
      // Reads the first attribute of the QuarterlyRevenueView styleable, defaulting to 0; recycle
      // runs in finally so the TypedArray is returned even if reading fails.
      mQuarter = arr.getInteger(0, 0);
    } finally {
      arr.recycle();
    }

    // Inflation must come before ButterKnife.bind, because binding looks up the label, total and
    // month views among the children this adds to the frame.
    LayoutInflater.from(context).inflate(R.layout.view_quarterly_revenue, this, true);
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
      // Any quarter outside 1 to 4, including the default 0, leaves the label text and icon as the
      // layout defines them.
      default:
        label = 0;
        resId = 0;
    }

    if (label != 0 && resId != 0) {
      mLabel.setText(label);
      mLabel.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }
  }

  public void setData(QuarterlyFinancial data, DateFormat format, CurrencyConfiguration config) {
    // The month list holds the three month views in id order m1, m2, m3, so index 0 is the first
    // month of the quarter.
    TextView month1 = mMonths.get(0);
    TextView month2 = mMonths.get(1);
    TextView month3 = mMonths.get(2);

    BigDecimal month1Rev = new BigDecimal(data.month_one_revenue);
    BigDecimal month2Rev = new BigDecimal(data.month_two_revenue);
    BigDecimal month3Rev = new BigDecimal(data.month_three_revenue);

    // GregorianCalendar months are zero-based, so this relies on the month enum's ordinal matching
    // them; for example, ordinal 0 gives the 1st of January of month_one_year, which the given
    // DateFormat then renders.
    Calendar m1Cal = new GregorianCalendar(data.month_one_year, data.month_one.ordinal(), 1);
    String m1Text = String.format("%s - %s",
        format.format(new Date(m1Cal.getTimeInMillis())),
        CurrencyHelper.formatCurrency(config, month1Rev));

    Calendar m2Cal = new GregorianCalendar(data.month_two_year, data.month_two.ordinal(), 1);
    String m2Text = String.format("%s - %s",
        format.format(new Date(m2Cal.getTimeInMillis())),
        CurrencyHelper.formatCurrency(config, month2Rev));

    Calendar m3Cal = new GregorianCalendar(data.month_three_year, data.month_three.ordinal(), 1);
    String m3Text = String.format("%s - %s",
        format.format(new Date(m3Cal.getTimeInMillis())),
        CurrencyHelper.formatCurrency(config, month3Rev));

    month1.setText(m1Text);
    month2.setText(m2Text);
    month3.setText(m3Text);

    // The total comes from data.total(), not from the three month values parsed above.
    mTotal.setText(CurrencyHelper.formatCurrency(config, data.total()));
  }
}
