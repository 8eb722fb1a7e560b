/*
 * Two usage modes: counted tokens or unlimited use.
 */
package com.zennoza.invoicemakerpro.util;

public enum UsageType {
    TOKENS, UNLIMITED;
}
