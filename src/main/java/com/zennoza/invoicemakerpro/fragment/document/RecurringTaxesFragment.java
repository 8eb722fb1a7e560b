/*
 * Edits the tax settings of one recurring invoice stored in Firebase under
 * recurring_invoices/companyId/invoiceId. onCreate builds that reference from the fragment
 * arguments. onViewCreated injects the views and hands the fragment, the reference and a map of
 * path groups to listeners to Firemapper.bind. onStart attaches a FiremapperValueEventListener and
 * onStop removes it, so database updates reach the fragment only while it is started. A change
 * under a calculation path queues a recalculation job, and a change under a generation path queues
 * a generation job. Pressing back finishes the activity only once both tax rows are complete.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.fragment.BackHandlingFragment;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.Lists;
import com.zennoza.invoicemakerpro.util.firemapper.Firemapper;
import com.zennoza.invoicemakerpro.util.firemapper.FiremapperValueEventListener;
import com.zennoza.invoicemakerpro.util.firemapper.PathUpdatedListener;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapCheckBox;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapView;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapVisibilityBoolean;
import com.zennoza.invoicemakerpro.view.TaxRowContainerView;

import java.util.HashMap;
import java.util.List;

public class RecurringTaxesFragment extends Fragment implements BackHandlingFragment {
    /**
     * Used as a map key in onViewCreated. A change to any of these paths queues
     * recurringInvoiceCalculation.
     */
    private static final List<String> DOCUMENT_CALCULATION_UPDATES = Lists.newArrayList("apply_taxes", "tax_rate", "compounded");
    /**
     * A change to any of these paths queues recurringInvoiceGeneration instead, so the totals are
     * not recalculated.
     */
    private static final List<String> DOCUMENT_GENERATION_UPDATES = Lists.newArrayList("show_item_taxes", "tax_name");
    /**
     * Set once in onCreate. It is the root for the Firemapper binding and for the start/stop
     * listener.
     */
    private DatabaseReference mFirebase;
    /**
     * Holds the instance returned by addValueEventListener, so onStop removes the same listener
     * that onStart added.
     */
    private ValueEventListener mListener;

    @FiremapView(firebasePath = "tax_one")
    @InjectView(R.id.recurring_taxes_tax_one)
    TaxRowContainerView mFirstTax;

    @FiremapView(firebasePath = "tax_two")
    @InjectView(R.id.recurring_taxes_tax_two)
    TaxRowContainerView mSecondTax;

    /**
     * Bound to the same apply_taxes path as mTaxSwitch below.
     */
    @FiremapVisibilityBoolean(firebasePath = "apply_taxes")
    @InjectView(R.id.recurring_taxes_tax_settings_container)
    LinearLayout mTaxSettingsContainer;

    @FiremapCheckBox(firebasePath = "apply_taxes")
    @InjectView(R.id.recurring_taxes_tax_switch)
    SwitchCompat mTaxSwitch;

    @FiremapCheckBox(firebasePath = "show_item_taxes")
    @InjectView(R.id.recurring_taxes_show_tax_in_columns_switch)
    SwitchCompat mShowItemTaxSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments carrying company_id and invoice_id, as makeEvent supplies. The
        // reference is built here, before onViewCreated and onStart use it.
        mFirebase = InvoiceMakerService.makeFirebase().child("recurring_invoices").child(getCompanyId()).child(getRecurringInvoiceId());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recurring_taxes, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Injects first, so the annotated view fields are set before Firemapper.bind receives this
        // fragment.
        ButterKnife.inject(this, view);
        // Each key is a whole list of paths mapped to one listener. apply_taxes and tax_rate both
        // lead to calculationListener.
        HashMap<List<String>, PathUpdatedListener> pathUpdatedListeners = new HashMap<>();
        PathUpdatedListener calculationListener = new PathUpdatedListener() {
            @Override
            public void onPathUpdated(Object newValue) {
                // The ids are read from the arguments again on every update rather than cached.
                InvoiceMakerService.pushCalculationJob(CalcJob.recurringInvoiceCalculation(getCompanyId(), getRecurringInvoiceId()));
            }
        };
        PathUpdatedListener generationListener = new PathUpdatedListener() {
            @Override
            public void onPathUpdated(Object newValue) {
                InvoiceMakerService.pushCalculationJob(CalcJob.recurringInvoiceGeneration(getCompanyId(), getRecurringInvoiceId()));
            }
        };
        pathUpdatedListeners.put(DOCUMENT_CALCULATION_UPDATES, calculationListener);
        pathUpdatedListeners.put(DOCUMENT_GENERATION_UPDATES, generationListener);

        // Binding happens on every view creation, while the value listener is managed separately
        // in onStart and onStop.
        Firemapper.bind(this, mFirebase, pathUpdatedListeners);
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    private String getRecurringInvoiceId() {
        return getArguments().getString("invoice_id");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reattached on each start, so every start/stop cycle adds and removes exactly one
        // listener.
        mListener = mFirebase.addValueEventListener(new FiremapperValueEventListener(this));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with onStart. Without it, updates would keep arriving while the fragment is
        // stopped.
        mFirebase.removeEventListener(mListener);
    }

    /**
     * Same argument keys as the recurring dialog, so one bundle layout describes a recurring
     * invoice in both places.
     */
    public static FragmentNeededEvent makeEvent(String companyId, String recurringInvoiceId) {
        Bundle arg = new Bundle();
        arg.putString("company_id", companyId);
        arg.putString("invoice_id", recurringInvoiceId);
        return new FragmentNeededEvent(RecurringTaxesFragment.class, arg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reposted on every resume, so the title is restored when the user returns to this screen.
        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.tax_setup));
    }

    @Override
    public void onBackPressed() {
        FragmentActivity activity = getActivity();
        // The first tax is checked before the second, so only one toast appears. If both rows are
        // incomplete, only the first-tax message shows.
        if (mFirstTax.isIncomplete()) {
            Toast toast = Toast.makeText(activity, R.string.first_tax_incomplete, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (mSecondTax.isIncomplete()) {
            Toast toast = Toast.makeText(activity, R.string.second_tax_incomplete, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            // Reached only when both rows are complete. It finishes the whole hosting activity
            // rather than popping this fragment.
            activity.finish();
        }
    }

}
