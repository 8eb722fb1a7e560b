/*
 * Edits one stored email template, a subject and a body, for a company and template type passed in
 * the fragment arguments. onCreate points a database reference at
 * companies/<id>/email_settings/<type name>. onViewCreated binds the views, hands them to
 * Firemapper, and fills in the header and the list of placeholders. onStart and onStop manage a
 * listener that either seeds a missing template with defaults or passes the stored one to the
 * fields. The two buttons post a bus event to open the preview, or overwrite the stored template
 * with defaults taken from string resources.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.SingleEmailTemplate;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.firemapper.Firemapper;
import com.zennoza.invoicemakerpro.util.firemapper.FiremapperValueEventListener;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapEditText;

import java.util.List;

public class SingleEmailTemplateFragment extends Fragment {

    /**
     * Only the subject and body are mapped to database children; the two TextViews are
     * display-only.
     */
    @BindView(R.id.single_email_template_body)
    @FiremapEditText(firebasePath = "body")
    EditText mBody;

    @BindView(R.id.single_email_template_subject)
    @FiremapEditText(firebasePath = "subject")
    EditText mSubject;

    @BindView(R.id.single_email_template_available_vars)
    TextView mAvailableVariables;

    @BindView(R.id.single_email_template_header)
    TextView mHeader;

    private DatabaseReference mDatabaseReference;

    private ValueEventListener mListener;

    /**
     * Produces the event that is posted to show this fragment; the keys written here are the ones
     * getCompanyId and getType read back, so they must match.
     */
    public static FragmentNeededEvent makeEvent(String companyId, SingleEmailTemplate.Type templateType) {
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        args.putSerializable("type", templateType);
        return new FragmentNeededEvent(SingleEmailTemplateFragment.class, args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the enum constant's name as the child key, so NEW_INVOICE is stored under
        // email_settings/NEW_INVOICE.
        mDatabaseReference = InvoiceMakerService.makeFirebase()
                .child("companies")
                .child(getCompanyId())
                .child("email_settings")
                .child(getType().name());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_single_email_template, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        Firemapper.bind(this, mDatabaseReference);
        // The placeholders that the chosen type supports are shown one per line.
        List<String> availableVars = SingleEmailTemplate.getAvailableVariables(getType());
        mAvailableVariables.setText(joinVars(availableVars));
        // Seven types get a header; any other type keeps the header text inflated from the layout.
        switch (getType()) {
            case NEW_INVOICE:
                mHeader.setText(R.string.new_invoice_header);
                break;
            case INVOICE_FULLY_PAID:
                mHeader.setText(R.string.paid_invoice_header);
                break;
            case NEW_ESTIMATE:
                mHeader.setText(R.string.new_estimate_header);
                break;
            case STATEMENT:
                mHeader.setText(R.string.send_statement_template_header);
                break;
            case RECURRING_INVOICE_AUTOBILL_SUCCESS:
                mHeader.setText(R.string.recurring_cc_billed_header);
                break;
            case RECURRING_INVOICE_AUTOBILL_FAILED:
                mHeader.setText(R.string.recurring_cc_failed_header);
                break;
            case RECURRING_INVOICE_NO_CARD:
                mHeader.setText(R.string.recurring_no_cc_header);
                break;
        }
    }

    /**
     * Focus is cleared before the event is posted; only one view holds focus at a time, so at most
     * one branch runs.
     */
    @OnClick(R.id.single_email_template_preview_email)
    public void onPreviewEmailClicked(View view) {
        if (mBody.hasFocus()) {
            mBody.clearFocus();
        } else if (mSubject.hasFocus()) {
            mSubject.clearFocus();
        }
        // The preview is opened through the bus rather than directly, carrying the same company id
        // and type.
        FragmentNeededEvent event = SingleEmailTemplatePreviewFragment.makeEvent(getCompanyId(), getType());
        InvoiceMakerBus.BUS.post(event);
    }

    @OnClick(R.id.single_email_template_restore_defaults)
    public void onRestoreDefaultsClicked(View view) {
        if (mBody.hasFocus()) {
            mBody.clearFocus();
        } else if (mSubject.hasFocus()) {
            mSubject.clearFocus();
        }
        // Defaults are built from string resources for seven types; any other type throws
        // IllegalStateException before anything is written.
        SingleEmailTemplate defaultTemplate;
        switch (getType()) {
            case NEW_INVOICE:
                defaultTemplate = SingleEmailTemplate.fromStrings(getString(R.string.new_invoice_email_subject), getString(R.string.new_invoice_email_body));
                break;
            case INVOICE_FULLY_PAID:
                defaultTemplate = SingleEmailTemplate.fromStrings(getString(R.string.paid_invoice_email_subject), getString(R.string.paid_invoice_email_body));
                break;
            case NEW_ESTIMATE:
                defaultTemplate = SingleEmailTemplate.fromStrings(getString(R.string.new_estimate_email_subject), getString(R.string.new_estimate_email_body));
                break;
            case STATEMENT:
                defaultTemplate = SingleEmailTemplate.fromStrings(getString(R.string.statement_email_subject), getString(R.string.statement_email_body));
                break;
            case RECURRING_INVOICE_NO_CARD:
                defaultTemplate = SingleEmailTemplate.fromStrings(getString(R.string.recurring_autobill_no_card_subject), getString(R.string.recurring_autobill_no_card_body));
                break;
            case RECURRING_INVOICE_AUTOBILL_SUCCESS:
                defaultTemplate = SingleEmailTemplate.fromStrings(getString(R.string.recurring_autobill_success_subject), getString(R.string.recurring_autobill_success_body));
                break;
            case RECURRING_INVOICE_AUTOBILL_FAILED:
                defaultTemplate = SingleEmailTemplate.fromStrings(getString(R.string.recurring_autobill_failure_subject), getString(R.string.recurring_autobill_failure_body));
                break;
            default:
                throw new IllegalStateException("Unimplemented default invoice template restoration");
        }
        // The whole node is replaced, and the value listener registered in onStart then delivers
        // the new subject and body to the fields.
        mDatabaseReference.setValue(defaultTemplate);
    }

    /**
     * Appends a newline after each entry and then drops the final one, so [a, b] becomes "a\nb".
     * An empty list would make deleteCharAt(-1) throw StringIndexOutOfBoundsException, so the list
     * must hold at least one entry.
     */
    private String joinVars(List<String> availableVars) {
        StringBuilder builder = new StringBuilder();
        for (String var : availableVars) {
            builder.append(var).append("\n");
        }
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    /**
     * Both getters need the arguments set by makeEvent; without them getArguments() returns null
     * and these calls throw.
     */
    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    private SingleEmailTemplate.Type getType() {
        return (SingleEmailTemplate.Type) getArguments().getSerializable("type");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just once, so the title is posted again whenever the fragment
        // comes back to the foreground; unlisted types post nothing.
        switch (getType()) {
            case NEW_INVOICE:
                InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.new_invoice_email));
                break;
            case INVOICE_FULLY_PAID:
                InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.invoice_receipt_email));
                break;
            case NEW_ESTIMATE:
                InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.new_estimate_email));
                break;
            case STATEMENT:
                InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.send_statement_template_name));
                break;
            case RECURRING_INVOICE_NO_CARD:
                InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.no_card_on_file));
                break;
            case RECURRING_INVOICE_AUTOBILL_SUCCESS:
                InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.cc_charge_success));
                break;
            case RECURRING_INVOICE_AUTOBILL_FAILED:
                InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.cc_charge_failure));
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The anonymous subclass handles one case itself before falling back to the default
        // mapping.
        mListener = mDatabaseReference.addValueEventListener(new FiremapperValueEventListener(this) {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // When no template is stored yet, the type's default is written instead of mapping
                // an empty snapshot. That write fires this listener again with data present, which
                // then goes to super and fills the fields.
                if (!dataSnapshot.exists()) {
                    mDatabaseReference.setValue(SingleEmailTemplate.getDefaultSingleEmailTemplate(getType()));
                } else {
                    super.onDataChange(dataSnapshot);
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the listener stored in onStart, so updates stop while the fragment is not
        // started.
        mDatabaseReference.removeEventListener(mListener);
    }
}
