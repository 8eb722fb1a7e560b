/*
 * Shows a confirmation dialog for starting one recurring invoice, identified by the company and
 * invoice keys that makeEvent packs into the fragment arguments. onCreate builds the database
 * reference from those keys. onStart attaches a Firemapper listener targeting this fragment, with
 * onRecurringInvoiceUpdated marked as its root method, and onStop detaches it. The latest invoice
 * is cached in mRecurringInvoice and shown on three text lines. Confirming writes the ACTIVE
 * state, plus a fresh start time when the stored one has passed, and pushes a scheduling
 * calculation job only after that write succeeds.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.InvoiceHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.RecurringInvoice;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ImmutableMap;
import com.zennoza.invoicemakerpro.util.ToastUtil;
import com.zennoza.invoicemakerpro.util.firemapper.FiremapperValueEventListener;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapRootMethod;

import java.util.HashMap;
import java.util.Map;

public class ConfirmStartRecurringInvoiceFragment extends DialogFragment {
    private DatabaseReference mRecurringInvoiceFirebase;
    /**
     * Latest invoice read from the database; it stays null until the first snapshot arrives, which
     * is why the confirm handler checks it before comparing start times.
     */
    RecurringInvoice mRecurringInvoice;
    /**
     * Kept so onStop can remove the same listener instance that onStart registered.
     */
    private ValueEventListener mListener;

    /**
     * Builds the event that requests this dialog; the two argument keys must match the ones
     * getCompanyId and getRecurringInvoiceId read back.
     */
    public static FragmentNeededEvent makeEvent(String companyKey, String recurringInvoiceKey) {
        Bundle args = new Bundle();
        args.putString("company_id", companyKey);
        args.putString("recurring_invoice_id", recurringInvoiceKey);

        return new FragmentNeededEvent(ConfirmStartRecurringInvoiceFragment.class, args);
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    private String getRecurringInvoiceId() {
        return getArguments().getString("recurring_invoice_id");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Points at recurring_invoices/<company>/<invoice>. It is built once in onCreate so the
        // listener, the confirm write and the completion callback all use the same node.
        mRecurringInvoiceFirebase = InvoiceMakerService.makeFirebase().child("recurring_invoices").child(getCompanyId()).child(getRecurringInvoiceId());
    }

    @Override
    public void onStart() {
        // super.onStart() shows the dialog first, so the TextViews from the dialog layout exist by
        // the time the listener below delivers data.
        super.onStart();

        mListener = mRecurringInvoiceFirebase.addValueEventListener(new FiremapperValueEventListener(this));
    }

    @Override
    public void onStop() {
        super.onStop();

        // Paired with onStart, so the dialog receives updates only while started and the listener
        // does not outlive it.
        mRecurringInvoiceFirebase.removeEventListener(mListener);
    }

    @FiremapRootMethod
    public void onRecurringInvoiceUpdated(DataSnapshot dataSnapshot) {
        // The company is used only for its timezone when the start time lies in the future.
        Company company = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());
        mRecurringInvoice = dataSnapshot.getValue(RecurringInvoice.class);

        // getDialog() can return null; then only the cached invoice is updated and the text lines
        // are left alone.
        Dialog dialog = getDialog();

        if (dialog != null) {
            TextView lineOne = (TextView) dialog.findViewById(R.id.start_recurring_invoice_text_line_one);
            TextView lineTwo = (TextView) dialog.findViewById(R.id.start_recurring_invoice_text_line_two);
            TextView lineThree = (TextView) dialog.findViewById(R.id.start_recurring_invoice_text_line_three);

            // Line One: Start Time
            if (mRecurringInvoice.start_epoch < System.currentTimeMillis()) {
                lineOne.setText(R.string.recurring_invoice_starts_now);
            } else {
                lineOne.setText(String.format(getString(R.string.recurring_invoice_starts_later), InvoiceHelper.formatDateWithTime(company.currency_configuration.timezone, mRecurringInvoice.date_format_option, mRecurringInvoice.start_epoch, 1, 2)));
            }

            // Line Two: Sent to, Frequency
            String clientName = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedClientName(getCompanyId(), mRecurringInvoice.client_firebase_key);
            // The frequency text comes from getFrequencyDescriptor, which throws for any constant
            // it does not map.
            lineTwo.setText(String.format(getString(R.string.recurring_invoice_sent_to_and_frequency), clientName, getFrequencyDescriptor(mRecurringInvoice.frequency)));

            // Line Three: Forever, # of times
            if (mRecurringInvoice.recurrences == null) {
                // A null recurrences count means the invoice repeats with no limit; otherwise the
                // count is put into the limited-occurrences string.
                lineThree.setText(R.string.recurring_invoice_forever);
            } else {
                lineThree.setText(String.format(getString(R.string.recurring_invoice_limited_occurrences), mRecurringInvoice.recurrences));
            }
        }
    }

    /**
     * Maps each Frequency constant to its localized label. A null frequency fails in the switch
     * with a NullPointerException, and a constant not listed reaches the IllegalStateException.
     */
    private String getFrequencyDescriptor(RecurringInvoice.Frequency frequency) {
        switch (frequency) {
            case WEEKLY:
                return getString(R.string.weekly_descriptor);
            case TWO_WEEKS:
                return getString(R.string.biweekly_descriptor);
            case FOUR_WEEKS:
                return getString(R.string.quadweekly_descriptor);
            case MONTHLY:
                return getString(R.string.monthly_descriptor);
            case THREE_MONTHS:
                return getString(R.string.trimonthly_descriptor);
            case SIX_MONTHS:
                return getString(R.string.septamonthly_descriptor);
            case ANNUALLY:
                return getString(R.string.yearly_descriptor);
            default:
                throw new IllegalStateException("Unspecified frequency enum");
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // One listener serves both buttons: only the positive button writes anything, and every
        // click ends by dismissing the dialog.
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Copied into a HashMap so start_epoch can be added. updateChildren then
                    // writes just these keys and leaves the other invoice fields unchanged.
                    Map<String, Object> updates = new HashMap<>(ImmutableMap.<String, Object>of(
                            "state", RecurringInvoice.State.ACTIVE.name()
                    ));

                    // When no snapshot has arrived yet, this is skipped and only the state is
                    // written. A start time already in the past is replaced by the current time.
                    if (mRecurringInvoice != null && mRecurringInvoice.start_epoch < System.currentTimeMillis()) {
                        updates.put("start_epoch", System.currentTimeMillis());
                    }

                    mRecurringInvoiceFirebase.updateChildren(updates, new DatabaseReference.CompletionListener() {
                        @Override
                        public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                            // The scheduling job is pushed only when the write reports no error;
                            // on failure nothing is scheduled.
                            if (databaseError == null) {
                                InvoiceMakerService.pushCalculationJob(CalcJob.scheduleRecurringInvoice(getCompanyId(), getRecurringInvoiceId()));
                            }
                        }
                    });

                    // The toast and analytics event run as soon as the write is issued, without
                    // waiting for its result.
                    ToastUtil.showCenteredToast(getActivity(), R.string.recurring_invoice_started, Toast.LENGTH_LONG);
                    InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent("recurring_invoice_started", new Bundle());
                }

                dismiss();
            }
        };

        // Content comes from the dialog_start_recurring_invoice layout, whose three line TextViews
        // onRecurringInvoiceUpdated fills.
        return new AlertDialog.Builder(getActivity(), R.style.AlertDialog)
                .setPositiveButton(R.string.start, onClickListener)
                .setNegativeButton(android.R.string.cancel, onClickListener)
                .setView(R.layout.dialog_start_recurring_invoice)
                .create();
    }
}
