package com.zennoza.invoicemakerpro.util.firemapper.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a view bound to the root of the Firebase tree.
 */

@Retention(RetentionPolicy.RUNTIME)
public @interface FiremapRootView {
}
