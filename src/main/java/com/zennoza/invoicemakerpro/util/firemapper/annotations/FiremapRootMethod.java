/*
 * Runtime-retained marker annotation with no attributes, readable through reflection.
 */
package com.zennoza.invoicemakerpro.util.firemapper.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface FiremapRootMethod {
}
