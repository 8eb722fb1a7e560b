/*
 * Binds invoices to rows through the custom-sort base adapter, which supplies mModels already
 * filtered and ordered by the given RecyclerQuestionAnswerer. Each row shows the invoice with its
 * cached company and client name, and a tap opens the document screen.
 */
package com.zennoza.invoicemakerpro.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.Query;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.backend.Invoice;
import com.zennoza.invoicemakerpro.view.InvoiceViewHolder;

public class InvoicesListAdapter extends CustomSortFirebaseRecyclerAdapter<Invoice, InvoiceViewHolder> {

    final Query mInvoicesFirebase;

    public InvoicesListAdapter(Query invoicesFirebase, RecyclerQuestionAnswerer<Invoice> questionAnswerer) {
        super(invoicesFirebase, Invoice.class, questionAnswerer);
        mInvoicesFirebase = invoicesFirebase;
    }

    @Override
    public InvoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InvoiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.invoice_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final InvoiceViewHolder holder, int position) {
        final Invoice invoice = mModels.get(position);

        // The query's location key is taken as the company id, so the invoices query must sit
        // directly under the company.
        String companyId = mInvoicesFirebase.getRef().getKey();
        holder.setDocument(InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(companyId), invoice, view -> {
            SingleFragmentActivity.newInstance(holder.itemView.getContext(), InvoiceApplication.makeDocumentFragmentNeededEvent(companyId, invoice.firebase_key));
        });

        // The name is set to empty when there is no client key, so a recycled holder does not keep
        // the previous invoice's client name.
        if (!TextUtils.isEmpty(invoice.client_firebase_key)) {
            holder.updateClientName(InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedClientName(companyId, invoice.client_firebase_key));
        } else {
            holder.updateClientName("");
        }
    }
}
