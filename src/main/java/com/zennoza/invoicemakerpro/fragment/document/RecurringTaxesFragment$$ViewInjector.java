/*
 * Fills the five view fields of RecurringTaxesFragment from a view source and clears them again.
 * inject looks up each id with findRequiredView, which fails with the quoted field description if
 * the id is absent, then casts the result to the field's declared type with castView. reset nulls
 * the same five fields, so the fragment stops holding those views.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.view.TaxRowContainerView;

public class RecurringTaxesFragment$$ViewInjector<T extends com.zennoza.invoicemakerpro.fragment.document.RecurringTaxesFragment> implements butterknife.ButterKnife.Injector<T> {
  @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // One temporary reused for every lookup. Each result is assigned to its field before the next
    // lookup overwrites it.
    View view;
    // The quoted text only labels the field in the failure message.
    view = finder.findRequiredView(source, R.id.recurring_taxes_tax_one, "field 'mFirstTax'");
    target.mFirstTax = finder.castView(view, R.id.recurring_taxes_tax_one, "field 'mFirstTax'");
    view = finder.findRequiredView(source, R.id.recurring_taxes_tax_two, "field 'mSecondTax'");
    target.mSecondTax = finder.castView(view, R.id.recurring_taxes_tax_two, "field 'mSecondTax'");
    view = finder.findRequiredView(source, R.id.recurring_taxes_tax_settings_container, "field 'mTaxSettingsContainer'");
    target.mTaxSettingsContainer = finder.castView(view, R.id.recurring_taxes_tax_settings_container, "field 'mTaxSettingsContainer'");
    view = finder.findRequiredView(source, R.id.recurring_taxes_tax_switch, "field 'mTaxSwitch'");
    target.mTaxSwitch = finder.castView(view, R.id.recurring_taxes_tax_switch, "field 'mTaxSwitch'");
    // The field name mShowItemTaxSwitch pairs with the show_tax_in_columns id. The mapping here,
    // not the names, decides which switch is bound.
    view = finder.findRequiredView(source, R.id.recurring_taxes_show_tax_in_columns_switch, "field 'mShowItemTaxSwitch'");
    target.mShowItemTaxSwitch = finder.castView(view, R.id.recurring_taxes_show_tax_in_columns_switch, "field 'mShowItemTaxSwitch'");
  }

  /**
   * Must list every field inject sets. A field left out would keep its view after reset.
   */
  @Override public void reset(T target) {
    target.mFirstTax = null;
    target.mSecondTax = null;
    target.mTaxSettingsContainer = null;
    target.mTaxSwitch = null;
    target.mShowItemTaxSwitch = null;
  }
}
