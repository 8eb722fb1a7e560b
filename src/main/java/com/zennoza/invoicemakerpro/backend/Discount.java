/*
 * A discount amount held as a decimal string with its type, dollar or percent, plus a switch for
 * whether items can be discounted.
 */
package com.zennoza.invoicemakerpro.backend;

import java.io.Serializable;

public class Discount implements Serializable {
    public String decimal_amount;
    public Type discount_type;

    public enum Option {
        NO_DISCOUNTS,
        DISCOUNT_ITEMS
    }

    public enum Type {
        DOLLAR,
        PERCENT
    }
}
