/*
 * Shows a single-choice dialog of the company's tax rates and reports the choice to the target
 * fragment, which must implement TaxRateSelectionListenerFragment. Taxes are read from the cached
 * company, kept only when their deleted flag is explicitly false, sorted by name ignoring case,
 * and listed after a leading no-tax entry. The current rate is preselected when it is passed in.
 * With no usable taxes the dialog only offers to create a new one. Each callback carries the
 * request code given to instantiate.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.InvoiceHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.CompanyTax;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class SelectTaxRateFragment extends DialogFragment {

    /**
     * currentTaxRate is stored only when non-null, so getCurrentTaxRateKey returns null for no
     * tax, and that preselects the first entry.
     */
    public static SelectTaxRateFragment instantiate(Fragment targetFragment, int requestCode, String companyId, Long taxUsedEpoch, String currentTaxRate) {
        SelectTaxRateFragment fragment = new SelectTaxRateFragment();
        fragment.setTargetFragment(targetFragment, requestCode);
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        args.putLong("tax_used_epoch", taxUsedEpoch);
        if (currentTaxRate != null) {
            args.putString("current_rate_key", currentTaxRate);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Company company = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());
        Map<String, CompanyTax> taxes = company.company_taxes;
        final List<CompanyTax> companyTaxes = new ArrayList<>();
        // A tax whose deleted flag is null or true is left out; only an explicit false counts as
        // active.
        if (taxes != null && !taxes.isEmpty()) {
            for (String key : taxes.keySet()) {
                CompanyTax companyTax = taxes.get(key);
                if (Boolean.FALSE.equals(companyTax.deleted)) {
                    companyTaxes.add(companyTax);
                }
            }
        }

        if (!companyTaxes.isEmpty()) {
            Collections.sort(companyTaxes, new Comparator<CompanyTax>() {
                @Override
                public int compare(CompanyTax t1, CompanyTax t2) {
                    return t1.name.compareToIgnoreCase(t2.name);
                }
            });

            // Stays -1, meaning nothing is checked, when a current key is given but matches none
            // of the listed taxes.
            int preSelectedIndex = -1;
            List<CharSequence> taxItems = new ArrayList<>();
            String currentKey = getCurrentTaxRateKey();

            taxItems.add(getString(R.string.no_tax));
            if (currentKey == null) {
                preSelectedIndex = 0;
            }

            for (CompanyTax companyTax : companyTaxes) {
                taxItems.add(InvoiceHelper.displayTax(companyTax.firebase_key, getTaxUsedEpoch(), company));
                if (companyTax.firebase_key.equals(currentKey)) {
                    // The index is the list size after adding, which is one past the tax's
                    // position in companyTaxes because of the leading no-tax entry. For example,
                    // with taxes A and B and the current key belonging to B, the items are [no
                    // tax, A, B] and index 2 is checked.
                    preSelectedIndex = taxItems.size() - 1;
                }
            }

            return new AlertDialog.Builder(getActivity(), getTheme())
                    .setTitle(R.string.select_tax_rate)
                    .setSingleChoiceItems(taxItems.toArray(new CharSequence[taxItems.size()]), preSelectedIndex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            TaxRateSelectionListenerFragment taxRateListener = (TaxRateSelectionListenerFragment) getTargetFragment();
                            int requestCode = getTargetRequestCode();
                            // Entry 0 means no tax; any other entry maps back to companyTaxes at
                            // which - 1, so which 2 gives the second tax in sorted order.
                            if (which == 0) {
                                taxRateListener.onNoTaxSelected(requestCode);
                            } else {
                                taxRateListener.onTaxRateSelected(companyTaxes.get(which - 1), requestCode);
                            }
                            // Dismissed explicitly because tapping a single-choice item does not
                            // close the dialog on its own.
                            dismiss();
                        }
                    })
                    .setPositiveButton(R.string.new_company_tax, new DialogInterface.OnClickListener() {
                        // The button only asks the target to start creating a tax; the dialog
                        // creates nothing itself.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((TaxRateSelectionListenerFragment) getTargetFragment())
                                    .onNewTaxRateWanted(getTargetRequestCode());
                            dismiss();
                        }
                    })
                    .create();
        } else {
            // Shown when the company has no active taxes, including when its tax map is null or
            // empty; the only action offered is to create one.
            return new AlertDialog.Builder(getActivity(), getTheme())
                    .setTitle(R.string.select_tax_rate)
                    .setMessage(R.string.no_tax_rates_dialog)
                    .setPositiveButton(R.string.new_company_tax, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((TaxRateSelectionListenerFragment) getTargetFragment())
                                    .onNewTaxRateWanted(getTargetRequestCode());
                            dismiss();
                        }
                    })
                    .create();
        }
    }

    /**
     * getLong returns 0 if the key is absent, but instantiate always stores it.
     */
    private Long getTaxUsedEpoch() {
        return getArguments().getLong("tax_used_epoch");
    }

    private String getCurrentTaxRateKey() {
        return getArguments().getString("current_rate_key");
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }
}
