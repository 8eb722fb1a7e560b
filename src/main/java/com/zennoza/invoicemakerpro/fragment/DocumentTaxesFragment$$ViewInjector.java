/*
 * Binds the five view fields of DocumentTaxesFragment from its inflated layout and clears them
 * again. inject looks up each id with findRequiredView, which fails with the quoted field name if
 * the id is missing from the layout. castView then converts the view to the field's declared type.
 * reset nulls the same five fields so the fragment stops referencing those views. The ids and
 * types here must stay in step with the @InjectView fields in DocumentTaxesFragment.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.view.TaxRowContainerView;

public class DocumentTaxesFragment$$ViewInjector<T extends DocumentTaxesFragment> implements ButterKnife.Injector<T> {
  /**
   * ButterKnife.inject in DocumentTaxesFragment.onViewCreated dispatches here, so every field is
   * set before Firemapper.bind runs on the next lines of that method.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes one lookup-and-cast pair; the description string names the field so a
    // failure message points straight to it.
    view = (View) finder.findRequiredView(source, R.id.manage_document_taxes_tax_switch, "field 'mApplyTaxes'");
    target.mApplyTaxes = (SwitchCompat) finder.castView(view, R.id.manage_document_taxes_tax_switch, "field 'mApplyTaxes'");
    view = (View) finder.findRequiredView(source, R.id.manage_document_taxes_tax_column, "field 'mTaxColumn'");
    target.mTaxColumn = (SwitchCompat) finder.castView(view, R.id.manage_document_taxes_tax_column, "field 'mTaxColumn'");
    view = (View) finder.findRequiredView(source, R.id.manage_document_taxes_tax_one, "field 'mTaxOneView'");
    target.mTaxOneView = (TaxRowContainerView) finder.castView(view, R.id.manage_document_taxes_tax_one, "field 'mTaxOneView'");
    view = (View) finder.findRequiredView(source, R.id.manage_document_taxes_tax_two, "field 'mTaxTwoView'");
    target.mTaxTwoView = (TaxRowContainerView) finder.castView(view, R.id.manage_document_taxes_tax_two, "field 'mTaxTwoView'");
    view = (View) finder.findRequiredView(source, R.id.manage_document_taxes_add_tax_column_container, "field 'mTaxColumnContainer'");
    target.mTaxColumnContainer = (LinearLayout) finder.castView(view, R.id.manage_document_taxes_add_tax_column_container, "field 'mTaxColumnContainer'");
  }

  @Override public void reset(T target) {
    target.mApplyTaxes = null;
    target.mTaxColumn = null;
    target.mTaxOneView = null;
    target.mTaxTwoView = null;
    target.mTaxColumnContainer = null;
  }
}
