/*
 * Builds the display names shown for date format options, each taken from the app's localized
 * string resources.
 */
package com.zennoza.invoicemakerpro.util;

import android.content.Context;

import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.DateFormatOption;

import java.util.HashMap;
import java.util.Map;

public class InvoiceUtil {

    /**
     * Returns a new HashMap on every call, mapping sixteen DateFormatOption constants to strings
     * in the given context's current locale. The map is unordered, so callers that list the names
     * must impose their own order, and get returns null for any option not mapped here.
     */
    public static Map<DateFormatOption, String> getDateFormatNames(Context context) {
        Map<DateFormatOption, String> dateFormatNames = new HashMap<>();
        dateFormatNames.put(DateFormatOption.UK, context.getString(R.string.united_kingdom));
        dateFormatNames.put(DateFormatOption.US, context.getString(R.string.united_states));
        dateFormatNames.put(DateFormatOption.GERMANY, context.getString(R.string.germany));
        dateFormatNames.put(DateFormatOption.FRANCE, context.getString(R.string.france));
        dateFormatNames.put(DateFormatOption.ITALY, context.getString(R.string.italy));
        dateFormatNames.put(DateFormatOption.AUSTRALIA, context.getString(R.string.australia));
        dateFormatNames.put(DateFormatOption.CANADA, context.getString(R.string.canada));
        dateFormatNames.put(DateFormatOption.CHINA, context.getString(R.string.china));
        dateFormatNames.put(DateFormatOption.JAPAN, context.getString(R.string.japan));
        dateFormatNames.put(DateFormatOption.NETHERLANDS, context.getString(R.string.netherlands));
        dateFormatNames.put(DateFormatOption.NORWAY, context.getString(R.string.norway));
        dateFormatNames.put(DateFormatOption.SOUTH_AFRICA, context.getString(R.string.south_africa));
        dateFormatNames.put(DateFormatOption.RUSSIA, context.getString(R.string.russia));
        dateFormatNames.put(DateFormatOption.IRELAND, context.getString(R.string.ireland));
        // SPANISH is keyed to a language-name string, while every other entry here uses a
        // country-name string.
        dateFormatNames.put(DateFormatOption.SPANISH, context.getString(R.string.spanish));
        dateFormatNames.put(DateFormatOption.BRAZIL, context.getString(R.string.brazil));

        return dateFormatNames;
    }

}
