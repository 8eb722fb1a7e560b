/*
 * Binds the five view fields of an InvoiceItemRow to child views found by id, and clears them
 * again. inject looks up each id as a required view in the source, then casts it to the field's
 * type, passing the field name so a failure message can name it. reset sets the same fields back
 * to null so the row no longer holds references to its views.
 */
package com.zennoza.invoicemakerpro.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennoza.invoicemakerpro.R;

public class InvoiceItemRow$$ViewInjector<T extends InvoiceItemRow> implements ButterKnife.Injector<T> {

    @Override 
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each field takes two steps: the lookup fails if the id is absent from the source, and
        // the cast fails if the view found has a different type.
        view = (View) finder.findRequiredView(source, R.id.invoice_item_list_item_name, "field 'mItemName'");
        target.mItemName = (TextView) finder.castView(view, R.id.invoice_item_list_item_name, "field 'mItemName'");
        view = (View) finder.findRequiredView(source, R.id.invoice_item_list_item_total_amount, "field 'mTotalAmount'");
        target.mTotalAmount = (TextView) finder.castView(view, R.id.invoice_item_list_item_total_amount, "field 'mTotalAmount'");
        view = (View) finder.findRequiredView(source, R.id.invoice_item_list_item_description, "field 'mDescription'");
        target.mDescription = (TextView) finder.castView(view, R.id.invoice_item_list_item_description, "field 'mDescription'");
        view = (View) finder.findRequiredView(source, R.id.invoice_item_list_item_quantity_x_rate, "field 'mQuantityAndRate'");
        target.mQuantityAndRate = (TextView) finder.castView(view, R.id.invoice_item_list_item_quantity_x_rate, "field 'mQuantityAndRate'");
        view = (View) finder.findRequiredView(source, R.id.invoice_item_list_item_overflow_menu, "field 'mOverflowMenu'");
        target.mOverflowMenu = (ImageButton) finder.castView(view, R.id.invoice_item_list_item_overflow_menu, "field 'mOverflowMenu'");
    }

    /**
     * Clears exactly the fields that inject assigns.
     */
    @Override 
    public void reset(T target) {
        target.mItemName = null;
        target.mTotalAmount = null;
        target.mDescription = null;
        target.mQuantityAndRate = null;
        target.mOverflowMenu = null;
    }
}
