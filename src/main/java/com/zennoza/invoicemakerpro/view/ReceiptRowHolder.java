/*
 * Fills one receipt card row with its date in the company's timezone and date format, the merchant
 * name, a currency-formatted total whose colour shows whether the receipt is verified, and a click
 * listener on the card. The constructor binds the views once, and updateView runs again whenever
 * the row shows another receipt.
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
import com.zennoza.invoicemakerpro.InvoiceHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.Receipt;

import java.math.BigDecimal;

public class ReceiptRowHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.receipt_list_item_merchant_name)
  TextView mMerchantName;
  @BindView(R.id.receipt_list_item_total)
  TextView mReceiptTotal;
  @BindView(R.id.receipt_list_item_date)
  TextView mReceiptDate;
  @BindView(R.id.receipt_list_item_card)
  MaterialCardView mCard;

  public ReceiptRowHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  public void updateView(Company company, Receipt receipt, View.OnClickListener listener) {
    mReceiptDate.setText(InvoiceHelper.formatDate(company.currency_configuration.timezone,
        company.invoice_settings.date_format_setting, receipt.receipt_epoch, 1));

    mMerchantName.setText(receipt.merchant_name);
    mCard.setOnClickListener(listener);

    // An empty total is set to "" explicitly so a reused row does not keep the previous receipt's
    // amount; a non-empty total must parse as a decimal, because new BigDecimal throws
    // NumberFormatException otherwise.
    if (TextUtils.isEmpty(receipt.total)) {
      mReceiptTotal.setText("");
    } else {
      mReceiptTotal.setText(CurrencyHelper.formatCurrency(company.currency_configuration, new BigDecimal(receipt.total)));
    }

    // Only VERIFIED is green; every other state, including null, is grey.
    if (receipt.state == Receipt.State.VERIFIED) {
      mReceiptTotal.setTextColor(itemView.getContext().getResources().getColor(R.color.positive_green));
    } else {
      mReceiptTotal.setTextColor(itemView.getContext().getResources().getColor(R.color.material_grey_400_custom));
    }
  }
}
