package com.zennoza.invoicemakerpro.util.firemapper.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Maps the visibility of the bound view with the property at the specified keyPath
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface FiremapVisibilityBoolean {
    /**
     * The Firebase path
     */
    String firebasePath();

    /**
     * If true, the View is visible when the firebase path evaluates to false, and vice versa
     */
    boolean inverted() default false;
}
