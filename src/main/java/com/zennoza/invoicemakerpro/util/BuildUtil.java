/*
 * Compile-time flag for in-app purchasing, fixed at true here.
 */
package com.zennoza.invoicemakerpro.util;

public class BuildUtil {
    public static final boolean USE_IAP = true;
}
