/*
 * Shows a dialog without a title in which the user names a new product and marks it as an
 * inventory item or not. onCreate builds company-scoped database references from the fragment
 * arguments, so the fragment must be made through instantiate() for getCompanyId() to find the id.
 * On a create click with a valid name, the code writes a new child record with default fields,
 * logs an analytics event and pushes a company feed entry. It then closes the dialog and opens the
 * management screen for the new product's key.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.backend.CompanyFeedItem;
import com.zennoza.invoicemakerpro.backend.InvoiceItem;
import com.zennoza.invoicemakerpro.backend.Product;
import com.zennoza.invoicemakerpro.fragment.product.ManageProductFragment;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ToastUtil;

public class NewProductDialogFragment extends AppCompatDialogFragment {

    /**
     * Argument key shared by instantiate() and getCompanyId().
     */
    private static final String COMPANY_ID_KEY = "company_id";

    @BindView(R.id.new_product_name)
    EditText mProductName;
    @BindView(R.id.new_product_is_inventory)
    CheckBox mIsInventoryItem;

    /**
     * Set in onCreate to products/<companyId>; each new product is pushed as a child of this node.
     */
    DatabaseReference mProductFirebase;
    DatabaseReference mInventoryEnabledFirebase;

    public static NewProductDialogFragment instantiate(String companyId) {
        NewProductDialogFragment fragment = new NewProductDialogFragment();
        Bundle args = new Bundle();
        args.putString(COMPANY_ID_KEY, companyId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_new_product, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The AlertDialog_NoTitle style gives a window without a title bar; its content comes from
        // onCreateView.
        return new AppCompatDialog(getActivity(), R.style.AlertDialog_NoTitle);
    }

    @OnClick(R.id.new_product_create)
    public void onCreateNewProductClicked(View view) {
        Editable productName = mProductName.getText();
        // An empty name, or one made only of spaces, shows a toast and keeps the dialog open.
        if (productName.toString().trim().length() == 0) {
            ToastUtil.showCenteredToast(getActivity(), R.string.product_name_is_required, Toast.LENGTH_SHORT);
        } else {
            boolean isInventoryItem = mIsInventoryItem.isChecked();
            {
                Bundle bundle = new Bundle();
                bundle.putBoolean("inventory", isInventoryItem);
                InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent("product_created", bundle);
            }

            // push() makes a child with a generated key on the client, so the key is known and can
            // be stored in the record before anything is written.
            DatabaseReference newProduct = mProductFirebase.push();
            Product productObject = new Product();
            // Needs a signed-in user, because the owner email and uid are read from the current
            // user with no check.
            FirebaseUser currentUser = InvoiceMakerService.makeAuth().getCurrentUser();
            productObject.owner_email = currentUser.getEmail();
            productObject.owner_user_id = currentUser.getUid();
            productObject.is_inventory_item = isInventoryItem;
            // Defaults for a new product are none on hand, a client quantity of 1, an empty price,
            // item code and description, and the parts type.
            productObject.quantity_on_hand = "0";
            productObject.client_price = "";
            productObject.item_code = "";
            productObject.description = "";
            productObject.title = productName.toString();
            productObject.client_quantity = "1";
            productObject.product_type = InvoiceItem.Type.PARTS;
            productObject.deleted = false;
            // The generated key is stored inside the record and reused below for the feed entry
            // and the management screen event.
            productObject.firebase_key = newProduct.getKey();
            // The write is not awaited, so the success toast, feed entry and navigation follow at
            // once, whatever the write's outcome.
            newProduct.setValue(productObject);

            ToastUtil.showCenteredToast(getActivity(), R.string.new_product_created, Toast.LENGTH_LONG);
            InvoiceMakerService.pushCompanyFeedItem(CompanyFeedItem.productCreated(getCompanyId(), productObject.firebase_key, productObject.title, InvoiceMakerService.getUserEmail()));

            // The dialog closes before the screen for the new product key is launched.
            dismiss();
            SingleFragmentActivity.newInstance(getActivity(), ManageProductFragment.makeEvent(getCompanyId(), productObject.firebase_key));
        }
    }

    private String getCompanyId() {
        // Fails with a NullPointerException if the fragment was created without an arguments
        // bundle.
        return getArguments().getString(COMPANY_ID_KEY);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both references are built once, before the view exists, so that the click handler can
        // push straight to mProductFirebase.
        DatabaseReference rootFirebase = InvoiceMakerService.makeFirebase();
        mProductFirebase = rootFirebase.child("products").child(getCompanyId());
        mInventoryEnabledFirebase = rootFirebase.child("companies").child(getCompanyId()).child("invoice_settings").child("use_inventory");
    }
}
