/*
 * Callback for a fragment that is told a CompanyTax was created, along with an int position.
 */
package com.zennoza.invoicemakerpro.fragment;

import com.zennoza.invoicemakerpro.backend.CompanyTax;

public interface TaxCreatedListenerFragment {
  void onNewTaxCreated(CompanyTax tax, int position);
}
