/*
 * Lists the payments recorded on one invoice and decides which dialog tapping a payment opens.
 * Stripe payments open a Stripe refund warning, WePay payments a WePay refund warning, and any
 * other payment a delete confirmation that also receives the payment amount.
 */
package com.zennoza.invoicemakerpro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.SinglePayment;
import com.zennoza.invoicemakerpro.fragment.document.ConfirmDeletePaymentDialogFragment;
import com.zennoza.invoicemakerpro.fragment.document.StripeRefundWarningDialogFragment;
import com.zennoza.invoicemakerpro.fragment.document.WePayRefundWarningDialogFragment;
import com.zennoza.invoicemakerpro.view.PaymentRow;

public class PaymentHistoryListAdapter extends FirebaseRecyclerAdapter<SinglePayment, PaymentRow> {

    /**
     * Kept so the invoice and company ids can be read from its path each time a row is bound.
     */
    final DatabaseReference mRef;

    public PaymentHistoryListAdapter(DatabaseReference ref) {
        super(ref, SinglePayment.class);
        mRef = ref;
    }

    @Override
    public PaymentRow onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PaymentRow(LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PaymentRow row, int position) {
        String paymentId = mModelKeysList.get(position);
        final SinglePayment payment = mModelKeyMap.get(paymentId);
        // The payments reference's own key is the invoice id and its parent's key the company id:
        // a path ending in c1/inv1 gives c1 and inv1.
        final String companyId = mRef.getParent().getRef().getKey();
        final String invoiceId = mRef.getRef().getKey();
        row.setPayment(InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(companyId), payment, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Boolean.TRUE.equals treats a null flag as false; the Stripe check comes first,
                // so a payment with both flags set opens the Stripe dialog.
                if (Boolean.TRUE.equals(payment.is_stripe_payment)) {
                    // The row's context is cast to FragmentActivity to reach its fragment manager,
                    // so the list must be shown inside one.
                    StripeRefundWarningDialogFragment.instantiate(companyId, invoiceId, payment.firebase_key)
                            .show(((FragmentActivity) view.getContext()).getSupportFragmentManager(), StripeRefundWarningDialogFragment.class.getCanonicalName());
                } else if (Boolean.TRUE.equals(payment.is_wepay_payment)) {
                    WePayRefundWarningDialogFragment.instantiate(companyId, invoiceId, payment.firebase_key)
                            .show(((FragmentActivity) view.getContext()).getSupportFragmentManager(), WePayRefundWarningDialogFragment.class.getCanonicalName());
                } else {
                    ConfirmDeletePaymentDialogFragment.instantiate(companyId, invoiceId, payment.firebase_key, payment.amount)
                            .show(((FragmentActivity) view.getContext()).getSupportFragmentManager(), ConfirmDeletePaymentDialogFragment.class.getCanonicalName());
                }
            }
        });
    }

}
