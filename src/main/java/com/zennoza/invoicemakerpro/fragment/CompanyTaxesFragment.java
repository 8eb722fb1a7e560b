/*
 * Lists a company's tax rates from the company_taxes node in a recycler view and shows a separate
 * empty view when there are none. The floating button opens CreateTaxDialogFragment with this
 * fragment as its listener, and onNewTaxCreated then opens ManageTaxFragment for the new tax in a
 * single fragment activity. The adapter lives from onViewCreated to onDestroyView.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.adapter.CompanyTaxesAdapter;
import com.zennoza.invoicemakerpro.backend.CompanyTax;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.fragment.document.CreateTaxDialogFragment;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.view.EmptyRecyclerView;

public class CompanyTaxesFragment extends Fragment implements TaxCreatedListenerFragment {

    @BindView(R.id.company_taxes_recycler)
    EmptyRecyclerView mRecyclerView;
    @BindView(R.id.company_taxes_empty)
    View mEmptyView;

    /**
     * Points at companies/<companyId>/company_taxes, is built once in onCreate and is given to
     * each new adapter.
     */
    private DatabaseReference mDatabaseReference;

    /**
     * A new adapter is created for each view and cleaned up in onDestroyView, before the view goes
     * away.
     */
    private CompanyTaxesAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDatabaseReference = InvoiceMakerService.makeFirebase().child("companies").child(getCompanyId())
                .child("company_taxes");
    }

    @OnClick(R.id.company_taxes_fab)
    public void onNewTaxRateClicked(View v) {
        // This fragment is passed as the dialog's callback target, which is why it implements
        // TaxCreatedListenerFragment; the 0 and true are passed through as they stand.
        CreateTaxDialogFragment.instantiate(
                CompanyTaxesFragment.this, 0, true, getCompanyId()).show(
                getFragmentManager(), CreateTaxDialogFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_company_taxes, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // The empty view is attached before the adapter, so the recycler view can swap between the
        // list and the empty view as the adapter's data changes.
        mRecyclerView.setEmptyView(mEmptyView);
        mAdapter = new CompanyTaxesAdapter(mDatabaseReference);
        mRecyclerView.setAdapter(mAdapter);
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    @Override
    public void onDestroyView() {
        // cleanup runs before super so the adapter is released while the view still exists; a new
        // adapter replaces it the next time the view is created.
        mAdapter.cleanup();
        super.onDestroyView();
    }

    public static FragmentNeededEvent makeEvent(String companyId) {
        Bundle arguments = new Bundle();
        arguments.putString("company_id", companyId);
        return new FragmentNeededEvent(CompanyTaxesFragment.class, arguments);
    }

    @Override
    public void onResume() {
        super.onResume();
        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.tax_setup));
    }

    @Override
    public void onNewTaxCreated(CompanyTax companyTax, int paymentIndex) {
        // The new tax's firebase_key, together with the company id, decides which tax
        // ManageTaxFragment opens.
        SingleFragmentActivity.newInstance(
                getActivity(),
                ManageTaxFragment.makeEvent(getCompanyId(), companyTax.firebase_key));
    }

}
