/*
 * Shows the same inventory-or-manual alert for recurring invoices, posting a
 * ManualOrPredefinedChoiceMadeEvent with SELECT_PRODUCTS for the positive button and MANUAL for
 * the negative one. It is a separate class so that makeEvent can name it in the
 * FragmentNeededEvent, carrying the company id and recurring invoice id under "company_id" and
 * "invoice_id". The two private accessors read those same keys back from the fragment arguments.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.event.ManualOrPredefinedChoiceMadeEvent;

public class ManualOrPredefinedProductRecurringDialog extends AppCompatDialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Shared by both buttons. `which` holds the standard DialogInterface button constant.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog closes before the event goes out on the bus.
                dismiss();
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        InvoiceMakerBus.BUS.post(new ManualOrPredefinedChoiceMadeEvent(ManualOrPredefinedChoiceMadeEvent.Choice.SELECT_PRODUCTS));
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        InvoiceMakerBus.BUS.post(new ManualOrPredefinedChoiceMadeEvent(ManualOrPredefinedChoiceMadeEvent.Choice.MANUAL));
                        break;
                    // A dismissal by any means other than the two buttons posts nothing.
                    default:
                        break;
                }
            }
        };
        return new AlertDialog.Builder(getActivity(), R.style.AlertDialog)
                .setMessage(R.string.select_from_inventory_or_manual)
                .setPositiveButton(R.string.select_products, listener)
                .setNegativeButton(R.string.manual_entry, listener)
                .create();
    }

    /**
     * The recurring id is stored under "invoice_id", the same key makeEvent writes.
     */
    private String getRecurringInvoiceId() {
        return getArguments().getString("invoice_id");
    }
    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    /**
     * The recurring invoice id travels under the plain "invoice_id" key, matching the
     * non-recurring dialog's bundle layout.
     */
    public static FragmentNeededEvent makeEvent(String companyId, String recurringInvoiceId) {
        Bundle arg = new Bundle();
        arg.putString("company_id", companyId);
        arg.putString("invoice_id", recurringInvoiceId);
        return new FragmentNeededEvent(ManualOrPredefinedProductRecurringDialog.class, arg);
    }
}
