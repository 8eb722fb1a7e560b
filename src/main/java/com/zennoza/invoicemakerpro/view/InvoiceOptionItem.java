/*
 * A vertical LinearLayout that inflates the invoice option row layout into itself, binds its card
 * and title, and sets the title text from the first attribute of the InvoiceOptionItem styleable
 * declared in XML.
 */
package com.zennoza.invoicemakerpro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.card.MaterialCardView;
import com.zennoza.invoicemakerpro.R;

public class InvoiceOptionItem extends LinearLayout {


    @BindView(R.id.invoice_option_card)
    MaterialCardView mCard;
    @BindView(R.id.invoice_option_title)
    TextView mTitle;

    public InvoiceOptionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public InvoiceOptionItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrset) {
        setOrientation(VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.invoice_option_item_row, this, true);
        // Binding must follow the inflate, because the bound ids only exist once the row layout
        // has been added as children.
        ButterKnife.bind(this);


        TypedArray a = context.obtainStyledAttributes(attrset, R.styleable.InvoiceOptionItem);
        try {
            // A title left out of the XML gives null here, which shows as empty text.
            String title = a.getString(0);
            mTitle.setText(title);
        } finally {
            // Recycling in finally returns the TypedArray even if setting the text throws.
            a.recycle();
        }
    }
}
