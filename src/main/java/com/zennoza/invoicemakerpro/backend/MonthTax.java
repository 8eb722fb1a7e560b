/*
 * A named tax paired with its amount, held as a string.
 */
package com.zennoza.invoicemakerpro.backend;

public class MonthTax {
    public String tax_name;
    public String tax_amount;
}
