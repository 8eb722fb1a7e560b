package com.zennoza.invoicemakerpro.util.firemapper.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Maps the visibility of the bound view with the equality of the property at the specified keyPath
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface FiremapVisibilityString {

    /**
     * The firebase path
     */
    String firebasePath();

    /**
     * The view is set visible if its equal to this String, and it's set to Gone if it's not
     */
    String visibleIfValueIs();
}
