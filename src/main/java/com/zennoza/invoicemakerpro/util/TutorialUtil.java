/*
 * Keeps per-tutorial "seen" flags in the private "tutorial" shared preferences. The invoice
 * tutorial flag is reached through a fragment's host activity, so that fragment must be attached
 * when either invoice method is called.
 */
package com.zennoza.invoicemakerpro.util;

import android.content.Context;

import androidx.fragment.app.Fragment;

public class TutorialUtil {
    public static boolean hasSeenMainTutorial(Context context) {
        return false;
    }

    public static void sawMainTutorial(Context context) {
        context.getSharedPreferences("tutorial", Context.MODE_PRIVATE).edit().putBoolean("seen_main_tutorial", true).apply();
    }

    public static boolean hasSeenInvoiceTutorial(Fragment fragment) {
        // Reads false until sawInvoiceTutorial has stored the key.
        return fragment.getActivity().getSharedPreferences("tutorial", Context.MODE_PRIVATE).getBoolean("seen_invoice_tutorial", false);
    }

    public static void sawInvoiceTutorial(Fragment fragment) {
        fragment.getActivity().getSharedPreferences("tutorial", Context.MODE_PRIVATE).edit().putBoolean("seen_invoice_tutorial", true).apply();
    }
}
