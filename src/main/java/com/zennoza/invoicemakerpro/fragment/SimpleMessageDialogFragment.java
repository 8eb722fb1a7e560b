/*
 * Shows a one-button alert whose title and message come from the fragment's argument bundle.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.zennoza.invoicemakerpro.R;

/**
 * Shows a title and a message with an OK button.
 */
public class SimpleMessageDialogFragment extends AppCompatDialogFragment {

    /**
     * Stores the texts as arguments rather than fields, so a dialog the framework recreates after
     * a configuration change still has them.
     */
    public static SimpleMessageDialogFragment instantiate(String title, String message) {
        SimpleMessageDialogFragment fragment = new SimpleMessageDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The null OK listener lets the alert simply close itself when tapped.
        return new AlertDialog.Builder(getActivity(), R.style.AlertDialog)
                .setTitle(getArguments().getString("title"))
                .setMessage(getArguments().getString("message"))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
