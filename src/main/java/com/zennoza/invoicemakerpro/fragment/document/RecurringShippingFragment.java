/*
 * Lets the user edit the shipping and handling settings of one recurring invoice, stored in
 * Firebase under recurring_invoices/companyId/documentId. The annotated view fields are passed to
 * Firemapper together with that node and a map from path lists to listeners. A change to a
 * calculation path queues a recurringInvoiceCalculation job, and a change to a generation path
 * queues a recurringInvoiceGeneration job. onCreate builds the node reference that onViewCreated,
 * onStart and onStop all use, so it must run first. onStart attaches a
 * FiremapperValueEventListener and registers on the bus, and onStop undoes both.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.Lists;
import com.zennoza.invoicemakerpro.util.firemapper.Firemapper;
import com.zennoza.invoicemakerpro.util.firemapper.FiremapperValueEventListener;
import com.zennoza.invoicemakerpro.util.firemapper.PathUpdatedListener;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapCheckBox;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapEditText;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapVisibilityBoolean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecurringShippingFragment extends Fragment {

    /**
     * Built once in onCreate from the company_id and document_id arguments and shared by the
     * binding, the listener and its removal.
     */
    DatabaseReference mRecurringInvoiceFirebase;
    /**
     * Holds the listener added in onStart so that onStop can remove that same instance; each start
     * replaces it.
     */
    ValueEventListener mValueListener;

    @BindView(R.id.recurring_shipping_handling_fob)
    @FiremapEditText(firebasePath = "shipping_fob")
    EditText mFobEdit;

    @BindView(R.id.recurring_shipping_handling_shipping_amount)
    @FiremapEditText(firebasePath = "shipping_amount")
    EditText mShippingAmount;

    @BindView(R.id.recurring_shipping_handling_ship_method)
    @FiremapEditText(firebasePath = "ship_method")
    EditText mShippingMethod;
    @BindView(R.id.recurring_shipping_handling_autoset_ship_date)
    @FiremapCheckBox(firebasePath = "autoset_ship_date")
    SwitchCompat mShipDate;

    @BindView(R.id.recurring_shipping_handling_shipping_switch)
    @FiremapCheckBox(firebasePath = "enable_shipping_handling")
    SwitchCompat mEnableShipping;

    /**
     * Mapped to the same enable_shipping_handling path as mEnableShipping, but through a
     * visibility annotation instead of a checkbox one.
     */
    @BindView(R.id.recurring_shipping_handling_shipping_enabled_container)
    @FiremapVisibilityBoolean(firebasePath = "enable_shipping_handling")
    LinearLayout mShippingEnabledContainer;


    /**
     * Paths whose update queues a generation job instead of a calculation job; this list is one of
     * the two keys of the listener map.
     */
    List<String> DOCUMENT_GENERATION_FIELDS = Lists.newArrayList(
            "autoset_ship_date",
            "shipping_fob",
            "ship_method"
    );

    /**
     * Paths whose update queues a recalculation, so changing the amount or toggling the enable
     * switch both recalculate the invoice.
     */
    List<String> DOCUMENT_CALCULATION_FIELDS = Lists.newArrayList(
            "shipping_amount",
            "enable_shipping_handling"
    );

    /**
     * The keys company_id and document_id must match the ones read by getCompanyId and
     * getDocumentId, which read the arguments again on every call.
     */
    public static FragmentNeededEvent makeEvent(String companyId,
                                                String documentId) {
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        args.putString("document_id", documentId);
        return new FragmentNeededEvent(RecurringShippingFragment.class, args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments bundle set through makeEvent; with no arguments, getArguments() is
        // null and this line throws.
        mRecurringInvoiceFirebase =
                InvoiceMakerService.makeFirebase()
                                   .child("recurring_invoices")
                                   .child(getCompanyId())
                                   .child(getDocumentId());
    }

    @OnClick(R.id.recurring_shipping_handling_select_ship_method)
    public void onButtonClicked(View v) {
        if (v.getId() == R.id.recurring_shipping_handling_select_ship_method) {
            // Opens the ship method picker for the same company and document, under the tag
            // "shipping".
            SelectRecurringShippingMethodDialog.instantiate(getCompanyId(), getDocumentId())
                                               .show(getFragmentManager(), "shipping");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, so the title comes back when the user returns to this screen
        // from another one.
        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.shipping_handling_option_title));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recurring_shipping_handling, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Must run before Firemapper.bind, because the annotated fields are null until ButterKnife
        // fills them.
        ButterKnife.bind(this, view);
        // The two path lists are the map keys; their contents differ, so both entries remain in
        // the HashMap.
        Map<List<String>, PathUpdatedListener> listenerMap = new HashMap<>();
        listenerMap.put(DOCUMENT_CALCULATION_FIELDS, new PathUpdatedListener() {
            @Override
            public void onPathUpdated(Object value) {
                InvoiceMakerService.pushCalculationJob(CalcJob.recurringInvoiceCalculation(getCompanyId(), getDocumentId()));
            }
        });
        listenerMap.put(DOCUMENT_GENERATION_FIELDS, new PathUpdatedListener() {
            @Override
            public void onPathUpdated(Object value) {
                InvoiceMakerService.pushCalculationJob(CalcJob.recurringInvoiceGeneration(getCompanyId(), getDocumentId()));
            }
        });

        // Gives Firemapper this fragment, the recurring invoice node and the listener map; the
        // value listener in onStart is added after this call.
        Firemapper.bind(this, mRecurringInvoiceFirebase, listenerMap);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Added on every start and removed in onStop, so a stop and start cycle never leaves two
        // listeners on the node.
        mValueListener = mRecurringInvoiceFirebase.addValueEventListener(new FiremapperValueEventListener(this));
        // Registered here and unregistered in onStop, so the fragment takes bus events only while
        // started.
        InvoiceMakerBus.BUS.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mRecurringInvoiceFirebase.removeEventListener(mValueListener);
        InvoiceMakerBus.BUS.unregister(this);
    }


    /**
     * Returns null if the key is missing, and that null would then be passed to child() in
     * onCreate.
     */
    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    private String getDocumentId() {
        return getArguments().getString("document_id");
    }
}
