/*
 * Shows an invoice's payments as PaymentRow views and, when a row's action is clicked, opens a
 * dialog chosen by how the payment was made. The list data comes from the FirebaseListAdapter base
 * class. populateView derives the company and invoice ids from the adapter's reference and passes
 * them, with the payment's key, to the chosen dialog.
 */
package com.zennoza.invoicemakerpro.adapter;

import android.app.Activity;
import android.view.View;

import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.BaseInvoiceActivity;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.backend.SinglePayment;
import com.zennoza.invoicemakerpro.fragment.document.ConfirmDeletePaymentDialogFragment;
import com.zennoza.invoicemakerpro.fragment.document.StripeRefundWarningDialogFragment;
import com.zennoza.invoicemakerpro.fragment.document.WePayRefundWarningDialogFragment;
import com.zennoza.invoicemakerpro.view.PaymentRow;

public class PaymentsListAdapter extends FirebaseListAdapter<SinglePayment> {

    public PaymentsListAdapter(DatabaseReference firebaseRef, Activity context) {
        super(firebaseRef, SinglePayment.class, context);
    }

    @Override
    protected View makeRowView() {
        return new PaymentRow(mContext);
    }

    @Override
    protected void populateView(View view, final SinglePayment model) {
        // The reference's own key is taken as the invoice id and its parent's key as the company
        // id, so the adapter must be given a reference whose path ends in companyId/invoiceId.
        DatabaseReference thisDocument = mRef.getRef();
        final String invoiceId = thisDocument.getKey();
        final String companyId = thisDocument.getParent().getKey();

        PaymentRow row = (PaymentRow) view;
        row.setPayment(InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(companyId), model, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stripe is checked before WePay, so a payment flagged as both gets the Stripe
                // dialog; Boolean.TRUE.equals treats a null flag as false. Payments with neither
                // flag get the plain delete confirmation, which also receives the amount.
                if (Boolean.TRUE.equals(model.is_stripe_payment)) {
                    StripeRefundWarningDialogFragment fragment = StripeRefundWarningDialogFragment.instantiate(companyId, invoiceId, model.firebase_key);
                    // mContext is cast here, so clicks only work when the adapter was built with a
                    // BaseInvoiceActivity.
                    fragment.show(((BaseInvoiceActivity) mContext).getSupportFragmentManager(), StripeRefundWarningDialogFragment.class.getCanonicalName());

                } else if (Boolean.TRUE.equals(model.is_wepay_payment)) {
                    WePayRefundWarningDialogFragment fragment = WePayRefundWarningDialogFragment.instantiate(companyId, invoiceId, model.firebase_key);
                    fragment.show(((BaseInvoiceActivity) mContext).getSupportFragmentManager(), WePayRefundWarningDialogFragment.class.getCanonicalName());

                } else {
                    ConfirmDeletePaymentDialogFragment fragment = ConfirmDeletePaymentDialogFragment.instantiate(companyId, invoiceId, model.firebase_key, model.amount);
                    fragment.show(((BaseInvoiceActivity) mContext).getSupportFragmentManager(), ConfirmDeletePaymentDialogFragment.class.getCanonicalName());
                }
            }
        });
    }
}
