/*
 * Shows and edits one product stored in Firebase Realtime Database at
 * products/<company_id>/<product_id>. The two ids come from the arguments bundle built by
 * makeEvent. onCreate builds the node reference, and onViewCreated binds the views and hands the
 * annotated fields to Firemapper. onStart adds a live listener that fills the mapped views plus
 * the price label and both tax buttons, and onStop removes it. A tax chosen or created in the
 * dialogs comes back through the listener callbacks and is written into tax_one_firebase_key or
 * tax_two_firebase_key, which fires the listener again and relabels the buttons.
 */
package com.zennoza.invoicemakerpro.fragment.product;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.InvoiceHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.adapter.EnumLocalizedSpinner;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.CompanyTax;
import com.zennoza.invoicemakerpro.backend.InvoiceItem;
import com.zennoza.invoicemakerpro.backend.Product;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.fragment.AddQuantityDialog;
import com.zennoza.invoicemakerpro.fragment.DeleteProductConfirmationDialog;
import com.zennoza.invoicemakerpro.fragment.TaxCreatedListenerFragment;
import com.zennoza.invoicemakerpro.fragment.document.CreateTaxDialogFragment;
import com.zennoza.invoicemakerpro.fragment.document.SelectTaxRateFragment;
import com.zennoza.invoicemakerpro.fragment.document.TaxRateSelectionListenerFragment;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ImmutableMap;
import com.zennoza.invoicemakerpro.util.firemapper.Firemapper;
import com.zennoza.invoicemakerpro.util.firemapper.FiremapperValueEventListener;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FirebaseSpinnerIndexValueCalculator;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapEditText;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapMethod;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapSpinner;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapTextView;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapVisibilityBoolean;

import java.util.Map;

public class ManageProductFragment extends Fragment implements TaxCreatedListenerFragment,
        TaxRateSelectionListenerFragment {

    @FiremapEditText(firebasePath = "title", allowEmptyString = false) @BindView(R.id.manage_product_title) EditText mTitle;
    @BindView(R.id.manage_product_default_price_label) TextView mDefaultPriceLabel;
    @FiremapEditText(firebasePath = "description") @BindView(R.id.manage_product_description) EditText mDescription;
    @FiremapEditText(firebasePath = "client_price") @BindView(R.id.manage_product_client_price) EditText mClientPrice;
    @FiremapEditText(firebasePath = "item_code") @BindView(R.id.manage_product_product_code) EditText mProductCode;
    @FiremapTextView(firebasePath="quantity_on_hand") @BindView(R.id.manage_product_quantity_on_hand) TextView mQuantityOnHand;
    @BindView(R.id.manage_product_inventory_features)
    @FiremapVisibilityBoolean(firebasePath="is_inventory_item")
    LinearLayout mInventoryFeatures;
    @BindView(R.id.manage_product_tax_one_button) Button mTaxOneButton;
    @BindView(R.id.manage_product_tax_two_button) Button mTaxTwoButton;
    @BindView(R.id.manage_product_tax_two_container) View mTaxTwoContainer;
    @BindView(R.id.manage_product_item_type_spinner)
    @FiremapSpinner(firebasePath="product_type")
    Spinner mItemTypeSpinner;

    /**
     * Turns the stored product_type string into a spinner position. The string must be the exact
     * name of an InvoiceItem.Type constant, and its ordinal is used as the index. This lines up
     * with the adapter in onViewCreated, which is built from Type.values() in the same order. For
     * example, "PARTS" gives PARTS.ordinal(). A null or unknown string makes valueOf throw.
     */
    private static final Map<Integer, FirebaseSpinnerIndexValueCalculator> SPINNER_CALCS = ImmutableMap.of(R.id.manage_product_item_type_spinner,
            new FirebaseSpinnerIndexValueCalculator() {
                @Override
                public int onIndexCalculationNeeded(Object rawValue) {
                    String value = (String) rawValue;
                    return InvoiceItem.Type.valueOf(value).ordinal();
                }
            });

    /**
     * The product node. It is built once in onCreate and shared by the value listener, Firemapper
     * and every tax write below.
     */
    private DatabaseReference mDatabaseReference;
    /**
     * Kept so that onStop can remove the same listener that onStart added.
     */
    private ValueEventListener mListener;
    /**
     * The latest existing snapshot decoded as a Product. It stays null until the first one
     * arrives, which is why the click handlers fall back to "???" for the title.
     */
    private Product mProduct;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs both ids in the arguments. It runs before onViewCreated and onStart, which both
        // use the reference.
        mDatabaseReference = InvoiceMakerService.makeFirebase().child("products").child(getCompanyId()).child(getProductId());
    }

    @OnClick(R.id.manage_product_add_more_quantity) public void onAddMoreQuantityClicked(View v) {
        // Posts a request on the bus for the add-quantity dialog, carrying both ids and the loaded
        // title.
        InvoiceMakerBus.BUS.post(AddQuantityDialog.makeNeededEvent(getCompanyId(), getProductId(),
                mProduct != null ? mProduct.title : "???"));
    }

    @OnClick(R.id.manage_product_view_transactions) public void onViewTransactionsClicked(View v) {
        // Opens the transaction history for the same company and product in its own
        // single-fragment activity.
        SingleFragmentActivity.newInstance(getActivity(),
                ProductTransactionsFragment.makeEvent(getCompanyId(), getProductId()));
    }

    @OnClick(R.id.manage_product_delete_product) public void onDeleteProductClicked(View v) {
        // Asks for confirmation before deleting. The dialog is tagged with its class name in the
        // fragment manager.
        DeleteProductConfirmationDialog.instantiate(getCompanyId(), getProductId(),
                mProduct != null ? mProduct.title : "???").show(getFragmentManager(),
                DeleteProductConfirmationDialog.class.getName());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Passing this fragment and SPINNER_CALCS lets super.onDataChange fill the annotated
        // views. This override adds the views that the annotations do not cover.
        mListener = mDatabaseReference.addValueEventListener(new FiremapperValueEventListener(this, SPINNER_CALCS) {
            @Override public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing node, for example after deletion, leaves every view as it was.
                if (dataSnapshot.exists()) {
                    super.onDataChange(dataSnapshot);
                    // The cached company is needed to render the tax labels.
                    Company c = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());
                    mProduct = dataSnapshot.getValue(Product.class);
                    // The price label reads "rate" for labor and "unit price" for parts. Any other
                    // type leaves the label unchanged.
                    switch (mProduct.product_type) {
                        case LABOR:
                            mDefaultPriceLabel.setText(R.string.rate_word);
                            break;
                        case PARTS:
                            mDefaultPriceLabel.setText(R.string.unit_price_word);
                            break;
                    }
                    boolean firstTaxExists = !TextUtils.isEmpty(mProduct.tax_one_firebase_key);
                    boolean secondTaxExists = !TextUtils.isEmpty(mProduct.tax_two_firebase_key);
                    // The second tax row appears only once some tax is set. With both keys empty
                    // it is GONE. With only tax one set it is VISIBLE, so a second tax can be
                    // added.
                    if (!firstTaxExists && !secondTaxExists) {
                        mTaxTwoContainer.setVisibility(View.GONE);
                    } else {
                        mTaxTwoContainer.setVisibility(View.VISIBLE);
                    }
                    if (firstTaxExists) {
                        // Renders the tax key as label text, evaluated at the current time against
                        // the cached company.
                        mTaxOneButton.setText(InvoiceHelper.displayTax(mProduct.tax_one_firebase_key,
                                System.currentTimeMillis(), c));
                    } else {
                        mTaxOneButton.setText(R.string.no_tax);
                    }

                    if (secondTaxExists) {
                        mTaxTwoButton.setText(InvoiceHelper.displayTax(mProduct.tax_two_firebase_key,
                                System.currentTimeMillis(), c));
                    } else {
                        mTaxTwoButton.setText(R.string.no_tax);
                    }

                    // These listeners are reassigned on every update and read mProduct when
                    // clicked, so the selector always receives the current key. Slot numbers 0 and
                    // 1 are what getTaxFirebaseKey maps back to field names.
                    mTaxOneButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SelectTaxRateFragment.instantiate(ManageProductFragment.this, 0, getCompanyId(),
                                    System.currentTimeMillis(), mProduct.tax_one_firebase_key)
                                    .show(getFragmentManager(), SelectTaxRateFragment.class.getName());
                        }
                    });

                    mTaxTwoButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SelectTaxRateFragment.instantiate(ManageProductFragment.this, 1, getCompanyId(),
                                    System.currentTimeMillis(), mProduct.tax_two_firebase_key)
                                    .show(getFragmentManager(), SelectTaxRateFragment.class.getName());
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with onStart so that no snapshots reach the views while the fragment is stopped.
        mDatabaseReference.removeEventListener(mListener);
    }

    /**
     * The keys must match the ones makeEvent writes.
     */
    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    private String getProductId() {
        return getArguments().getString("product_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_product, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        // Each Type constant is shown under a localized label. The items follow Type.values()
        // order, which the ordinal index in SPINNER_CALCS depends on.
        EnumLocalizedSpinner<InvoiceItem.Type> discountSpinner = new EnumLocalizedSpinner<>(getActivity(),
                InvoiceItem.Type.values(),
                ImmutableMap.<InvoiceItem.Type, String>of(InvoiceItem.Type.LABOR, getString(R.string.labor),
                        InvoiceItem.Type.PARTS, getString(R.string.parts)));
        mItemTypeSpinner.setAdapter(discountSpinner);

        // Must come after ButterKnife.bind, because the mapper works on the bound annotated
        // fields.
        Firemapper.bind(this, mDatabaseReference);
    }

    /**
     * Called with the snapshot of the title child. It pushes each existing title to the action bar
     * through the bus.
     */
    @FiremapMethod(firebasePath = "title")
    public void onTitleUpdated(DataSnapshot dataSnapshot) {
        if (dataSnapshot.exists()) {
            InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(dataSnapshot.getValue(String.class)));
        }
    }

    /**
     * Builds the arguments that getCompanyId and getProductId read back, and wraps them in a
     * request for this fragment.
     */
    public static FragmentNeededEvent makeEvent(String companyId, String productId) {
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        args.putString("product_id", productId);
        return new FragmentNeededEvent(ManageProductFragment.class, args);
    }

    @Override
    public void onNewTaxCreated(CompanyTax tax, int taxNumber) {
        // A newly created tax and a selected tax are stored the same way: the tax's firebase key
        // goes into the slot for taxNumber. The value listener then relabels the button.
        String firebaseKey = getTaxFirebaseKey(taxNumber);
        mDatabaseReference.child(firebaseKey).setValue(tax.firebase_key);
    }

    @Override
    public void onTaxRateSelected(CompanyTax tax, int taxNumber) {
        String firebaseKey = getTaxFirebaseKey(taxNumber);
        mDatabaseReference.child(firebaseKey).setValue(tax.firebase_key);
    }

    @Override
    public void onNewTaxRateWanted(int taxNumber) {
        // The third argument is true only for the second slot, taxNumber 1.
        CreateTaxDialogFragment.instantiate(this, taxNumber, taxNumber > 0, getCompanyId())
                .show(getFragmentManager(), CreateTaxDialogFragment.class.getName());
    }

    @Override
    public void onNoTaxSelected(int taxNumber) {
        String firebaseKey = getTaxFirebaseKey(taxNumber);
        // Deleting the child makes the key read as empty on the next snapshot. The button then
        // shows "no tax", and if both keys are empty the second row hides.
        mDatabaseReference.child(firebaseKey).removeValue();
    }

    /**
     * Maps slot 0 to tax_one_firebase_key and slot 1 to tax_two_firebase_key. Any other number
     * throws IllegalStateException, so callers may pass only 0 or 1.
     */
    private String getTaxFirebaseKey(int taxNumber) {
        switch (taxNumber) {
            case 0:
                return "tax_one_firebase_key";
            case 1:
                return "tax_two_firebase_key";
            default:
                throw new IllegalStateException("What tax firebase key?");
        }
    }
}
