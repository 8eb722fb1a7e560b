/*
 * Queries Firestore for the company's invoices of type INVOICE that are not deleted, newest
 * creation date first. A FirestoreRecyclerAdapter shows them as a list, or as a two-column grid on
 * tablets. The adapter starts listening when the view is made and stops when the view is
 * destroyed, so the list follows the query live for as long as the view exists. Tapping a row
 * opens that document in SingleFragmentActivity, and company data and client names come from the
 * app's cache.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.backend.Invoice;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.view.EmptyRecyclerView;
import com.zennoza.invoicemakerpro.view.InvoiceViewHolder;

/**
 * Every invoice of the company that is not deleted, newest first, from the Firestore copy: the
 * whole list behind the "view more" button of the invoices tab.
 */
public class InvoicesFirestoreFragment extends Fragment {

    /**
     * Created in onViewCreated and stopped in onDestroyView, so each view gets its own adapter.
     */
    private FirestoreRecyclerAdapter<Invoice, InvoiceViewHolder> mInvoicesAdapter;

    public static FragmentNeededEvent makeEvent(String companyId) {
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        return new FragmentNeededEvent(InvoicesFirestoreFragment.class, args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_invoices_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The shared list layout's add button and view-more link are hidden, as this screen is
        // already the full list.
        view.findViewById(R.id.new_invoices_list_fab).setVisibility(View.GONE);
        view.findViewById(R.id.new_invoices_list_view_more).setVisibility(View.GONE);
        TextView emptyView = view.findViewById(R.id.new_invoices_empty);
        emptyView.setText(R.string.no_invoices);

        // Two equality filters plus ordering on a third field need a composite index in Firestore;
        // without one the query fails.
        Query query = FirebaseFirestore.getInstance().collection("companies").document(getCompanyId()).collection("invoices")
                .whereEqualTo("type", "INVOICE")
                .whereEqualTo("deleted", false)
                .orderBy("creation_date_epoch", Query.Direction.DESCENDING);
        FirestoreRecyclerOptions<Invoice> options = new FirestoreRecyclerOptions.Builder<Invoice>().setQuery(query, Invoice.class).build();
        // Each row is inflated from invoice_list_item and bound to the Invoice that the adapter
        // maps from a query document.
        mInvoicesAdapter = new FirestoreRecyclerAdapter<Invoice, InvoiceViewHolder>(options) {
            @Override
            public InvoiceViewHolder onCreateViewHolder(ViewGroup group, int i) {
                return new InvoiceViewHolder(LayoutInflater.from(group.getContext()).inflate(R.layout.invoice_list_item, group, false));
            }

            @Override
            protected void onBindViewHolder(@NonNull InvoiceViewHolder holder, int position, @NonNull Invoice model) {
                // A tap opens the document by its firebase_key in a new SingleFragmentActivity;
                // the company comes from the app's cache instead of a query.
                holder.setDocument(InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId()), model, v -> SingleFragmentActivity.newInstance(v.getContext(), InvoiceApplication.makeDocumentFragmentNeededEvent(getCompanyId(), model.firebase_key)));
                // An invoice with no client key shows an empty name instead of looking one up.
                holder.updateClientName(TextUtils.isEmpty(model.client_firebase_key) ? ""
                        : InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedClientName(getCompanyId(), model.client_firebase_key));
            }
        };
        // Listening starts here, not in onStart, so updates keep arriving while the view exists,
        // even when the fragment is stopped.
        mInvoicesAdapter.startListening();

        EmptyRecyclerView recyclerView = view.findViewById(R.id.new_invoices_list_recycler);
        // The list is given the "no invoices" text set above as its empty view.
        recyclerView.setEmptyView(emptyView);
        // Tablets get two columns, phones a single column.
        if (InvoiceApplication.GLOBAL_APP_CONTEXT.isTablet()) {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        recyclerView.setAdapter(mInvoicesAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.invoices));
    }

    @Override
    public void onDestroyView() {
        // Stops the Firestore listener before the view goes away; a new adapter is made if the
        // view is created again.
        mInvoicesAdapter.stopListening();
        super.onDestroyView();
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }
}
