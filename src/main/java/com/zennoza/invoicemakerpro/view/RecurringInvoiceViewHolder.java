/*
 * Binds a single row of a recurring-invoice list. setRecurringInvoice fills in the display id, a
 * localized state label, a localized frequency label and the grand total formatted with the
 * company's currency settings, and it attaches the click handler to the card. The client name is
 * not part of the invoice data used here, so callers supply it separately through
 * updateClientName.
 */
package com.zennoza.invoicemakerpro.view;

import android.content.res.Resources;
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
import com.zennoza.invoicemakerpro.backend.RecurringInvoice;

import java.math.BigDecimal;

public class RecurringInvoiceViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.recurring_invoice_list_item_card)
    MaterialCardView mCardView;

    @BindView(R.id.recurring_invoice_list_item_invoice_id)
    TextView mId;

    @BindView(R.id.recurring_invoice_list_item_client_name)
    TextView mClientName;

    @BindView(R.id.recurring_invoice_list_item_grand_total)
    TextView mGrandTotal;

    @BindView(R.id.recurring_invoice_list_item_state)
    TextView mState;

    @BindView(R.id.recurring_invoice_list_item_invoice_frequency)
    TextView mFrequency;

    public RecurringInvoiceViewHolder(View itemView) {
        super(itemView);
        // Binding uses itemView as the source, so all ids must be inside the row layout.
        ButterKnife.bind(this, itemView);

    }

    /**
     * The company supplies only the currency configuration used for the total, and the listener is
     * attached to the card rather than to the whole row.
     */
    public void setRecurringInvoice(Company company, RecurringInvoice invoice, View.OnClickListener clickListener) {
        mId.setText(invoice.display_id);
        Resources resources = itemView.getContext().getResources();

        // A state value with no case here leaves whatever text mState already holds, which for a
        // reused row is the previous invoice's label.
        switch (invoice.state) {
            case DRAFT:
                mState.setText(R.string.draft);
                break;
            case ACTIVE:
                mState.setText(R.string.active);
                break;
            case COMPLETED:
                mState.setText(R.string.completed);
                break;
            case STOPPED:
                mState.setText(R.string.stopped);
                break;
        }

        // As with the state switch, an unmatched frequency leaves the earlier text in place.
        switch (invoice.frequency) {
            case WEEKLY:
                mFrequency.setText(resources.getString(R.string.weekly));
                break;
            case TWO_WEEKS:
                mFrequency.setText(resources.getString(R.string.every_two_weeks));
                break;
            case FOUR_WEEKS:
                mFrequency.setText(resources.getString(R.string.every_four_weeks));
                break;
            case MONTHLY:
                mFrequency.setText(resources.getString(R.string.monthly));
                break;
            case THREE_MONTHS:
                mFrequency.setText(resources.getString(R.string.every_three_months));
                break;
            case SIX_MONTHS:
                mFrequency.setText(resources.getString(R.string.every_six_months));
                break;
            case ANNUALLY:
                mFrequency.setText(resources.getString(R.string.annually));
                break;
        }

        // A null or empty grand total is shown as zero; for example, "" becomes 0 and is then
        // formatted.
        BigDecimal grandTotal = TextUtils.isEmpty(invoice.grand_total) ? BigDecimal.ZERO : new BigDecimal(invoice.grand_total);
        String grandTotalText = CurrencyHelper.formatCurrency(company.currency_configuration, grandTotal);
        mGrandTotal.setText(grandTotalText);

        mCardView.setOnClickListener(clickListener);
    }

    /**
     * The client name is kept separate from setRecurringInvoice, so a caller can fill it in
     * whenever the name becomes available.
     */
    public void updateClientName(String clientName) {
        mClientName.setText(clientName);
    }
}
