/*
 * Shows a two-button alert asking whether line items should be picked from the inventory or
 * entered by hand, and reports the answer on the app bus instead of returning it to a caller.
 * makeEvent packs the company and invoice ids into a Bundle under "company_id" and "invoice_id"
 * and wraps this class in a FragmentNeededEvent, so whoever handles that event creates and shows
 * the dialog. The dialog body never reads those arguments.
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

public class ManualOrPredefinedProductDialog extends AppCompatDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // One listener serves both buttons and tells them apart by the `which` code the dialog
        // passes in.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses first, whichever button was pressed, then posts the choice.
                dismiss();
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        InvoiceMakerBus.BUS.post(new ManualOrPredefinedChoiceMadeEvent(ManualOrPredefinedChoiceMadeEvent.Choice.SELECT_PRODUCTS));
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        InvoiceMakerBus.BUS.post(new ManualOrPredefinedChoiceMadeEvent(ManualOrPredefinedChoiceMadeEvent.Choice.MANUAL));
                        break;
                    // Any other button code posts no event, so subscribers hear nothing.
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
     * The keys used here must match the keys any reader of these arguments expects.
     */
    public static FragmentNeededEvent makeEvent(String companyId, String invoiceFirebaseId) {
        Bundle arg = new Bundle();
        arg.putString("company_id", companyId);
        arg.putString("invoice_id", invoiceFirebaseId);
        return new FragmentNeededEvent(ManualOrPredefinedProductDialog.class, arg);
    }
}
