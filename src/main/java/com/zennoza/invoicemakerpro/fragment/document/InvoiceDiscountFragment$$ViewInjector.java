/*
 * Binds the discount fragment's views. inject looks up the amount field and the type spinner in
 * the source, casts them and stores them on the target, then wires the done button to the target's
 * onDoneClicked. reset clears the two stored view references.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennoza.invoicemakerpro.R;

/** Generated class from Butter Knife. Do not modify! */
public class InvoiceDiscountFragment$$ViewInjector<T extends com.zennoza.invoicemakerpro.fragment.document.InvoiceDiscountFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted description
    // names the target member in that error.
    view = finder.findRequiredView(source, R.id.invoice_discount_amount, "field 'mDiscountAmount'");
    target.mDiscountAmount = finder.castView(view, R.id.invoice_discount_amount, "field 'mDiscountAmount'");
    view = finder.findRequiredView(source, R.id.invoice_discount_type_selector, "field 'mDiscountTypeSelector'");
    target.mDiscountTypeSelector = finder.castView(view, R.id.invoice_discount_type_selector, "field 'mDiscountTypeSelector'");
    view = finder.findRequiredView(source, R.id.invoice_discount_done, "method 'onDoneClicked'");
    // The debouncing listener ignores a click that comes while an earlier one is still being
    // handled, so onDoneClicked is not called twice for one rapid double tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onDoneClicked(p0);
        }
      });
  }

  @Override public void reset(T target) {
    // Only the two view fields are cleared; the click listener set in inject stays on the done
    // button.
    target.mDiscountAmount = null;
    target.mDiscountTypeSelector = null;
  }
}
