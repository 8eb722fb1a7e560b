/*
 * Callback that receives both the saved invoice's File and its Invoice object.
 */
package com.zennoza.invoicemakerpro.iface;

import com.zennoza.invoicemakerpro.entity.Invoice;

import java.io.File;

public interface InvoiceSavedListener {
	public void onInvoiceSaved(File invoiceFile, Invoice saveInvoice);
}
