/*
 * Bundles invoices, clients and static invoice items into one Serializable object so all three
 * lists can be written and restored together.
 */
package com.zennoza.invoicemakerpro.backup;

import com.zennoza.invoicemakerpro.entity.Client;
import com.zennoza.invoicemakerpro.entity.Invoice;
import com.zennoza.invoicemakerpro.entity.InvoiceItem;

import java.io.Serializable;
import java.util.List;

public class DataBackup implements Serializable {

  private final List<Invoice> invoices;
  private final List<Client> clients;
  private final List<InvoiceItem> staticInvoiceItems;

  /**
   * Keeps the lists exactly as passed, with no copy and no null check; serialising works only if
   * the list types and their elements are serializable too.
   */
  public DataBackup(List<Invoice> invoices,
                    List<Client> clients,
                    List<InvoiceItem> staticInvoiceItems) {
    this.invoices = invoices;
    this.clients = clients;
    this.staticInvoiceItems = staticInvoiceItems;
  }

  public List<Invoice> getInvoices() {
    return invoices;
  }

  public List<Client> getClients() {
    return clients;
  }

  public List<InvoiceItem> getStaticInvoiceItems() {
    return staticInvoiceItems;
  }
}
