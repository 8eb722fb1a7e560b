package com.zennoza.invoicemakerpro.fragment.document;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.squareup.otto.Subscribe;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.InvoiceHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.Invoice;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.DateSetEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.fragment.DatePickerDialogFragment;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.Lists;
import com.zennoza.invoicemakerpro.util.firemapper.Firemapper;
import com.zennoza.invoicemakerpro.util.firemapper.FiremapperValueEventListener;
import com.zennoza.invoicemakerpro.util.firemapper.PathUpdatedListener;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapEditText;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapRootMethod;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapVisibilityString;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class DatesAndIdFragment extends Fragment {

    /**
     * Packs company_id and document_id, the two arguments that getCompanyId and getDocumentId
     * read, into the request that opens this screen.
     */
    public static FragmentNeededEvent makeEvent(String companyId, String documentId) {
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        args.putString("document_id", documentId);
        return new FragmentNeededEvent(DatesAndIdFragment.class, args);
    }

    /**
     * Reference to this invoice. The live listener, the Firemapper binding, the clear action and
     * the date pickers all share it.
     */
    private DatabaseReference mDatabaseReference;
    /**
     * Holds the value returned by addValueEventListener, so onStop removes exactly the listener
     * that onStart added.
     */
    private ValueEventListener mListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate so that onStart and onViewCreated, which both use it, find it already
        // set.
        mDatabaseReference = InvoiceMakerService.makeFirebase().child("invoices").child(getCompanyId()).child(getDocumentId());
    }

    @Override
    public void onStart() {
        super.onStart();
        mListener = mDatabaseReference.addValueEventListener(
                new FiremapperValueEventListener(this)
        );
        // Registering in onStart and unregistering in onStop keeps onDateChanged from running
        // while the screen is stopped.
        InvoiceMakerBus.BUS.register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.dates_option_title));
    }

    @FiremapRootMethod
    public void onInvoiceLoaded(DataSnapshot snapshot) {
        Invoice invoice = snapshot.getValue(Invoice.class);
        // Reads the company from the app's cache, where it must already be present, because the
        // timezone comes from its currency configuration.
        Company company = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());
        // Both dates are formatted with the company's timezone and the invoice's own
        // date_format_option. The epoch value is passed to formatDate as stored, even when it is
        // null.
        mCreationDate.setText(InvoiceHelper.formatDate(company.currency_configuration.timezone, invoice.date_format_option, invoice.creation_date_epoch));
        mDueDate.setText(InvoiceHelper.formatDate(company.currency_configuration.timezone, invoice.date_format_option, invoice.due_date_epoch));
    }

    @Override
    public void onStop() {
        super.onStop();
        mDatabaseReference.removeEventListener(mListener);
        InvoiceMakerBus.BUS.unregister(this);
    }

    private String getDocumentId() {
        return getArguments().getString("document_id");
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    /**
     * Paths whose changes affect the generated document. Firemapper is given one listener for the
     * whole list, and it queues document generation.
     */
    private static final List<String> DOCUMENT_GENERATION_UPDATES = Lists.newArrayList(
            "display_id"
    );

    @InjectView(R.id.manage_dates_creation_date)
    EditText mCreationDate;

    /**
     * Firemapper shows the due date container only when the invoice's type path equals INVOICE.
     */
    @FiremapVisibilityString(
            firebasePath = "type",
            visibleIfValueIs = "INVOICE"
    )
    @InjectView(R.id.manage_dates_due_date_container)
    LinearLayout mDueDateContainer;

    @InjectView(R.id.manage_dates_due_date)
    EditText mDueDate;

    /**
     * Mapped to display_id with empty strings disallowed. display_id is the one path in
     * DOCUMENT_GENERATION_UPDATES, so it is the update that triggers generation.
     */
    @FiremapEditText(
            firebasePath = "display_id",
            allowEmptyString = false
    )
    @InjectView(R.id.manage_dates_display_id)
    EditText mDisplayId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.manage_dates_and_id, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be injected before Firemapper.bind, because the annotated fields it reads are
        // set here.
        ButterKnife.inject(this, view);
        HashMap<List<String>, PathUpdatedListener> pathUpdatedListeners = new HashMap<>();
        // The map is keyed by the path list, so every path in DOCUMENT_GENERATION_UPDATES shares
        // this listener. The listener ignores newValue and queues a full document generation.
        pathUpdatedListeners.put(DOCUMENT_GENERATION_UPDATES, new PathUpdatedListener() {
            @Override
            public void onPathUpdated(Object newValue) {
                InvoiceMakerService.pushCalculationJob(CalcJob.documentGeneration(getCompanyId(), getDocumentId()));
            }
        });
        Firemapper.bind(this, mDatabaseReference, pathUpdatedListeners);
    }

    @OnClick(R.id.manage_dates_clear_due_date)
    public void onClearDueDateClicked(View view) {
        // Removing due_date_epoch leaves the invoice with no due date. Regeneration is queued only
        // once the removal reports no error.
        mDatabaseReference.child("due_date_epoch").removeValue(new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError firebaseError, DatabaseReference firebase) {
                if (firebaseError == null) {
                    InvoiceMakerService.pushCalculationJob(CalcJob.documentGeneration(getCompanyId(), getDocumentId()));
                }
            }
        });
        // Shown right away rather than in the callback, so the toast appears even if the removal
        // later fails.
        Toast.makeText(getActivity(), R.string.due_date_removed, Toast.LENGTH_SHORT).show();
    }

    @Subscribe
    public void onDateChanged(DateSetEvent dateSetEvent) {
        // Any date change first queues the document's calculations with company data. It then
        // reads this invoice's items once to queue stock deductions.
        InvoiceMakerService.pushCalculationJob(CalcJob.documentCalculationsWithCompany(getCompanyId(), getDocumentId()));
        mDatabaseReference.getRoot().child("invoice_items").child(getCompanyId()).child(getDocumentId()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Product items need their stock deduction recalculated for the new date
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    // Boolean.TRUE.equals treats a missing or null is_product as false, so only
                    // items explicitly marked as products get a job. For example, three items with
                    // one product among them queue one deduction job.
                    if (Boolean.TRUE.equals(postSnapshot.child("is_product").getValue(Boolean.class))) {
                        InvoiceMakerService.pushCalculationJob(CalcJob.productDeduction(getCompanyId(), postSnapshot.getKey(), getDocumentId()));
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {

            }
        });
    }

    @OnClick({R.id.manage_dates_select_creation_date, R.id.manage_dates_select_due_date})
    public void onDateButtonClicked(final View view) {
        // Reads the stored invoice once instead of parsing the formatted text fields, so the
        // picker starts from the saved epoch.
        mDatabaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The user may have left the screen while the read was on its way.
                if (!isAdded() || isStateSaved()) return;
                Invoice invoice = dataSnapshot.getValue(Invoice.class);
                Company company = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());
                TimeZone timeZone = InvoiceHelper.getJavaTimeZone(company.currency_configuration.timezone);
                // The calendar starts at the current time in the company's timezone. It moves to
                // the stored epoch only when one exists, so an unset date opens the picker on
                // today.
                Calendar calendar = Calendar.getInstance(timeZone);
                String firebasePath = null;
                // The view id picks both the starting date and the database path handed to the
                // picker. An id matching neither case leaves firebasePath null, and no dialog
                // opens.
                switch (view.getId()) {
                    case R.id.manage_dates_select_creation_date:
                        if (invoice.creation_date_epoch != null) {
                            calendar.setTime(new Date(invoice.creation_date_epoch));
                        }
                        firebasePath = "creation_date_epoch";
                        break;
                    case R.id.manage_dates_select_due_date:
                        if (invoice.due_date_epoch != null) {
                            calendar.setTime(new Date(invoice.due_date_epoch));
                        }
                        firebasePath = "due_date_epoch";
                        break;
                }
                if (firebasePath != null) {
                    // Calendar.MONTH is zero-based, so January is 0. The picker also receives the
                    // timezone and the child reference for the chosen epoch path.
                    DatePickerDialogFragment dialog = DatePickerDialogFragment.instantiate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), timeZone, mDatabaseReference.child(firebasePath));
                    // firebasePath doubles as the fragment tag, so the creation date and due date
                    // pickers get different tags.
                    dialog.show(getActivity().getSupportFragmentManager(), firebasePath);
                }
            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {

            }
        });
    }


}
