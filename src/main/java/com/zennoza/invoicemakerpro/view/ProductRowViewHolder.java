/*
 * Fills one product list row from a Product. It shows the stock count for inventory items, the
 * title, and the client price formatted in the company's currency. A tap on the card goes to the
 * given listener.
 */
package com.zennoza.invoicemakerpro.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.card.MaterialCardView;
import com.zennoza.invoicemakerpro.CurrencyHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.Product;

import java.math.BigDecimal;

public class ProductRowViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.product_list_item_quantity_on_hand)
    TextView mQuantityOnHand;

    @BindView(R.id.product_list_item_product_title)
    TextView mTitle;

    @BindView(R.id.product_list_item_your_cost)
    TextView mYourCost;

    @BindView(R.id.product_list_card_background)
    MaterialCardView mCard;

    public ProductRowViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void updateView(Company company, Product product, View.OnClickListener expandToEditListener) {

        if (product.is_inventory_item) {
            mQuantityOnHand.setText(String.valueOf(product.quantity_on_hand));
            mQuantityOnHand.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the quantity's space, so titles stay aligned across inventory and
            // non-inventory rows.
            mQuantityOnHand.setVisibility(View.INVISIBLE);
        }
        mTitle.setText(product.title);
        // An empty price, or one that fails CurrencyHelper.isNumericallyValid, is replaced with
        // "0". This keeps new BigDecimal below from getting text it cannot parse.
        String clientPrice = !TextUtils.isEmpty(product.client_price) && CurrencyHelper.isNumericallyValid(product.client_price) ? product.client_price : "0";
        mYourCost.setText(CurrencyHelper.formatCurrency(company.currency_configuration, new BigDecimal(clientPrice)));

        mCard.setOnClickListener(expandToEditListener);
    }
}
