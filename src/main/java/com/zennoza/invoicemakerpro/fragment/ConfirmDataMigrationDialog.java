/*
 * Asks the user to confirm importing data for one company and, on confirmation, runs the migration
 * through InvoiceSQLiteOpenHelper. instantiate puts the company id in the arguments, and one click
 * listener serves both buttons but acts only on the positive one.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.app.AlertDialog;
import android.widget.Toast;

import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.util.migration.InvoiceSQLiteOpenHelper;

public class ConfirmDataMigrationDialog extends DialogFragment {

    public static ConfirmDataMigrationDialog instantiate(String companyId) {
        ConfirmDataMigrationDialog dialog = new ConfirmDataMigrationDialog();

        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        dialog.setArguments(args);

        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Captured once, so the listener uses the same activity the dialog was built with.
        final FragmentActivity activity = getActivity();
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Every button dismisses first; Cancel reaches the default branch and does nothing
                // more.
                dialog.dismiss();
                switch (which) {
                    case AlertDialog.BUTTON_POSITIVE:
                        // The migration runs directly inside the click callback, so the toast
                        // shows only after migrateData returns. It receives both the company id
                        // and the company object cached under that id.
                        InvoiceSQLiteOpenHelper helper = new InvoiceSQLiteOpenHelper(activity.getApplication());
                        helper.migrateData(getCompanyId(),InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId()));
                        Toast.makeText(activity, R.string.data_migrated, Toast.LENGTH_LONG).show();
                        break;

                    default:
                        break;
                }
            }
        };
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.migrate_data)
                .setView(R.layout.dialog_migrate_data)
                .setPositiveButton(R.string.import_data, listener)
                .setNegativeButton(R.string.cancel, listener)
                .create();
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }
}
