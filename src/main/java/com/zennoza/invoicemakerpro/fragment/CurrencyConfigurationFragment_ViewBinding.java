/*
 * Finds each view that CurrencyConfigurationFragment declares with BindView inside the given root
 * view and assigns it to the matching field; unbind clears those fields and releases the target.
 * findRequiredViewAsType throws when an id is missing or the view has a different type, and the
 * quoted field name goes into that error message.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.view.SampleCurrencyView;

public class CurrencyConfigurationFragment_ViewBinding implements Unbinder {
  private CurrencyConfigurationFragment target;

  public CurrencyConfigurationFragment_ViewBinding(CurrencyConfigurationFragment target,
      View source) {
    this.target = target;

    target.mCurrencySymbol = Utils.findRequiredViewAsType(source, R.id.currency_config_currency_symbol, "field 'mCurrencySymbol'", EditText.class);
    target.mSymbolAtBeginning = Utils.findRequiredViewAsType(source, R.id.currency_config_symbol_beginning, "field 'mSymbolAtBeginning'", SwitchCompat.class);
    target.mSpaceWithSymbol = Utils.findRequiredViewAsType(source, R.id.currency_config_space_around_symbol, "field 'mSpaceWithSymbol'", SwitchCompat.class);
    target.mThousandSymbol = Utils.findRequiredViewAsType(source, R.id.currency_config_thousand_symbol, "field 'mThousandSymbol'", EditText.class);
    target.mDecimalSymbol = Utils.findRequiredViewAsType(source, R.id.currency_config_decimal_symbol, "field 'mDecimalSymbol'", EditText.class);
    target.mDecimalPlaces = Utils.findRequiredViewAsType(source, R.id.currency_config_places_spinner, "field 'mDecimalPlaces'", Spinner.class);
    target.mFiscalStart = Utils.findRequiredViewAsType(source, R.id.currency_config_fiscal_start_spinner, "field 'mFiscalStart'", Spinner.class);
    target.mTimezoneSpinner = Utils.findRequiredViewAsType(source, R.id.currency_config_timezone_spinner, "field 'mTimezoneSpinner'", Spinner.class);
    target.mSampleCurrency = Utils.findRequiredViewAsType(source, R.id.currency_config_sample_currency_view, "field 'mSampleCurrency'", SampleCurrencyView.class);
  }

  @Override
  public void unbind() {
    CurrencyConfigurationFragment target = this.target;
    // target is cleared first, so a second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field means the fragment no longer holds references to these views.
    target.mCurrencySymbol = null;
    target.mSymbolAtBeginning = null;
    target.mSpaceWithSymbol = null;
    target.mThousandSymbol = null;
    target.mDecimalSymbol = null;
    target.mDecimalPlaces = null;
    target.mFiscalStart = null;
    target.mTimezoneSpinner = null;
    target.mSampleCurrency = null;
  }
}
