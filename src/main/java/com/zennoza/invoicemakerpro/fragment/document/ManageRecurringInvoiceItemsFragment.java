/*
 * Shows and edits one recurring invoice profile: its items and subtotals come from two adapters
 * built in onCreate on Firebase references under recurring_invoice_items and recurring_invoices.
 * The menu and click handlers open related editors, pick a client, sort the items by title or
 * delete the profile. onStart registers listeners on the profile node, the connection flag and the
 * items node, and onStop removes those same handles. The adapters live from onCreate to onDestroy,
 * so they outlive view recreation. A client change or an item reorder queues a recurring-invoice
 * generation calculation job only after its Firebase write succeeds.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.adapter.RecurringInvoiceItemsRecyclerAdapter;
import com.zennoza.invoicemakerpro.adapter.RecurringSubtotalsAdapter;
import com.zennoza.invoicemakerpro.adapter.SubtotalsAdapter;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.backend.Client;
import com.zennoza.invoicemakerpro.backend.RecurringInvoice;
import com.zennoza.invoicemakerpro.backend.RecurringInvoiceItem;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.fragment.NewClientDialogFragment;
import com.zennoza.invoicemakerpro.fragment.OnClientSelectedListener;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.DividerItemDecoration;
import com.zennoza.invoicemakerpro.util.ToastUtil;
import com.zennoza.invoicemakerpro.util.firemapper.FiremapperValueEventListener;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapMethod;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapRootMethod;
import com.zennoza.invoicemakerpro.view.KeyValueView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManageRecurringInvoiceItemsFragment extends Fragment implements OnClientSelectedListener{
    /**
     * Both references are built in onCreate from the company and profile ids in the arguments:
     * recurring_invoices/<company>/<profile> for the profile and
     * recurring_invoice_items/<company>/<profile> for its items.
     */
    DatabaseReference mRecurringInvoiceFirebaseRef, mRecurringInvoiceItemsFirebaseRef;
    /**
     * Handles returned when onStart registers each listener; onStop needs these exact objects to
     * remove them.
     */
    ValueEventListener mItemsListener, mConnectedListener, mRecurringInvoiceListener;

    @BindView(R.id.manage_recurring_invoice_items_list)
    RecyclerView mInvoiceItemsList;

    @BindView(R.id.manage_recurring_invoice_items_subtotals)
    RecyclerView mSubtotalsList;

    @BindView(R.id.manage_recurring_invoice_items_subtotals_divider)
    View mSubtotalDivider;

    @BindView(R.id.manage_recurring_invoice_custom_message)
    KeyValueView mCustomMessage;

    @BindView(R.id.manage_recurring_invoice_client_keyvalue)
    KeyValueView mClientKeyValue;

    RecurringInvoiceItemsRecyclerAdapter mAdapter;
    SubtotalsAdapter mSubtotalsAdapter;
    /**
     * Latest profile read by onRootUpdate; it stays null until the first snapshot arrives, and the
     * delete menu entry checks for that.
     */
    RecurringInvoice mRecurringInvoice;

    /**
     * The ids go into the argument bundle, so getCompanyId and getInvoiceId can still read them
     * after the system recreates the fragment.
     */
    public static ManageRecurringInvoiceItemsFragment instantiate(String companyId, String recurringInvoiceId) {
        ManageRecurringInvoiceItemsFragment fragment = new ManageRecurringInvoiceItemsFragment();
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        args.putString("recurring_invoice_id", recurringInvoiceId);
        fragment.setArguments(args);
        return fragment;
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    private String getInvoiceId() {
        return getArguments().getString("recurring_invoice_id");
    }

    @OnClick(R.id.manage_recurring_invoice_custom_message)
    public void onCustomMesssageClicked(View v) {
        SingleFragmentActivity.newInstance(getActivity(), RecurringCustomMessageFragment.makeEvent(getCompanyId(), getInvoiceId()));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.recurring_invoice_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.recurring_invoice_menu_sort_items:
                // Reads the items once rather than through a listener, so the sort acts on the
                // list as it is at the moment the menu entry is tapped.
                mRecurringInvoiceItemsFirebaseRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        List<RecurringInvoiceItem> items = new ArrayList<>((int) dataSnapshot.getChildrenCount());
                        for (DataSnapshot child : dataSnapshot.getChildren()) {
                            items.add(child.getValue(RecurringInvoiceItem.class));
                        }
                        // Items are sorted by title and each one's new index is written to its own
                        // order field in a single multi-path update; for example, sorted items
                        // with keys k1, k2 and k3 produce k1/order=0, k2/order=1 and k3/order=2.
                        Collections.sort(items, RecurringInvoiceItem.TITLE_SORT_COMPARATOR);
                        Map<String, Object> updates = new HashMap<>();
                        for (int i = 0; i < items.size(); i++) {
                            updates.put(String.format("%s/order", items.get(i).firebase_key), i);
                        }
                        // The paths are relative to the items reference, so this update changes
                        // only the order fields and leaves the other item data as it is.
                        mRecurringInvoiceItemsFirebaseRef.updateChildren(updates, new DatabaseReference.CompletionListener() {
                            @Override
                            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                if (databaseError == null) {
                                    InvoiceMakerService.pushCalculationJob(CalcJob.recurringInvoiceGeneration(getCompanyId(), getInvoiceId()));
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
                return true;
            case R.id.recurring_invoice_menu_advanced_options:
                SingleFragmentActivity.newInstance(getActivity(), RecurringAdvancedOptionsFragment.makeEvent(getCompanyId(), getInvoiceId()));
                return true;
            case R.id.recurring_invoice_menu_private_notes:
                SingleFragmentActivity.newInstance(getActivity(), RecurringInternalNotesFragment.makeEvent(getCompanyId(), getInvoiceId()));
                return true;
            case R.id.recurring_invoice_menu_shipping:
                SingleFragmentActivity.newInstance(getActivity(), RecurringShippingFragment.makeEvent(getCompanyId(), getInvoiceId()));
                return true;
            case R.id.recurring_invoice_menu_delete:
                // If the profile has not loaded yet, the tap is still consumed but nothing
                // happens.
                if (mRecurringInvoice != null) {
                    // Only a profile whose state is not ACTIVE can be deleted; for an active one
                    // the user gets a toast asking them to stop it first.
                    if (mRecurringInvoice.state != RecurringInvoice.State.ACTIVE) {
                        ConfirmDeleteRecurringProfileDialog.instantiate(getCompanyId(), getInvoiceId()).show(getFragmentManager(), ConfirmDeleteRecurringProfileDialog.class.getName());
                    } else {
                        ToastUtil.showCenteredToast(getActivity(), R.string.please_stop_recurring_invoice, Toast.LENGTH_LONG);
                    }
                    return true;
                } else {
                    return true;
                }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected would not be called for
        // this fragment.
        setHasOptionsMenu(true);
        DatabaseReference ref = InvoiceMakerService.makeFirebase();
        mRecurringInvoiceFirebaseRef = ref.child("recurring_invoices").child(getCompanyId()).child(getInvoiceId());
        mRecurringInvoiceItemsFirebaseRef = ref.child("recurring_invoice_items").child(getCompanyId()).child(getInvoiceId());
        mAdapter= new RecurringInvoiceItemsRecyclerAdapter(mRecurringInvoiceItemsFirebaseRef);

        // The subtotals adapter gets this company's cached record from the application as well as
        // the profile reference.
        mSubtotalsAdapter = new RecurringSubtotalsAdapter(InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId()), mRecurringInvoiceFirebaseRef);
    }

    @OnClick(R.id.manage_recurring_invoice_client_keyvalue)
    public void onClientSelectClicked(View v) {
        // Passes this fragment as the listener with request code 0, so the dialog's result comes
        // back through onClientSelected or onNewClientRequested.
        SimpleSelectClientFragment.instantiate(getCompanyId(), this, 0).show(getFragmentManager(), SimpleSelectClientFragment.class.getName());
    }

    @Override
    public void onStart() {
        super.onStart();
        mRecurringInvoiceListener = mRecurringInvoiceFirebaseRef.addValueEventListener(new FiremapperValueEventListener(this) {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // If the profile's deleted flag is true, the host activity closes instead of
                // showing stale data; a missing or false flag lets the snapshot through to the
                // Firemapper listener.
                if (Boolean.TRUE.equals(dataSnapshot.child("deleted").getValue(Boolean.class))) {
                    getActivity().finish();
                } else {
                    super.onDataChange(dataSnapshot);
                }
            }
        });
        mConnectedListener = mRecurringInvoiceFirebaseRef.getRoot().child(".info/connected").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                Boolean.TRUE.equals(snapshot.getValue());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        mItemsListener = mRecurringInvoiceItemsFirebaseRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The divider above the subtotals is shown only while the items node exists, that
                // is, while the profile has at least one item.
                if (dataSnapshot.exists()) {
                    mSubtotalDivider.setVisibility(View.VISIBLE);
                } else {
                    mSubtotalDivider.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        // Bus registration is paired with the unregister in onStop.
        InvoiceMakerBus.BUS.register(this);
    }

    @FiremapRootMethod
    public void onRootUpdate(DataSnapshot dataSnapshot) {
        mRecurringInvoice = dataSnapshot.getValue(RecurringInvoice.class);
    }

    @FiremapMethod(firebasePath = "client_firebase_key")
    public void onClientFirebaseKeyUpdated(DataSnapshot dataSnapshot) {
        // A missing key clears the client row; otherwise the row shows the name cached for that
        // key in this company.
        if (!dataSnapshot.exists()) {
            mClientKeyValue.setValueText("");
        } else {
            String clientFirebaseKey = dataSnapshot.getValue(String.class);
            mClientKeyValue.setValueText(InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedClientName(getCompanyId(), clientFirebaseKey));
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Each listener is removed from the same reference it was added to in onStart.
        mRecurringInvoiceItemsFirebaseRef.removeEventListener(mItemsListener);
        mRecurringInvoiceFirebaseRef.removeEventListener(mRecurringInvoiceListener);
        mRecurringInvoiceFirebaseRef.getRoot().child(".info/connected").removeEventListener(mConnectedListener);
        InvoiceMakerBus.BUS.unregister(this);
    }

    @Override
    public void onDestroy() {
        // Adapters are cleaned up here rather than in onStop because they are created in onCreate
        // and are reused when the view is rebuilt.
        mAdapter.cleanup();
        mSubtotalsAdapter.cleanup();
        super.onDestroy();
    }

    @OnLongClick(R.id.manage_recurring_invoice_add_invoice_item)
    public boolean onAddInvoiceItemLongPresssed(View v) {
        SingleFragmentActivity.newInstance(getActivity(), SelectRecurringProductFragment.makeEvent(getCompanyId(), getInvoiceId()));
        // Returning true consumes the long press, so the button's normal click does not also fire.
        return true;
    }

    @OnClick(R.id.manage_recurring_invoice_add_invoice_item)
    public void onAddInvoiceItemClicked(View v) {
        SingleFragmentActivity.newInstance(v.getContext(), NewRecurringInvoiceItemFragment.makeEvent(getCompanyId(), getInvoiceId()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_recurring_invoice, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binding has to come first, because the list fields stay null until ButterKnife assigns
        // them.
        ButterKnife.bind(this, view);
        // Both lists have nested scrolling turned off, so neither one takes part in nested
        // scrolling with the screen's other scrolling views.
        mInvoiceItemsList.setNestedScrollingEnabled(false);
        mInvoiceItemsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mInvoiceItemsList.addItemDecoration(new DividerItemDecoration(getActivity()));
        mInvoiceItemsList.setAdapter(mAdapter);
        mSubtotalsList.setNestedScrollingEnabled(false);
        mSubtotalsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSubtotalsList.addItemDecoration(new DividerItemDecoration(getActivity()));
        mSubtotalsList.setAdapter(mSubtotalsAdapter);
    }

    /**
     * A client just created in the dialog is assigned in the same way as one picked from the list.
     */
    public void newClientCreatedForInvoice(String clientFirebaseKey) {
        setClient(clientFirebaseKey);
    }

    /**
     * The new key is written to the profile's client_firebase_key; the client row is refreshed by
     * onClientFirebaseKeyUpdated when the profile listener reports the change, not here.
     */
    private void setClient(String clientFirebaseKey) {


        // The toast and a calculation job follow only if the write succeeds.
        mRecurringInvoiceFirebaseRef.child("client_firebase_key").setValue(clientFirebaseKey, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError == null) {
                    // The toast uses the application context, so it does not depend on this
                    // fragment still being attached when the write completes.
                    ToastUtil.showCenteredToast(InvoiceApplication.GLOBAL_APP_CONTEXT, R.string.client_changed, Toast.LENGTH_SHORT);
                    InvoiceMakerService.pushCalculationJob(CalcJob.recurringInvoiceGeneration(getCompanyId(), getInvoiceId()));
                }
            }
        });
    }

    @Override
    public void onClientSelected(Client client, int requestCode) {
        // The request code is not used; every selection sets this profile's client.
        setClient(client.firebase_key);
    }

    @Override
    public void onNewClientRequested(int requestCode) {
        // Hands on the same request code and this fragment as listener, so a newly created client
        // comes back through newClientCreatedForInvoice.
        NewClientDialogFragment.instantiate(getCompanyId(), this, requestCode).show(getFragmentManager(), NewClientDialogFragment.class.getName());
    }
}
