/*
 * Shows an alert dialog for an incoming push message and reports the user's answer on the app bus
 * as a PushAnswerSelectedEvent. The title, body, company id and document id come from the
 * arguments bundle that instantiate fills, so the getters only work on a fragment created that
 * way. The positive button wraps a document-opening FragmentNeededEvent built from the stored ids.
 * The negative button and cancelling both post the event with null, so a subscriber gets an answer
 * whichever way the dialog closes.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.data.PushAnswerSelectedEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;

public class PushReceivedDialogFragment extends AppCompatDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissing, unlike cancelling, does not run onCancel, so a button click posts
                // exactly one answer event.
                dismiss();
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    // Both ids are read from the arguments here, and either may be null if
                    // instantiate was given null.
                    FragmentNeededEvent event = InvoiceApplication.makeDocumentFragmentNeededEvent(
                            getCompanyId(), getDocumentId());
                    InvoiceMakerBus.BUS.post(new PushAnswerSelectedEvent(event));
                } else {
                    InvoiceMakerBus.BUS.post(new PushAnswerSelectedEvent(null));
                }
            }
        };

        return new AlertDialog.Builder(getActivity(), R.style.AlertDialog)
                .setTitle(getTitle())
                .setMessage(getBody())
                .setPositiveButton(R.string.view, listener)
                .setNegativeButton(R.string.close, listener)
                .create();
    }

    /**
     * Runs on back press or a touch outside the dialog; posting null here means subscribers are
     * not left waiting when no button is chosen.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        InvoiceMakerBus.BUS.post(new PushAnswerSelectedEvent(null));
    }

    /**
     * Stores each value under the key its matching getter reads; any argument may be null and is
     * stored as such.
     */
    public static PushReceivedDialogFragment instantiate(String title, String body, String companyId, String documentId) {
        PushReceivedDialogFragment instance = new PushReceivedDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("body", body);
        args.putString("company_id", companyId);
        args.putString("document_id", documentId);
        instance.setArguments(args);
        return instance;
    }

    public String getTitle() {
        return getArguments().getString("title");
    }

    public String getBody() {
        return getArguments().getString("body");
    }

    public String getDocumentId() {
        return getArguments().getString("document_id");
    }

    public String getCompanyId() {
        return getArguments().getString("company_id");
    }
}
