/*
 * Serializable catalog product record with public fields, where prices and quantities are stored
 * as strings. equals compares all fourteen instance fields, including deleted, the owner fields
 * and both tax keys, and hashCode hashes the same fourteen, so the two stay consistent for
 * hash-based collections. PRODUCT_TITLE_SORT orders products by title ignoring case, and toString
 * returns the title, so lists display and sort by that field.
 */
package com.zennoza.invoicemakerpro.backend;

import java.io.Serializable;
import java.util.Comparator;

public class Product implements Serializable {
    /**
     * Sorts case-insensitively, so "apple" precedes "Banana"; a null title on either side throws
     * NullPointerException.
     */
    public static final Comparator<Product> PRODUCT_TITLE_SORT = new Comparator<Product>() {
        @Override
        public int compare(Product p1, Product p2) {
            return p1.title.compareToIgnoreCase(p2.title);
        }
    };

    public boolean deleted;
    public boolean is_inventory_item;
    public InvoiceItem.Type product_type;
    public String firebase_key;
    public String item_code;
    public String title;
    public String description;
    /**
     * Quantity and price fields are strings and compare as text, so "5" and "5.0" make two
     * products unequal.
     */
    public String client_quantity;
    public String client_price;
    public String quantity_on_hand;
    public String tax_one_firebase_key;
    public String tax_two_firebase_key;
    public String owner_user_id;
    public String owner_email;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass() check means a subclass instance never equals a Product.
        if (o == null || getClass() != o.getClass()) return false;

        Product product = (Product) o;

        if (is_inventory_item != product.is_inventory_item) return false;
        // The deleted flag is part of equality, so a product and an otherwise identical deleted
        // copy are not equal.
        if (deleted != product.deleted) return false;
        if (item_code != null ? !item_code.equals(product.item_code) : product.item_code != null)
            return false;
        if (title != null ? !title.equals(product.title) : product.title != null) return false;
        if (description != null ? !description.equals(product.description) : product.description != null)
            return false;
        if (client_price != null ? !client_price.equals(product.client_price) : product.client_price != null)
            return false;
        if (client_quantity != null ? !client_quantity.equals(product.client_quantity) : product.client_quantity != null)
            return false;
        if (quantity_on_hand != null ? !quantity_on_hand.equals(product.quantity_on_hand) : product.quantity_on_hand != null)
            return false;
        if (firebase_key != null ? !firebase_key.equals(product.firebase_key) : product.firebase_key != null)
            return false;
        if (owner_user_id != null ? !owner_user_id.equals(product.owner_user_id) : product.owner_user_id != null)
            return false;
        if (owner_email != null ? !owner_email.equals(product.owner_email) : product.owner_email != null)
            return false;
        // Enum type compared by reference; two null types count as equal.
        if (product_type != product.product_type) return false;
        if (tax_one_firebase_key != null ? !tax_one_firebase_key.equals(product.tax_one_firebase_key) : product.tax_one_firebase_key != null)
            return false;
        return tax_two_firebase_key != null ? tax_two_firebase_key.equals(product.tax_two_firebase_key) : product.tax_two_firebase_key == null;
    }

    @Override
    public int hashCode() {
        // Seeded from item_code rather than a boolean, then each further field is folded in with
        // multiplier 31 and 0 for null; the hashed fields must stay within those equals compares.
        int result = item_code != null ? item_code.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (client_price != null ? client_price.hashCode() : 0);
        result = 31 * result + (client_quantity != null ? client_quantity.hashCode() : 0);
        result = 31 * result + (quantity_on_hand != null ? quantity_on_hand.hashCode() : 0);
        result = 31 * result + (is_inventory_item ? 1 : 0);
        result = 31 * result + (deleted ? 1 : 0);
        result = 31 * result + (firebase_key != null ? firebase_key.hashCode() : 0);
        result = 31 * result + (owner_user_id != null ? owner_user_id.hashCode() : 0);
        result = 31 * result + (owner_email != null ? owner_email.hashCode() : 0);
        result = 31 * result + (product_type != null ? product_type.hashCode() : 0);
        result = 31 * result + (tax_one_firebase_key != null ? tax_one_firebase_key.hashCode() : 0);
        result = 31 * result + (tax_two_firebase_key != null ? tax_two_firebase_key.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Returns null when no title is set.
        return title;
    }
}
