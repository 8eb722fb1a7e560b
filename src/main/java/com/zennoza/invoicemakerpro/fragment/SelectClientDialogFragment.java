/*
 * Shows a dialog listing the given clients in sorted order so one can be picked for an invoice, or
 * offers to add a new client instead. The list travels through the fragment arguments. A tap
 * passes the chosen Client to the host, which must be a ManageInvoiceActivity, and the add button
 * launches ManageClientActivity for a result.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.adapter.ClientListAdapter;
import com.zennoza.invoicemakerpro.entity.Client;
import com.zennoza.invoicemakerpro.ui.ManageClientActivity;
import com.zennoza.invoicemakerpro.ui.ManageInvoiceActivity;

import java.util.ArrayList;
import java.util.Collections;

public class SelectClientDialogFragment
        extends DialogFragment
{
    public static SelectClientDialogFragment instantiate(
            ArrayList<Client> availableClients)
    {
        SelectClientDialogFragment dialogFragment = new SelectClientDialogFragment();
        Bundle args = new Bundle();
        // Stored under the "clients" key that onCreateDialog reads back.
        args.putSerializable("clients", availableClients);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState)
    {
        @SuppressWarnings("unchecked")
        final ArrayList<Client> clients = (ArrayList<Client>) getArguments()
                .getSerializable("clients");
        // Sorts in place before the adapter is built, so the adapter's row order matches
        // clients.get(which). Client must be Comparable.
        Collections.sort(clients);
        final FragmentActivity activity = getActivity();
        ClientListAdapter adapter = new ClientListAdapter(activity, clients);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // With no clients, a message replaces the list and only the add button is left to act on.
        if (!clients.isEmpty()) {
            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    Client clientSelected = clients.get(which);
                    ((ManageInvoiceActivity) activity)
                            .notifyClientSelected(clientSelected);
                }
            });
        } else {
            builder.setMessage(R.string.no_clients_to_choose_from);
        }
        builder.setPositiveButton(R.string.add_client_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Started from the activity rather than the fragment, so the result with request
                // code 56 arrives in the activity's onActivityResult.
                activity.startActivityForResult(new Intent(activity, ManageClientActivity.class), 56);
            }
        });
        return builder.setTitle(R.string.select_invoice_client)
                .setIcon(R.drawable.ic_action_client_select)
                .create();
    }
}
