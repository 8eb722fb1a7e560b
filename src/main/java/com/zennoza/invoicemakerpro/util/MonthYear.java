/*
 * Represents a calendar month for grouping and sorting. Comparison, equality and hashing use only
 * the month and year, while a formatted date string serves as the display text.
 */
package com.zennoza.invoicemakerpro.util;

import java.text.DateFormat;
import java.util.Comparator;
import java.util.Date;

public class MonthYear {

    public static final Comparator<MonthYear> TIME_COMPARATOR =
        new Comparator<MonthYear>() {

            @Override
            public int compare(MonthYear lhs, MonthYear rhs) {
                // The year difference decides first and the month only breaks ties; for example
                // year 5 month 1 against year 4 month 12 gives 1, so the first sorts later.
                int yearDiff = lhs.year - rhs.year;
                return yearDiff != 0 ? yearDiff : lhs.month-rhs.month;
            }
        };

    int month;
    int year;

    /**
     * Note: This descriptor only used for UI purpose and not used when comparing 2 MonthYears.
     */
    String description;

    /**
     * The description formats the given date in the default locale's date style, and nothing
     * checks that this date falls in the given month and year.
     */
    public MonthYear(int month, int year, Date descriptionDate) {
        this.month = month;
        this.year = year;
        description = DateFormat.getDateInstance().format(descriptionDate);
     }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MonthYear monthYear = (MonthYear) o;

        if (month != monthYear.month) return false;
        if (year != monthYear.year) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares; month 3 and year 10 hash to 31*3+10 =
        // 103.
        int result = month;
        result = 31 * result + year;
        return result;
    }
}
