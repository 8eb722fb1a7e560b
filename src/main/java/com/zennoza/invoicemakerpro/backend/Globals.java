/*
 * Settings that apply across the whole app, here only a minimum Android version number.
 */
package com.zennoza.invoicemakerpro.backend;

public class Globals {
    public Long min_android_version;
}
