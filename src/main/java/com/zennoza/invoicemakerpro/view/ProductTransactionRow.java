/*
 * Fills one product transaction list row with the date, the per-item rate times quantity, and the
 * line total, each formatted with the company's currency configuration. The constructor binds the
 * views once, so setConfigurationAndDate can run again each time the row shows another
 * transaction. The total's text colour shows the transaction type, and for estimates it follows
 * day or night mode.
 */
package com.zennoza.invoicemakerpro.view;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.invoicemakerpro.CurrencyHelper;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.InvoiceHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.CurrencyConfiguration;
import com.zennoza.invoicemakerpro.backend.ProductTransaction;
import com.zennoza.invoicemakerpro.calc.InvoiceItemCalculator;

import java.math.BigDecimal;

public class ProductTransactionRow extends RecyclerView.ViewHolder {
    @BindView(R.id.transaction_list_item_title)
    TextView mTitle;
    @BindView(R.id.transaction_list_item_date)
    TextView mDate;
    @BindView(R.id.transaction_list_item_quantity_rate)
    TextView mQuantityRate;
    @BindView(R.id.transaction_list_item_total)
    TextView mTotal;

    public ProductTransactionRow(View itemView) {
        super(itemView);
        // Fills the four bound TextView fields from itemView; they stay null until this runs, so
        // both setters depend on it.
        ButterKnife.bind(this, itemView);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setConfigurationAndDate(Company company, ProductTransaction transaction) {
        CurrencyConfiguration currencyConfig = company.currency_configuration;
        mDate.setText(InvoiceHelper.formatDate(currencyConfig.timezone, company.invoice_settings.date_format_setting,
                transaction.updated_time, 1));
        // The rate is the per-item price after the per-item discount, and the total multiplies
        // this discounted rate, not the list price: a rate of 2.50 with quantity 4 shows "2.50 ×
        // 4" and a total of 10.00 before currency formatting.
        BigDecimal realRate = InvoiceItemCalculator.calculateRealRate(transaction.price_per_item,
                transaction.discount_per_item, transaction.discount_option, transaction.discount_type);
        String formattedRate = CurrencyHelper.formatCurrency(currencyConfig, realRate);
        mQuantityRate.setText(String.format("%s × %s", formattedRate, transaction.quantity));
        mTotal.setText(CurrencyHelper.formatCurrency(currencyConfig, realRate.multiply(new BigDecimal(transaction.quantity))));

        // Colours and night mode are read from the application-wide context's resources rather
        // than from itemView's context.
        Resources resources = InvoiceApplication.GLOBAL_APP_CONTEXT.getResources();
        // Acquisitions show red and sales green; any type not matched below keeps whatever colour
        // the view last had.
        if (transaction.type == ProductTransaction.Type.ACQUISITION) {
            mTotal.setTextColor(resources.getColor(R.color.negative_red));
        } else if (transaction.type == ProductTransaction.Type.SALE) {
            mTotal.setTextColor(resources.getColor(R.color.positive_green));
        } else if (transaction.type == ProductTransaction.Type.ESTIMATE) {
            // Masking uiMode keeps only the night bits; an undefined mode counts as day, so
            // estimates get black text unless night mode is on.
            int nightMode = resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (nightMode == Configuration.UI_MODE_NIGHT_UNDEFINED || nightMode == Configuration.UI_MODE_NIGHT_NO) {
                mTotal.setTextColor(resources.getColor(android.R.color.black));
            } else if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
                mTotal.setTextColor(resources.getColor(android.R.color.white));
            }
        }
    }
}
