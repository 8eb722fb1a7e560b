package com.zennoza.invoicemakerpro.util.firemapper.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Listens for changes at the keyPath and updates the TextView to the firebase data. TextViews do NOT update firebase data though.
 */
@SuppressWarnings("unused")
@Retention(RetentionPolicy.RUNTIME)
public @interface FiremapTextView {
    /**
     * The firebase path
     */
    String firebasePath();

    /**
     * The value type for this text view.
     */
    @SuppressWarnings("rawtypes")
    Class valueType() default String.class;
}
