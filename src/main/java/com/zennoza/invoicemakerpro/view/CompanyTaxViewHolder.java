/*
 * Shows one company tax as a single line of text, produced by InvoiceHelper.displayTax from the
 * tax key and the company.
 */
package com.zennoza.invoicemakerpro.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.invoicemakerpro.InvoiceHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.CompanyTax;

public class CompanyTaxViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.company_tax_list_item_text)
    TextView mTaxText;

    public CompanyTaxViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setTax(Company company, CompanyTax companyTax) {
        // Only the tax's firebase_key is passed, along with the current time in milliseconds, so
        // the text is worked out for the moment of binding. Rebinding later may give a different
        // result.
        String formattedTax = InvoiceHelper.displayTax(companyTax.firebase_key, System.currentTimeMillis(), company);
        mTaxText.setText(formattedTax);
    }
}
