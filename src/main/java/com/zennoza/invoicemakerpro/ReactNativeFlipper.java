/*
 * Supplies a Flipper setup hook that does nothing with its arguments.
 */
package com.zennoza.invoicemakerpro;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;

public class ReactNativeFlipper {

  /**
   * Both arguments are ignored, so any values, including null, are accepted.
   */
  public static void initializeFlipper(
      Context context,
      ReactInstanceManager reactInstanceManager) {
    // Flipper disabled
  }

}
