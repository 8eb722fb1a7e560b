/*
 * Static methods that each return a fixed constant string, without reading any input or state.
 */
package com.zennoza.invoicemakerpro.util;

public class FakeDataUtil {

    public static String fakeName() {
        return "";
    }

    public static String fakeCompanyName() {
        return "";
    }

    public static String fakeEmail() {
        return "";
    }

}
