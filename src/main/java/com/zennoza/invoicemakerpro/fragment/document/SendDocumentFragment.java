/*
 * Shows a preview of the email for one invoice or estimate and lets the user send it. The company
 * and document ids come from the arguments that makeEvent builds. onCreate turns them into
 * database references, onStart attaches live listeners that re-render the preview when the
 * document or company changes, and onStop detaches them. onViewCreated binds views, seeds state
 * from the application cache and re-renders on each keystroke in the message box. On first
 * creation it also prefills recipients from the client. onSendClicked validates the addresses,
 * then writes a send history entry and a queued calculation job in one update.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.CurrencyHelper;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.InvoiceHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.backend.Client;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.Email;
import com.zennoza.invoicemakerpro.backend.Invoice;
import com.zennoza.invoicemakerpro.backend.SendHistory;
import com.zennoza.invoicemakerpro.backend.SingleEmailTemplate;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.event.ReviewNeededEvent;
import com.zennoza.invoicemakerpro.fragment.EmailTemplateFragment;
import com.zennoza.invoicemakerpro.fragment.SubdomainSetupFragment;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.KeyboardUtil;
import com.zennoza.invoicemakerpro.util.ToastUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SendDocumentFragment extends Fragment {

    /**
     * Stores both ids under the keys that getCompanyId and getDocumentId read back, so the
     * fragment is built from the returned event without constructor arguments.
     */
    public static FragmentNeededEvent makeEvent(String companyId, String documentId) {
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        args.putString("document_id", documentId);

        return new FragmentNeededEvent(SendDocumentFragment.class, args);
    }

    /**
     * Points at invoices/companyId/documentId; its root is also used to reach send histories and
     * client records.
     */
    DatabaseReference mDatabaseReference;
    /**
     * Held so onStop can remove the same listener onStart added; each start registers a fresh one.
     */
    ValueEventListener mDocumentListener;
    Invoice mInvoice;

    DatabaseReference mCompanyReference;
    ValueEventListener mCompanyListener;
    Company mCompany;

    @BindView(R.id.send_document_preview_email_custom_message) TextView mPreviewCustomMessage;
    @BindView(R.id.send_document_preview_company_name) TextView mCompanyName;
    @BindView(R.id.send_document_preview_email_signature) TextView mPreviewSignature;
    @BindView(R.id.send_document_preview_email_body) TextView mPreviewBody;

    @BindView(R.id.send_document_send_to) EditText mSendTo;
    @BindView(R.id.send_document_additional_email_one) EditText mEmailOne;
    @BindView(R.id.send_document_additional_email_two) EditText mEmailTwo;

    @BindView(R.id.send_document_message) EditText mMessage;
    @BindView(R.id.send_document_copy_myself) CheckBox mCopyMyself;

    @BindView(R.id.send_document_send_button) Button mSendButton;

    /**
     * Mirror of the message box kept up to date by mWatcher, so renderEmailPreview can show the
     * custom message without reading the view.
     */
    String mEnteredMessageText;
    TextWatcher mWatcher;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built once per instance; the arguments must already hold both ids, as makeEvent ensures.
        mDatabaseReference = InvoiceMakerService.makeFirebase().child("invoices")
                .child(getCompanyId())
                .child(getDocumentId());

        mCompanyReference = InvoiceMakerService.makeFirebase().child("companies")
                .child(getCompanyId());
    }

    @Override
    public void onStart() {
        super.onStart();

        mDocumentListener = mDatabaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Invoice invoice = dataSnapshot.getValue(Invoice.class);

                // A missing node yields null; returning early keeps the previous mInvoice and
                // skips the title, label and preview updates.
                if (invoice == null) {
                    return;
                }

                // Title and button label follow the document type; any other type leaves both
                // unchanged.
                if (invoice.type == Invoice.Type.INVOICE) {
                    InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.send_invoice));
                    mSendButton.setText(R.string.send_invoice);
                }
                else if (invoice.type == Invoice.Type.ESTIMATE) {
                    InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.send_estimate));
                    mSendButton.setText(R.string.send_estimate);
                }

                mInvoice = invoice;
                renderEmailPreview();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        mCompanyListener = mCompanyReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Stored even when null; renderEmailPreview reads the company from the application
                // cache rather than from this field.
                mCompany = dataSnapshot.getValue(Company.class);
                renderEmailPreview();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Builds the preview from mInvoice and the cached company. It picks the template type the same
     * way onSendClicked does and fills a map of placeholder tokens, and InvoiceHelper.composeEmail
     * turns that map into the body. It runs on each document or company change and on every edit
     * of the message box.
     */
    private void renderEmailPreview() {
        Company company = InvoiceApplication.GLOBAL_APP_CONTEXT
                .getCachedCompany(getCompanyId());

        mCompanyName.setText(company.company_information.company_name);

        SendHistory history = new SendHistory();

        // An invoice gets the fully paid template only when invoiceIsFullyPaid holds; a type other
        // than invoice or estimate throws.
        switch (mInvoice.type) {
            case INVOICE:
                if (invoiceIsFullyPaid()) {
                    history.email_type = SingleEmailTemplate.Type.INVOICE_FULLY_PAID;
                } else {
                    history.email_type = SingleEmailTemplate.Type.NEW_INVOICE;
                }
                break;
            case ESTIMATE:
                history.email_type = SingleEmailTemplate.Type.NEW_ESTIMATE;
                break;
            default:
                throw new IllegalStateException("Undefined invoice type");
        }

        Map<String, String> manualReplacements = new HashMap<>();

        String clientName = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedClientName(getCompanyId(),
                mInvoice.client_firebase_key);
        // Invoice and estimate tokens get the same values, so whichever template is chosen finds
        // its placeholders filled.
        manualReplacements.put("::client name::", clientName);
        manualReplacements.put("::company name::", company.company_information.company_name);
        manualReplacements.put("::invoice number::", mInvoice.display_id);
        manualReplacements.put("::estimate number::", mInvoice.display_id);

        // An empty subdomain is replaced by a placeholder subdomain so the preview still shows a
        // complete link; actual sending is blocked in onSendClicked until a subdomain exists.
        String invoiceLink = String.format("https://%s.docs-portal.example/in/%s",
                TextUtils.isEmpty(company.subdomain) ? "mycompany" : company.subdomain,
                "-LlexZzeLiQxRX6wea");
        manualReplacements.put("::invoice link::", invoiceLink);
        manualReplacements.put("::estimate link::", invoiceLink);

        // One grand total feeds both amount tokens, formatted with the company's currency
        // settings.
        BigDecimal total = new BigDecimal(mInvoice.grand_total);
        manualReplacements.put("::invoice amount::", CurrencyHelper.formatCurrency(
                company.currency_configuration, total));
        manualReplacements.put("::estimate amount::", CurrencyHelper.formatCurrency(
                company.currency_configuration, total));

        BigDecimal balanceDue = new BigDecimal(mInvoice.balance_due);
        manualReplacements.put("::invoice balance::", CurrencyHelper.formatCurrency(
                company.currency_configuration, balanceDue));

        Email email = InvoiceHelper.composeEmail(company, history, false,
                manualReplacements);

        mPreviewBody.setText(email.text_body);

        // A non-empty saved signature is used as is; otherwise a signature is built from the
        // company name through a format string resource.
        if (company.email_settings != null
                && !TextUtils.isEmpty(company.email_settings.signature)) {
            mPreviewSignature.setText(company.email_settings.signature);
        } else {
            mPreviewSignature.setText(getString(R.string.company_email_signature_unformatted,
                    company.company_information.company_name));
        }

        // The custom message row is hidden while the box is empty and shown with the typed text
        // otherwise.
        if (TextUtils.isEmpty(mEnteredMessageText)) {
            mPreviewCustomMessage.setVisibility(View.GONE);
        } else {
            mPreviewCustomMessage.setText(mEnteredMessageText);
            mPreviewCustomMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fully paid means the balance is zero and the total is above zero. compareTo ignores scale,
     * so a balance of 0.00 counts as zero. Example: total 150.00 and balance 0 gives true; balance
     * 25.00 gives false; total 0 and balance 0 gives false, so an empty invoice still gets the new
     * invoice template.
     */
    private boolean invoiceIsFullyPaid() {
        BigDecimal balanceDue = new BigDecimal(mInvoice.balance_due);
        BigDecimal total = new BigDecimal(mInvoice.grand_total);

        return BigDecimal.ZERO.compareTo(balanceDue) == 0
                && BigDecimal.ZERO.compareTo(total) < 0;
    }

    @Override
    public void onStop() {
        // Removes exactly the listeners onStart registered, so the next start does not stack
        // duplicates.
        mCompanyReference.removeEventListener(mCompanyListener);
        mDatabaseReference.removeEventListener(mDocumentListener);
        super.onStop();
    }

    private String getDocumentId() {
        return getArguments().getString("document_id");
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_send_document, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        // Seeds both fields from the application cache so they hold values before the first
        // database callback arrives.
        mInvoice = InvoiceApplication.GLOBAL_APP_CONTEXT
                .getCachedInvoice(getCompanyId(), getDocumentId());
        mCompany = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());

        // Starts from the box's current text, which may have been restored after recreation, so
        // the preview matches the view.
        mEnteredMessageText = mMessage.getText().toString();
        // The watcher is kept in mWatcher so onDestroyView can remove it; every change updates
        // mEnteredMessageText and re-renders the preview.
        mMessage.addTextChangedListener(mWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // no-op
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mEnteredMessageText = s.toString();
                renderEmailPreview();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // no-op
            }
        });

        // prefill recipients from the client only on first creation
        if (savedInstanceState == null) {
            // Reads the document once, then the client it points to; the two one-shot reads are
            // chained because the client key is stored on the document. On recreation this is
            // skipped and the restored field text stays.
            mDatabaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    Invoice invoice = dataSnapshot.getValue(Invoice.class);

                    // A document without a client leaves the recipient fields as they are.
                    if (invoice == null || invoice.client_firebase_key == null) {
                        return;
                    }

                    mDatabaseReference.getRoot().child("clients")
                            .child(getCompanyId())
                            .child(invoice.client_firebase_key)
                            .addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    Client client = dataSnapshot.getValue(Client.class);

                                    // Overwrites whatever the user has typed so far in all three
                                    // address fields.
                                    mSendTo.setText(client.email);
                                    mEmailOne.setText(client.additional_email_one);
                                    mEmailTwo.setText(client.additional_email_two);
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                }
                            });
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches the watcher before the views go away, matching the add in onViewCreated.
        mMessage.removeTextChangedListener(mWatcher);
        super.onDestroyView();
    }

    @OnClick(R.id.send_document_manage_email)
    public void onManageEmailTemplatesClicked(View view) {
        FragmentNeededEvent event = EmailTemplateFragment.makeEvent(getCompanyId());
        SingleFragmentActivity.newInstance(getActivity(), event, true);
    }

    @OnClick(R.id.send_document_send_button)
    public void onSendClicked(View view) {
        Company company = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());

        // Addresses are trimmed before validation and before being stored, so surrounding spaces
        // never fail the pattern.
        String toEmail = mSendTo.getText().toString().trim();
        String emailOne = mEmailOne.getText().toString().trim();
        String emailTwo = mEmailTwo.getText().toString().trim();

        boolean toValid = Patterns.EMAIL_ADDRESS.matcher(toEmail).matches();
        boolean emailOneValid = TextUtils.isEmpty(emailOne) || Patterns.EMAIL_ADDRESS.matcher(emailOne).matches();
        boolean emailTwoValid = TextUtils.isEmpty(emailTwo) || Patterns.EMAIL_ADDRESS.matcher(emailTwo).matches();

        if (!toValid) {
            InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent("document_send_error", new Bundle());
            ToastUtil.showCenteredToast(getActivity(), R.string.document_send_email_required, Toast.LENGTH_LONG);
        } else if (!emailOneValid) {
            InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent("document_send_error", new Bundle());
            ToastUtil.showCenteredToast(getActivity(), R.string.document_send_cc_one_invalid, Toast.LENGTH_LONG);
        } else if (!emailTwoValid) {
            InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent("document_send_error", new Bundle());
            ToastUtil.showCenteredToast(getActivity(), R.string.document_send_cc_two_invalid, Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(company.subdomain)) {
            InvoiceMakerBus.BUS.post(SubdomainSetupFragment.makeEvent(getCompanyId(), true));
        } else {
            Invoice invoice = mInvoice;
            // The enum name in lower case is the analytics parameter, e.g. ESTIMATE becomes
            // estimate.
            String documentType = invoice.type.name().toLowerCase();

            Bundle bundle = new Bundle();
            bundle.putString("document_type", documentType);
            InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics()
                    .logEvent("document_sent", bundle);

            String email = InvoiceMakerService.getUserEmail();

            // push creates the new child key locally, so the history key is known before anything
            // is written and can go into the record, the calculation job and the sent dialog.
            DatabaseReference reference = mDatabaseReference.getRoot().child("send_histories")
                    .child(getCompanyId())
                    .child(getDocumentId())
                    .push();

            SendHistory history = new SendHistory();
            history.firebase_key = reference.getKey();
            history.sent_to = toEmail;
            history.cc_1 = emailOne;
            history.cc_2 = emailTwo;
            history.custom_additional_message = mMessage.getText().toString().trim();
            // Checking copy to myself adds the signed-in user's address as a bcc; that same
            // address is recorded as the sender.
            history.bcc_1 = mCopyMyself.isChecked() ? email : null;
            history.sent_by = email;

            // The company contact email becomes reply-to only if it is non-empty and valid after
            // trimming; otherwise the sender's address is used. The untrimmed value is what gets
            // stored.
            String replyTo = company.company_information.contact_email;
            boolean validReplyTo = !TextUtils.isEmpty(replyTo)
                    && Patterns.EMAIL_ADDRESS.matcher(replyTo.trim()).matches();

            history.reply_to = validReplyTo ? replyTo : email;
            history.time_sent = System.currentTimeMillis();
            history.status = SendHistory.Status.SENDING;

            // Template selection mirrors renderEmailPreview so the stored type matches what the
            // preview showed.
            if (invoice.type == Invoice.Type.ESTIMATE) {
                history.email_type = SingleEmailTemplate.Type.NEW_ESTIMATE;
            } else if (invoice.type == Invoice.Type.INVOICE) {
                if (invoiceIsFullyPaid()) {
                    history.email_type = SingleEmailTemplate.Type.INVOICE_FULLY_PAID;
                } else {
                    history.email_type = SingleEmailTemplate.Type.NEW_INVOICE;
                }
            }

            // The history record and a calculation job under a random UUID key go out in one
            // updateChildren call, which the database applies atomically across both paths; the
            // result is not awaited.
            Map<String, Object> writes = new HashMap<>();
            writes.put(reference.getPath().toString(), history);

            CalcJob job = CalcJob.newPortalDocumentSend(getCompanyId(), getDocumentId(), history.firebase_key);
            // queue the calc job
            writes.put("/calculation_queue/" + UUID.randomUUID().toString(), job);
            reference.getRoot().updateChildren(writes);

            // Resets the recipient fields and the checkbox; the message box keeps its text.
            KeyboardUtil.hideKeyboard(getActivity());
            mSendTo.getText().clear();
            mEmailOne.getText().clear();
            mEmailTwo.getText().clear();
            mCopyMyself.setChecked(false);

            // Opens the sent confirmation with the new history key, then asks for a review.
            InvoiceMakerBus.BUS.post(DocumentSentDialogFragment.makeEvent(getCompanyId(), getDocumentId(),
                    reference.getKey()));
            InvoiceMakerBus.BUS.post(new ReviewNeededEvent());
        }
    }
}
