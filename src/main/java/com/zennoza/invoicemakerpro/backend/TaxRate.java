/*
 * Value object for a named tax rate, the rate kept as a string, with a compounded flag, compared
 * by content.
 */
package com.zennoza.invoicemakerpro.backend;

import java.io.Serializable;

@Deprecated
public class TaxRate implements Serializable {
    public String tax_rate;
    public String tax_name;
    public Boolean compounded;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        TaxRate taxRate = (TaxRate) o;

        // Fields are compared null-safely in the order name, rate, compounded; the rate is
        // compared as text, so "5" and "5.0" are not equal.
        if (tax_name != null ? !tax_name.equals(taxRate.tax_name) : taxRate.tax_name != null)
            return false;
        if (tax_rate != null ? !tax_rate.equals(taxRate.tax_rate) : taxRate.tax_rate != null)
            return false;
        return compounded != null ? compounded.equals(taxRate.compounded) : taxRate.compounded == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields as equals in the same order, so equal instances always hash
        // alike.
        int result = tax_name != null ? tax_name.hashCode() : 0;
        result = 31 * result + (tax_rate != null ? tax_rate.hashCode() : 0);
        result = 31 * result + (compounded != null ? compounded.hashCode() : 0);
        return result;
    }
}
