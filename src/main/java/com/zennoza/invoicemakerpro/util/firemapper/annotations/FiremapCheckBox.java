package com.zennoza.invoicemakerpro.util.firemapper.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Associates a checkbox with the specified firebase path
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface FiremapCheckBox {
    /**
     * Path of the value bound to the checkbox; runtime retention lets reflection read it.
     */
    String firebasePath();
}
