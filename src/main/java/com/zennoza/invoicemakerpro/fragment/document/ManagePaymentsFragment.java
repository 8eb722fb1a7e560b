/*
 * Lets a user record a payment against one invoice, keeping the unfinished payment form in
 * add_payment_* fields of the invoice record in the Firebase Realtime Database. onCreate builds
 * references to the invoice and its payment list from the company_id and document_id arguments
 * that instantiate sets. onViewCreated binds the views and passes the fragment and the invoice
 * reference to Firemapper. The annotated snapshot methods are not called from this class; onStart
 * hands the fragment to a FiremapperValueEventListener on the invoice reference, and onStop
 * removes it. On submit, the payment, a calculation job, a feed item and a history entry go out in
 * one multi-path update, then the form fields are reset and the activity finishes.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.InvoiceHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.CompanyFeedItem;
import com.zennoza.invoicemakerpro.backend.Invoice;
import com.zennoza.invoicemakerpro.backend.InvoiceHistory;
import com.zennoza.invoicemakerpro.backend.SinglePayment;
import com.zennoza.invoicemakerpro.fragment.DatePickerDialogFragment;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.KeyboardUtil;
import com.zennoza.invoicemakerpro.util.ToastUtil;
import com.zennoza.invoicemakerpro.util.firemapper.Firemapper;
import com.zennoza.invoicemakerpro.util.firemapper.FiremapperValueEventListener;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapCheckBox;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapEditText;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapMethod;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapRootMethod;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapVisibilityBoolean;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class ManagePaymentsFragment extends Fragment {

    /**
     * The same add_payment_all_paid path drives the inverted visibility annotation on mAmountPaid.
     * The add-payment click reads isChecked to decide whether to pay the whole balance_due.
     */
    @FiremapCheckBox(firebasePath = "add_payment_all_paid")
    @BindView(R.id.manage_payments_completely_paid)
    CheckBox mAllPaid;

    /**
     * Read as free text and parsed with BigDecimal on submit; empty text is rejected only while
     * the all-paid box is unchecked.
     */
    @FiremapEditText(firebasePath = "add_payment_amount_paid")
    @FiremapVisibilityBoolean(firebasePath = "add_payment_all_paid", inverted = true)
    @BindView(R.id.manage_payments_amount_paid)
    EditText mAmountPaid;

    /**
     * Has no Firemap annotation; onInvoiceUpdated fills it from add_payment_date_epoch, formatted
     * in the company's timezone.
     */
    @BindView(R.id.manage_payments_date_paid)
    EditText mPaymentDate;

    @FiremapEditText(firebasePath = "add_payment_method")
    @BindView(R.id.manage_payments_paid_by)
    EditText mPaymentMethod;

    @FiremapEditText(firebasePath = "add_payment_note")
    @BindView(R.id.manage_payments_note)
    EditText mPaymentNotes;

    @BindView(R.id.manage_payments_enter_payment_container)
    ScrollView mEnterPaymentContainer;

    @BindView(R.id.manage_payments_all_paid_text)
    TextView mAllPaidText;

    /**
     * Gets no click handler until onAddDateEpochChanged sees a stored date, so taps before that do
     * nothing.
     */
    @BindView(R.id.manage_payments_change_date)
    ImageButton mChangeDateButton;

    @BindView(R.id.manage_payments_add_payment)
    Button mAddPaymentButton;

    /**
     * Points at invoices/companyId/documentId, which holds both the invoice and the add_payment_*
     * draft fields bound to the form.
     */
    private DatabaseReference mInvoiceFirebase;

    /**
     * Points at payments/companyId/documentId; each push under it yields the key of a new payment.
     */
    private DatabaseReference mPaymentListFirebase;

    /**
     * Held so onStop can remove the listener that onStart added; addValueEventListener returns the
     * listener it was given.
     */
    private ValueEventListener mListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Needs the arguments set by instantiate; without them getArguments() returns null and the
        // id lookups below throw.
        super.onCreate(savedInstanceState);
        DatabaseReference root = InvoiceMakerService.makeFirebase();
        mInvoiceFirebase = root.child("invoices")
                .child(getCompanyId())
                .child(getDocumentId());
        mPaymentListFirebase = root.child("payments")
                .child(getCompanyId())
                .child(getDocumentId());
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_payments, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, Bundle b) {
        // ButterKnife fills the annotated view fields first, so they are set by the time the
        // fragment is passed to Firemapper. The returned Unbinder is not kept.
        ButterKnife.bind(this, v);
        Firemapper.bind(this, mInvoiceFirebase);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Added on each start and removed on each stop, so snapshot callbacks run only while the
        // fragment is started.
        mListener = mInvoiceFirebase.addValueEventListener(
                new FiremapperValueEventListener(this));
    }

    @OnClick(R.id.manage_payments_select_payment_method)
    public void onSelectPaymentMethodClicked(View v) {
        SelectPaymentMethodDialog.instantiate(getCompanyId(), getDocumentId())
                .show(getFragmentManager(), SelectPaymentMethodDialog.class.getName());
    }

    @FiremapMethod(firebasePath = "add_payment_date_epoch")
    public void onAddDateEpochChanged(final DataSnapshot dataSnapshot) {
        // The button gets a handler only when a date is stored. Each later snapshot replaces it
        // with one that captures the newer epoch, and an absent date leaves the previous handler
        // in place.
        if (dataSnapshot.exists()) {
            final Long epoch = dataSnapshot.getValue(Long.class);
            mChangeDateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Company company = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());
                    TimeZone timeZone = InvoiceHelper.getJavaTimeZone(company.currency_configuration.timezone);
                    // The calendar uses the company's timezone so the picker opens on the same day
                    // that mPaymentDate shows; an epoch near midnight UTC can fall on different
                    // days in different zones. Calendar.MONTH is zero-based and is passed on
                    // unchanged.
                    GregorianCalendar calendar = new GregorianCalendar(timeZone);
                    calendar.setTimeInMillis(epoch);
                    // The picker is given the add_payment_date_epoch reference as the place to
                    // store the chosen date.
                    DatePickerDialogFragment fragment = DatePickerDialogFragment.instantiate(
                            calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH),
                            timeZone, false,
                            mInvoiceFirebase.child("add_payment_date_epoch"));
                    // Uses the parent fragment's manager, so this fragment must be nested inside
                    // another fragment or getParentFragment() returns null.
                    fragment.show(getParentFragment().getFragmentManager(), "datePicker");
                }
            });
        }
    }

    @FiremapRootMethod
    public void onInvoiceUpdated(final DataSnapshot invoiceSnapshot) {
        final Invoice invoice = invoiceSnapshot.getValue(Invoice.class);
        Company company = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());
        // When no draft date exists, the current time is written instead of shown, so the date
        // field stays unfilled on this pass.
        if (invoice.add_payment_date_epoch == null) {
            // Set the date first
            mInvoiceFirebase.child("add_payment_date_epoch").setValue(System.currentTimeMillis());
        } else {
            mPaymentDate.setText(InvoiceHelper.formatDate(
                    company.currency_configuration.timezone,
                    invoice.date_format_option,
                    invoice.add_payment_date_epoch,
                    1));
        }

        // Ensure balance isn't 0 before letting the user submit a new payment
        if (InvoiceHelper.invoiceIsPaid(invoice)) {
            // The entry form and the paid notice are always toggled as a pair, so exactly one of
            // them is visible.
            mEnterPaymentContainer.setVisibility(View.GONE);
            mAllPaidText.setVisibility(View.VISIBLE);
        } else {
            mEnterPaymentContainer.setVisibility(View.VISIBLE);
            mAllPaidText.setVisibility(View.GONE);
        }

        // The handler is replaced on every snapshot, so a click always uses the invoice from the
        // latest update, including its balance_due and draft date.
        mAddPaymentButton.setOnClickListener((View v) -> {
            KeyboardUtil.hideKeyboard((Activity) v.getContext());
            // An unchecked box with an empty amount is rejected here, before any database write.
            if (!mAllPaid.isChecked() && TextUtils.isEmpty(mAmountPaid.getText())) {
                ToastUtil.showCenteredToast(getActivity(), R.string.payment_amount_required, Toast.LENGTH_LONG);
            } else {
                InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent("payment_recorded", new Bundle());

                DatabaseReference root = InvoiceMakerService.makeFirebase();
                DatabaseReference invoiceFirebase = root.child("invoices")
                        .child(getCompanyId()).child(getDocumentId());
                // push() creates the key on the device, so the payment knows its own firebase_key
                // before anything is written.
                DatabaseReference paymentRef = mPaymentListFirebase.push();
                SinglePayment payment = new SinglePayment();

                payment.firebase_key = paymentRef.getKey();
                payment.note = mPaymentNotes.getText().toString();
                payment.payment_method = mPaymentMethod.getText().toString();
                // Taken from the captured snapshot, not from the text field; it is null if that
                // snapshot had no date yet.
                payment.payment_date_epoch = invoice.add_payment_date_epoch;
                String remainingBalance = invoice.balance_due;
                if (mAllPaid.isChecked()) {
                    payment.amount = remainingBalance;
                } else {
                    payment.amount = mAmountPaid.getText().toString();
                }

                BigDecimal paymentAmount;
                try {
                    // Text that is not a plain number, such as "12,50" or "-", makes BigDecimal
                    // throw; the same toast as for an empty amount is shown and nothing is
                    // written.
                    paymentAmount = new BigDecimal(payment.amount);
                } catch (NumberFormatException e) {
                    ToastUtil.showCenteredToast(getActivity(), R.string.payment_amount_required, Toast.LENGTH_LONG);
                    return;
                }
                // Accepts a payment only if it does not exceed the balance. For a balance of
                // "100.00", "40" leaves 60.00 and is accepted, "100.00" leaves 0 and is accepted,
                // and "100.01" leaves -0.01 and is rejected.
                if (new BigDecimal(remainingBalance)
                        .subtract(paymentAmount)
                        .doubleValue() >= 0) {
                    // Keys are absolute paths from getPath(), so the payment, job, feed and
                    // history writes all go through one updateChildren call on root.
                    Map<String, Object> updates = new HashMap<>();

                    // Save the payment to firebase
                    updates.put(paymentRef.getPath().toString(), payment);

                    // Schedule calculations to update totals
                    updates.put(root.child("calculation_queue").push().getPath().toString(),
                            CalcJob.documentCalculationsWithCompany(getCompanyId(), getDocumentId()));

                    // Create feed items
                    updates.put(root.child("company_feeds").child(getCompanyId()).push().getPath().toString(),
                            CompanyFeedItem.paymentRecorded(getCompanyId(),
                                    getDocumentId(),
                                    invoice.display_id,
                                    payment.firebase_key,
                                    payment.amount,
                                    InvoiceMakerService.getUserEmail()));

                    // Save invoice history item
                    DatabaseReference historyRoot = root.child("invoice_histories");
                    // The history key is pushed under invoice_histories/companyId/documentId, next
                    // to the invoice's other history entries.
                    DatabaseReference historyRef = historyRoot.child(getCompanyId())
                            .child(getDocumentId()).push();
                    InvoiceHistory history = new InvoiceHistory();
                    history.firebase_key = historyRef.getKey();
                    history.metadata = new HashMap<>();
                    history.metadata.put("payment_amount", payment.amount);
                    history.metadata.put("type", "manual");
                    history.creation_epoch = System.currentTimeMillis();
                    history.type = InvoiceHistory.Type.PAYMENT_RECORDED;
                    updates.put(historyRef.getPath().toString(),
                            history);
                    // The draft reset below is a separate updateChildren call, so it is not
                    // applied together with these four writes.
                    root.updateChildren(updates);

                    // Reset invoice values to prepare for next possible payment
                    HashMap<String, Object> invoiceUpdates = new HashMap<>();
                    invoiceUpdates.put("add_payment_amount_paid", "");
                    invoiceUpdates.put("add_payment_all_paid", false);
                    invoiceUpdates.put("add_payment_method", "");
                    // Writing null deletes the child, so the next snapshot takes the null branch
                    // in onInvoiceUpdated and stamps the current time again.
                    invoiceUpdates.put("add_payment_date_epoch", null);
                    invoiceUpdates.put("add_payment_note", "");
                    invoiceFirebase.updateChildren(invoiceUpdates);

                    ToastUtil.showCenteredToast(getActivity(), R.string.payment_recorded, Toast.LENGTH_LONG);
                    // The activity finishes right after the writes are queued, without waiting for
                    // either update to complete.
                    getActivity().finish();
                } else {
                    ToastUtil.showCenteredToast(getActivity(), R.string.payment_would_exceed_balance, Toast.LENGTH_LONG);
                }
            }
        });
    }

    @Override
    public void onStop() {
        // Removes the listener added in onStart, so callbacks stop touching views while the
        // fragment is stopped.
        mInvoiceFirebase.removeEventListener(mListener);
        super.onStop();
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    private String getDocumentId() {
        return getArguments().getString("document_id");
    }

    /**
     * Sets the company_id and document_id arguments that onCreate and every click handler read
     * back through getArguments.
     */
    public static ManagePaymentsFragment instantiate(String companyId, String documentId) {
        ManagePaymentsFragment fragment = new ManagePaymentsFragment();
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        args.putString("document_id", documentId);
        fragment.setArguments(args);
        return fragment;
    }

}
