/*
 * Recycler view holder for one client card showing the name, an optional email, the balance due
 * and the total billed. The constructor binds the card's views from itemView. updateView then
 * fills them from a Client, formats both amounts with the company's currency configuration, and
 * attaches the given click listener to the card, replacing any earlier one.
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
import com.zennoza.invoicemakerpro.backend.Client;
import com.zennoza.invoicemakerpro.backend.Company;

import java.math.BigDecimal;

@SuppressWarnings({"unused"})
public class ClientRowHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.client_list_item_client_email) TextView mClientEmail;
    @BindView(R.id.client_list_item_client_name) TextView mClientName;
    @BindView(R.id.client_list_item_balance_due) TextView mBalanceDue;
    @BindView(R.id.client_list_item_total_revenue) TextView mTotalBilled;
    @BindView(R.id.client_list_item_card) MaterialCardView mCardView;

    public ClientRowHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void updateView(Company company, Client client, View.OnClickListener onClickListener) {
        // A null or empty email hides the field instead of showing blank text.
        if (TextUtils.isEmpty(client.email)) {
            mClientEmail.setVisibility(View.GONE);
        } else {
            mClientEmail.setVisibility(View.VISIBLE);
            mClientEmail.setText(client.email);
        }
        mClientName.setText(client.name);
        // Empty or null amount strings count as zero; any other text must parse as a decimal, or
        // BigDecimal throws NumberFormatException.
        BigDecimal balanceDue = TextUtils.isEmpty(client.balance_due) ? BigDecimal.ZERO : new BigDecimal(client.balance_due);
        BigDecimal totalBilled = TextUtils.isEmpty(client.total_billed) ? BigDecimal.ZERO : new BigDecimal(client.total_billed);
        mBalanceDue.setText(CurrencyHelper.formatCurrency(company.currency_configuration, balanceDue));
        // Compares the double value, so "0.00" hides the balance as well, while "12.50" shows it
        // formatted.
        if (balanceDue.doubleValue() == 0) {
            mBalanceDue.setVisibility(View.GONE);
        } else {
            mBalanceDue.setVisibility(View.VISIBLE);
        }
        mTotalBilled.setText(CurrencyHelper.formatCurrency(company.currency_configuration, totalBilled));
        mCardView.setOnClickListener(onClickListener);
    }
}
