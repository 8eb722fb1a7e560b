/*
 * Fills one invoice list row from an Invoice, using the user's Company for the time zone and
 * currency format. setDocument sets the id badge, date, grand total, balance due and click
 * handler. The client name is set apart through updateClientName, so a reused row shows the old
 * name until that call.
 */
package com.zennoza.invoicemakerpro.view;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.card.MaterialCardView;
import com.zennoza.invoicemakerpro.CurrencyHelper;
import com.zennoza.invoicemakerpro.InvoiceHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.Invoice;

import java.math.BigDecimal;

public class InvoiceViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.invoice_list_item_invoice_id)
    TextView mId;

    @BindView(R.id.invoice_list_item_card)
    MaterialCardView mCardView;

    @BindView(R.id.invoice_list_item_invoice_date)
    TextView mInvoiceDate;

    @BindView(R.id.invoice_list_item_client_name)
    TextView mClientName;

    @BindView(R.id.invoice_list_item_grand_total)
    TextView mGrandTotal;

    @BindView(R.id.invoice_list_item_balance_due)
    TextView mBalanceDue;

    @BindView(R.id.invoice_list_item_frame_root)
    FrameLayout mFrameRoot;


    public InvoiceViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setDocument(Company userCompany, Invoice invoice, View.OnClickListener listener) {
        mId.setText(invoice.display_id);
        Resources resources = itemView.getContext().getResources();
        // Invoices get a light blue id badge, and every other document type gets a near-black one.
        if (Invoice.Type.INVOICE == invoice.type) {
            mId.setBackgroundColor(resources.getColor(R.color.material_light_blue_600));
        } else {
            mId.setBackgroundColor(resources.getColor(R.color.almost_black));
        }

        String invoiceDateStr = InvoiceHelper.formatDate(userCompany.currency_configuration.timezone,
                invoice.date_format_option,
                invoice.creation_date_epoch,
                1);

        mInvoiceDate.setText(invoiceDateStr);

        // A missing or empty amount counts as zero. Any other text must parse as a number, or new
        // BigDecimal throws NumberFormatException.
        BigDecimal grandTotal = TextUtils.isEmpty(invoice.grand_total) ? BigDecimal.ZERO : new BigDecimal(invoice.grand_total);
        BigDecimal balanceDue = TextUtils.isEmpty(invoice.balance_due) ? BigDecimal.ZERO : new BigDecimal(invoice.balance_due);

        String grandTotalFormatted = CurrencyHelper.formatCurrency(userCompany.currency_configuration,
                grandTotal);

        String balanceDueFormatted = CurrencyHelper.formatCurrency(userCompany.currency_configuration,
                balanceDue);

        mGrandTotal.setText(grandTotalFormatted);
        mBalanceDue.setText(balanceDueFormatted);

        // Balance due shows only for real invoices that still owe money. For example, "0.00" gives
        // doubleValue 0, so the line is hidden.
        if (Invoice.Type.INVOICE == invoice.type && 0 != balanceDue.doubleValue()) {
            mBalanceDue.setVisibility(View.VISIBLE);
        } else {
            mBalanceDue.setVisibility(View.GONE);
        }

        // The listener goes on the card, so a tap anywhere on the row card fires it.
        mCardView.setOnClickListener(listener);
    }

    public void updateClientName(String name) {
        mClientName.setText(name);
    }
}
