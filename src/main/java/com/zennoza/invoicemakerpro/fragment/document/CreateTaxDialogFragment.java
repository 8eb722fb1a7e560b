/*
 * Collects a name, a rate and an optional compound flag, and saves them as a new company tax with
 * one initial rate. The create button, wired through the view binding, validates the input. It
 * then builds the tax, writes it under a pushed key in companies/<id>/company_taxes, and dismisses
 * at once. When the write succeeds, the completion callback passes the tax and the request code to
 * the target fragment, if that fragment implements TaxCreatedListenerFragment.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.CurrencyHelper;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.CompanyTax;
import com.zennoza.invoicemakerpro.fragment.TaxCreatedListenerFragment;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ToastUtil;

import java.util.HashMap;
import java.util.UUID;

public class CreateTaxDialogFragment extends AppCompatDialogFragment {
    @BindView(R.id.new_tax_rate_name)
    EditText mRateName;
    @BindView(R.id.new_tax_rate_rate)
    EditText mRateRate;
    @BindView(R.id.new_tax_compounded)
    CheckBox mCompounded;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_new_invoice_tax_rate, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        // The compound checkbox appears only when the caller passed compoundable true; otherwise
        // it is removed from the layout.
        mCompounded.setVisibility(getArguments().getBoolean("compoundable") ? View.VISIBLE : View.GONE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the fragment's theme and sets the title on the dialog, since the body comes from
        // onCreateView.
        AppCompatDialog dialog = new AppCompatDialog(getActivity(), getTheme());
        dialog.setTitle(R.string.new_company_tax);
        return dialog;
    }

    @OnClick(R.id.new_tax_rate_create)
    public void onCreateButtonClicked(View button) {
        String rateName = mRateName.getText().toString();
        String rateValue = mRateRate.getText().toString();

        // Trimming is used only for this check, so a name of only spaces is rejected, while an
        // accepted name is stored untrimmed.
        if(TextUtils.isEmpty(rateName.trim())) {
            ToastUtil.showCenteredToast(getActivity(), R.string.no_tax_name, Toast.LENGTH_LONG);
        } else if(!CurrencyHelper.isNumericallyValid(rateValue)) {
            ToastUtil.showCenteredToast(getActivity(), R.string.invalid_tax_rate, Toast.LENGTH_LONG);
        } else {
            CompanyTax newTax = new CompanyTax();
            newTax.name = rateName;
            newTax.deleted = false;
            newTax.added_at = System.currentTimeMillis();
            newTax.tax_rates = new HashMap<>();

            CompanyTax.CompanyTaxRate companyTaxRate = new CompanyTax.CompanyTaxRate();
            // The rate map gets one entry under a random key; filling the rate after put still
            // works because the map holds this same object.
            newTax.tax_rates.put(UUID.randomUUID().toString(), companyTaxRate);
            // The first rate takes effect at the tax's creation time.
            companyTaxRate.effective_epoch = newTax.added_at;
            companyTaxRate.rate = rateValue;

            newTax.compounded = mCompounded.isChecked();

            // push() creates a new unique child key, which is also copied into the tax so it
            // carries its own key.
            DatabaseReference taxFirebase = InvoiceMakerService.makeFirebase().child("companies").child(getCompanyId()).child("company_taxes").push();
            newTax.firebase_key = taxFirebase.getKey();

            taxFirebase.setValue(newTax, new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(@Nullable DatabaseError databaseError, @NonNull DatabaseReference databaseReference) {
                    // Runs only after a successful write, and only notifies a target that
                    // implements the listener interface.
                    if(databaseError == null && getTargetFragment() != null && getTargetFragment() instanceof TaxCreatedListenerFragment) {
                        TaxCreatedListenerFragment taxCreatedListenerFragment = (TaxCreatedListenerFragment) getTargetFragment();
                        // Passes back the request code given to instantiate, so one target can
                        // tell apart several tax dialogs.
                        taxCreatedListenerFragment.onNewTaxCreated(newTax, getTargetRequestCode());
                    }
                }
            });

            InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent("tax_rate_created", new Bundle());

            // Dismisses without waiting for the write, so the completion callback may run after
            // the dialog is gone.
            dismiss();
        }
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    /**
     * The target fragment receives the new tax; compoundable controls whether the compound
     * checkbox is shown.
     */
    public static CreateTaxDialogFragment instantiate(Fragment targetFragment,
                                                      int requestCode,
                                                      boolean compoundable,
                                                      String companyId) {
        CreateTaxDialogFragment fragment = new CreateTaxDialogFragment();
        fragment.setTargetFragment(targetFragment, requestCode);

        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        args.putBoolean("compoundable", compoundable);

        fragment.setArguments(args);

        return fragment;
    }
}
