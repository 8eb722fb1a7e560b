/*
 * Exposes one permission name string as a constant under the nested class permission.
 */
package com.zennoza.invoicemakerpro;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.zennoza.invoicemakerpro.permission.C2D_MESSAGE";
    }
}
