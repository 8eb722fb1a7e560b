/*
 * Serializable invoice line item held entirely in public fields, with rate, quantity and discount
 * values kept as strings rather than numbers. equals and hashCode both cover all nineteen instance
 * fields, including the deprecated tax flags and the order position, so two items match only when
 * every stored value, key and flag is the same. TITLE_SORT_COMPARATOR orders items by title
 * without regard to case, and toString shows the title, so a list of items displays and sorts by
 * that one field.
 */
package com.zennoza.invoicemakerpro.backend;

import java.io.Serializable;
import java.util.Comparator;

public class InvoiceItem implements Serializable {

    public String product_firebase_key;
    public String item_code;
    public String title;
    public String description;
    public String rate;
    public String quantity;
    public Type type; // Parts vs Labor

    @Deprecated
    public Boolean apply_tax_1;
    @Deprecated
    public Boolean apply_tax_2;

    public String tax_one_firebase_key;
    public String tax_two_firebase_key;

    public Discount.Type discount_type;
    public String discount_amount;

    public String firebase_key;

    public boolean is_product;
    public Discount.Option invoice_discount_option;
    public Invoice.Type invoice_type;
    public boolean invoice_deleted;

    public Integer order;

    /**
     * Case-insensitive title order, so "apple" sorts before "Banana"; both titles must be
     * non-null, because compareToIgnoreCase throws NullPointerException when called on or with
     * null.
     */
    public static final Comparator<InvoiceItem> TITLE_SORT_COMPARATOR = new Comparator<InvoiceItem>() {
        @Override
        public int compare(InvoiceItem lhs, InvoiceItem rhs) {
            return lhs.title.compareToIgnoreCase(rhs.title);
        }
    };

    @Override
    public String toString() {
        // Returns the field as is, so an item with no title shows as null.
        return title;
    }

    public enum Type {
        PARTS, LABOR
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass() test, rather than instanceof, means a subclass instance never equals an
        // InvoiceItem even when all fields match.
        if (o == null || getClass() != o.getClass()) return false;

        InvoiceItem item = (InvoiceItem) o;

        if (is_product != item.is_product) return false;
        if (invoice_deleted != item.invoice_deleted) return false;
        if (product_firebase_key != null ? !product_firebase_key.equals(item.product_firebase_key) : item.product_firebase_key != null)
            return false;
        if (item_code != null ? !item_code.equals(item.item_code) : item.item_code != null)
            return false;
        if (title != null ? !title.equals(item.title) : item.title != null) return false;
        if (description != null ? !description.equals(item.description) : item.description != null)
            return false;
        // Plain string comparison, so a rate of "10.5" does not equal "10.50" even though the
        // amounts are the same.
        if (rate != null ? !rate.equals(item.rate) : item.rate != null) return false;
        if (quantity != null ? !quantity.equals(item.quantity) : item.quantity != null)
            return false;
        // Enum fields are compared by reference, which is enough because each constant is a single
        // instance; two nulls count as equal.
        if (type != item.type) return false;
        if (apply_tax_1 != null ? !apply_tax_1.equals(item.apply_tax_1) : item.apply_tax_1 != null)
            return false;
        if (apply_tax_2 != null ? !apply_tax_2.equals(item.apply_tax_2) : item.apply_tax_2 != null)
            return false;
        if (tax_one_firebase_key != null ? !tax_one_firebase_key.equals(item.tax_one_firebase_key) : item.tax_one_firebase_key != null)
            return false;
        if (tax_two_firebase_key != null ? !tax_two_firebase_key.equals(item.tax_two_firebase_key) : item.tax_two_firebase_key != null)
            return false;
        if (discount_type != item.discount_type) return false;
        if (discount_amount != null ? !discount_amount.equals(item.discount_amount) : item.discount_amount != null)
            return false;
        if (firebase_key != null ? !firebase_key.equals(item.firebase_key) : item.firebase_key != null)
            return false;
        if (invoice_discount_option != item.invoice_discount_option) return false;
        if (invoice_type != item.invoice_type) return false;
        // Two null order values are equal, while null against any number is not.
        return order != null ? order.equals(item.order) : item.order == null;
    }

    @Override
    public int hashCode() {
        // Starts from is_product, then for each further field multiplies by 31 and adds that
        // field's hash, or 0 for null, letting int overflow wrap. Keep the hashed fields within
        // those equals compares, because hashing a field that equals ignores would give equal
        // items different hashes.
        int result = (is_product ? 1 : 0);
        result = 31 * result + (product_firebase_key != null ? product_firebase_key.hashCode() : 0);
        result = 31 * result + (item_code != null ? item_code.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (rate != null ? rate.hashCode() : 0);
        result = 31 * result + (quantity != null ? quantity.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (apply_tax_1 != null ? apply_tax_1.hashCode() : 0);
        result = 31 * result + (apply_tax_2 != null ? apply_tax_2.hashCode() : 0);
        result = 31 * result + (tax_one_firebase_key != null ? tax_one_firebase_key.hashCode() : 0);
        result = 31 * result + (tax_two_firebase_key != null ? tax_two_firebase_key.hashCode() : 0);
        result = 31 * result + (discount_type != null ? discount_type.hashCode() : 0);
        result = 31 * result + (discount_amount != null ? discount_amount.hashCode() : 0);
        result = 31 * result + (firebase_key != null ? firebase_key.hashCode() : 0);
        result = 31 * result + (invoice_discount_option != null ? invoice_discount_option.hashCode() : 0);
        result = 31 * result + (invoice_type != null ? invoice_type.hashCode() : 0);
        result = 31 * result + (invoice_deleted ? 1 : 0);
        result = 31 * result + (order != null ? order.hashCode() : 0);
        return result;
    }
}
