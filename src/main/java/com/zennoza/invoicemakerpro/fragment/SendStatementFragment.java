/*
 * Lets the user email a client's account statement. It reads the client's default addresses once
 * to prefill the form and keeps the unpaid balance current while started. On send it validates the
 * addresses, writes a SendHistory record and queues a calculation job. onCreate builds
 * mClientDatabaseReference from the argument ids, and every later step depends on it. The balance
 * held in mBalanceDue is copied into the history record at send time, and after sending the form
 * is cleared.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.CurrencyHelper;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.backend.Client;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.SendHistory;
import com.zennoza.invoicemakerpro.backend.SingleEmailTemplate;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.KeyboardUtil;
import com.zennoza.invoicemakerpro.util.ToastUtil;

import java.math.BigDecimal;
import java.util.HashMap;

public class SendStatementFragment extends Fragment {
    @BindView(R.id.send_statement_send_to)
    EditText mSendTo;
    @BindView(R.id.send_statement_additional_email_one)
    EditText mEmailOne;
    @BindView(R.id.send_statement_additional_email_two)
    EditText mEmailTwo;
    @BindView(R.id.send_statement_copy_myself)
    CheckBox mCopyMyself;
    @BindView(R.id.send_statement_unpaid_balance)
    TextView mUnpaidBalance;
    @BindView(R.id.send_statement_send_button)
    Button mSendButton;

    /**
     * Points at clients/<companyId>/<clientId>. It serves both the one-time prefill and the
     * balance listener, and its root leads to the history node.
     */
    private DatabaseReference mClientDatabaseReference;

    /**
     * Starts at zero, so a send before the first balance update records "0" as the statement
     * amount.
     */
    BigDecimal mBalanceDue = BigDecimal.ZERO;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onViewCreated and onStart, so this reference exists when they use
        // it. Requires the arguments from makeEvent.
        mClientDatabaseReference = InvoiceMakerService.makeFirebase()
                .child("clients")
                .child(getCompanyId())
                .child(getClientId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_send_client_statement, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // Prefilling only on first creation means that on re-creation the restored field contents
        // are not overwritten.
        if (savedInstanceState == null) {
            // Populate the fields with the client's default information.
            mClientDatabaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override public void onDataChange(DataSnapshot dataSnapshot) {
                    Client client = dataSnapshot.getValue(Client.class);
                    // A missing client node yields null, and the fields stay as they are.
                    if (client == null) {
                        return;
                    }
                    mSendTo.setText(client.email);
                    mEmailOne.setText(client.additional_email_one);
                    mEmailTwo.setText(client.additional_email_two);
                }

                @Override public void onCancelled(DatabaseError databaseError) {}
            });
        }
    }

    /**
     * Kept so that onStop removes the same listener onStart added; addValueEventListener returns
     * the listener passed in.
     */
    ValueEventListener mListener;

    @Override
    public void onStart() {
        super.onStart();
        mListener = mClientDatabaseReference.addValueEventListener(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot dataSnapshot) {
                // Both branches below dereference company.currency_configuration, so the company
                // must already be in the app's cache.
                Company company = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());
                if (dataSnapshot.hasChild("balance_due")) {
                    // balance_due is stored as a string and parsed into an exact decimal, e.g.
                    // "125.50" becomes 125.50. Text that is not a number makes new BigDecimal
                    // throw NumberFormatException.
                    mBalanceDue =
                            new BigDecimal(dataSnapshot.child("balance_due").getValue(String.class));
                    mUnpaidBalance.setText(
                            CurrencyHelper.formatCurrency(company.currency_configuration, mBalanceDue));
                    // The send button is enabled only once a balance_due child exists; the else
                    // branch shows zero and leaves the button state unchanged.
                    mSendButton.setEnabled(true);
                } else {
                    mUnpaidBalance.setText(
                            CurrencyHelper.formatCurrency(company.currency_configuration, BigDecimal.ZERO));
                }
            }

            @Override public void onCancelled(DatabaseError databaseError) {}
        });
    }

    @Override
    public void onStop() {
        // Pairs with onStart, so balance updates stop touching the views while the fragment is
        // stopped.
        mClientDatabaseReference.removeEventListener(mListener);
        super.onStop();
    }

    @OnClick(R.id.send_statement_manage_statement_template)
    public void onManageClicked(View view) {
        // Opens the company's statement email template in its own activity.
        SingleFragmentActivity.newInstance(getActivity(),
                SingleEmailTemplateFragment.makeEvent(getCompanyId(), SingleEmailTemplate.Type.STATEMENT));
    }

    @OnClick(R.id.send_statement_send_button)
    public void onSendClicked(View view) {
        final String sendTo = mSendTo.getText().toString().trim();
        final String cc_1 = mEmailOne.getText().toString().trim();
        final String cc_2 = mEmailTwo.getText().toString().trim();

        // The primary recipient is required; an empty string fails the pattern, unlike the
        // optional cc fields below.
        boolean sendToMatches = Patterns.EMAIL_ADDRESS.matcher(sendTo).matches();
        final boolean cc1Matches;
        if (!TextUtils.isEmpty(cc_1)) {
            cc1Matches = Patterns.EMAIL_ADDRESS.matcher(cc_1).matches();
        } else {
            // If we get an empty string, cc_1 is "valid".
            cc1Matches = true;
        }

        final boolean cc2Matches;
        if (!TextUtils.isEmpty(cc_2)) {
            cc2Matches = Patterns.EMAIL_ADDRESS.matcher(cc_2).matches();
        } else {
            cc2Matches = true;
        }

        // Checks run in order, so only the first failing field is reported; each failure logs the
        // same analytics event.
        if (!sendToMatches) {
            InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent("statement_send_error", new Bundle());
            ToastUtil.showCenteredToast(getActivity(), R.string.document_send_email_required, Toast.LENGTH_LONG);
        } else if (!cc1Matches) {
            InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent("statement_send_error", new Bundle());
            ToastUtil.showCenteredToast(getActivity(), R.string.document_send_cc_one_invalid, Toast.LENGTH_LONG);
        } else if (!cc2Matches) {
            InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent("statement_send_error", new Bundle());
            ToastUtil.showCenteredToast(getActivity(), R.string.document_send_cc_two_invalid, Toast.LENGTH_LONG);
        } else {

            // Taken from the cache; company_information is dereferenced below for the reply-to
            // address.
            final Company company = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());

            InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent("statement_sent", new Bundle());

            // push() creates a child with a new unique key, so each send gets its own entry under
            // the path the history tab lists.
            DatabaseReference historyNode =
                    mClientDatabaseReference.getRoot()
                            .child("statement_send_histories")
                            .child(getCompanyId())
                            .child(getClientId())
                            .push();
            final SendHistory sendHistory = new SendHistory();
            // The key is stored in the record and also handed to the job, which uses it to refer
            // to this entry.
            sendHistory.firebase_key = historyNode.getKey();

            // Fill in the SendHistory object from the form fields.
            sendHistory.sent_to = sendTo;
            sendHistory.cc_1 = cc_1;
            sendHistory.cc_2 = cc_2;
            String email = InvoiceMakerService.getUserEmail();
            // bcc_1 stays null when the box is unchecked.
            sendHistory.bcc_1 = mCopyMyself.isChecked() ? email : null;
            sendHistory.sent_by = email;

            String replyTo = company.company_information.contact_email;
            // The company contact email becomes reply-to only if it is non-empty and matches once
            // trimmed; otherwise the user's email is used. The stored value is the untrimmed one.
            sendHistory.reply_to = !TextUtils.isEmpty(replyTo) && Patterns.EMAIL_ADDRESS.matcher(replyTo.trim()).matches() ? replyTo : email;

            sendHistory.time_sent = System.currentTimeMillis();
            // Recorded as SENDING at write time. time_sent holds epoch milliseconds, the field the
            // history tab orders by.
            sendHistory.status = SendHistory.Status.SENDING;
            sendHistory.email_type = SingleEmailTemplate.Type.STATEMENT;

            // Set the statement amount as a per-type value.
            sendHistory.metadata = new HashMap<>();
            // toPlainString avoids exponent notation; for example, a value of 1E+3 is written as
            // "1000".
            sendHistory.metadata.put("statement_amount", mBalanceDue.toPlainString());

            // The job is queued only after this record is written without error, since the job
            // refers to it by key. On a write error no job is queued.
            historyNode.setValue(sendHistory, new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                    if (databaseError == null) {
                        // Queue the job that sends the statement.
                        InvoiceMakerService.pushCalculationJob(
                                CalcJob.sendStatement(
                                        getCompanyId(),
                                        getClientId(),
                                        sendHistory.firebase_key
                                )
                        );
                    }
                }
            });

            // Shown at once, before the write completes, and through the application context
            // rather than the activity.
            ToastUtil.showCenteredToast(InvoiceApplication.GLOBAL_APP_CONTEXT, R.string.sending_statement_toast, Toast.LENGTH_LONG);
            KeyboardUtil.hideKeyboard(getActivity());

            // Clear all the forms
            mSendTo.getText().clear();
            mEmailOne.getText().clear();
            mEmailTwo.getText().clear();
            mCopyMyself.setChecked(false);

            // Swap to the history fragment
            Fragment parentFragment = getParentFragment();
            // Switches to the history tab only when this fragment is hosted in the container pager.
            if (parentFragment != null && parentFragment instanceof SendStatementContainerFragment) {
                ((SendStatementContainerFragment) parentFragment).getViewPager().setCurrentItem(SendStatementContainerFragment.HISTORY_POSITION, true);
            }
        }
    }

    private String getClientId() {
        return getArguments().getString("client_id");
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    /**
     * Uses the same keys as the container's makeEvent, which the container's getItem relies on.
     */
    public static FragmentNeededEvent makeEvent(String companyId, String clientId) {
        Bundle arguments = new Bundle();
        arguments.putString("company_id", companyId);
        arguments.putString("client_id", clientId);
        return new FragmentNeededEvent(SendStatementFragment.class, arguments);
    }
}
