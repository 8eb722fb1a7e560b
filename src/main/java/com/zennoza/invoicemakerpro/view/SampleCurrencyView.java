/*
 * Shows a fixed example amount formatted with a given currency configuration, so a choice of
 * currency settings can be previewed. The child layout is inflated in onFinishInflate, and
 * updateSample writes 10000 formatted with the configuration passed in.
 */
package com.zennoza.invoicemakerpro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.invoicemakerpro.CurrencyHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.CurrencyConfiguration;

import java.math.BigDecimal;

public class SampleCurrencyView extends FrameLayout {

    /**
     * This single sample value is formatted for every preview, so only the currency settings
     * change what is shown.
     */
    public static final BigDecimal DEFAULT_NUMBER = new BigDecimal(10000);

    @BindView(R.id.view_sample_currency_textview) TextView mSampleDisplay;

    public SampleCurrencyView(Context context) {
        super(context);
    }

    public SampleCurrencyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SampleCurrencyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflation and binding happen here, not in the constructors; this callback runs when the view
     * finishes inflating from a layout file, so updateSample needs that to have happened first.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.view_sample_currency, this, true);
        ButterKnife.bind(this);
    }

    public void updateSample(CurrencyConfiguration currencyConfiguration) {
        // For example, the configuration passed in turns 10000 into that currency's formatted
        // text.
        mSampleDisplay.setText(CurrencyHelper.formatCurrency(currencyConfiguration, DEFAULT_NUMBER));
    }
}
