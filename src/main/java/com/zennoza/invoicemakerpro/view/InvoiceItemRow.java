/*
 * Shows one invoice line or one recurring invoice line as a row: name, computed total, optional
 * description, quantity times rate, and an overflow menu button. Every constructor runs init,
 * which inflates the layout into the row and injects the views before building the popup menu on
 * the overflow button, so the button exists when it is used as the anchor. A caller then passes a
 * company and an item to one of the two setters. They format money with the company's currency
 * settings and decide whether the description and the menu button are shown.
 */
package com.zennoza.invoicemakerpro.view;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zennoza.invoicemakerpro.CurrencyHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.InvoiceItem;
import com.zennoza.invoicemakerpro.backend.RecurringInvoiceItem;
import com.zennoza.invoicemakerpro.calc.InvoiceItemCalculator;

import java.math.BigDecimal;

public class InvoiceItemRow extends FrameLayout {
    @InjectView(R.id.invoice_item_list_item_name)
    TextView mItemName;

    @InjectView(R.id.invoice_item_list_item_total_amount)
    TextView mTotalAmount;

    @InjectView(R.id.invoice_item_list_item_description)
    TextView mDescription;

    @InjectView(R.id.invoice_item_list_item_quantity_x_rate)
    TextView mQuantityAndRate;
    
    @InjectView(R.id.invoice_item_list_item_overflow_menu)
    ImageButton mOverflowMenu;

    PopupMenu mPopupMenu;

    public InvoiceItemRow(Context context) {
        super(context);
        init(context);
    }

    public InvoiceItemRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InvoiceItemRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.invoice_item_list_item, this, true);
        ButterKnife.inject(this);

        // One menu is built per row and reused; the setters only swap its click listener.
        mPopupMenu = new PopupMenu(context, mOverflowMenu);
        mPopupMenu.inflate(R.menu.invoice_item_overflow);
        mOverflowMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupMenu.show();
            }
        });
    }

    public void setInvoiceItem(Company company, InvoiceItem model, PopupMenu.OnMenuItemClickListener menuClickListener) {
        mItemName.setText(model.title);
        // Both amount and rate come from InvoiceItemCalculator, so the rate shown is the computed
        // one rather than a field read from the model.
        BigDecimal amount = InvoiceItemCalculator.calculateInvoiceItemAmount(model);
        BigDecimal rate = InvoiceItemCalculator.calculateRealInvoiceItemRate(model);
        mTotalAmount.setText(CurrencyHelper.formatCurrency(company.currency_configuration, amount));
        mDescription.setText(model.description);
        // Only an exact empty string hides the description; a null description leaves the view
        // visible with empty text.
        if ("".equals(model.description)) {
            mDescription.setVisibility(View.GONE);
        } else {
            mDescription.setVisibility(View.VISIBLE);
        }
        // Example: quantity 2 with a computed rate of 15 gives "2 x " followed by 15 formatted in
        // the company currency; a null quantity prints as "0 x ...".
        mQuantityAndRate.setText(String.format("%s x %s", (model.quantity == null) ? "0" : model.quantity, CurrencyHelper.formatCurrency(company.currency_configuration, rate)));

        // With no listener the button is hidden, so the menu can't be opened; any listener set
        // earlier stays on the reused PopupMenu but cannot be reached.
        if (menuClickListener == null) {
            mOverflowMenu.setVisibility(View.GONE);
        } else {
            mOverflowMenu.setVisibility(View.VISIBLE);
            mPopupMenu.setOnMenuItemClickListener(menuClickListener);
        }
    }

    /**
     * Same steps as setInvoiceItem, but amount and rate come from the recurring-item calculations.
     */
    public void setRecurringInvoiceItem(Company company, RecurringInvoiceItem model, PopupMenu.OnMenuItemClickListener menuClickListener) {
        mItemName.setText(model.title);
        BigDecimal amount = InvoiceItemCalculator.calculateRecurringInvoiceItemAmount(model);
        BigDecimal rate = InvoiceItemCalculator.calculateRealRecurringInvoiceItemRate(model);
        mTotalAmount.setText(CurrencyHelper.formatCurrency(company.currency_configuration, amount));
        mDescription.setText(model.description);
        if ("".equals(model.description)) {
            mDescription.setVisibility(View.GONE);
        } else {
            mDescription.setVisibility(View.VISIBLE);
        }
        mQuantityAndRate.setText(String.format("%s x %s", (model.quantity == null) ? "0" : model.quantity, CurrencyHelper.formatCurrency(company.currency_configuration, rate)));

        if (menuClickListener == null) {
            mOverflowMenu.setVisibility(View.GONE);
        } else {
            mOverflowMenu.setVisibility(View.VISIBLE);
            mPopupMenu.setOnMenuItemClickListener(menuClickListener);
        }
    }
}
