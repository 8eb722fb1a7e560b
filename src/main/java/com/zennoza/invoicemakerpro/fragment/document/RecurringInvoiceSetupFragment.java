/*
 * Edits the schedule and email options of one recurring invoice at
 * recurring_invoices/<company>/<invoice>, and shows autobill text that depends on the company's
 * Stripe connection. onCreate builds the invoice and company references from the arguments.
 * onViewCreated binds the views, fills the frequency spinner and passes the fragment and the
 * invoice reference to Firemapper.bind; the fields and methods carry Firemap annotations that name
 * child paths such as frequency, state and start_epoch. onStart attaches a
 * FiremapperValueEventListener on the invoice node and a plain listener on the company node, and
 * onStop removes both. The start date, frequency and recurrence count can be changed only while
 * the invoice state is DRAFT.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.InvoiceHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.adapter.EnumLocalizedSpinner;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.RecurringInvoice;
import com.zennoza.invoicemakerpro.backend.stripe.StripeStatus;
import com.zennoza.invoicemakerpro.fragment.DatePickerDialogFragment;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ImmutableMap;
import com.zennoza.invoicemakerpro.util.firemapper.Firemapper;
import com.zennoza.invoicemakerpro.util.firemapper.FiremapperValueEventListener;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FirebaseSpinnerIndexValueCalculator;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapCheckBox;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapLiveEditText;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapMethod;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapRootMethod;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapSpinner;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapVisibilityBoolean;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class RecurringInvoiceSetupFragment extends Fragment {
    /**
     * Maps the frequency spinner's id to a callback that turns the stored frequency string into a
     * spinner position through the enum ordinal; for example, "MONTHLY" becomes
     * Frequency.MONTHLY.ordinal(). This matches only if the spinner lists Frequency.values() in
     * order, as the adapter built in onViewCreated receives them. A string that is not a constant
     * name makes valueOf throw.
     */
    private static final Map<Integer, FirebaseSpinnerIndexValueCalculator> SPINNER_VALUE_CALCULATOR = ImmutableMap.of(R.id.recurring_invoice_setup_how_often,
            new FirebaseSpinnerIndexValueCalculator() {
                @Override
                public int onIndexCalculationNeeded(Object value) {
                    return RecurringInvoice.Frequency.valueOf((String) value).ordinal();
                }
            });

    /**
     * This hour is passed to the date picker together with the chosen year, month and day.
     */
    private static final int DEFAULT_HOUR_OF_DAY = 6;

    /**
     * autosend_to_client drives this switch and also the visibility of mCopyMyselfContainer, so
     * the copy-myself option is shown according to the same flag.
     */
    @BindView(R.id.recurring_invoice_setup_auto_email)
    @FiremapCheckBox(firebasePath = "autosend_to_client")
    SwitchCompat mAutomaticallySendToClient;
    @BindView(R.id.recurring_invoice_setup_copy_myself)
    @FiremapCheckBox(firebasePath = "copy_myself")
    SwitchCompat mCopyMyself;
    @BindView(R.id.recurring_invoice_setup_copymyself_section)
    @FiremapVisibilityBoolean(firebasePath = "autosend_to_client")
    View mCopyMyselfContainer;
    /**
     * The recurrences value is typed into this text field and carried as an Integer.
     */
    @BindView(R.id.recurring_invoice_setup_how_many_times)
    @FiremapLiveEditText(firebasePath = "recurrences", valueType = Integer.class)
    EditText mHowManyTimes;
    @BindView(R.id.recurring_invoice_setup_how_often)
    @FiremapSpinner(firebasePath = "frequency")
    Spinner mHowOften;
    /**
     * No Firemap annotation here; onStartEpochUpdated sets its text and onRecurringInvoiceUpdated
     * sets its click handler.
     */
    @BindView(R.id.recurring_invoice_setup_start_when)
    TextView mStartWhen;
    /**
     * Its text is chosen by the company listener attached in onStart.
     */
    @BindView(R.id.recurring_invoice_setup_autobill_info)
    TextView mAutobillInfo;

    /**
     * Both references are set in onCreate, and the two listeners are kept so that onStop removes
     * the exact instances onStart added.
     */
    DatabaseReference mRecurringInvoiceFirebase;
    DatabaseReference mCompanyFirebase;
    ValueEventListener mValueListener;
    ValueEventListener mCompanyListener;

    /**
     * Stores both ids in the argument Bundle, where onCreate and the id getters read them.
     */
    public static RecurringInvoiceSetupFragment instantiate(String companyId, String invoiceId) {
        RecurringInvoiceSetupFragment fragment = new RecurringInvoiceSetupFragment();
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        args.putString("invoice_id", invoiceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DatabaseReference firebaseRoot = InvoiceMakerService.makeFirebase();

        mRecurringInvoiceFirebase = firebaseRoot.child("recurring_invoices").child(getCompanyId()).child(getInvoiceId());
        mCompanyFirebase = firebaseRoot.child("companies").child(getCompanyId());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The spinner calculator map is passed so the listener can turn the stored frequency into
        // a spinner position.
        mValueListener = mRecurringInvoiceFirebase.addValueEventListener(new FiremapperValueEventListener(this,
                SPINNER_VALUE_CALCULATOR));
        mCompanyListener = mCompanyFirebase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Company company = dataSnapshot.getValue(Company.class);
                // The connected-account text is shown only when a stripe block exists and its
                // status is CONNECTED or CONNECTED_DEFERRED; any other status, or no stripe block
                // at all, shows the no-Stripe text.
                if (company.stripe != null && (company.stripe.status == StripeStatus.CONNECTED ||
                        company.stripe.status == StripeStatus.CONNECTED_DEFERRED)) {
                    mAutobillInfo.setText(R.string.autobill_info_stripe_connected);
                } else {
                    mAutobillInfo.setText(R.string.autobill_info_no_stripe);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        mRecurringInvoiceFirebase.removeEventListener(mValueListener);
        mCompanyFirebase.removeEventListener(mCompanyListener);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recurring_invoice_setup, container, false);
    }

    /**
     * Runs with the whole invoice snapshot and installs a new click handler each time, so the
     * picker opens on the latest start_epoch and receives the latest actual_creation_epoch.
     */
    @FiremapRootMethod
    public void onRecurringInvoiceUpdated(DataSnapshot dataSnapshot) {
        final RecurringInvoice recurringInvoice = dataSnapshot.getValue(RecurringInvoice.class);

        mStartWhen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Company company =
                        InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());
                // Uses the cached company's timezone so the picker shows the company's calendar
                // day, not the device's; for example, an epoch late on the 1st in UTC can fall on
                // the 2nd in a zone ahead of UTC.
                TimeZone timezone =
                        InvoiceHelper.getJavaTimeZone(company.currency_configuration.timezone);
                Calendar cal = Calendar.getInstance(timezone);
                cal.setTimeInMillis(recurringInvoice.start_epoch);

                // The picker is given the start_epoch child reference together with the day
                // fields, DEFAULT_HOUR_OF_DAY, the creation epoch and the same timezone; false is
                // passed as the seventh argument.
                DatePickerDialogFragment.instantiate(cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),
                        DEFAULT_HOUR_OF_DAY, recurringInvoice.actual_creation_epoch, timezone,
                        false, mRecurringInvoiceFirebase.child("start_epoch")).show(
                        getFragmentManager(), DatePickerDialogFragment.class.getName());
            }
        });
    }

    /**
     * Formats the start date in the LONG style, using the company's timezone and date format
     * setting; when start_epoch is missing, the previous text stays.
     */
    @FiremapMethod(firebasePath = "start_epoch")
    public void onStartEpochUpdated(DataSnapshot dataSnapshot) {
        if (dataSnapshot.exists()) {
            Long epochTime = dataSnapshot.getValue(Long.class);
            final Company company = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());
            mStartWhen.setText(InvoiceHelper.formatDate(company.currency_configuration.timezone,
                    company.invoice_settings.date_format_setting, epochTime, DateFormat.LONG));
        }
    }

    @FiremapMethod(firebasePath = "state")
    public void onInvoiceStateUpdated(DataSnapshot state) {
        // Any state other than DRAFT disables the three controls; the stored string must name a
        // State constant for valueOf to succeed.
        boolean isDraft = RecurringInvoice.State.valueOf(state.getValue(String.class)) == RecurringInvoice.State.DRAFT;

        // Don't let user modify these values once in active/completed states

        mStartWhen.setEnabled(isDraft);
        mHowOften.setEnabled(isDraft);
        mHowManyTimes.setEnabled(isDraft);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Views must be bound before the adapter is set and before Firemapper.bind receives the
        // fragment, because both use the bound fields.
        ButterKnife.bind(this, view);

        // Gives every Frequency constant its localized label; the adapter also receives
        // Frequency.values(), and SPINNER_VALUE_CALCULATOR relies on that same ordinal order.
        Map<RecurringInvoice.Frequency, String> valueToStringMap = new HashMap<>();
        valueToStringMap.put(RecurringInvoice.Frequency.WEEKLY,
                InvoiceApplication.GLOBAL_APP_CONTEXT.getString(R.string.weekly));
        valueToStringMap.put(RecurringInvoice.Frequency.TWO_WEEKS,
                InvoiceApplication.GLOBAL_APP_CONTEXT.getString(R.string.every_two_weeks));
        valueToStringMap.put(RecurringInvoice.Frequency.FOUR_WEEKS,
                InvoiceApplication.GLOBAL_APP_CONTEXT.getString(R.string.every_four_weeks));
        valueToStringMap.put(RecurringInvoice.Frequency.MONTHLY,
                InvoiceApplication.GLOBAL_APP_CONTEXT.getString(R.string.monthly));
        valueToStringMap.put(RecurringInvoice.Frequency.THREE_MONTHS,
                InvoiceApplication.GLOBAL_APP_CONTEXT.getString(R.string.every_three_months));
        valueToStringMap.put(RecurringInvoice.Frequency.SIX_MONTHS,
                InvoiceApplication.GLOBAL_APP_CONTEXT.getString(R.string.every_six_months));
        valueToStringMap.put(RecurringInvoice.Frequency.ANNUALLY,
                InvoiceApplication.GLOBAL_APP_CONTEXT.getString(R.string.annually));

        EnumLocalizedSpinner<RecurringInvoice.Frequency> adapter = new EnumLocalizedSpinner<>(getActivity(),
                RecurringInvoice.Frequency.values(), valueToStringMap);
        mHowOften.setAdapter(adapter);

        // Called last, once the spinner has its adapter, so spinner positions exist when values
        // are mapped onto them.
        Firemapper.bind(this, mRecurringInvoiceFirebase);
    }

    /**
     * Read from the arguments set by instantiate; onCreate needs both ids to build its references.
     */
    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    private String getInvoiceId() {
        return getArguments().getString("invoice_id");
    }
}
