/*
 * Asks the user to confirm deleting a product. On confirmation it soft-deletes the product by
 * setting "deleted" to true under products/companyId/productId. It then pushes a product-deleted
 * feed entry with the product name and the current user's email, and finishes the hosting
 * activity. onCreate builds the database reference from the company and product ids that
 * instantiate put in the arguments, so those arguments must be present before the fragment is
 * created.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.CompanyFeedItem;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ImmutableMap;

public class DeleteProductConfirmationDialog extends AppCompatDialogFragment {

    public static final String TAG = DeleteProductConfirmationDialog.class.getName();

    private DatabaseReference mProductFirebase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The reference is ready before onCreateDialog, so the positive-button handler can write
        // without checking for null.
        mProductFirebase = InvoiceMakerService.makeFirebase()
                .child("products").child(getCompanyId()).child(getProductId());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Handles both buttons: the dialog is dismissed in every case, and the write, feed entry
        // and activity finish happen only for BUTTON_POSITIVE.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                if (i == AlertDialog.BUTTON_POSITIVE) {
                    // mark the product as deleted
                    mProductFirebase.updateChildren(ImmutableMap.of("deleted", true));
                    InvoiceMakerService.pushCompanyFeedItem(CompanyFeedItem.productDeleted(getCompanyId(), getProductId(), getProductName(), InvoiceMakerService.getUserEmail()));
                    // Ends the screen showing the product once it is flagged as deleted.
                    getActivity().finish();
                }
            }
        };

        // Unlike the client dialog, no title is set, so only the message is shown.
        return new AlertDialog.Builder(getActivity(), R.style.AlertDialog)
                .setMessage(R.string.are_you_sure_delete_product)
                .setPositiveButton(R.string.yes, listener)
                .setNegativeButton(R.string.cancel, listener)
                .create();
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    private String getProductId() {
        return getArguments().getString("product_id");
    }

    private String getProductName() {
        return getArguments().getString("product_name");
    }

    /**
     * Parameter order is companyId, productId, productName, which differs from the client dialog's
     * name-first order; callers must match it.
     */
    public static DeleteProductConfirmationDialog instantiate(String companyId, String productId, String productName) {
        DeleteProductConfirmationDialog dialog = new DeleteProductConfirmationDialog();
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        args.putString("product_id", productId);
        args.putString("product_name", productName);
        dialog.setArguments(args);
        return dialog;
    }
}
