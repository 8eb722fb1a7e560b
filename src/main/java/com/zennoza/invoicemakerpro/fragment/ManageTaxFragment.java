/*
 * Shows one company tax and keeps the display live. A Firebase listener on
 * companies/<company>/company_taxes/<tax> fills in the compounded checkbox, the current rate and a
 * dated rate history each time that node changes. The node reference is built in onCreate from the
 * arguments written by makeEvent, the views are bound in onViewCreated, and the listener is added
 * in onStart and removed in onStop, so updates reach the views only while the fragment is started.
 * The two bottom buttons open dialogs to change the rate or delete the tax, and a tax whose
 * deleted flag is not false closes the hosting activity.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.InvoiceHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.CompanyTax;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ManageTaxFragment extends Fragment {
  @BindView(R.id.manage_tax_compounded_checkbox)
  CheckBox mCompounded;
  @BindView(R.id.manage_tax_current_rate)
  TextView mCurrentRate;
  @BindView(R.id.manage_tax_history_list)
  TextView mTaxHistoryList;

  private DatabaseReference mTaxFirebase;
  private ValueEventListener mTaxListener;

  /**
   * Orders rates ascending by effective_epoch, so the history lists the earliest rate first.
   */
  public static final Comparator<CompanyTax.CompanyTaxRate> TAX_RATE_COMPARATOR = new Comparator<CompanyTax.CompanyTaxRate>() {
    @Override
    public int compare(CompanyTax.CompanyTaxRate o1, CompanyTax.CompanyTaxRate o2) {
      return o1.effective_epoch.compareTo(o2.effective_epoch);
    }
  };

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_manage_tax, container, false);
  }

  /**
   * Both dialogs get the same company and tax ids from the arguments and are shown with their
   * class name as the tag.
   */
  @OnClick({R.id.manage_tax_change_rate_button, R.id.manage_tax_delete_button})
  public void onBottomButtonClicked(View view) {
    switch (view.getId()) {
      case R.id.manage_tax_change_rate_button:
        ChangeTaxRateDialog.instantiate(getCompanyId(), getTaxId())
            .show(getFragmentManager(), ChangeTaxRateDialog.class.getName());
        break;
      case R.id.manage_tax_delete_button:
        ConfirmDeleteTaxDialog.instantiate(getCompanyId(), getTaxId()).show(getFragmentManager(),
            ConfirmDeleteTaxDialog.class.getName());
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The arguments must be set before onCreate, because both path segments come from them.
    mTaxFirebase = InvoiceMakerService.makeFirebase().child("companies")
        .child(getCompanyId()).child("company_taxes")
        .child(getTaxId());
  }

  /**
   * The bundle keys here must match the ones read back by getCompanyId and getTaxId.
   */
  public static FragmentNeededEvent makeEvent(String companyKey, String taxKey) {
    Bundle b = new Bundle();
    b.putString("company_id", companyKey);
    b.putString("tax_key", taxKey);
    return new FragmentNeededEvent(ManageTaxFragment.class, b);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    ButterKnife.bind(this, view);
  }

  @Override
  public void onStart() {
    super.onStart();

    // The returned listener is kept so onStop can remove exactly this registration; a fresh one is
    // added on each start.
    mTaxListener = mTaxFirebase.addValueEventListener(new ValueEventListener() {
      @Override
      public void onDataChange(DataSnapshot dataSnapshot) {
        Boolean deleteValue = dataSnapshot.child("deleted").getValue(Boolean.class);
        // Only an explicit false counts as live: if the flag is true or absent, the else branch
        // finishes the activity.
        if (Boolean.FALSE.equals(deleteValue)) {
          // The company is read from the app's cache for the timezone and date format setting that
          // the history entries use below.
          Company company = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());
          CompanyTax taxObject = dataSnapshot.getValue(CompanyTax.class);
          InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(taxObject.name));
          mCompounded.setChecked(taxObject.compounded);
          BigDecimal currentRate = InvoiceHelper.getCurrentTaxRate(taxObject, System.currentTimeMillis());
          // The percent instance multiplies by 100 and adds the sign, so a current rate of 0.07 is
          // shown as "7%".
          String rate = NumberFormat.getPercentInstance().format(currentRate.doubleValue());
          mCurrentRate.setText(String.format(getString(R.string.current_rate_unformatted), rate));
          StringBuilder taxHistory = new StringBuilder();
          // Copies the rate values into a list so they can be sorted by date.
          List<CompanyTax.CompanyTaxRate> sortedRates = new ArrayList<>(taxObject.tax_rates.values());
          Collections.sort(sortedRates, TAX_RATE_COMPARATOR);
          for (CompanyTax.CompanyTaxRate rateInfo : sortedRates) {
            // 2 selects the date style used for the history entries
            String effectiveDate = InvoiceHelper.formatDate(company.currency_configuration.timezone,
                company.invoice_settings.date_format_setting, rateInfo.effective_epoch, 2);
            // For a rate of 7.5 this appends the formatted date and then " (7.5%)"; the doubled
            // percent sign prints a literal %.
            taxHistory.append(String.format("%s (%s%%)", effectiveDate, rateInfo.rate));
            // A newline goes between entries but not after the last one, so the text ends without
            // a blank line.
            if (sortedRates.indexOf(rateInfo) != sortedRates.size() - 1) {
              taxHistory.append("\n");
            }
          }
          mTaxHistoryList.setText(taxHistory);
        } else {
          getActivity().finish();
        }
      }

      @Override
      public void onCancelled(DatabaseError databaseError) {
      }
    });
  }

  @Override
  public void onStop() {
    // Removing the listener here pairs with adding it in onStart, so repeated start and stop
    // cycles never stack listeners.
    mTaxFirebase.removeEventListener(mTaxListener);
    super.onStop();
  }

  private String getCompanyId() {
    return getArguments().getString("company_id");
  }

  private String getTaxId() {
    return getArguments().getString("tax_key");
  }
}
