/*
 * Shows a confirmation dialog for leaving: Yes dismisses it and finishes the host activity, Cancel
 * only dismisses it.
 */
package com.zennoza.invoicemakerpro;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

public class ExitDialogFragment extends AppCompatDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getContext())
                .setMessage(R.string.confirm_exit_message)
                .setPositiveButton(android.R.string.yes, (dialogInterface, i) -> {
                    dismiss();
                    getActivity().finish();
                })
                .setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> {
                    dismiss();
                })
                .create();
    }

    /**
     * The factory takes no arguments because the dialog carries no state to restore.
     */
    public static ExitDialogFragment instantiate() {
        return new ExitDialogFragment();
    }
}
