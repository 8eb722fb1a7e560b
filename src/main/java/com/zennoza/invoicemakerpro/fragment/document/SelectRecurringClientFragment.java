/*
 * Lets the user pick, filter or create the client of a recurring invoice, and writes that choice
 * into the Firebase database. makeEvent puts the company and document ids into the argument
 * bundle, and getCompanyId and getDocumentId read them back. onStart builds a client adapter over
 * the company's clients node and onStop cleans it up, while a text watcher filters that adapter as
 * the user types. Tapping a row, or creating a client through the dialog, sets client_firebase_key
 * under recurring_invoices. A successful write queues a recurring-invoice generation job.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.adapter.ActiveSortedClientAdapter;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.backend.Client;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.fragment.ManageClientFragment;
import com.zennoza.invoicemakerpro.fragment.NewClientDialogFragment;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;

public class SelectRecurringClientFragment extends Fragment {
    @InjectView(R.id.select_client_filter)
    EditText mFilter;

    @InjectView(R.id.select_client_list)
    ListView mClientList;

    @InjectView(R.id.select_client_empty_view)
    TextView mEmptyView;

    /**
     * Created fresh in every onStart and cleaned up in onStop, so it is null until the first
     * start; the filter listener checks for that.
     */
    ActiveSortedClientAdapter mListAdapter;

    /**
     * Stores the two ids under the keys 'company_id' and 'document_id', which the getters read
     * back; invoiceId becomes the document id.
     */
    public static FragmentNeededEvent makeEvent(String companyId, String invoiceId) {
        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putString("company_id", companyId);
        fragmentBundle.putString("document_id", invoiceId);

        return new FragmentNeededEvent(SelectRecurringClientFragment.class, fragmentBundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_select_client, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Injection must run first, since every view field used below is null until it does.
        ButterKnife.inject(this, view);

        // The list shows the empty-state text view whenever its adapter reports no items.
        mClientList.setEmptyView(mEmptyView);

        mFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text typed before onStart has set an adapter is not applied as a filter.
                if (mListAdapter != null) {
                    mListAdapter.filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        mClientList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast relies on the adapter's items being Client objects.
                Client client = (Client) parent.getItemAtPosition(position);

                setClientForInvoice(client.firebase_key);

                // The activity finishes right after the write starts, without waiting for the
                // completion callback.
                getActivity().finish();
            }
        });
    }

    @OnClick(R.id.select_client_add_new)
    public void onAddClientClicked(View view) {
        // The fragment passes itself to the dialog as its target, together with the company id.
        NewClientDialogFragment dialog = NewClientDialogFragment.instantiate(getCompanyId(), SelectRecurringClientFragment.this);

        dialog.show(getFragmentManager(), "add_client");
    }

    /**
     * Writes only the client_firebase_key child of recurring_invoices/{company}/{document}, which
     * leaves the rest of that recurring invoice as it is.
     */
    public void setClientForInvoice(String clientFirebaseId) {
        InvoiceMakerService.makeFirebase()
                .child("recurring_invoices")
                .child(getCompanyId())
                .child(getDocumentId())
                .child("client_firebase_key")
                .setValue(clientFirebaseId, new DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError firebaseError, DatabaseReference firebase) {
                        // On an error, no toast is shown and no job is queued.
                        if (firebaseError == null) {
                            // Uses the application context because the activity may already have
                            // finished when this callback runs.
                            Toast.makeText(InvoiceApplication.GLOBAL_APP_CONTEXT, R.string.client_changed, Toast.LENGTH_SHORT).show();

                            // Queues a recurring-invoice generation job for the same company and
                            // document.
                            InvoiceMakerService.pushCalculationJob(
                                    CalcJob.recurringInvoiceGeneration(getCompanyId(), getDocumentId())
                            );
                        }
                    }
                });
    }

    /**
     * Used after a new client is created. It assigns that client, opens ManageClientFragment for
     * it in a new activity, and finishes this one.
     */
    public void newClientCreatedForInvoice(String clientFirebaseKey) {
        setClientForInvoice(clientFirebaseKey);

        SingleFragmentActivity.newInstance(getActivity(), ManageClientFragment.makeEvent(getCompanyId(), clientFirebaseKey));
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Posted on every resume, so the action bar shows the select-client title again after the
        // user returns to this screen.
        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.select_client));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Rebuilt on each start, so the adapter follows clients/{company} only while the fragment
        // is started.
        DatabaseReference clientsRef = InvoiceMakerService.makeFirebase().child("clients").child(getCompanyId());
        mListAdapter = new ActiveSortedClientAdapter(clientsRef, getActivity());
        mClientList.setAdapter(mListAdapter);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Releases the adapter on each stop, pairing with the one created in onStart.
        mListAdapter.cleanup();
    }

    /**
     * Both getters need the argument bundle built by makeEvent; getCompanyId is public because the
     * new-client dialog flow receives it.
     */
    public String getCompanyId() {
        return getArguments().getString("company_id");
    }

    private String getDocumentId() {
        return getArguments().getString("document_id");
    }
}
