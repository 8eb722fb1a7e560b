/*
 * Shows a company's email template settings: an editable signature field plus cards that open
 * editors for each template type. The signature EditText is linked to
 * companies/companyId/email_settings through Firemapper. While the fragment is started, a value
 * listener is attached; if the settings node does not exist yet, the listener seeds it with a
 * default signature built from the cached company name. Each card opens a SingleFragmentActivity
 * with an event naming the template type, and every screen receives the company id from this
 * fragment's arguments.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.SingleEmailTemplate;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ImmutableMap;
import com.zennoza.invoicemakerpro.util.firemapper.Firemapper;
import com.zennoza.invoicemakerpro.util.firemapper.FiremapperValueEventListener;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapEditText;

public class EmailTemplateFragment extends Fragment {

    /**
     * ButterKnife fills this field from the layout, and the FiremapEditText annotation ties it to
     * the "signature" child of the email settings reference.
     */
    @BindView(R.id.email_template_signature)
    @FiremapEditText(firebasePath = "signature")
    EditText mSignature;

    private DatabaseReference mEmailTemplateFirebase;

    /**
     * Kept so onStop can remove exactly the listener that onStart added.
     */
    private ValueEventListener mEventListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEmailTemplateFirebase = InvoiceMakerService.makeFirebase()
                .child("companies")
                .child(getCompanyId())
                .child("email_settings");
    }

    /**
     * Each card handler passes the company id and one template type; only the recurring card opens
     * a different fragment.
     */
    @OnClick(R.id.email_template_new_invoice_card)
    public void onEmailTemplateCardClicked(View view) {
        SingleFragmentActivity.newInstance(getActivity(), SingleEmailTemplateFragment.makeEvent(getCompanyId(), SingleEmailTemplate.Type.NEW_INVOICE));
    }

    @OnClick(R.id.email_template_client_statement_card)
    public void onStatementTemplateCardClicked(View view) {
        SingleFragmentActivity.newInstance(getActivity(), SingleEmailTemplateFragment.makeEvent(getCompanyId(), SingleEmailTemplate.Type.STATEMENT));
    }

    @OnClick(R.id.email_template_new_estimate_card)
    public void onNewEstimateTemplateCardClicked(View view) {
        SingleFragmentActivity.newInstance(getActivity(), SingleEmailTemplateFragment.makeEvent(getCompanyId(), SingleEmailTemplate.Type.NEW_ESTIMATE));
    }

    @OnClick(R.id.email_template_paid_invoice_card)
    public void onPaidInvoiceTemplateCardClicked(View view) {
        SingleFragmentActivity.newInstance(getActivity(), SingleEmailTemplateFragment.makeEvent(getCompanyId(), SingleEmailTemplate.Type.INVOICE_FULLY_PAID));
    }

    @OnClick(R.id.email_template_recurring_invoices_card)
    public void onRecurringInvoicesClicked(View view) {
        SingleFragmentActivity.newInstance(getActivity(), RecurringInvoiceEmailTemplatesFragment.makeEvent(getCompanyId()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_email_template, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is created with this fragment, and its base onDataChange handles existing
        // data.
        mEventListener = mEmailTemplateFirebase.addValueEventListener(new FiremapperValueEventListener(this) {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // When email_settings does not exist, a default signature is written and the
                // method returns. The write creates the node, so the listener fires again with
                // data and takes the normal path.
                if (!dataSnapshot.exists()) {
                    mEmailTemplateFirebase.updateChildren(ImmutableMap.of("signature", getDefaultSignature()));
                    return;
                }
                super.onDataChange(dataSnapshot);
            }
        });
    }

    /**
     * Reads the company from the application's cache, so the company must already be cached for
     * this id; its name is formatted into the signature string resource.
     */
    private String getDefaultSignature() {
        Company company = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());
        return String.format(getString(R.string.company_email_signature_unformatted), company.company_information.company_name);
    }

    @Override
    public void onStop() {
        // Paired with onStart, so a new listener is attached on each start and removed on each
        // stop.
        mEmailTemplateFirebase.removeEventListener(mEventListener);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts the title on every resume, so the action bar shows the email template title when
        // returning from a card's screen.
        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.email_template));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // ButterKnife must bind mSignature before Firemapper.bind uses the fragment and the
        // settings reference.
        ButterKnife.bind(this, view);
        Firemapper.bind(this, mEmailTemplateFirebase);
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    /**
     * Returns an event that carries this class and a company_id argument, rather than creating the
     * fragment directly.
     */
    public static FragmentNeededEvent makeEvent(String companyId) {
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        return new FragmentNeededEvent(EmailTemplateFragment.class, args);
    }

}
