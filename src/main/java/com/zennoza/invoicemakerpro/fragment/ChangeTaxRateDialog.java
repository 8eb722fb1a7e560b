/*
 * Lets the user add a new rate to one company tax, taking the rate text and the date it takes
 * effect. instantiate stores the company and tax ids in the fragment arguments, and onCreate reads
 * them to point mTaxFirebase at that tax's database node. onViewCreated binds the date picker, the
 * text field and the set button. When the button is pressed the rate is checked, the date becomes
 * epoch milliseconds in the company's time zone, and a new rate entry is written under tax_rates
 * before the dialog closes.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.CurrencyHelper;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.InvoiceHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.CompanyTax;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ToastUtil;

import java.util.Calendar;

public class ChangeTaxRateDialog extends AppCompatDialogFragment {

    /**
     * Use this factory to create the dialog: getCompanyId and getTaxId read the arguments it sets,
     * and onCreate uses them at once, so a dialog built without arguments fails there.
     */
    public static ChangeTaxRateDialog instantiate(String companyId, String taxId) {
        ChangeTaxRateDialog dialog = new ChangeTaxRateDialog();
        Bundle args = new Bundle();
        args.putString(ARG_COMPANY_ID, companyId);
        args.putString(ARG_TAX_ID, taxId);
        dialog.setArguments(args);
        return dialog;
    }

    private static final String ARG_COMPANY_ID = "company_id";
    private static final String ARG_TAX_ID = "tax_id";

    @BindView(R.id.change_tax_rate_new_date)
    DatePicker mDatePicker;

    @BindView(R.id.change_tax_rate_new_rate_edit)
    EditText mNewRate;

    DatabaseReference mTaxFirebase;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Path is companies/<companyId>/company_taxes/<taxId>; onChangeRateClicked appends to its
        // tax_rates child.
        mTaxFirebase = InvoiceMakerService.makeFirebase().child("companies")
                .child(getCompanyId())
                .child("company_taxes")
                .child(getTaxId());

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_change_tax_rate, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
    }

    private String getCompanyId() {
        return getArguments().getString(ARG_COMPANY_ID);
    }

    private String getTaxId() {
        return getArguments().getString(ARG_TAX_ID);
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Replaces the default dialog with an AppCompatDialog in the no-title style; the content
        // still comes from onCreateView.
        return new AppCompatDialog(this.getContext(), R.style.AlertDialog_NoTitle);
    }

    @OnClick(R.id.change_tax_rate_set_button)
    public void onChangeRateClicked(View view) {
        String newRate = mNewRate.getText().toString();
        // On invalid input the dialog stays open and shows a toast, so nothing is written until
        // the rate passes CurrencyHelper's check.
        if (CurrencyHelper.isNumericallyValid(newRate)) {
            // DatePicker months are zero-based like Calendar.MONTH, so the value passes straight
            // through: March gives 2 on both sides.
            int month = mDatePicker.getMonth();
            int year = mDatePicker.getYear();
            int day = mDatePicker.getDayOfMonth();


            Company company = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());
            // The calendar starts at the current moment in the company's zone, so that zone's
            // current hour, minute and second are kept. Only the date fields are replaced below,
            // and they are resolved together when getTimeInMillis runs.
            Calendar instance = Calendar.getInstance(InvoiceHelper.getJavaTimeZone(company.currency_configuration.timezone));
            instance.set(Calendar.MONTH, month);
            instance.set(Calendar.DATE, day);
            instance.set(Calendar.YEAR, year);
            // push() makes a fresh, time-ordered child key, so each change adds a rate entry
            // rather than replacing earlier ones.
            DatabaseReference newRateReference = mTaxFirebase.child("tax_rates").push();
            CompanyTax.CompanyTaxRate taxRate = new CompanyTax.CompanyTaxRate();
            taxRate.effective_epoch = instance.getTimeInMillis();
            taxRate.rate = newRate;
            // The write is started but not awaited; the dialog is dismissed straight after.
            newRateReference.setValue(taxRate);
            dismiss();
        } else {
            ToastUtil.showCenteredToast(getContext(), R.string.please_enter_valid_tax_rate, Toast.LENGTH_LONG);
        }
    }

}
