/*
 * Declares three callbacks, each asking for a screen by client id, by invoice id, or for a
 * standalone InvoiceItem.
 */
package com.zennoza.invoicemakerpro.iface;

import com.zennoza.invoicemakerpro.entity.InvoiceItem;

public interface InvoiceScreenRequestedListener {
	public void onClientRequested(Long clientId);
	public void onInvoiceRequested(Long invoiceId);
	public void onStaticInvoiceItemRequested(InvoiceItem invoiceItem);
}
