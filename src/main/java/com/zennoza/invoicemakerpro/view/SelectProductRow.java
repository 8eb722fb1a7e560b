/*
 * Builds one row of a product picker that shows a selection checkbox, the product title and its
 * client price. The layout is inflated and bound in the constructor, so update can be called right
 * after construction. For inventory items the quantity on hand is added after the price.
 */
package com.zennoza.invoicemakerpro.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.invoicemakerpro.CurrencyHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.Product;

import java.math.BigDecimal;

public class SelectProductRow extends FrameLayout {
    @BindView(R.id.select_product_checkbox) CheckBox mSelectedCheckbox;
    @BindView(R.id.select_product_name) TextView mName;
    @BindView(R.id.select_product_rate) TextView mRate;

    /**
     * Only a code constructor exists, so rows are created directly by their caller rather than
     * inflated from XML.
     */
    public SelectProductRow(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_select_product, this, true);
        ButterKnife.bind(this);
    }

    /**
     * Every call sets the checkbox, name and rate again, so a reused row shows no leftover values.
     */
    public void update(Company company, Product product, boolean isSelected) {
        mSelectedCheckbox.setChecked(isSelected);
        mName.setText(product.title);

        // A null, empty or non-numeric client price is shown as zero.
        BigDecimal displayPrice = !CurrencyHelper.isNumericallyValid(product.client_price) ? BigDecimal.ZERO : new BigDecimal(product.client_price);
        // The company supplies the currency configuration that decides the symbol and layout of
        // the amount.
        String currencyText = CurrencyHelper.formatCurrency(company.currency_configuration, displayPrice);

        if (product.is_inventory_item) {
            // For example, with a quantity_on_hand of 12 the text is the formatted price followed
            // by ", (12)".
            mRate.setText(String.format("%s, (%s)", currencyText, product.quantity_on_hand));
        } else {
            mRate.setText(currencyText);
        }
    }
}
