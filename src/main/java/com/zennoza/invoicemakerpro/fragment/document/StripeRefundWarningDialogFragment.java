/*
 * Asks the user to confirm that deleting a payment will refund it. On confirmation it queues a
 * refund calculation job built from the company, invoice and payment ids that instantiate stored
 * in the arguments. One listener serves both buttons, but only the positive button acts. Nothing
 * is returned to the caller; the user only sees a toast saying the refund has started.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ToastUtil;

public class StripeRefundWarningDialogFragment extends AppCompatDialogFragment
{
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                // The cancel button also reaches this listener and falls through, so it does
                // nothing beyond the dialog's own dismissal.
                if (i == Dialog.BUTTON_POSITIVE)
                {
                    InvoiceMakerService.pushCalculationJob(CalcJob.refundPayment(getCompanyId(), getInvoiceId(), getPaymentId()));
                    // Uses the application context because the dialog closes on the click, so the
                    // toast does not depend on the fragment still being attached.
                    ToastUtil.showCenteredToast(InvoiceApplication.GLOBAL_APP_CONTEXT, R.string.refund_initiated, Toast.LENGTH_LONG);
                }
            }
        };

        // Styled with R.style.AlertDialog, while the other refund warning in this package uses the
        // context's default theme.
        return new AlertDialog.Builder(getContext(), R.style.AlertDialog)
                .setMessage(R.string.deleting_will_refund_stripe)
                .setPositiveButton(R.string.yes, onClickListener)
                .setNegativeButton(R.string.cancel, onClickListener)
                .create();
    }

    private String getInvoiceId()
    {
        // This getter and the two below throw if the fragment was built without arguments.
        return getArguments().getString("invoice_id");
    }

    private String getPaymentId()
    {
        return getArguments().getString("payment_id");
    }

    private String getCompanyId()
    {
        return getArguments().getString("company_id");
    }

    public static StripeRefundWarningDialogFragment instantiate(String companyId, String invoiceId, String paymentId)
    {
        StripeRefundWarningDialogFragment fragment = new StripeRefundWarningDialogFragment();
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        args.putString("invoice_id", invoiceId);
        args.putString("payment_id", paymentId);
        fragment.setArguments(args);
        return fragment;
    }
}
