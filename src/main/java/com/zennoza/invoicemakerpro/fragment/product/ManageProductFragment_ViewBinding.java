/*
 * Connects ManageProductFragment's fields to views in its inflated layout by resource id and
 * routes three button clicks to its click methods. The constructor performs every lookup and
 * listener assignment once. unbind reverses them so the fragment no longer holds the views. Each
 * lookup uses ButterKnife's required-view helpers, which throw when the id is absent from the
 * layout.
 */
package com.zennoza.invoicemakerpro.fragment.product;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class ManageProductFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private ManageProductFragment target;

    /**
     * These keep the three clickable views so that unbind can detach their listeners after the
     * fragment's fields are cleared.
     */
    private View view7f0902bd;
    private View view7f0902ca;
    private View view7f0902c0;

    public ManageProductFragment_ViewBinding(final ManageProductFragment target, View source) {
        this.target = target;

        View view;
        // Each string argument names the field in the error message raised when the view is
        // missing or has the wrong type.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.manage_product_title, "field 'mTitle'", EditText.class);
        target.mDefaultPriceLabel = Utils.findRequiredViewAsType(source, R.id.manage_product_default_price_label, "field 'mDefaultPriceLabel'", TextView.class);
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.manage_product_description, "field 'mDescription'", EditText.class);
        target.mClientPrice = Utils.findRequiredViewAsType(source, R.id.manage_product_client_price, "field 'mClientPrice'", EditText.class);
        target.mProductCode = Utils.findRequiredViewAsType(source, R.id.manage_product_product_code, "field 'mProductCode'", EditText.class);
        target.mQuantityOnHand = Utils.findRequiredViewAsType(source, R.id.manage_product_quantity_on_hand, "field 'mQuantityOnHand'", TextView.class);
        target.mInventoryFeatures = Utils.findRequiredViewAsType(source, R.id.manage_product_inventory_features, "field 'mInventoryFeatures'", LinearLayout.class);
        target.mTaxOneButton = Utils.findRequiredViewAsType(source, R.id.manage_product_tax_one_button, "field 'mTaxOneButton'", Button.class);
        target.mTaxTwoButton = Utils.findRequiredViewAsType(source, R.id.manage_product_tax_two_button, "field 'mTaxTwoButton'", Button.class);
        // The tax-two container is only shown or hidden, so it is bound as a plain View with no
        // type check.
        target.mTaxTwoContainer = Utils.findRequiredView(source, R.id.manage_product_tax_two_container, "field 'mTaxTwoContainer'");
        target.mItemTypeSpinner = Utils.findRequiredViewAsType(source, R.id.manage_product_item_type_spinner, "field 'mItemTypeSpinner'", Spinner.class);
        view = Utils.findRequiredView(source, R.id.manage_product_add_more_quantity, "method 'onAddMoreQuantityClicked'");
        view7f0902bd = view;
        // DebouncingOnClickListener drops a second click that arrives right after the first, so a
        // fast double tap does not open two dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onAddMoreQuantityClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.manage_product_view_transactions, "method 'onViewTransactionsClicked'");
        view7f0902ca = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewTransactionsClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.manage_product_delete_product, "method 'onDeleteProductClicked'");
        view7f0902c0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onDeleteProductClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ManageProductFragment target = this.target;
        // Calling unbind twice throws instead of silently repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mDefaultPriceLabel = null;
        target.mDescription = null;
        target.mClientPrice = null;
        target.mProductCode = null;
        target.mQuantityOnHand = null;
        target.mInventoryFeatures = null;
        target.mTaxOneButton = null;
        target.mTaxTwoButton = null;
        target.mTaxTwoContainer = null;
        target.mItemTypeSpinner = null;

        // Detaching the listeners drops their references to the old fragment, and then the stored
        // views are released.
        view7f0902bd.setOnClickListener(null);
        view7f0902bd = null;
        view7f0902ca.setOnClickListener(null);
        view7f0902ca = null;
        view7f0902c0.setOnClickListener(null);
        view7f0902c0 = null;
    }
}
