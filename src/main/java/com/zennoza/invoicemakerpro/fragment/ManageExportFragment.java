/*
 * Shows one data export of a company and lets the user edit and run it, reading and writing the
 * node exports/<companyId>/<exportId>. onCreate builds that reference from the arguments set by
 * makeEvent. onViewCreated binds the views and hands the fragment and reference to Firemapper.
 * onStart attaches a FiremapperValueEventListener, and onStop removes it. The annotated methods
 * are declared for the export_title, export_status, export_type, csv_url and export_params
 * children and update the title, flipper page, date block, download action and date labels. A
 * request writes PROCESSING to export_status and only then queues a calculation job.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.InvoiceHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.adapter.EnumLocalizedSpinner;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.DataExport;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ImmutableMap;
import com.zennoza.invoicemakerpro.util.firemapper.Firemapper;
import com.zennoza.invoicemakerpro.util.firemapper.FiremapperValueEventListener;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FirebaseSpinnerIndexValueCalculator;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapLiveEditText;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapMethod;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapSpinner;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class ManageExportFragment extends Fragment {

    /**
     * Label for the start date; its text and click action are set only in
     * onExportParametersUpdated, once a start_date value exists.
     */
    @BindView(R.id.manage_export_invoices_start_date) TextView mStart;
    /**
     * Positions follow the DataExport.Type.values() array handed to the adapter in onViewCreated,
     * which the index calculator in onStart relies on.
     */
    @BindView(R.id.manage_export_type_spinner)
    @FiremapSpinner(firebasePath = "export_type")
    Spinner mExportType;

    // TITLE VIEW
    @BindView(R.id.manage_export_title)
    @FiremapLiveEditText(firebasePath = "export_title")
    TextView mTitle;

    /**
     * Holds the date range controls; shown for EXPENSES and INVOICES exports, hidden for PRODUCTS
     * and CLIENTS.
     */
    @BindView(R.id.manage_export_invoice_data_container) View mInvoiceParametersContainer;
    @BindView(R.id.manage_export_invoices_end_date) TextView mEnd;
    /**
     * The displayed child is picked by DataExport.Status ordinal, so the child order in the layout
     * has to follow the enum's declaration order.
     */
    @BindView(R.id.manage_export_root_flipper) ViewFlipper mRootFlipper;
    /**
     * Gets a click action only while a csv_url value exists.
     */
    @BindView(R.id.manage_export_download) Button mDownloadButton;

    /**
     * Kept so onStop detaches exactly the listener that onStart added.
     */
    ValueEventListener mListener;
    /**
     * Reference to exports/<companyId>/<exportId>, built once in onCreate and reused for every
     * read and write.
     */
    DatabaseReference mExportFirebase;

    /**
     * Packs both ids under the keys that getCompanyId and getExportId read back, so the fragment
     * has to be created through this event for onCreate to find them.
     */
    public static FragmentNeededEvent makeEvent(String companyId, String exportId) {
        Bundle bundle = new Bundle();
        bundle.putString("company_id", companyId);
        bundle.putString("export_id", exportId);
        return new FragmentNeededEvent(ManageExportFragment.class, bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onViewCreated and onStart, which both use this reference.
        mExportFirebase = InvoiceMakerService.makeFirebase()
                .child("exports")
                .child(getCompanyId())
                .child(getExportId());
    }

    /**
     * Posts the stored title to the action bar; when the title is missing, an empty string is
     * posted so the previous title does not stay shown.
     */
    @FiremapMethod(firebasePath = "export_title")
    public void onExportTitleUpdated(DataSnapshot snapshot) {
        if (snapshot.exists()) {
            InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(snapshot.getValue(String.class)));
        } else {
            InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(""));
        }
    }

    @FiremapMethod(firebasePath = "export_status")
    public void onExportStatusUpdated(DataSnapshot snapshot) {
        // The stored string has to be the name of a Status constant, or valueOf throws; its
        // ordinal then picks the page, e.g. the first declared status shows child 0.
        DataExport.Status status = DataExport.Status.valueOf(snapshot.getValue(String.class));
        mRootFlipper.setDisplayedChild(status.ordinal());
    }

    @FiremapMethod(firebasePath = "export_type")
    public void onExportTypeUpdated(DataSnapshot snapshot) {
        // Any other type leaves the block's visibility as it was.
        DataExport.Type type = DataExport.Type.valueOf(snapshot.getValue(String.class));
        switch (type) {
            case PRODUCTS:
            case CLIENTS:
                mInvoiceParametersContainer.setVisibility(View.GONE);
                break;
            case EXPENSES:
            case INVOICES:
                mInvoiceParametersContainer.setVisibility(View.VISIBLE);
                break;
            default:
        }
    }

    /**
     * Both the request and the retry buttons land here.
     */
    @OnClick({R.id.manage_export_request_export_button, R.id.manage_export_retry})
    public void onRequestExportClicked(View v) {
        // The job is queued only after the PROCESSING write completes without error, so the stored
        // status already reads PROCESSING when the backend is asked to work; if the write fails,
        // nothing is queued.
        mExportFirebase.child("export_status")
                .setValue(DataExport.Status.PROCESSING, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError,
                    DatabaseReference databaseReference) {
                if (databaseError == null) {
                    InvoiceMakerService.pushCalculationJob(CalcJob.processDataExport(
                            getCompanyId(),
                            getExportId()
                    ));
                }
            }
        });
    }

    /**
     * A present csv_url makes the button open that URL with an ACTION_VIEW intent; once the value
     * disappears, the listener is cleared and the button does nothing.
     */
    @FiremapMethod(firebasePath = "csv_url")
    public void onCsvUrlUpdated(final DataSnapshot csvUrl) {
        if (csvUrl.exists()) {
            mDownloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL comes from the snapshot captured when this listener was set, which
                    // is replaced on each csv_url update.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(csvUrl.getValue(String.class))));
                }
            });
        } else {
            mDownloadButton.setOnClickListener(null);
        }
    }

    @FiremapMethod(firebasePath = "export_params")
    public void onExportParametersUpdated(DataSnapshot snapshot) {
        // Timezone and date format come from the company cached by the application; the timezone
        // is converted once here and shared by both date pickers.
        Company company = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());
        final TimeZone javaTimeZone = InvoiceHelper.getJavaTimeZone(
                company.currency_configuration.timezone);
        // Every child of export_params is read as a string, so each date is held as a decimal
        // string of epoch milliseconds and parsed back with Long.valueOf.
        Map<String, String> map = new HashMap<>();
        for (DataSnapshot child : snapshot.getChildren()) {
            String key = child.getKey();
            String value = child.getValue(String.class);
            map.put(key, value);
        }
        // Each date is handled only when its key is present; an absent key leaves that label's
        // text and click action unchanged.
        if (map.containsKey("start_date")) {
            final Long startDate = Long.valueOf(map.get("start_date"));
            mStart.setText(InvoiceHelper.formatDate(
                    company.currency_configuration.timezone,
                    company.invoice_settings.date_format_setting,
                    startDate,
                    1
            ));
            mStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the picker on the stored date as seen in the company's timezone, e.g.
                    // 23:30 UTC in a zone one hour ahead opens on the next day; the picker is
                    // given export_params/start_date as its target.
                    final Calendar now = Calendar.getInstance(javaTimeZone);
                    now.setTimeInMillis(startDate);
                    DatePickerDialogFragment.instantiate(
                            now.get(Calendar.YEAR),
                            now.get(Calendar.MONTH),
                            now.get(Calendar.DATE),
                            javaTimeZone,
                            false,
                            mExportFirebase.child("export_params").child("start_date"),
                            true
                    ).show(getFragmentManager(), DatePickerDialogFragment.class.getName());
                }
            });
        }
        if (map.containsKey("end_date")) {
            // Same handling as start_date, with export_params/end_date as the picker's target.
            final Long endDate = Long.valueOf(map.get("end_date"));
            String endDateLabel = InvoiceHelper.formatDate(
                    company.currency_configuration.timezone,
                    company.invoice_settings.date_format_setting,
                    endDate,
                    1
            );
            mEnd.setText(endDateLabel);
            mEnd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Calendar now = Calendar.getInstance(javaTimeZone);
                    now.setTimeInMillis(endDate);
                    DatePickerDialogFragment.instantiate(
                            now.get(Calendar.YEAR),
                            now.get(Calendar.MONTH),
                            now.get(Calendar.DATE),
                            javaTimeZone,
                            false,
                            mExportFirebase.child("export_params").child("end_date"),
                            true
                    ).show(getFragmentManager(), DatePickerDialogFragment.class.getName());
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The listener gets the fragment and an index calculator for the type spinner that turns a
        // stored type name into its enum ordinal, e.g. a stored INVOICES gives the position of
        // INVOICES in DataExport.Type.values().
        mListener = mExportFirebase
                .addValueEventListener(new FiremapperValueEventListener(
                        ManageExportFragment.this,
                        ImmutableMap.<Integer, FirebaseSpinnerIndexValueCalculator>of(
                                R.id.manage_export_type_spinner,
                                new FirebaseSpinnerIndexValueCalculator() {
                                    @Override
                                    public int onIndexCalculationNeeded(Object o) {
                                        return DataExport.Type.valueOf(String.class.cast(o)).ordinal();
                                    }
                                }
                        )
                ));
    }

    @Override
    public void onStop() {
        super.onStop();

        // Removes the listener added in onStart, so snapshots stop reaching the views while the
        // fragment is stopped.
        mExportFirebase.removeEventListener(mListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_export, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views are bound before Firemapper.bind and before onStart adds the listener, since the
        // update methods write to these fields.
        ButterKnife.bind(ManageExportFragment.this, view);
        // Entries follow Type declaration order, each with a localized label; EXPENSES is labelled
        // with the receipts string.
        mExportType.setAdapter(new EnumLocalizedSpinner<>(getActivity(), DataExport.Type.values(),
                ImmutableMap.<DataExport.Type, String>of(
                        DataExport.Type.INVOICES, getString(R.string.invoices),
                        DataExport.Type.CLIENTS, getString(R.string.clients),
                        DataExport.Type.PRODUCTS, getString(R.string.products),
                        DataExport.Type.EXPENSES, getString(R.string.receipts)
                )));
        // Hands the fragment, with its annotated fields and methods, to Firemapper along with the
        // export reference from onCreate.
        Firemapper.bind(ManageExportFragment.this, mExportFirebase);
    }

    /**
     * Works only for fragments created through makeEvent, which stores this key.
     */
    public String getCompanyId() {
        return getArguments().getString("company_id");
    }

    public String getExportId() {
        return getArguments().getString("export_id");
    }
}
