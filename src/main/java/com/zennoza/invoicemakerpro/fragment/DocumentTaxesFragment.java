/*
 * Screen for a document's tax settings, kept in sync with that document's node in Firebase.
 * onCreate builds the reference invoices/companyId/documentId from the fragment arguments.
 * onViewCreated injects the views and binds the annotated fields to child paths through
 * Firemapper. onStart attaches a FiremapperValueEventListener to that reference and onStop removes
 * it. When Firemapper reports an update on a path in the first list, a document calculation job is
 * pushed; on a path in the second list, a document generation job. Back navigation closes the
 * activity only once neither tax row is incomplete.
 */
package com.zennoza.invoicemakerpro.fragment;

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
import java.util.Map;

public class DocumentTaxesFragment extends Fragment implements BackHandlingFragment {
    /**
     * Paths whose updates push CalcJob.documentCalculationsWithCompany; the list itself is a key
     * in the listener map built in onViewCreated.
     */
    private static final List<String> DOCUMENT_CALCULATION_UPDATES = Lists.newArrayList(
            "apply_taxes",
            "tax_rate",
            "compounded");

    /**
     * Paths whose updates push CalcJob.documentGeneration rather than a calculation job.
     */
    private static final List<String> DOCUMENT_GENERATION_UPDATES = Lists.newArrayList(
            "show_item_taxes",
            "tax_name");

    /**
     * apply_taxes is mapped twice: to this switch and, through FiremapVisibilityBoolean, to
     * mTaxColumnContainer.
     */
    @FiremapCheckBox(firebasePath = "apply_taxes")
    @InjectView(R.id.manage_document_taxes_tax_switch)
    SwitchCompat mApplyTaxes;

    @FiremapCheckBox(firebasePath = "show_item_taxes")
    @InjectView(R.id.manage_document_taxes_tax_column)
    SwitchCompat mTaxColumn;

    @FiremapVisibilityBoolean(firebasePath = "apply_taxes")
    @InjectView(R.id.manage_document_taxes_add_tax_column_container)
    LinearLayout mTaxColumnContainer;

    /**
     * Each tax row is bound to its own child path, tax_one or tax_two; onBackPressed checks both
     * for completeness.
     */
    @FiremapView(firebasePath = "tax_one")
    @InjectView(R.id.manage_document_taxes_tax_one)
    TaxRowContainerView mTaxOneView;

    @FiremapView(firebasePath = "tax_two")
    @InjectView(R.id.manage_document_taxes_tax_two)
    TaxRowContainerView mTaxTwoView;

    /**
     * Set in onCreate, which runs before onViewCreated and onStart, both of which use it.
     */
    private DatabaseReference mInvoiceFirebase;
    /**
     * Kept so that onStop removes exactly the listener that onStart added.
     */
    private ValueEventListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Requires company_id and document_id in the arguments, as makeEvent supplies them.
        mInvoiceFirebase = InvoiceMakerService.makeFirebase().child("invoices").child(getCompanyId()).child(getDocumentId());
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_document_taxes, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, so the action bar shows the taxes title again when the user
        // returns to this screen.
        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.taxes));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views must be injected first, because Firemapper.bind works on the annotated view
        // fields.
        ButterKnife.inject(this, view);

        // Each key is a whole list of paths that share one listener.
        Map<List<String>, PathUpdatedListener> updateListeners = new HashMap<>();
        updateListeners.put(DOCUMENT_CALCULATION_UPDATES, new PathUpdatedListener() {
            @Override
            public void onPathUpdated(Object newValue) {
                InvoiceMakerService.pushCalculationJob(CalcJob.documentCalculationsWithCompany(getCompanyId(), getDocumentId()));
            }
        });
        updateListeners.put(DOCUMENT_GENERATION_UPDATES, new PathUpdatedListener() {
            @Override
            public void onPathUpdated(Object newValue) {
                InvoiceMakerService.pushCalculationJob(CalcJob.documentGeneration(getCompanyId(), getDocumentId()));
            }
        });

        Firemapper.bind(this, mInvoiceFirebase, updateListeners);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attached here and removed in onStop, so remote updates reach the views only while the
        // fragment is started.
        mListener = mInvoiceFirebase.addValueEventListener(new FiremapperValueEventListener(this));
    }

    @Override
    public void onStop() {
        super.onStop();
        mInvoiceFirebase.removeEventListener(mListener);
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    private String getDocumentId() {
        return getArguments().getString("document_id");
    }

    /**
     * Builds the event that opens this screen; its bundle keys must match those read by
     * getCompanyId and getDocumentId.
     */
    public static FragmentNeededEvent makeEvent(String companyId, String documentId) {
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        args.putString("document_id", documentId);

        return new FragmentNeededEvent(DocumentTaxesFragment.class, args);
    }

    @Override
    public void onBackPressed() {
        FragmentActivity activity = getActivity();
        if (mTaxOneView.isIncomplete()) {
            Toast toast = Toast.makeText(activity, R.string.first_tax_incomplete, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (mTaxTwoView.isIncomplete()) {
            Toast toast = Toast.makeText(activity, R.string.second_tax_incomplete, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            activity.finish();
        }
    }
}
