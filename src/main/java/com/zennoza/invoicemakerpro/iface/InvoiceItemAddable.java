/*
 * Callback that hands an InvoiceItem to an implementer asked to add it.
 */
package com.zennoza.invoicemakerpro.iface;

import com.zennoza.invoicemakerpro.entity.InvoiceItem;

public interface InvoiceItemAddable {
	public void onAddInvoiceItemRequest(InvoiceItem invoiceItem);
}
