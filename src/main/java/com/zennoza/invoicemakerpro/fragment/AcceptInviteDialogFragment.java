package com.zennoza.invoicemakerpro.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.backend.UserInvite;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;

/**
 * Asks whether to join the inviting company. On yes it queues the invite acceptance and makes that
 * company the user's active one, which opens the main screen once the company is available.
 */
public class AcceptInviteDialogFragment extends AppCompatDialogFragment {

    public static FragmentNeededEvent makeEvent(UserInvite invite) {
        Bundle args = new Bundle();
        args.putSerializable("invite", invite);
        return new FragmentNeededEvent(AcceptInviteDialogFragment.class, args);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        UserInvite invite = (UserInvite) getArguments().getSerializable("invite");
        DialogInterface.OnClickListener onAccept = (dialogInterface, which) -> {
            // An invite is keyed by its company id under the invitee's email.
            InvoiceMakerService.pushCalculationJob(CalcJob.acceptInvite(InvoiceMakerService.getUserId(),
                    InvoiceMakerService.getUserEmail(), invite.companyId));
            InvoiceMakerService.finishJoinCompany(getActivity(), InvoiceMakerService.makeFirebase(), invite.companyId);
        };
        return new AlertDialog.Builder(getActivity(), R.style.AlertDialog)
                .setTitle(R.string.my_company_invites)
                .setMessage(getString(R.string.accept_invite_message, invite.companyName))
                .setPositiveButton(android.R.string.yes, onAccept)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
