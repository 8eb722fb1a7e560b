/*
 * Runtime-retained annotation holding one required Firebase path string, readable by reflection on
 * the annotated element.
 */
package com.zennoza.invoicemakerpro.util.firemapper.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@SuppressWarnings("unused")
@Retention(RetentionPolicy.RUNTIME)
public @interface FiremapView {
    /**
     * The firebase path
     */
    String firebasePath();
}
