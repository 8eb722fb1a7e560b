/*
 * Shows the live status of one card charge attempt stored at charge_attempts/<company id>/<charge
 * id>. onCreate builds that database reference from the arguments set by instantiate. onStart
 * attaches a value listener and onStop removes it, so updates are handled only while the dialog is
 * started. Each update picks the flipper page from the status, maps the error code to a message,
 * and, on a successful charge with a numeric amount, shows the formatted amount and finishes the
 * hosting activity. The views are bound in onViewCreated, which runs before onStart, so they exist
 * by the time callbacks arrive.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.CurrencyHelper;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.CardChargeAttempt;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;

import java.math.BigDecimal;

public class ChargeAttemptStatusDialogFragment extends AppCompatDialogFragment {
    @BindView(R.id.charge_attempt_status_flipper)
    ViewFlipper mFlipper;
    @BindView(R.id.charge_attempt_error_text)
    TextView mErrorText;
    @BindView(R.id.charge_attempt_success_text)
    TextView mSuccessText;
    /**
     * Keeps the exact listener instance returned by addValueEventListener so that onStop can
     * detach that same object.
     */
    ValueEventListener mListener;
    /**
     * Set in onCreate and used by both onStart and onStop, so it must be built before either runs.
     */
    DatabaseReference mChargeFirebase;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is created without a title style; its content comes from the view returned by
        // onCreateView.
        return new AppCompatDialog(getActivity(), R.style.AlertDialog_NoTitle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DatabaseReference firebase = InvoiceMakerService.makeFirebase();
        // Requires arguments set through instantiate, since both ids are read from the arguments
        // bundle.
        mChargeFirebase = firebase.child("charge_attempts").child(getCompanyId()).child(getChargeId());
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    private String getChargeId() {
        return getArguments().getString("charge_id");
    }

    @Override
    public void onStart() {
        super.onStart();

        // A value listener is called once with the current data and again on every change to the
        // charge node, so the dialog follows the charge as its status moves.
        mListener = mChargeFirebase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                CardChargeAttempt chargeAttempt = dataSnapshot.getValue(CardChargeAttempt.class);
                // The flipper's children follow the order of the status values
                mFlipper.setDisplayedChild(chargeAttempt.status.ordinal());

                String errorCode = chargeAttempt.error_code;
                // The literal is compared against the code, so a null error_code goes to the
                // generic message, as does any code not listed; for example, "incorrect_cvc" and
                // "invalid_cvc" both show the same invalid_cvc text.
                if("expired_card".equals(errorCode)) {
                    mErrorText.setText(R.string.expired_card);
                } else if("invalid_cvc".equals(errorCode) || "incorrect_cvc".equals(errorCode)) {
                    mErrorText.setText(R.string.invalid_cvc);
                } else if("incorrect_number".equals(errorCode) || "invalid_number".equals(errorCode)) {
                    mErrorText.setText(R.string.invalid_card_number);
                } else if("card_declined".equals(errorCode)) {
                    mErrorText.setText(R.string.card_declined);
                } else if("invalid_expiry_month".equals(errorCode) || "invalid_expiry_year".equals(errorCode)) {
                    mErrorText.setText(R.string.invalid_expiration);
                } else {
                    mErrorText.setText(R.string.error_charging_card);
                }

                // A successful charge with a numeric amount is formatted with the cached
                // company's currency configuration, and then the hosting activity is finished.
                if(chargeAttempt.status == CardChargeAttempt.Status.SUCCESS && CurrencyHelper.isNumericallyValid(chargeAttempt.amount)) {
                    // Looks up the company from the in-app cache with the same company id used to
                    // build the charge path, to get its currency settings.
                    Company company = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());

                    // The amount string is parsed into a BigDecimal, formatted with the company's
                    // currency configuration, and substituted into the localized success message.
                    mSuccessText.setText(String.format(
                            getString(R.string.charge_successfully_processed),
                            CurrencyHelper.formatCurrency(
                                    company.currency_configuration,
                                    new BigDecimal(chargeAttempt.amount)
                            )));

                    // Finishes the whole hosting activity, not just this dialog, as soon as a
                    // successful charge is seen.
                    getActivity().finish();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();

        // Pairs with the registration in onStart, so no snapshot callbacks reach this fragment
        // after it stops.
        mChargeFirebase.removeEventListener(mListener);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container, because the dialog itself attaches the
        // returned view.
        return inflater.inflate(R.layout.fragment_charge_attempt_status_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Fills the BindView fields; they stay null until this runs.
        ButterKnife.bind(this, view);
    }

    /**
     * Stores both ids under the keys that getCompanyId and getChargeId read, so they survive
     * fragment recreation.
     */
    public static ChargeAttemptStatusDialogFragment instantiate(String companyId, String chargeId) {
        ChargeAttemptStatusDialogFragment dialogFragment = new ChargeAttemptStatusDialogFragment();

        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        args.putString("charge_id", chargeId);
        dialogFragment.setArguments(args);

        return dialogFragment;
    }
}
