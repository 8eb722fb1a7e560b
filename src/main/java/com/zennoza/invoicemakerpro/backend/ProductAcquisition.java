/*
 * One stock purchase, with quantity and prices as strings plus a deleted flag.
 */
package com.zennoza.invoicemakerpro.backend;

public class ProductAcquisition {
    public String quantity_acquired;
    public String price_per_item; // Price per item
    public String total_price;
    public boolean deleted;
}
