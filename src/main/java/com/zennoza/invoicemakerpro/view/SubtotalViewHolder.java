package com.zennoza.invoicemakerpro.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.invoicemakerpro.R;

/**
 * Holds one list row with a label and an amount. The caller passes in text already formatted, and
 * the colour applies to the label only.
 */
public class SubtotalViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.subtotal_label) TextView mLabel;
    @BindView(R.id.subtotal_value) TextView mAmount;

    public SubtotalViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * The colour is applied to the label, while the amount keeps its layout colour.
     */
    public void setSubtotalAmount(int color, String labelText, String amountText) {
        mLabel.setTextColor(color);
        mLabel.setText(labelText);
        mAmount.setText(amountText);
    }
}
