/*
 * Dated inventory movement, tagged as acquisition, sale or estimate, with quantity, unit price and
 * per-item discount kept as strings.
 */
package com.zennoza.invoicemakerpro.backend;

import java.util.Comparator;

public class ProductTransaction {
    public enum Type { ACQUISITION, SALE, ESTIMATE }
    public Type type;

    public String quantity; // Quantity_acquired or sold
    public String price_per_item; // Price per item

    public Discount.Type discount_type;
    public Discount.Option discount_option;
    public String discount_per_item;

    public boolean deleted;
    public String firebase_key;
    public String product_id;
    public String associated_entity_id;

    public long updated_time;
    public static final Comparator<ProductTransaction> REVERSE_DATE_COMPARATOR = new Comparator<ProductTransaction>() {
        @Override
        public int compare(ProductTransaction t1, ProductTransaction t2) {
            // Newest first: negating the ascending comparison puts updated_time 200 before 100,
            // and equal times stay tied at 0.
            return -Long.valueOf(t1.updated_time).compareTo(Long.valueOf(t2.updated_time));
        }
    };
}
