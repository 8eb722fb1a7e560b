/*
 * Shows one list of a company's documents inside a tab, with the data source and adapter chosen by
 * the Type stored in the fragment arguments. ALL reads the newest non-deleted invoices from
 * Firestore, capped at MAX_LIST_LIMIT, and turns the last allowed row into a "view more" button
 * that opens the full list. UNPAID, RECURRING and ESTIMATES filter Realtime Database nodes and
 * hand the query to the app's own adapters. onViewCreated creates mInvoicesAdapter and
 * onDestroyView releases its listeners, so each view instance owns exactly one live adapter.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.Query;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.adapter.CustomSortDataSnapshotBackedFirebaseRecyclerAdapter;
import com.zennoza.invoicemakerpro.adapter.DataSnapshotInvoicesRecyclerAdapter;
import com.zennoza.invoicemakerpro.adapter.RecurringInvoicesRecyclerAdapter;
import com.zennoza.invoicemakerpro.backend.Invoice;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.view.EmptyRecyclerView;
import com.zennoza.invoicemakerpro.view.InvoiceViewHolder;

public class SingleTabInvoicesListFragment extends Fragment {
    private static final String TAG = SingleTabInvoicesListFragment.class.getName();
    /**
     * Row cap for the Firestore query; the row at index MAX_LIST_LIMIT - 1 doubles as the trigger
     * for the "view more" button.
     */
    private static final long MAX_LIST_LIMIT = 50;

    /**
     * TabbedInvoicesListFragment uses these ordinals as tab positions. Adding or reordering
     * constants changes which lists appear as tabs.
     */
    public enum Type {
        ALL, UNPAID, RECURRING, ESTIMATES
    }

    @BindView(R.id.new_invoices_list_recycler)
    EmptyRecyclerView mRecyclerView;

    @BindView(R.id.new_invoices_empty)
    TextView mEmptyView;

    @BindView(R.id.new_invoices_list_fab)
    FloatingActionButton mNewFab;

    @BindView(R.id.new_invoices_list_view_more)
    Button mViewMore;

    /**
     * Set in onViewCreated according to the Type; onDestroyView checks its runtime class to decide
     * how to detach it from the database.
     */
    RecyclerView.Adapter mInvoicesAdapter;
    /**
     * Realtime Database location for the current Type; for RECURRING it is already narrowed to
     * entries whose "deleted" child equals false before reaching the adapter.
     */
    Query mInvoicesDatabaseReference;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_invoices_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Views must be bound before the switch below, because the Firestore adapter's bind
        // callback touches mViewMore and mNewFab.
        ButterKnife.bind(this, view);
        switch(getType()) {
            case ALL:
                mInvoicesDatabaseReference = InvoiceMakerService.makeFirebase().child("invoices").child(getCompanyId());
                // Only invoices of type INVOICE with deleted == false, newest first by
                // creation_date_epoch, at most 50 documents.
                com.google.firebase.firestore.Query query = FirebaseFirestore.getInstance().collection("companies").document(getCompanyId()).collection("invoices")
                        .whereEqualTo("type", "INVOICE")
                        .whereEqualTo("deleted", false)
                        .orderBy("creation_date_epoch", com.google.firebase.firestore.Query.Direction.DESCENDING)
                        .limit(MAX_LIST_LIMIT);
                FirestoreRecyclerOptions<Invoice> options = new FirestoreRecyclerOptions.Builder<Invoice>().setQuery(query, Invoice.class).build();
                // FirestoreRecyclerAdapter delivers no rows until startListening() is called; it
                // is called right after construction, and stopListening() in onDestroyView is the
                // matching release.
                mInvoicesAdapter = new FirestoreRecyclerAdapter<Invoice, InvoiceViewHolder>(options) {

                    @Override
                    public InvoiceViewHolder onCreateViewHolder(ViewGroup group, int i) {
                        return new InvoiceViewHolder(LayoutInflater.from(group.getContext()).inflate(R.layout.invoice_list_item, group, false));
                    }

                    @Override
                    protected void onBindViewHolder(@NonNull InvoiceViewHolder holder, int position, @NonNull Invoice model) {
                        // Company and client names come from the application's caches rather than
                        // fresh reads, so a row can show whatever was cached when it was bound.
                        holder.setDocument(InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId()), model, view -> SingleFragmentActivity.newInstance(view.getContext(), InvoiceApplication.makeDocumentFragmentNeededEvent(getCompanyId(), model.firebase_key)));
                        // Invoices without a client key get an empty name so that a recycled
                        // holder does not keep the previous row's client.
                        if(!TextUtils.isEmpty(model.client_firebase_key)) {
                            holder.updateClientName(InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedClientName(getCompanyId(), model.client_firebase_key));
                        } else {
                            holder.updateClientName("");
                        }
                        // With MAX_LIST_LIMIT = 50, only position 49 (the 50th row) is hidden; a
                        // list of 49 or fewer rows never reaches it, so the button stays hidden
                        // and the FAB stays visible.
                        if(position == MAX_LIST_LIMIT - 1) {
                            //make the last item just the "view more" button
                            holder.itemView.setVisibility(View.INVISIBLE);
                            mViewMore.setVisibility(View.VISIBLE);
                            mNewFab.setVisibility(View.INVISIBLE);
                        } else {
                            // Holders are recycled, so visibility has to be reset on every bind or
                            // a hidden holder would reappear hidden at another position.
                            holder.itemView.setVisibility(View.VISIBLE);
                            mNewFab.setVisibility(View.VISIBLE);
                            mViewMore.setVisibility(View.INVISIBLE);
                        }
                    }
                };
                ((FirestoreRecyclerAdapter) mInvoicesAdapter).startListening();
            break;
            case UNPAID:
                mInvoicesDatabaseReference = InvoiceMakerService.makeFirebase().child("invoices").child(getCompanyId());
                // The Realtime Database filters on a single child, so a combined
                // "deleted_type_unpaid" field is matched against "false_INVOICE_true" to select
                // non-deleted, unpaid invoices.
                mInvoicesAdapter = new DataSnapshotInvoicesRecyclerAdapter(mInvoicesDatabaseReference.orderByChild("deleted_type_unpaid").equalTo("false_INVOICE_true"), null);
                break;
            case RECURRING:
                mInvoicesDatabaseReference = InvoiceMakerService.makeFirebase().child("recurring_invoices").child(getCompanyId()).orderByChild("deleted").equalTo(false);
                mInvoicesAdapter = new RecurringInvoicesRecyclerAdapter(mInvoicesDatabaseReference);
                break;
            case ESTIMATES:
                mInvoicesDatabaseReference = InvoiceMakerService.makeFirebase().child("invoices").child(getCompanyId());
                // Same combined-key approach: "deleted_type" equal to "false_ESTIMATE" selects
                // non-deleted estimates.
                mInvoicesAdapter = new DataSnapshotInvoicesRecyclerAdapter(mInvoicesDatabaseReference.orderByChild("deleted_type").equalTo("false_ESTIMATE"), null);
                break;
        }
        // ALL reaches the default branch.
        switch(getType()) {
            case ESTIMATES:
                mEmptyView.setText(R.string.no_estimates);
                break;
            case UNPAID:
                mEmptyView.setText(R.string.no_unpaid_invoices);
                break;
            case RECURRING:
                mEmptyView.setText(R.string.no_recurring_invoices);
                break;
            default:
                mEmptyView.setText(R.string.no_invoices);
        }
        // EmptyRecyclerView shows mEmptyView in place of the list when the adapter has no rows.
        mRecyclerView.setEmptyView(mEmptyView);
        // Tablets get a two-column grid; other devices get a single vertical list.
        if(InvoiceApplication.GLOBAL_APP_CONTEXT.isTablet()) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        } else {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        mRecyclerView.setAdapter(mInvoicesAdapter);
        // Queues a layout request on the FAB that runs after the current layout pass.
        mNewFab.post(() -> mNewFab.requestLayout());
        // The "view more" button opens the full Firestore invoice list in its own activity for the
        // same company.
        mViewMore.setOnClickListener(view1 -> {
            SingleFragmentActivity.newInstance(view1.getContext(), InvoicesFirestoreFragment.makeEvent(getCompanyId()));
        });
    }

    @Override
    public void onDestroyView() {
        // Adapters must be detached here or their database listeners keep running after the view
        // is gone, including when the pager destroys an off-screen tab.
        if(mInvoicesAdapter instanceof CustomSortDataSnapshotBackedFirebaseRecyclerAdapter) {
            ((CustomSortDataSnapshotBackedFirebaseRecyclerAdapter) mInvoicesAdapter).cleanup();
        } else if(mInvoicesAdapter instanceof  FirestoreRecyclerAdapter) {
            ((FirestoreRecyclerAdapter) mInvoicesAdapter).stopListening();
        }

        super.onDestroyView();
    }

    @OnClick(R.id.new_invoices_list_fab)
    public void onFabClicked(View view) {
        // The new-document dialog is requested through the app bus, so its opening depends on a
        // subscriber handling the event.
        InvoiceMakerBus.BUS.post(NewDocumentDialogFragment.makeEvent(getCompanyId()));
    }

    private String getCompanyId() {
        // Arguments are set only by instantiate or by whoever builds the fragment from makeEvent's
        // bundle; without them getArguments() returns null and this throws.
        return getArguments().getString("company_id");
    }

    private Type getType() {
        return (Type) getArguments().getSerializable("type");
    }

    /**
     * Puts company_id and type into the arguments, the same keys getCompanyId and getType read.
     */
    public static SingleTabInvoicesListFragment instantiate(String companyId, Type type) {
        Bundle bundle = new Bundle();
        bundle.putString("company_id", companyId);
        bundle.putSerializable("type", type);
        SingleTabInvoicesListFragment fragment = new SingleTabInvoicesListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the same arguments as instantiate but returns them, with the class, as an event,
     * leaving construction to whoever handles it.
     */
    public static FragmentNeededEvent makeEvent(String companyId, Type type) {
        Bundle bundle = new Bundle();
        bundle.putString("company_id", companyId);
        bundle.putSerializable("type", type);
        return new FragmentNeededEvent(SingleTabInvoicesListFragment.class, bundle);
    }
}
