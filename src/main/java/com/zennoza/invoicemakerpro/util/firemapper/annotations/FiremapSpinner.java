package com.zennoza.invoicemakerpro.util.firemapper.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Associates a Spinner with the specified firebase path
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface FiremapSpinner {
    /**
     * The firebase path for this spinner
     */
    String firebasePath();
}
