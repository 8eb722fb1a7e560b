/*
 * Asks the user to confirm deleting a client. On confirmation it soft-deletes the client by
 * setting a "deleted" flag under clients/companyId/clientId rather than removing the node. It then
 * pushes a client-deleted entry, carrying the current user's email, to the company feed and
 * finishes the hosting activity. The client name, client id and company id travel in the fragment
 * arguments written by instantiate, and onCreate needs them to build the database reference before
 * any button can be pressed. The client name is also the dialog title.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.CompanyFeedItem;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ImmutableMap;

public class DeleteClientConfirmationDialog extends AppCompatDialogFragment {

    public static final String TAG = DeleteClientConfirmationDialog.class.getName();

    private DatabaseReference mClientFirebase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, which runs before onCreateDialog, so the click listener always finds
        // the reference set; both ids must already be in the arguments.
        mClientFirebase = InvoiceMakerService.makeFirebase().child("clients").child(getCompanyId()).child(getClientId());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // One listener serves both buttons: it always dismisses first and only acts for the
        // positive button, so Cancel just closes the dialog.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                if (i == AlertDialog.BUTTON_POSITIVE) {
                    // mark the client as deleted
                    mClientFirebase.updateChildren(ImmutableMap.of("deleted", true));
                    String email = InvoiceMakerService.getUserEmail();
                    InvoiceMakerService.pushCompanyFeedItem(CompanyFeedItem.clientDeleted(getCompanyId(), getClientId(), getClientName(), email));
                    // The activity that opened the dialog is closed because the client it showed
                    // is now marked deleted.
                    getActivity().finish();
                }
            }
        };

        return new AlertDialog.Builder(getActivity(), R.style.AlertDialog)
                .setMessage(R.string.are_you_sure_delete_client)
                .setTitle(getClientName())
                .setPositiveButton(R.string.yes, listener)
                .setNegativeButton(R.string.cancel, listener)
                .create();
    }

    private String getClientName() {
        return getArguments().getString("client_name");
    }

    private String getClientId() {
        return getArguments().getString("client_id");
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    /**
     * Stores the three values under the same keys the private getters read, so the dialog must be
     * created through this factory or given the same arguments.
     */
    public static DeleteClientConfirmationDialog instantiate(String clientName, String clientId, String companyId) {
        DeleteClientConfirmationDialog dialog = new DeleteClientConfirmationDialog();
        Bundle args = new Bundle();
        args.putString("client_name", clientName);
        args.putString("client_id", clientId);
        args.putSerializable("company_id", companyId);
        dialog.setArguments(args);
        return dialog;
    }
}
