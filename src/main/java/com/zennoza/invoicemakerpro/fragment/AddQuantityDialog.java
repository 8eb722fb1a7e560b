/*
 * Shows a form for quantity and price per item. On OK, both are parsed as decimals, and valid
 * input is written as one multi-location update: the acquisition record, a calculation queue job
 * naming it, and a company feed entry. Company id, product id and title come from the arguments
 * set by makeNeededEvent. Rejected input only shows a toast and writes nothing.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.backend.CompanyFeedItem;
import com.zennoza.invoicemakerpro.backend.ProductAcquisition;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ToastUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Records stock bought for a product: quantity and price per item. The acquisition is stored under
 * product_acquisitions/<company>/<product> and queued for the stock figures.
 */
public class AddQuantityDialog extends AppCompatDialogFragment {

    /**
     * These three argument keys must match the ones read in onCreateDialog and addQuantity; the
     * title also heads the dialog and goes into the feed entry.
     */
    public static FragmentNeededEvent makeNeededEvent(String companyId, String productId, String productTitle) {
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        args.putString("product_id", productId);
        args.putString("product_title", productTitle);
        return new FragmentNeededEvent(AddQuantityDialog.class, args);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent because the AlertDialog hosts the view; the two edit fields
        // are captured here and read only when OK is pressed.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add_quantity, null);
        EditText quantityEdit = view.findViewById(R.id.add_quantity_quantity);
        EditText pricePerItemEdit = view.findViewById(R.id.add_quantity_price_per_item);
        return new AlertDialog.Builder(getActivity(), R.style.AlertDialog)
                .setTitle(getArguments().getString("product_title"))
                .setView(view)
                .setPositiveButton(android.R.string.ok, (dialogInterface, i) ->
                        addQuantity(quantityEdit.getText().toString(), pricePerItemEdit.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void addQuantity(String quantityString, String pricePerItemString) {
        BigDecimal quantity = parseDecimal(quantityString);
        // A zero or negative quantity, or text BigDecimal cannot parse, is refused: "0" or "-2"
        // fails, "2.5" passes.
        if (quantity == null || quantity.signum() <= 0) {
            ToastUtil.showCenteredToast(getActivity(), R.string.invalid_quantity_entered, Toast.LENGTH_LONG);
            return;
        }
        BigDecimal pricePerItem = parseDecimal(pricePerItemString);
        // Unlike quantity, a price of zero is accepted; only a negative or unparsable price is
        // refused.
        if (pricePerItem == null || pricePerItem.signum() < 0) {
            ToastUtil.showCenteredToast(getActivity(), R.string.invalid_cost_entered_toast, Toast.LENGTH_LONG);
            return;
        }

        ProductAcquisition acquisition = new ProductAcquisition();
        // toPlainString keeps exponents out of the stored text; new BigDecimal("1E+2") is stored
        // as "100".
        acquisition.quantity_acquired = quantity.toPlainString();
        acquisition.price_per_item = pricePerItem.toPlainString();
        // The total is an exact BigDecimal product whose scale is the sum of both scales: 2.5
        // times 1.20 is stored as "3.000".
        acquisition.total_price = quantity.multiply(pricePerItem).toPlainString();
        acquisition.deleted = false;

        String companyId = getArguments().getString("company_id");
        String productId = getArguments().getString("product_id");
        DatabaseReference root = InvoiceMakerService.makeFirebase();
        // push() makes the new key locally, so the acquisition's key is known before anything is
        // written and can go into the calculation job.
        DatabaseReference acquisitionRef = root.child("product_acquisitions").child(companyId).child(productId).push();
        Map<String, Object> updates = new HashMap<>();
        // Each key is a full path from the root, so the single updateChildren call on the root
        // writes all three entries atomically.
        updates.put(acquisitionRef.getPath().toString(), acquisition);
        updates.put(root.child("calculation_queue").push().getPath().toString(),
                CalcJob.productAcquistion(companyId, productId, acquisitionRef.getKey()));
        updates.put(root.child("company_feeds").child(companyId).push().getPath().toString(),
                CompanyFeedItem.inventoryAcquired(companyId, productId, getArguments().getString("product_title"),
                        acquisition.quantity_acquired, acquisition.price_per_item, InvoiceMakerService.getUserEmail()));
        // No completion listener is attached, so the outcome of the write is not reported here.
        root.updateChildren(updates);
    }

    /**
     * Returns null instead of throwing, so addQuantity checks unparsable input and the sign in one
     * condition.
     */
    private static BigDecimal parseDecimal(String value) {
        try {
            return new BigDecimal(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
