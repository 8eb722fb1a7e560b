/*
 * Lets a user invite another person to a company by email, or share a plain-text message about the
 * app through another app. The company id comes from the arguments bundle that makeEvent builds,
 * and ButterKnife.bind in onViewCreated supplies the email field and routes both buttons' clicks
 * into one handler. A valid address is queued as an invite job through InvoiceMakerService, and an
 * invalid one only produces an error toast. Every click path logs an analytics event before doing
 * its work.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ToastUtil;

public class InviteUsersFragment extends Fragment {

    /**
     * Assigned by ButterKnife.bind in onViewCreated, so it is null before the view exists and
     * after the bindings are cleared.
     */
    @BindView(R.id.invite_users_one) EditText mEmailEdit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invite_users, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binding needs the inflated hierarchy, so it cannot run in onCreateView before the
        // inflate call returns; it also attaches the click handler below.
        ButterKnife.bind(this, view);
    }

    /**
     * Both buttons share this handler, and the switch on the clicked view's id picks the path; any
     * other id falls through and does nothing.
     */
    @OnClick({R.id.invite_users_send_invites, R.id.invite_users_share_app})
    public void onSendInviteClicked(View v) {
        switch (v.getId()) {
            case R.id.invite_users_send_invites:
                String email = mEmailEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent("company_invite_sent", new Bundle());
                    // getCompanyId reads the arguments, so this relies on the fragment having been
                    // created from makeEvent's bundle.
                    InvoiceMakerService.pushCalculationJob(CalcJob.inviteUser(getCompanyId(), email));
                    // The field is cleared only on this success path; an invalid address stays in
                    // the box so it can be corrected.
                    mEmailEdit.getText().clear();
                    ToastUtil.showCenteredToast(InvoiceApplication.GLOBAL_APP_CONTEXT, R.string.invite_success_sent, Toast.LENGTH_LONG);
                } else {
                    InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent("company_invite_invalid_email", new Bundle());
                    ToastUtil.showCenteredToast(getActivity(), R.string.please_enter_valid_email, Toast.LENGTH_LONG);
                }
                break;
            case R.id.invite_users_share_app:
                InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent("company_invite_share", new Bundle());
                // An implicit ACTION_SEND with a text/plain type, so the system picks the app that
                // receives the message.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "My business is using ProBooks: https://invoices.example");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume so the host's action bar shows this screen's title again,
        // including when the user comes back to this fragment.
        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.invite_users));
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    /**
     * Returns a request for the host to show this fragment rather than an instance; the host gets
     * the class and the bundle, whose company_id key getCompanyId reads.
     */
    public static FragmentNeededEvent makeEvent(String companyId) {
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        return new FragmentNeededEvent(InviteUsersFragment.class, args);
    }

}
