/*
 * Dialog that lets the user choose a new password and applies it through Firebase. instantiate
 * stores the email and current password in the arguments. The two entry fields must match and be
 * at least 4 characters before changePassword is called with the stored credentials. While the
 * request runs, the inputs are hidden behind a progress bar. On success the dialog closes and an
 * AppResetRequiredEvent is posted on the bus; on error the inputs come back with a message.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.AppResetRequiredEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.FirebaseUtil;

public class FinalizePasswordResetDialogFragment extends DialogFragment
{
    /**
     * Both getters read the bundle set by instantiate, and a missing key yields null.
     */
    private String getEmail()
    {
        return getArguments().getString("email");
    }

    private String getPassword()
    {
        return getArguments().getString("password");
    }

    @InjectView(R.id.password_reset_finalize_confirm_password)
    EditText mConfirmPassword;
    @InjectView(R.id.password_reset_finalize_new_password)
    EditText mNewPassword;
    @InjectView(R.id.password_reset_finalize_container)
    LinearLayout mResetInputs;
    @InjectView(R.id.password_reset_finalize_progress)
    ProgressBar mLoadingProgress;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.dialog_password_reset_finalize, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.inject(this, view);
    }

    /**
     * The current password stays in the arguments bundle until changePassword uses it as the old
     * password.
     */
    public static FinalizePasswordResetDialogFragment instantiate(String email, String current_password)
    {
        FinalizePasswordResetDialogFragment f = new FinalizePasswordResetDialogFragment();

        Bundle b = new Bundle();
        b.putString("email", email);
        b.putString("password", current_password);

        f.setArguments(b);
        return f;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Only the title is set on the default dialog; the view from onCreateView becomes its
        // content.
        Dialog d = super.onCreateDialog(savedInstanceState);
        d.setTitle(R.string.change_password);
        return d;
    }

    @OnClick(R.id.password_reset_finalize_finish_button)
    public void onFinishedClicked(View v)
    {
        // The match check comes first, so two different short entries report a mismatch rather
        // than the length.
        if (!mConfirmPassword.getText().toString().equals(mNewPassword.getText().toString()))
        {
            Toast.makeText(getActivity(), R.string.passwords_dont_match, Toast.LENGTH_LONG).show();
        }
        else if (mNewPassword.getText().toString().length() < 4)
        {
            // Length counts the chars of the new password: "abc" (3) is refused and "abcd" (4)
            // passes.
            Toast.makeText(getActivity(), R.string.passwords_must_be_4_chars, Toast.LENGTH_LONG).show();
        }
        else
        {
            final Firebase root = InvoiceMakerService.makeFirebase();

            // Inputs stay hidden and the spinner stays shown until one of the callbacks below
            // restores them.
            mResetInputs.setVisibility(View.GONE);
            mLoadingProgress.setVisibility(View.VISIBLE);

            // Firebase checks the stored email and old password before setting the new one, then
            // calls exactly one of the handlers.
            root.changePassword(getEmail(), getPassword(), mNewPassword.getText().toString(), new Firebase.ResultHandler()
            {
                @Override
                public void onSuccess()
                {
                    mResetInputs.setVisibility(View.VISIBLE);
                    mLoadingProgress.setVisibility(View.GONE);

                    // The application context stays valid after dismiss below closes the dialog.
                    Toast.makeText(InvoiceApplication.GLOBAL_APP_CONTEXT, R.string.password_successfully_changed, Toast.LENGTH_LONG).show();

                    // close dialog
                    dismiss();

                    // request an app reset
                    InvoiceMakerBus.BUS.post(new AppResetRequiredEvent());
                }

                @Override
                public void onError(FirebaseError firebaseError)
                {
                    mResetInputs.setVisibility(View.VISIBLE);
                    mLoadingProgress.setVisibility(View.GONE);

                    // The text comes from FirebaseUtil for this error; the dialog stays open for
                    // another try.
                    Toast.makeText(getActivity(), FirebaseUtil.getErrorMessageForError(getActivity(), firebaseError), Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
