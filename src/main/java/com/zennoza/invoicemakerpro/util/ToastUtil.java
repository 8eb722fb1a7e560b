package com.zennoza.invoicemakerpro.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Shows a center gravity toast.
     * @param context The context.
     * @param stringId The resource id to the string.
     * @param duration The duration for the Toast to be shown.
     */
    public static void showCenteredToast(Context context, int stringId, int duration){
        Toast toast = Toast.makeText(context, stringId, duration);
        // Zero x and y offsets keep the toast exactly in the middle of the screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
