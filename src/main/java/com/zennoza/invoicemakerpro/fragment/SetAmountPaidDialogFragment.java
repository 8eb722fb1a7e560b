/*
 * Builds a dialog for entering how much of an invoice has been paid, with an edit field and four
 * shortcut buttons that fill it with zero, a quarter, half or the full invoice total. instantiate
 * computes the total and reads the current amount paid from the Invoice, then passes both through
 * the fragment arguments. onCreateDialog reads them back and prefills the field when an amount
 * exists. On OK the text is parsed as a BigDecimal and handed to the hosting activity, which must
 * be a ManageInvoiceActivity; text that does not parse shows a toast instead.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.entity.Invoice;
import com.zennoza.invoicemakerpro.ui.ManageInvoiceActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class SetAmountPaidDialogFragment extends SherlockDialogFragment {

    /**
     * Argument keys written by instantiate and read by onCreateDialog.
     */
    private static final String INVOICE_TOTAL = "invoice_total";
    private static final String EXISTING_AMOUNT_PAID = "existing_amount";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout inflate = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.set_amount_dialog, null);
        // The total including tax, as computed in instantiate; every shortcut except zero is
        // derived from it.
        final BigDecimal invoiceTotalCost = (BigDecimal) getArguments().getSerializable(INVOICE_TOTAL);

        final EditText amount = (EditText) inflate.findViewById(R.id.set_amount_dialog_edit_text);
        final Button zeroPercent = (Button) inflate.findViewById(R.id.set_amount_dialog_0);
        final Button twentyFivePercent = (Button) inflate.findViewById(R.id.set_amount_dialog_25);
        final Button fifty = (Button) inflate.findViewById(R.id.set_amount_dialog_50);
        final Button hundred = (Button) inflate.findViewById(R.id.set_amount_dialog_100);

        View.OnClickListener
                buttonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.set_amount_dialog_0:
                        amount.setText("0");
                        break;
                    case  R.id.set_amount_dialog_25:
                        // 0.25 is exact as a double, so the product is exact before it is rounded
                        // half-up to two places. For example, a total of 10.01 gives 2.5025, which
                        // is shown as 2.50.
                        amount.setText(invoiceTotalCost.multiply(new BigDecimal(.25))
                                .setScale(2,RoundingMode.HALF_UP).toString());
                        break;
                    case  R.id.set_amount_dialog_50:
                        // Half the total, rounded the same way: 10.01 gives 5.005, which becomes
                        // 5.01.
                        amount.setText(invoiceTotalCost.multiply(new BigDecimal(.5))
                                .setScale(2,RoundingMode.HALF_UP).toString());
                        break;
                    case  R.id.set_amount_dialog_100:
                        // The full total is used as it is, without rescaling, so it keeps whatever
                        // scale the computed total has; toPlainString avoids exponent notation.
                        amount.setText(invoiceTotalCost.toPlainString());
                        break;
                }
            }
        };
        zeroPercent.setOnClickListener(buttonClickListener);
        twentyFivePercent.setOnClickListener(buttonClickListener);
        fifty.setOnClickListener(buttonClickListener);
        hundred.setOnClickListener(buttonClickListener);

        // This prefill runs when the dialog is built, so the field opens with the existing amount
        // paid. The key is absent when the invoice has no amount, and the field then keeps its
        // layout default.
        if (getArguments().containsKey(EXISTING_AMOUNT_PAID)) {
            amount.setText(getArguments().getString(EXISTING_AMOUNT_PAID));
        }

        // One listener serves both buttons; which tells them apart, and only the positive button
        // reads the field.
        DialogInterface.OnClickListener dl = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == AlertDialog.BUTTON_POSITIVE) {
                    try {
                        // Empty or non-numeric text makes the constructor throw, and the catch
                        // shows the invalid amount toast without changing the amount. Any number
                        // that parses, such as -5 or 1e3, is passed on, because it is not compared
                        // with the total here.
                        BigDecimal bigDecimal = new BigDecimal(amount.getText().toString());
                        ((ManageInvoiceActivity) getActivity()).changeAmountPaid(bigDecimal);
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), R.string.invalid_amount_entered, Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        return new AlertDialog.Builder(getActivity()).setMessage(R.string.set_amount_paid_helper_text).setView(inflate).
                setPositiveButton(android.R.string.ok, dl).setNegativeButton(android.R.string.cancel, dl).create();
    }

    /**
     * taxRate goes to calculateInvoiceAmount to get the total that the percentage buttons use. The
     * bundle is attached before it is filled; the later puts still reach the fragment because
     * setArguments keeps that same Bundle object.
     */
    public static SetAmountPaidDialogFragment instantiate(Invoice activityInvoice, Double taxRate) {
        SetAmountPaidDialogFragment setAmountPaidDialogFragment = new SetAmountPaidDialogFragment();
        Bundle args = new Bundle();
        setAmountPaidDialogFragment.setArguments(args);
        // The amount paid is stored as a plain string rather than serialized, and it goes straight
        // into the edit field.
        if (activityInvoice.getAmountPaid() != null) {
            args.putString(EXISTING_AMOUNT_PAID, activityInvoice.getAmountPaid().toPlainString());
        }

        args.putSerializable(INVOICE_TOTAL,activityInvoice.calculateInvoiceAmount(taxRate));
        return setAmountPaidDialogFragment;
    }
}
