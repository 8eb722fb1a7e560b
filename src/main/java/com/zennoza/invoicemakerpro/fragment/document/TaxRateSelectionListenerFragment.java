/*
 * Callbacks a tax-rate picker sends to its owner. Each one carries the request code the caller
 * supplied, so one owner can tell several pickers apart.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import com.zennoza.invoicemakerpro.backend.CompanyTax;

public interface TaxRateSelectionListenerFragment
{
    void onTaxRateSelected(CompanyTax tax, int requestCode);

    void onNoTaxSelected(int requestCode);

    void onNewTaxRateWanted(int requestCode);
}
