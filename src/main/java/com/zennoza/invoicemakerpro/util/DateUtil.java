/*
 * Formats a millisecond timestamp as text relative to now, such as "3 hours ago".
 */
package com.zennoza.invoicemakerpro.util;

import android.text.format.DateUtils;

public class DateUtil
{
    public static CharSequence formatDate(Long value)
    {
        return DateUtils.getRelativeTimeSpanString(value);
    }
}
