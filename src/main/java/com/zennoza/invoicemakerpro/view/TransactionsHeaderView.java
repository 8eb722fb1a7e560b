/*
 * Shows a transactions summary of total sales, acquisition costs and profit, read from a Firebase
 * DataSnapshot and formatted with the given CurrencyConfiguration. The constructors inflate
 * view_transactions_header into this FrameLayout and bind its widgets. After that, updateFigures
 * can run each time a new snapshot arrives. It parses the stored amount strings, computes profit,
 * writes every figure and picks a flipper page from the is_inventory flag.
 */
package com.zennoza.invoicemakerpro.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DataSnapshot;
import com.zennoza.invoicemakerpro.CurrencyHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.CurrencyConfiguration;

import java.math.BigDecimal;

public class TransactionsHeaderView extends FrameLayout {

    @BindView(R.id.transactions_header_total_sales)
    TextView mTotalSales;

    @BindView(R.id.transactions_header_acquisition_costs)
    TextView mAcquisitionCosts;

    @BindView(R.id.transactions_header_total_profit)
    TextView mTotalProfit;

    @BindView(R.id.transactions_header_profit_only)
    TextView mProfitOnly;

    @BindView(R.id.transactions_header_flipper)
    ViewFlipper mInventoryNonInventoryFlipper;

    public TransactionsHeaderView(final Context context) {
        super(context);
        init(context);
    }

    public TransactionsHeaderView(final Context context,
                                  final AttributeSet attrs,
                                  final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TransactionsHeaderView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_transactions_header, this, true);
        ButterKnife.bind(this);
    }

    public void updateFigures(final DataSnapshot snapshot, final CurrencyConfiguration config) {
        // The amounts are stored as strings and parsed into BigDecimal, which keeps decimal
        // arithmetic exact.
        final String salesString = snapshot.child("sales_amount").getValue(String.class);
        final String acquisitionString = snapshot.child("acquisition_amount").getValue(String.class);
        // Boolean.TRUE.equals treats a missing or null flag as false instead of failing on
        // unboxing.
        final boolean isInventory = Boolean.TRUE.equals(snapshot.child("is_inventory").getValue(Boolean.class));
        // A null or empty string becomes ZERO. Any other text that is not a number makes the
        // BigDecimal constructor throw NumberFormatException.
        final BigDecimal totalSales = TextUtils.isEmpty(salesString) ? BigDecimal.ZERO : new BigDecimal(salesString);
        final BigDecimal totalAcquisitionCost = TextUtils.isEmpty(acquisitionString) ? BigDecimal.ZERO : new BigDecimal(acquisitionString);
        // Example: sales "100" and acquisition "120.50" give a profit of -20.50, which is passed
        // to the formatter unchanged. An empty acquisition value leaves profit equal to sales.
        final BigDecimal totalProfit = totalSales.subtract(totalAcquisitionCost);
        mTotalSales.setText(CurrencyHelper.formatCurrency(config, totalSales));
        mAcquisitionCosts.setText(CurrencyHelper.formatCurrency(config, totalAcquisitionCost));
        final String totalProfitString = CurrencyHelper.formatCurrency(config, totalProfit);
        mTotalProfit.setText(totalProfitString);
        // Both profit TextViews receive the same formatted string, so they never disagree.
        mProfitOnly.setText(totalProfitString);
        // Page 0 is shown when is_inventory is true, and page 1 when it is false or absent. The
        // layout's child order must match these indices.
        mInventoryNonInventoryFlipper.setDisplayedChild(isInventory ? 0 : 1);
    }

}
