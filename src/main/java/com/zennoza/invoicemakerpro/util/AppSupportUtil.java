/*
 * Opens a chooser of e-mail apps with a message to the support address and a subject made of the
 * app name and a support label.
 */
package com.zennoza.invoicemakerpro.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zennoza.invoicemakerpro.R;

/**
 * Puts the user in touch with support: opens an e-mail to the support address.
 */
public final class AppSupportUtil {

    private static final String SUPPORT_EMAIL = "support@mail.example";

    private AppSupportUtil() {
    }

    public static void giveUserSupport(Context context) {
        // SENDTO with a mailto URI limits the chooser to apps that handle e-mail.
        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SUPPORT_EMAIL));
        email.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " " + context.getString(R.string.support));
        context.startActivity(Intent.createChooser(email, context.getString(R.string.contact)));
    }
}
