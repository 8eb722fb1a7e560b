/*
 * Comparable year and month pair, equal and hashed by both fields.
 */
package com.zennoza.invoicemakerpro.backend;

public class YearMonth implements Comparable<YearMonth> {
    public Integer year;
    public Integer month;

    public YearMonth(Integer year, Integer month) {
        this.year = year;
        this.month = month;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        YearMonth yearMonth = (YearMonth) o;

        if (year != null ? !year.equals(yearMonth.year) : yearMonth.year != null)
            return false;
        return month != null ? month.equals(yearMonth.month) : yearMonth.month == null;
    }

    @Override
    public int hashCode() {
        int result = year != null ? year.hashCode() : 0;
        result = 31 * result + (month != null ? month.hashCode() : 0);
        return result;
    }

    @Override
    public int compareTo(YearMonth o) {
        // Orders by year, then by month, returning the plain difference: (10,5) against (10,3)
        // gives 2, and (9,12) against (10,1) gives -1. Both objects need a non-null year and
        // month, since unboxing a null Integer throws NullPointerException.
        if (year.equals(o.year)) {
            return month - o.month;
        } else {
            return year - o.year;
        }
    }

}
