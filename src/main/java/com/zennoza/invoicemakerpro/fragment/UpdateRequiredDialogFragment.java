/*
 * Blocks the app with an alert that cannot be cancelled and whose only button opens the store
 * listing for the app's own package.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.zennoza.invoicemakerpro.R;

/**
 * Tells the user this version is too old and sends them to the app's store page.
 */
public class UpdateRequiredDialogFragment extends AppCompatDialogFragment {

    public static UpdateRequiredDialogFragment instantiate() {
        UpdateRequiredDialogFragment fragment = new UpdateRequiredDialogFragment();
        // Back presses and taps outside do not close it, so the update button is the only way out.
        fragment.setCancelable(false);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The store link is built from the running package name, so it points at whichever package
        // this build is installed as.
        return new AlertDialog.Builder(getActivity(), R.style.AlertDialog)
                .setMessage(R.string.update_required)
                .setPositiveButton(R.string.update, (dialogInterface, i) -> startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getActivity().getPackageName()))))
                .create();
    }
}
