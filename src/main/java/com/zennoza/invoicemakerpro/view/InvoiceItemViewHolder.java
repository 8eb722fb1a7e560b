/*
 * Binds one line-item row in a RecyclerView, for either a regular invoice item or a recurring one,
 * through two setters that follow the same steps. Each fills in the title, amount and rate from
 * InvoiceItemCalculator formatted in the company's currency, the description, quantity and tax
 * text, an optional overflow menu, and a click listener on the row root. The regular path also
 * fetches the cached invoice by company and invoice id to describe the item's tax, while the
 * recurring path describes tax from the item and company alone. Views are bound once in the
 * constructor and each setter rewrites every shown value, so a recycled holder shows only the
 * latest item.
 */
package com.zennoza.invoicemakerpro.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.invoicemakerpro.CurrencyHelper;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.InvoiceHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.InvoiceItem;
import com.zennoza.invoicemakerpro.backend.RecurringInvoiceItem;
import com.zennoza.invoicemakerpro.calc.InvoiceItemCalculator;

import java.math.BigDecimal;

public class InvoiceItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.invoice_list_item_frame_root) LinearLayout mRoot;
    @BindView(R.id.invoice_item_list_item_name) TextView mItemName;
    @BindView(R.id.invoice_item_list_item_total_amount) TextView mTotalAmount;
    @BindView(R.id.invoice_item_list_item_description) TextView mDescription;
    @BindView(R.id.invoice_item_list_item_quantity) TextView mQuantity;
    @BindView(R.id.invoice_item_list_item_rate) TextView mRate;
    @BindView(R.id.invoice_item_list_item_tax) TextView mTax;
    @BindView(R.id.invoice_item_list_item_overflow_menu) ImageButton mOverflowMenu;
    @BindView(R.id.invoice_item_list_item_overflow_menu_container) View mOverflowContainer;

    public InvoiceItemViewHolder(View itemView) {
        super(itemView);
        // The holder is not a View, so the item view is passed as the root in which to find the
        // ids.
        ButterKnife.bind(this, itemView);
    }

    public void setInvoiceItem(String companyId,
                               String invoiceId,
                               Company company,
                               InvoiceItem invoiceItem,
                               PopupMenu.OnMenuItemClickListener onMenuItemClickListener,
                               View.OnClickListener onClickListener) {
        mItemName.setText(invoiceItem.title);

        BigDecimal amount = InvoiceItemCalculator.calculateInvoiceItemAmount(invoiceItem);
        BigDecimal rate = InvoiceItemCalculator.calculateRealInvoiceItemRate(invoiceItem);

        mTotalAmount.setText(CurrencyHelper.formatCurrency(company.currency_configuration, amount));
        mDescription.setText(invoiceItem.description);

        // Visibility is set both ways because a reused holder may still be GONE from an item that
        // had no description; null and empty both hide the view, and GONE also frees its space.
        if (TextUtils.isEmpty(invoiceItem.description)) {
            mDescription.setVisibility(View.GONE);
        } else {
            mDescription.setVisibility(View.VISIBLE);
        }

        mQuantity.setText(invoiceItem.quantity);
        // Prefixed with x; for example, a rate of 25 becomes "x " followed by 25 formatted in the
        // company's currency.
        mRate.setText(String.format("x %s", CurrencyHelper.formatCurrency(company.currency_configuration, rate)));
        // The tax description takes the cached invoice for these ids, and that lookup runs on
        // every bind.
        mTax.setText(
                InvoiceHelper.describeInvoiceItemTax(invoiceItem, InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedInvoice(companyId, invoiceId),
                        company));

        // A null menu listener hides the overflow area. Otherwise each tap builds a new PopupMenu
        // anchored to the button, inflates the item menu and passes selections to the given
        // listener.
        if (onMenuItemClickListener == null) {
            mOverflowContainer.setVisibility(View.GONE);
        } else {
            mOverflowContainer.setVisibility(View.VISIBLE);
            mOverflowMenu.setOnClickListener(v -> {
                PopupMenu popupMenu = new PopupMenu(v.getContext(), mOverflowMenu);
                popupMenu.inflate(R.menu.invoice_item_overflow);
                popupMenu.setOnMenuItemClickListener(onMenuItemClickListener);
                popupMenu.show();
            });
        }

        // Passing null removes any click listener left by an earlier bind.
        mRoot.setOnClickListener(onClickListener);
    }

    public void setRecurringInvoiceItem(Company company,
                                        RecurringInvoiceItem recurringInvoiceItem,
                                        PopupMenu.OnMenuItemClickListener onMenuItemClickListener,
                                        View.OnClickListener onClickListener) {
        mItemName.setText(recurringInvoiceItem.title);

        // Recurring items use their own calculator methods, and no invoice is looked up on this
        // path.
        BigDecimal amount = InvoiceItemCalculator.calculateRecurringInvoiceItemAmount(recurringInvoiceItem);
        BigDecimal rate = InvoiceItemCalculator.calculateRealRecurringInvoiceItemRate(recurringInvoiceItem);

        mTotalAmount.setText(CurrencyHelper.formatCurrency(company.currency_configuration, amount));
        mDescription.setText(recurringInvoiceItem.description);

        if (TextUtils.isEmpty(recurringInvoiceItem.description)) {
            mDescription.setVisibility(View.GONE);
        } else {
            mDescription.setVisibility(View.VISIBLE);
        }

        mQuantity.setText(recurringInvoiceItem.quantity);
        mRate.setText(String.format("x %s", CurrencyHelper.formatCurrency(company.currency_configuration, rate)));
        mTax.setText(InvoiceHelper.describeRecurringInvoiceItemTax(recurringInvoiceItem, company));

        if (onMenuItemClickListener == null) {
            mOverflowContainer.setVisibility(View.GONE);
        } else {
            mOverflowContainer.setVisibility(View.VISIBLE);
            mOverflowMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup takes its context from the holder's item view rather than from the
                    // tapped view; both are in the same row.
                    PopupMenu popupMenu = new PopupMenu(InvoiceItemViewHolder.this.itemView.getContext(), mOverflowMenu);
                    popupMenu.inflate(R.menu.invoice_item_overflow);
                    popupMenu.setOnMenuItemClickListener(onMenuItemClickListener);
                    popupMenu.show();
                }
            });
        }

        mRoot.setOnClickListener(onClickListener);
    }


}
