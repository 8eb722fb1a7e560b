/*
 * Shows one client's invoices in a RecyclerView, backed by a Firebase query whose rows the base
 * adapter keeps in mModels. The constructor hands the base class callbacks that hide deleted
 * invoices, order rows by creation date, and decide when two entries are the same record (same
 * firebase_key) or unchanged (equals holds). Each row is bound with the company cached under the
 * query reference's key and with the client name given at construction. Tapping a row opens the
 * document editor, but only for invoices without an entity_version.
 */
package com.zennoza.invoicemakerpro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.backend.Invoice;
import com.zennoza.invoicemakerpro.fragment.document.ManageDocumentFragment;
import com.zennoza.invoicemakerpro.view.InvoiceViewHolder;

public class ClientDocumentListAdapter extends CustomSortFirebaseRecyclerAdapter<Invoice, InvoiceViewHolder> {

    private final DatabaseReference mFirebase;
    private final String mClientName;

    public ClientDocumentListAdapter(Query ref, final String clientName) {
        super(ref, Invoice.class, new RecyclerQuestionAnswerer<Invoice>() {
            @Override
            public boolean include(Invoice model) {
                return !model.deleted;
            }

            @Override
            public int compare(Invoice lhs, Invoice rhs) {
                return Invoice.CREATION_DATE_COMPARATOR.compare(lhs, rhs);
            }

            @Override
            public boolean areContentsTheSame(Invoice oldItem, Invoice newItem) {
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areItemsTheSame(Invoice oldItem, Invoice newItem) {
                return oldItem.firebase_key.equals(newItem.firebase_key);
            }
        });

        // getKey() on this reference yields its last path segment, which onBindViewHolder uses as
        // the company id.
        mFirebase = ref.getRef();
        mClientName = clientName;
    }

    @Override
    public InvoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.invoice_list_item, parent, false);
        return new InvoiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final InvoiceViewHolder vh, int position) {
        final String companyId = mFirebase.getKey();
        final Invoice model = mModels.get(position);
        vh.updateClientName(mClientName);
        vh.setDocument(InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(companyId), model, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Invoices carrying any entity_version get a listener that does nothing, so those
                // rows can't be opened.
                if (null == model.entity_version) {
                    SingleFragmentActivity.newInstance(vh.itemView.getContext(), ManageDocumentFragment.makeEvent(companyId, model.firebase_key));
                }
            }
        });
    }
}
