/*
 * Plain data record for a named company tax that holds its rates over time in a map, plus per-rate
 * and whole-record value equality and a comparator that orders rates by when they take effect. All
 * fields are public and mutable, so equals and hashCode read them at call time; a record changed
 * while stored in a hash set or used as a map key will no longer be found there.
 */
package com.zennoza.invoicemakerpro.backend;

import java.util.Comparator;
import java.util.Map;

public class CompanyTax {
    public String firebase_key;
    public String name;
    public Boolean deleted;
    /**
     * Map values are compared with CompanyTaxRate.equals inside the outer equals, so two taxes
     * match only when every key maps to a rate with the same epoch and rate string.
     */
    public Map<String, CompanyTaxRate> tax_rates;
    public Long added_at;
    public Boolean compounded;

    /**
     * One rate entry; the rate is kept as a string, so "5" and "5.0" count as different rates in
     * equals and hashCode.
     */
    public static class CompanyTaxRate {
        public Long effective_epoch;
        public String rate;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CompanyTaxRate that = (CompanyTaxRate) o;

            // Null-safe field check: two null epochs are equal, while null against a value is
            // unequal.
            if (effective_epoch != null ? !effective_epoch.equals(that.effective_epoch) : that.effective_epoch != null)
                return false;
            return rate != null ? rate.equals(that.rate) : that.rate == null;

        }

        @Override
        public int hashCode() {
            int result = effective_epoch != null ? effective_epoch.hashCode() : 0;
            result = 31 * result + (rate != null ? rate.hashCode() : 0);
            return result;
        }
    }

    /**
     * Sorts rates by effective_epoch ascending; both rates must carry a non-null effective_epoch,
     * because compareTo is called on it directly.
     */
    public static final Comparator<CompanyTaxRate> RATE_EPOCH_COMPARATOR = new Comparator<CompanyTaxRate>() {
        @Override
        public int compare(CompanyTaxRate t1, CompanyTaxRate t2) {
            return t1.effective_epoch.compareTo(t2.effective_epoch);
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CompanyTax that = (CompanyTax) o;

        // Each field is compared null-safely, and the first mismatch returns false without
        // checking the rest.
        if (firebase_key != null ? !firebase_key.equals(that.firebase_key) : that.firebase_key != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (deleted != null ? !deleted.equals(that.deleted) : that.deleted != null) return false;
        if (added_at != null ? !added_at.equals(that.added_at) : that.added_at != null) return false;
        if (compounded != null ? !compounded.equals(that.compounded) : that.compounded != null) return false;
        return tax_rates != null ? tax_rates.equals(that.tax_rates) : that.tax_rates == null;

    }

    @Override
    public int hashCode() {
        // Uses the same six fields as equals, so equal records always hash alike.
        int result = firebase_key != null ? firebase_key.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (deleted != null ? deleted.hashCode() : 0);
        result = 31 * result + (added_at != null ? added_at.hashCode() : 0);
        result = 31 * result + (compounded != null ? compounded.hashCode() : 0);
        result = 31 * result + (tax_rates != null ? tax_rates.hashCode() : 0);
        return result;
    }
}
