/*
 * Hides the soft keyboard for an activity and then takes focus away from the focused view.
 */
package com.zennoza.invoicemakerpro.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        View focus = activity.getCurrentFocus();
        // With no focused view, a null window token is passed; HIDE_NOT_ALWAYS keeps a keyboard
        // that was shown with SHOW_FORCED.
        inputManager.hideSoftInputFromWindow((focus==null ? null : focus.getWindowToken()),
                InputMethodManager.HIDE_NOT_ALWAYS);

        if (focus != null) {
            focus.clearFocus();
        }
    }

}
