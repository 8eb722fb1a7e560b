package com.zennoza.invoicemakerpro.util.firemapper.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Runtime retention is required, or reflection would never see the binding on the method.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface FiremapMethod {
    /**
     * The firebase path whose snapshot is passed to the bound method
     */
    String firebasePath();
}
