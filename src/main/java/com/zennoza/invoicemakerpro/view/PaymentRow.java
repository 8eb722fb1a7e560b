/*
 * Fills one payment list row from a SinglePayment, using the Company for the currency format, time
 * zone and date format. It shows the amount with its method, the date, an optional note, and a
 * delete button that is hidden for zero-amount Stripe payments.
 */
package com.zennoza.invoicemakerpro.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zennoza.invoicemakerpro.CurrencyHelper;
import com.zennoza.invoicemakerpro.InvoiceHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.SinglePayment;

import java.math.BigDecimal;

public class PaymentRow extends RecyclerView.ViewHolder {

    @BindView(R.id.payment_list_item_amount_method)
    TextView mPaymentAmountAndMethod;

    @BindView(R.id.payment_list_item_date)
    TextView mPaymentDate;

    @BindView(R.id.payment_list_item_notes)
    TextView mNotes;

    @BindView(R.id.payment_list_item_delete)
    FloatingActionButton mDeleteButton;

    public PaymentRow(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setPayment(Company company, SinglePayment payment, View.OnClickListener deleteListener) {

        // The amount must be numeric text, or new BigDecimal throws NumberFormatException.
        String amount = CurrencyHelper.formatCurrency(company.currency_configuration, new BigDecimal(payment.amount));
        if (TextUtils.isEmpty(payment.payment_method)) {
            mPaymentAmountAndMethod.setText(amount);
        } else {
            // For example, a formatted amount "10.00" with method "Cash" displays as "10.00 -
            // Cash".
            String amountAndPaymentMethod = String.format("%s - %s", amount, payment.payment_method);
            mPaymentAmountAndMethod.setText(amountAndPaymentMethod);
        }

        String dateStr = InvoiceHelper.formatDate(company.currency_configuration.timezone,
                company.invoice_settings.date_format_setting,
                payment.payment_date_epoch,
                1);
        mPaymentDate.setText(dateStr);

        if (!TextUtils.isEmpty(payment.note)) {
            mNotes.setText(payment.note);
            mNotes.setVisibility(View.VISIBLE);
        } else {
            mNotes.setVisibility(View.GONE);
        }

        // Boolean.TRUE.equals treats a null flag as false. compareTo ignores scale, so an amount
        // of "0.00" counts as zero and hides the button.
        if (Boolean.TRUE.equals(payment.is_stripe_payment)
                        && BigDecimal.ZERO.compareTo(new BigDecimal(payment.amount)) == 0) {
            // INVISIBLE rather than GONE keeps the button's space, so the row layout does not
            // shift.
            mDeleteButton.setVisibility(View.INVISIBLE);
        } else {
            mDeleteButton.setVisibility(View.VISIBLE);
            mDeleteButton.setOnClickListener(deleteListener);
        }


    }
}
