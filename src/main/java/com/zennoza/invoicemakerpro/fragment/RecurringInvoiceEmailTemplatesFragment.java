/*
 * A menu screen for the email templates used by recurring invoices. Three clickable cards each
 * open SingleEmailTemplateFragment in its own activity for one template type (no card, autobill
 * success, autobill failure), scoped to the company id held in the arguments. makeEvent builds
 * those arguments. The click handlers only work after onViewCreated has bound them. onResume sets
 * the action bar title each time the screen comes back.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.backend.SingleEmailTemplate;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;

public class RecurringInvoiceEmailTemplatesFragment extends Fragment {

    /**
     * Stores only the company id, which is the single value getCompanyId reads for all three
     * cards.
     */
    public static FragmentNeededEvent makeEvent(String companyId) {
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        return new FragmentNeededEvent(RecurringInvoiceEmailTemplatesFragment.class, args);
    }

    /**
     * Opens the template editor for the no-card email type.
     */
    @OnClick(R.id.recurring_email_templates_no_card)
    public void onNoCardClicked(View view) {
        SingleFragmentActivity.newInstance(getActivity(), SingleEmailTemplateFragment
                .makeEvent(getCompanyId(), SingleEmailTemplate.Type.RECURRING_INVOICE_NO_CARD));
    }

    /**
     * Opens the template editor for the autobill-success email type.
     */
    @OnClick(R.id.recurring_email_templates_autobill_success)
    public void onAutobillSuccessClicked(View view) {
        SingleFragmentActivity.newInstance(getActivity(), SingleEmailTemplateFragment
                .makeEvent(getCompanyId(), SingleEmailTemplate.Type.RECURRING_INVOICE_AUTOBILL_SUCCESS));
    }

    /**
     * Opens the template editor for the autobill-failed email type.
     */
    @OnClick(R.id.recurring_email_templates_autobill_failure)
    public void onAutobillFailedClicked(View view) {
        SingleFragmentActivity.newInstance(getActivity(), SingleEmailTemplateFragment
                .makeEvent(getCompanyId(), SingleEmailTemplate.Type.RECURRING_INVOICE_AUTOBILL_FAILED));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recurring_email_templates, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.recurring_invoices_email));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Binding attaches the three @OnClick handlers; without this call the cards do not respond
        // to taps.
        ButterKnife.bind(this,view);
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }
}
