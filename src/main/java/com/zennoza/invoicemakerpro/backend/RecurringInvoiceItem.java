/*
 * Holds one line item of a recurring invoice: an optional product link, its code, title and
 * description, rate and quantity kept as text, a parts-or-labor type, a discount, tax links, and
 * an order position. PRIORITY_COMPARATOR sorts items by order with unset orders first, and
 * TITLE_SORT_COMPARATOR sorts them by title ignoring case. equals and hashCode cover every field
 * except tax_one_firebase_key and tax_two_firebase_key, so two items differing only in those links
 * are equal.
 */
package com.zennoza.invoicemakerpro.backend;

import java.io.Serializable;
import java.util.Comparator;

public class RecurringInvoiceItem implements Serializable {

    public String firebase_key;

    /**
     * A primitive boolean, so it defaults to false and cannot be null, unlike the Boolean flags
     * below.
     */
    public boolean is_product;
    public String product_firebase_key; // if is_product == true
    public String item_code;
    public String title;
    public String description;
    /**
     * Rate and quantity are text like the invoice totals, so equals treats "2" and "2.0" as
     * different.
     */
    public String rate;
    public String quantity;
    public Type type;

    public Discount.Type discount_type;
    public String discount_amount;

    // Tax rate links
    public String tax_one_firebase_key;
    public String tax_two_firebase_key;

    @Deprecated
    public Boolean apply_tax_1;
    @Deprecated
    public Boolean apply_tax_2;

    public Discount.Option invoice_discount_option;

    /**
     * May be null; PRIORITY_COMPARATOR places items without an order before any item that has one.
     */
    public Integer order;

    @Override
    public String toString() {
        // Returns the title unchanged, which is null when no title has been set.
        return title;
    }

    public static enum Type {
        PARTS,
        LABOR
    }

    /**
     * Both null gives 0; a null order on one side sorts that side first; otherwise the orders are
     * subtracted. For orders 3 and 1, 3 - 1 = 2 is positive, so the item with order 1 comes first.
     */
    public static final Comparator<RecurringInvoiceItem> PRIORITY_COMPARATOR = new Comparator<RecurringInvoiceItem>() {
        @Override
        public int compare(RecurringInvoiceItem lhs, RecurringInvoiceItem rhs) {
            if (lhs.order == null && rhs.order == null) return 0;
            else if (lhs.order != null && rhs.order == null) return 1;
            else if (lhs.order == null) return -1;
            else return lhs.order - rhs.order;
        }
    };

    public static final Comparator<RecurringInvoiceItem> TITLE_SORT_COMPARATOR = new Comparator<RecurringInvoiceItem>() {
        @Override
        public int compare(RecurringInvoiceItem lhs, RecurringInvoiceItem rhs) {
            // Both titles must be non-null: a null lhs title throws on the call, and
            // compareToIgnoreCase also throws NullPointerException for a null argument. For
            // example, "apple" and "Apple" compare as 0.
            return lhs.title.compareToIgnoreCase(rhs.title);
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires exactly the same class, so instances of a subclass never equal instances of
        // this class.
        if (o == null || getClass() != o.getClass()) return false;

        RecurringInvoiceItem that = (RecurringInvoiceItem) o;

        if (is_product != that.is_product) return false;
        if (product_firebase_key != null ? !product_firebase_key.equals(that.product_firebase_key) : that.product_firebase_key != null)
            return false;
        if (item_code != null ? !item_code.equals(that.item_code) : that.item_code != null)
            return false;
        if (title != null ? !title.equals(that.title) : that.title != null)
            return false;
        if (description != null ? !description.equals(that.description) : that.description != null)
            return false;
        if (rate != null ? !rate.equals(that.rate) : that.rate != null)
            return false;
        if (quantity != null ? !quantity.equals(that.quantity) : that.quantity != null)
            return false;
        if (type != that.type) return false;
        if (apply_tax_1 != null ? !apply_tax_1.equals(that.apply_tax_1) : that.apply_tax_1 != null)
            return false;
        if (apply_tax_2 != null ? !apply_tax_2.equals(that.apply_tax_2) : that.apply_tax_2 != null)
            return false;
        if (discount_type != that.discount_type) return false;
        if (discount_amount != null ? !discount_amount.equals(that.discount_amount) : that.discount_amount != null)
            return false;
        if (firebase_key != null ? !firebase_key.equals(that.firebase_key) : that.firebase_key != null)
            return false;
        if (invoice_discount_option != that.invoice_discount_option)
            return false;
        return order != null ? order.equals(that.order) : that.order == null;

    }

    @Override
    public int hashCode() {
        // Seeds the hash with 1 or 0 from the primitive flag, then folds in each later field by
        // multiplying by 31 in the same order as equals. The two tax link keys are left out here
        // as they are in equals, which keeps the two methods consistent.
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
        result = 31 * result + (discount_type != null ? discount_type.hashCode() : 0);
        result = 31 * result + (discount_amount != null ? discount_amount.hashCode() : 0);
        result = 31 * result + (firebase_key != null ? firebase_key.hashCode() : 0);
        result = 31 * result + (invoice_discount_option != null ? invoice_discount_option.hashCode() : 0);
        result = 31 * result + (order != null ? order.hashCode() : 0);
        return result;
    }
}
