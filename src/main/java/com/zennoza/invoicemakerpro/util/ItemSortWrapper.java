/*
 * Pairs an invoice item sort order with a localized label, and toString returns that label so the
 * wrapper can be shown directly in a list. values builds one wrapper for each of the five orders
 * it names, reading the labels from the context's strings.
 */
package com.zennoza.invoicemakerpro.util;

import android.content.Context;

import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.entity.Invoice;

import java.util.ArrayList;
import java.util.List;

public class ItemSortWrapper {

    private final Invoice.ItemSortOrder sortOrder;
    private final String description;

    public ItemSortWrapper(Invoice.ItemSortOrder sortOrder, String description) {
        this.sortOrder = sortOrder;
        this.description = description;
    }

    public Invoice.ItemSortOrder getSortOrder() {
        return sortOrder;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return description;
    }

    public static List<ItemSortWrapper> values(Context context) {
        List<ItemSortWrapper> order = new ArrayList<ItemSortWrapper>();
        // AMOUNT is labelled with the unit price string while PRICE gets the price string; the
        // order of these calls is the order of the returned list.
        order.add(new ItemSortWrapper(Invoice.ItemSortOrder.AMOUNT, context.getString(R.string.unit_price)));
        order.add(new ItemSortWrapper(Invoice.ItemSortOrder.NAME, context.getString(R.string.name)));
        order.add(new ItemSortWrapper(Invoice.ItemSortOrder.PRICE, context.getString(R.string.price)));
        order.add(new ItemSortWrapper(Invoice.ItemSortOrder.QUANTITY, context.getString(R.string.quantity)));
        order.add(new ItemSortWrapper(Invoice.ItemSortOrder.TAXABILITY, context.getString(R.string.taxable)));
        return order;
    }
}
