/*
 * Tests case-insensitively whether one string contains another by sliding searchStr over each
 * start position of str.
 */
package com.zennoza.invoicemakerpro.util;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * False when either string is null.
     */
    public static boolean containsIgnoreCase(String str, String searchStr) {
        if (str == null || searchStr == null) {
            return false;
        }
        // An empty searchStr matches at start 0 and gives true, and a searchStr longer than str
        // skips the loop and gives false; for example, "Invoice" and "VOI" try starts 0 to 4 and
        // match at start 2.
        for (int i = 0; i <= str.length() - searchStr.length(); i++) {
            if (str.regionMatches(true, i, searchStr, 0, searchStr.length())) {
                return true;
            }
        }
        return false;
    }
}
