package com.zennoza.invoicemakerpro.util.firemapper.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Two way maps values from the specified keyPath to the EditText's text
 */
@SuppressWarnings("unused")
@Retention(RetentionPolicy.RUNTIME)
public @interface FiremapEditText {
    /**
     * The firebase path
     */
    String firebasePath();

    /**
     * The value type for this edit text.
     */
    @SuppressWarnings("rawtypes")
    Class valueType() default String.class;

    /**
     * Whether the view controlled by Firebase is allowed to produce empty values.
     */
    boolean allowEmptyString() default true;
}
