/*
 * Shows the payments recorded for one document of one company, plus that document's live balance
 * due, and offers a button that opens the payments screen for the same ids. The company and
 * document ids travel in the arguments set by instantiate. onCreate builds the payments and
 * invoice database references from them, and the list adapter lives from onCreate to onDestroy.
 * The invoice listener is attached in onStart and removed in onStop.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.CurrencyHelper;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.adapter.PaymentHistoryListAdapter;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.Invoice;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.view.EmptyRecyclerView;
import com.zennoza.invoicemakerpro.view.KeyValueView;

import java.math.BigDecimal;

/**
 * Top level view for the payment history list.
 */
public class PaymentHistoryFragment extends Fragment {

  @BindView(R.id.payments_list_recycler) EmptyRecyclerView mRecyclerView;
  @BindView(R.id.payments_list_empty) TextView mEmpty;
  @BindView(R.id.payments_list_add_new) FloatingActionButton mFab;
  @BindView(R.id.payments_list_balance_keyvalue) KeyValueView mBalanceDue;

  private DatabaseReference mDatabaseReference;
  private PaymentHistoryListAdapter mPaymentsAdapter;

  /**
   * Shared between onStart and onStop; mListener holds the listener added in onStart so onStop can
   * remove that exact instance.
   */
  DatabaseReference mInvoiceRef;
  ValueEventListener mListener;

  /**
   * These argument keys must match getCompanyId, getDocumentId and PaymentsFragment.makeEvent.
   */
  public static PaymentHistoryFragment instantiate(@NonNull String companyId, @NonNull String documentId) {
    PaymentHistoryFragment fragment = new PaymentHistoryFragment();
    Bundle args = new Bundle();
    args.putString("company_id", companyId);
    args.putString("document_id", documentId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Path payments/companyId/documentId, which the adapter below is built on.
    mDatabaseReference = InvoiceMakerService.makeFirebase()
        .child("payments")
        .child(getCompanyId())
        .child(getDocumentId());

    mInvoiceRef = InvoiceMakerService.makeFirebase()
        .child("invoices")
        .child(getCompanyId())
        .child(getDocumentId());

    // Created once per fragment rather than per view, so it outlives view recreation and is
    // released only in onDestroy.
    mPaymentsAdapter = new PaymentHistoryListAdapter(mDatabaseReference);
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_payments_list, container, false);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    ButterKnife.bind(this, view);
    mRecyclerView.setEmptyView(mEmpty);
    mRecyclerView.setAdapter(mPaymentsAdapter);

    // Opens the tabbed payments screen for the same company and document.
    mFab.setOnClickListener(clickedView -> {
      SingleFragmentActivity.newInstance(getActivity(), PaymentsFragment.makeEvent(getCompanyId(), getDocumentId()));
    });
  }

  @Override public void onDestroy() {
    mPaymentsAdapter.cleanup();
    super.onDestroy();
  }

  @Override public void onStart() {
    super.onStart();
    // Called with the current invoice and again on every change until onStop removes it, so the
    // balance stays current while the fragment is started.
    mListener = mInvoiceRef.addValueEventListener(new ValueEventListener() {
      @Override public void onDataChange(DataSnapshot dataSnapshot) {
        // A missing invoice leaves the last shown balance untouched.
        if (dataSnapshot.exists()) {
          Invoice invoice = dataSnapshot.getValue(Invoice.class);

          Company company = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());

          // A balance that passes the numeric check, such as "125.50", becomes BigDecimal 125.50
          // and is formatted with the company's currency settings. One that fails shows as zero
          // instead of reaching new BigDecimal, which would throw NumberFormatException.
          mBalanceDue.setValueText(CurrencyHelper.formatCurrency(company.currency_configuration, CurrencyHelper.isNumericallyValid(invoice.balance_due) ? new BigDecimal(invoice.balance_due) : BigDecimal.ZERO));
        }
      }

      @Override public void onCancelled(DatabaseError databaseError) {
      }
    });
  }

  @Override public void onStop() {
    mInvoiceRef.removeEventListener(mListener);
    super.onStop();
  }

  private String getDocumentId() {
    return getArguments().getString("document_id");
  }

  private String getCompanyId() {
    return getArguments().getString("company_id");
  }

}
