package com.zennoza.invoicemakerpro.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zennoza.invoicemakerpro.R;

/**
 * Fills the amount, date, notes and delete-button fields of a PaymentRow by id from its row view,
 * and clears them on unbind.
 */
public class PaymentRow_ViewBinding implements Unbinder {
    private PaymentRow target;

    /**
     * The source is the row view given to the holder's constructor.
     */
    public PaymentRow_ViewBinding(PaymentRow target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not the expected type, naming the
        // field in the message.
        target.mPaymentAmountAndMethod = Utils.findRequiredViewAsType(source, R.id.payment_list_item_amount_method, "field 'mPaymentAmountAndMethod'", TextView.class);
        target.mPaymentDate = Utils.findRequiredViewAsType(source, R.id.payment_list_item_date, "field 'mPaymentDate'", TextView.class);
        target.mNotes = Utils.findRequiredViewAsType(source, R.id.payment_list_item_notes, "field 'mNotes'", TextView.class);
        target.mDeleteButton = Utils.findRequiredViewAsType(source, R.id.payment_list_item_delete, "field 'mDeleteButton'", FloatingActionButton.class);
    }

    @Override
    public void unbind() {
        PaymentRow target = this.target;
        // Unbinding a second time reaches this throw, because the target was cleared by the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All four fields are set back to null, so the holder drops its references to the row
        // views.
        target.mPaymentAmountAndMethod = null;
        target.mPaymentDate = null;
        target.mNotes = null;
        target.mDeleteButton = null;
    }
}
