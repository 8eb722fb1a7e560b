/*
 * Shows a card form for charging the outstanding balance of one invoice and records the charge as
 * a pending attempt. While started, it listens to the invoice and to the company in the database.
 * The company's Stripe status switches the root flipper between its two children, and the invoice
 * decides whether there is anything to charge and what the submit button says. Pressing submit
 * opens ConfirmChargeFragment with the balance. chargeConfirmed turns the card into a Stripe
 * token, stores an attempt, queues a job for it and shows a status dialog. instantiate must be
 * used so the company and invoice ids are in the arguments.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braintreepayments.cardform.OnCardFormSubmitListener;
import com.braintreepayments.cardform.OnCardFormValidListener;
import com.braintreepayments.cardform.view.CardForm;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.exception.AuthenticationException;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.zennoza.invoicemakerpro.CurrencyHelper;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.InvoiceHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.backend.CardChargeAttempt;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.Invoice;
import com.zennoza.invoicemakerpro.backend.stripe.StripeStatus;
import com.zennoza.invoicemakerpro.fragment.document.ChargeAttemptStatusDialogFragment;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.KeyboardUtil;
import com.zennoza.invoicemakerpro.util.ToastUtil;

import java.math.BigDecimal;

public class ChargeCardFragment extends Fragment {
    @BindView(R.id.charge_card_flipper)
    ViewFlipper mRootFlipper;

    @BindView(R.id.charge_card_child_flipper)
    ViewFlipper mChildFlipper;

    @BindView(R.id.charge_card_card_form)
    CardForm mCardForm;

    @BindView(R.id.charge_card_submit_button)
    Button mSubmitButton;

    /**
     * Both references are set in onCreate. The listener fields hold what onStart registered, so
     * onStop can remove exactly those.
     */
    DatabaseReference mInvoiceFirebase;
    ValueEventListener mInvoiceListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DatabaseReference root = InvoiceMakerService.makeFirebase();
        // Invoices live under invoices/<companyId>/<invoiceId>, not under the company node.
        mInvoiceFirebase = root.child("invoices").child(getCompanyId()).child(getInvoiceId());
        mCompanyFirebase = root.child("companies").child(getCompanyId());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and removing in onStop limits UI updates to the started period;
        // each update re-evaluates the whole invoice.
        mInvoiceListener = mInvoiceFirebase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                final Invoice invoice = dataSnapshot.getValue(Invoice.class);
                // Child 1 is shown when there is nothing to charge: the invoice is gone, its
                // balance_due fails the numeric check, or InvoiceHelper considers it paid. The
                // numeric check also comes before the BigDecimal parse below.
                if (invoice == null || !CurrencyHelper.isNumericallyValid(invoice.balance_due) || InvoiceHelper.invoiceIsPaid(invoice)) {
                    mChildFlipper.setDisplayedChild(1);
                } else {
                    mChildFlipper.setDisplayedChild(0);
                    Company company = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());
                    // The label is the charge_card_unformatted string filled with the balance,
                    // formatted by the company's currency settings.
                    mSubmitButton.setText(String.format(getString(R.string.charge_card_unformatted),
                            CurrencyHelper.formatCurrency(company.currency_configuration, new BigDecimal(invoice.balance_due))));
                    // The listener is replaced on every update, so the confirmation always
                    // receives the latest balance_due rather than the first one seen.
                    mSubmitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ConfirmChargeFragment.instantiate(ChargeCardFragment.this, getCompanyId(), invoice.balance_due).show(getFragmentManager(), ConfirmChargeFragment.class.getName());
                        }
                    });
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        mCompanyListener = mCompanyFirebase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Company company = dataSnapshot.getValue(Company.class);
                // Only CONNECTED and CONNECTED_DEFERRED count. A missing company, Stripe block or
                // status, or any other status selects child 0.
                boolean valid = company != null && company.stripe != null && company.stripe.status != null &&
                        (company.stripe.status == StripeStatus.CONNECTED ||
                                company.stripe.status == StripeStatus.CONNECTED_DEFERRED);

                if (valid) {
                    mRootFlipper.setDisplayedChild(1);
                } else {
                    mRootFlipper.setDisplayedChild(0);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @OnClick(R.id.charge_card_accept_cc_button)
    public void onAcceptCreditCardsClicked(View view) {
        // Hands the setup-payments event for this company to SingleFragmentActivity.
        SingleFragmentActivity.newInstance(getActivity(), SetupPaymentsFragment.makeEvent(getCompanyId()));
    }

    @Override
    public void onStop() {
        // Removal pairs with the adds in onStart; the fields are reassigned on each start, so
        // every start/stop cycle removes the listeners it added.
        mInvoiceFirebase.removeEventListener(mInvoiceListener);
        mCompanyFirebase.removeEventListener(mCompanyListener);
        super.onStop();
    }

    private static final String ARG_COMPANY_ID = "company_id";
    private static final String ARG_INVOICE_ID = "invoice_id";

    private String getCompanyId() {
        return getArguments().getString(ARG_COMPANY_ID);
    }

    private String getInvoiceId() {
        return getArguments().getString(ARG_INVOICE_ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_charge_card, container, false);
    }

    @OnClick(R.id.charge_card_scan_button)
    public void onScanClicked(View view) {
        // The cast requires the host activity to be an AppCompatActivity, as does setup in
        // onViewCreated.
        mCardForm.scanCard((AppCompatActivity) getActivity());
    }

    DatabaseReference mCompanyFirebase;
    ValueEventListener mCompanyListener;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // Submit stays disabled until the form reports every required field as valid.
        mCardForm.setOnCardFormValidListener(new OnCardFormValidListener() {
            @Override
            public void onCardFormValid(boolean valid) {
                mSubmitButton.setEnabled(valid);
            }
        });
        mCardForm.setOnCardFormSubmitListener(new OnCardFormSubmitListener() {
            @Override
            public void onCardFormSubmit() {
                KeyboardUtil.hideKeyboard(getActivity());
                // The keyboard's submit action goes through the same click listener as the button,
                // which the invoice listener assigns.
                mSubmitButton.callOnClick();
            }
        });
        // The required flags are set before setup, which applies them to the form.
        mCardForm.cardRequired(true)
                .cvvRequired(true)
                .expirationRequired(true)
                .setup((AppCompatActivity) getActivity());
    }


    public static ChargeCardFragment instantiate(String companyId, String invoiceId) {
        ChargeCardFragment fragment = new ChargeCardFragment();
        Bundle args = new Bundle();
        args.putString(ARG_COMPANY_ID, companyId);
        args.putString(ARG_INVOICE_ID, invoiceId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Expiration month and year come from the form as text and are parsed to integers for Stripe's
     * Card.
     */
    private Card getCardFromForm() {
        return new Card(mCardForm.getCardNumber(),
                Integer.valueOf(mCardForm.getExpirationMonth()),
                Integer.valueOf(mCardForm.getExpirationYear()),
                mCardForm.getCvv());
    }

    /**
     * amount is stored as given in the attempt; the card details are read from the form at the
     * moment this runs.
     */
    public void chargeConfirmed(final String amount) {
        Company company = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());
        Stripe stripe = null;
        try {
            // The client uses the publishable key of the cached company. An
            // AuthenticationException in this try block shows the same error toast as a failed
            // tokenization.
            stripe = new Stripe(getActivity(), company.stripe.credentials.stripe_publishable_key);
            stripe.createToken(getCardFromForm(),
                    new TokenCallback() {

                        @Override
                        public void onError(Exception error) {
                            ToastUtil.showCenteredToast(getActivity(), R.string.error_charging_card, Toast.LENGTH_LONG);
                        }

                        @Override
                        public void onSuccess(Token token) {
                            // push() creates the key locally, so firebase_key is known before the
                            // write finishes and can be stored inside the attempt itself.
                            DatabaseReference chargeAttemptReference = InvoiceMakerService.makeFirebase().child("charge_attempts").child(getCompanyId()).push();
                            final CardChargeAttempt cardChargeAttempt = new CardChargeAttempt();
                            cardChargeAttempt.amount = amount;
                            cardChargeAttempt.card_token = token.getId();
                            cardChargeAttempt.firebase_key = chargeAttemptReference.getKey();
                            cardChargeAttempt.invoice_id = getInvoiceId();
                            cardChargeAttempt.status = CardChargeAttempt.Status.PENDING;
                            cardChargeAttempt.attempt_epoch = System.currentTimeMillis();

                            // The calculation job is queued only after the attempt is stored; on a
                            // write error a toast is shown and no job is queued.
                            chargeAttemptReference.setValue(cardChargeAttempt, new DatabaseReference.CompletionListener() {
                                @Override
                                public void onComplete(@Nullable DatabaseError databaseError, @NonNull DatabaseReference databaseReference) {
                                    if (databaseError != null) {
                                        ToastUtil.showCenteredToast(getActivity(), R.string.error_charging_card, Toast.LENGTH_LONG);
                                        return;
                                    }
                                    InvoiceMakerService.pushCalculationJob(CalcJob.chargeCard(getCompanyId(), cardChargeAttempt.firebase_key));
                                }
                            });

                            // The status dialog opens at once, without waiting for the write
                            // above, and uses the same attempt key.
                            ChargeAttemptStatusDialogFragment.instantiate(getCompanyId(), cardChargeAttempt.firebase_key)
                                    .show(getFragmentManager(), ChargeAttemptStatusDialogFragment.class.getName());

                            // Logged once a token is obtained, whether or not the later write
                            // succeeds.
                            InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent("credit_card_charge", new Bundle());
                        }
                    });
        } catch (AuthenticationException e) {
            ToastUtil.showCenteredToast(getActivity(), R.string.error_charging_card, Toast.LENGTH_LONG);
        }
    }
}
