/*
 * Provides the screen for adding one line item to a recurring invoice, keeping every edit in a
 * single in-memory RecurringInvoiceItem and mirroring it back into the views. Each text watcher,
 * spinner listener, autocomplete pick and tax-dialog callback writes into that model and then
 * calls updateUi, which pushes model values into the widgets only where they differ. While the
 * fragment is started, two realtime-database listeners feed in the parent invoice's discount
 * option, its parts/labor setting and the current item count. The Done menu action fills in
 * defaults and saves the item in one multi-path update, together with a new catalog product when
 * needed and a recalculation job, then finishes the activity.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.CurrencyHelper;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.InvoiceHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.adapter.CompanyProductsAdapter;
import com.zennoza.invoicemakerpro.adapter.EnumLocalizedSpinner;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.CompanyTax;
import com.zennoza.invoicemakerpro.backend.Discount;
import com.zennoza.invoicemakerpro.backend.InvoiceItem;
import com.zennoza.invoicemakerpro.backend.Product;
import com.zennoza.invoicemakerpro.backend.RecurringInvoice;
import com.zennoza.invoicemakerpro.backend.RecurringInvoiceItem;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.fragment.TaxCreatedListenerFragment;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ImmutableMap;
import com.zennoza.invoicemakerpro.view.ClearableEditText;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Also acts as the callback target for the tax selection and tax creation dialogs, which report
 * back with a group index of 0 for the first tax and 1 for the second.
 */
public class NewRecurringInvoiceItemFragment extends Fragment implements TaxCreatedListenerFragment, TaxRateSelectionListenerFragment {

    /**
     * Points at this recurring invoice's own record, which is watched while started for its
     * discount option and parts/labor flag.
     */
    DatabaseReference mRecurringInvoiceFirebase;
    @BindView(R.id.manage_invoice_item_discount_type_selector)
    Spinner mDiscountTypeSelector;
    @BindView(R.id.manage_invoice_item_discount_amount)
    EditText mDiscountAmount;
    @BindView(R.id.manage_invoice_item_description)
    EditText mDescription;
    /**
     * Kept so onStop can detach the same listener instance that onStart registered on the invoice
     * reference.
     */
    ValueEventListener mListener;
    /**
     * Kept so onStop can detach the item-count listener registered on the items reference.
     */
    ValueEventListener mItemsListener;
    @BindView(R.id.manage_invoice_item_quantity)
    EditText mQuantity;
    @BindView(R.id.manage_invoice_item_price)
    EditText mRate;


    @BindView(R.id.manage_invoice_item_product_code)
    EditText mSku;
    @BindView(R.id.manage_invoice_item_tax_one_button)
    Button mTaxOneButton;
    @BindView(R.id.manage_invoice_item_tax_two_button)
    Button mTaxTwoButton;
    @BindView(R.id.manage_invoice_item_name)
    ClearableEditText mTitleAutocomplete;
    /**
     * Single source of truth for the form, restored from saved state on recreation; the views are
     * refreshed from it, never the other way round except through the listeners.
     */
    RecurringInvoiceItem mItemOnScreen;
    @BindView(R.id.manage_invoice_item_item_type_spinner)
    Spinner mItemTypeSpinner;
    @BindView(R.id.manage_invoice_item_discount_container)
    LinearLayout mDiscountContainer;

    @BindView(R.id.manage_invoice_item_item_type_container)
    View mItemTypeContainer;

    /**
     * Points at the list of items under this recurring invoice; new items are pushed here and its
     * child count gives the next order value.
     */
    DatabaseReference mRecurringInvoiceItemsFirebase;
    @BindView(R.id.manage_invoice_item_tax_two_container)
    View mTaxTwoContainer;
    @BindView(R.id.manage_invoice_item_price_per_item_label)
    TextView mPricePerItemLabel;

    @BindView(R.id.manage_invoice_item_quantity_label)
    TextView mQuantityLabel;
    @BindView(R.id.manage_invoice_item_add_quantity)
    ImageButton mAddQuantityButton;

    @BindView(R.id.manage_invoice_item_subtract_quantity)
    ImageButton mSubtractQuantityButton;


    public NewRecurringInvoiceItemFragment() {
        //Empty
    }

    /**
     * Packs the company and document ids under the same keys that getCompanyId and getDocumentId
     * read back, so this event is the expected way to open the screen.
     */
    public static FragmentNeededEvent makeEvent(String company_id, String recurringInvoiceId) {
        Bundle args = new Bundle();
        args.putString("company_id", company_id);
        args.putString("document_id", recurringInvoiceId);
        return new FragmentNeededEvent(NewRecurringInvoiceItemFragment.class, args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // A restored item keeps whatever the user had typed; only a fresh screen gets the defaults
        // of quantity 1, parts type, flat-amount discount and no linked product.
        if (savedInstanceState != null && savedInstanceState.containsKey("item")) {
            mItemOnScreen = (RecurringInvoiceItem) savedInstanceState.getSerializable("item");
        } else {
            mItemOnScreen = new RecurringInvoiceItem();
            mItemOnScreen.quantity = "1";
            mItemOnScreen.type = RecurringInvoiceItem.Type.PARTS;
            mItemOnScreen.discount_type = Discount.Type.DOLLAR;
            mItemOnScreen.is_product = false;
        }

        // Both references depend on the fragment arguments, so they can be built here, before any
        // view exists, and reused by onStart and the save action.
        mRecurringInvoiceFirebase = InvoiceMakerService.makeFirebase()
                .child("recurring_invoices")
                .child(getCompanyId())
                .child(getDocumentId());
        mRecurringInvoiceItemsFirebase = InvoiceMakerService.makeFirebase()
                .child("recurring_invoice_items")
                .child(getCompanyId())
                .child(getDocumentId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_invoice_item, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binds the annotated view fields; every later use of those fields depends on this running
        // first.
        ButterKnife.bind(this, view);

        Map<RecurringInvoiceItem.Type, String> typeLabels = new HashMap<>();
        typeLabels.put(RecurringInvoiceItem.Type.PARTS, getString(R.string.parts));
        typeLabels.put(RecurringInvoiceItem.Type.LABOR, getString(R.string.labor));
        // The spinner holds the enum values themselves, which is why the selection listener and
        // updateUi can cast or compare items directly against RecurringInvoiceItem.Type.
        mItemTypeSpinner.setAdapter(new EnumLocalizedSpinner<>(getActivity(), RecurringInvoiceItem.Type.values(),
                typeLabels));

        Company company = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());
        String currencySymbol = company.currency_configuration.currency_symbol;
        // The flat-amount option is labelled with the company's currency symbol, the percentage
        // option with a percent sign.
        EnumLocalizedSpinner discountTypeAdapter = new EnumLocalizedSpinner<>(getActivity(),
                Discount.Type.values(), ImmutableMap.of(
                Discount.Type.DOLLAR, currencySymbol,
                Discount.Type.PERCENT, "%"));
        mDiscountTypeSelector.setAdapter(discountTypeAdapter);

        mTitleAutocomplete.setAdapter(new CompanyProductsAdapter(getContext(), company, getCompanyId()));
        // Picking a suggested product copies its fields into the model and sets the product key,
        // which makes updateUi disable the title field so the link stays intact until the clear
        // button is used.
        mTitleAutocomplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProductAutocompleteWrapper wrapper = (ProductAutocompleteWrapper) parent.getItemAtPosition(position);
                Product product = wrapper.product;
                mItemOnScreen.title = product.title;
                mItemOnScreen.description = product.description;
                mItemOnScreen.rate = product.client_price;
                // Products use the InvoiceItem type enum while recurring items use their own, so
                // the value is mapped case by case; any other product type leaves the current item
                // type unchanged.
                if (product.product_type == InvoiceItem.Type.PARTS) {
                    mItemOnScreen.type = RecurringInvoiceItem.Type.PARTS;
                } else if (product.product_type == InvoiceItem.Type.LABOR) {
                    mItemOnScreen.type = RecurringInvoiceItem.Type.LABOR;
                }
                mItemOnScreen.tax_one_firebase_key = product.tax_one_firebase_key;
                mItemOnScreen.tax_two_firebase_key = product.tax_two_firebase_key;
                mItemOnScreen.product_firebase_key = product.firebase_key;
                mItemOnScreen.is_product = true;
                mItemOnScreen.item_code = product.item_code;
                updateUi();
                mDescription.requestFocus();
            }
        });
        // Initial fill of the views from the model, which shows restored values after recreation
        // before the watchers are attached.
        updateUi();

        mDiscountAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //Empty
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each watcher copies the text into the model and calls updateUi; because setText
                // also fires these watchers, updateUi only sets text when it differs, which stops
                // the loop after one round.
                mItemOnScreen.discount_amount = s.toString();
                updateUi();
            }

            @Override
            public void afterTextChanged(Editable s) {
                //Empty.
            }
        });

        mSku.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mItemOnScreen.item_code = s.toString();
                updateUi();
            }

            @Override
            public void afterTextChanged(Editable s) {
                //Empty
            }
        });

        mQuantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mItemOnScreen.quantity = s.toString();
                updateUi();
            }

            @Override
            public void afterTextChanged(Editable s) {
                //Empty
            }
        });

        mRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mItemOnScreen.rate = s.toString();
                updateUi();
            }

            @Override
            public void afterTextChanged(Editable s) {
                //Empty
            }
        });

        mTitleAutocomplete.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The item-click handler sets the title itself from the chosen product, so the
                // text change caused by the completion is ignored here.
                if (mTitleAutocomplete.isPerformingCompletion()) {
                    //We don't want to respond to completions.
                    return;
                }
                mItemOnScreen.title = s.toString();
                updateUi();
            }

            @Override
            public void afterTextChanged(Editable s) {
                //Empty.
            }
        });

        mDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //Empty
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mItemOnScreen.description = s.toString();
                updateUi();
            }

            @Override
            public void afterTextChanged(Editable s) {
                //Empty
            }
        });

        mItemTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //We know this must be true. Spinner is populated with this type.
                RecurringInvoiceItem.Type eventType = (RecurringInvoiceItem.Type) parent.getItemAtPosition(position);
                mItemOnScreen.type = eventType;
                updateUi();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //Empty
            }
        });

        mDiscountTypeSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //Spinner is populated with Discount.Type values.
                mItemOnScreen.discount_type = (Discount.Type) parent.getItemAtPosition(position);
                updateUi();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //Empty
            }
        });

        mTitleAutocomplete.setListener(new ClearableEditText.Listener() {
            @Override
            public void didClearText() {
                // Clearing the title unlinks the product so the field becomes editable again; the
                // description, rate and other copied values are left as they were.
                mItemOnScreen.title = "";
                mItemOnScreen.is_product = false;
                mItemOnScreen.product_firebase_key = null;
                updateUi();
                mTitleAutocomplete.requestFocus();
            }
        });
    }

    @OnClick({R.id.manage_invoice_item_add_quantity, R.id.manage_invoice_item_subtract_quantity})
    public void onQuantityChangeClicked(View v) {
        // Any quantity that CurrencyHelper rejects is treated as 0, so with text like "abc" the
        // add button yields "1" and subtract yields "-1"; a valid "3" becomes "4" or "2".
        String quantity = "0";
        if (CurrencyHelper.isNumericallyValid(mItemOnScreen.quantity)) {
            quantity = mItemOnScreen.quantity;
        }
        switch (v.getId()) {
            case R.id.manage_invoice_item_add_quantity:
                quantity = String.valueOf(Integer.valueOf(quantity) + 1);
                break;
            case R.id.manage_invoice_item_subtract_quantity:
                quantity = String.valueOf(Integer.valueOf(quantity) - 1);
                break;
        }
        // Writing to the view rather than the model lets the quantity watcher update the model and
        // refresh the rest of the screen.
        mQuantity.setText(quantity);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on each change of the invoice record while started; a missing record leaves the
        // form untouched.
        mListener = mRecurringInvoiceFirebase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                RecurringInvoice invoice = snapshot.getValue(RecurringInvoice.class);
                if (invoice == null) {
                    return;
                }
                mItemOnScreen.invoice_discount_option = invoice.discount_option;
                // The parts/labor selector is shown only when the invoice explicitly separates
                // parts from labor; a missing flag hides it.
                mItemTypeContainer.setVisibility(Boolean.TRUE.equals(invoice.separate_parts_labor) ?
                        View.VISIBLE : View.GONE);
                updateUi();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                //Empty.
            }
        });

        mItemsListener = mRecurringInvoiceItemsFirebase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // The count of existing items becomes the new item's order, so with three items
                // already present the new one gets order 3 and sorts after them.
                mItemOnScreen.order = (int) snapshot.getChildrenCount();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                //Empty
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detaching in onStop pairs with attaching in onStart, so listeners are not stacked when
        // the fragment is restarted.
        mRecurringInvoiceFirebase.removeEventListener(mListener);
        mRecurringInvoiceItemsFirebase.removeEventListener(mItemsListener);
    }

    @OnClick(R.id.manage_invoice_item_tax_one_button)
    public void onSelectTaxOneButtonClicked(View clickedView) {
        // Opens the tax picker for group 0 with the current key as the preselected value and the
        // current time, which the picker can use to judge which rates apply; the result comes back
        // through onTaxRateSelected, onNoTaxSelected or onNewTaxRateWanted.
        SelectTaxRateFragment fragment =
                SelectTaxRateFragment.instantiate(this, 0, getCompanyId(), System.currentTimeMillis(),
                        mItemOnScreen.tax_one_firebase_key);
        fragment.show(getFragmentManager(), SelectTaxRateFragment.class.getName());
    }

    @OnClick(R.id.manage_invoice_item_tax_two_button)
    public void onSelectTaxTwoButtonClicked(View clickedView) {
        // Same as the first tax button but for group 1 and the second tax key.
        SelectTaxRateFragment fragment =
                SelectTaxRateFragment.instantiate(this, 1, getCompanyId(), System.currentTimeMillis(),
                        mItemOnScreen.tax_two_firebase_key);
        fragment.show(getFragmentManager(), SelectTaxRateFragment.class.getName());
    }

    private void updateUi() {
        Company company = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());
        // A linked product locks the title; an empty or null product key leaves it editable.
        mTitleAutocomplete.setEnabled(TextUtils.isEmpty(mItemOnScreen.product_firebase_key));
        // Each field is compared before setText so that typing does not trigger a redundant
        // setText that would reset the cursor and re-fire the watcher.
        if (!mTitleAutocomplete.getText().toString().equals(mItemOnScreen.title)) {
            mTitleAutocomplete.setText(mItemOnScreen.title);
        }
        if (!mDescription.getText().toString().equals(mItemOnScreen.description)) {
            mDescription.setText(mItemOnScreen.description);
        }
        if (!mQuantity.getText().toString().equals(mItemOnScreen.quantity)) {
            mQuantity.setText(mItemOnScreen.quantity);
        }
        if (!mRate.getText().toString().equals(mItemOnScreen.rate)) {
            mRate.setText(mItemOnScreen.rate);
        }
        if (!mSku.getText().toString().equals(mItemOnScreen.item_code)) {
            mSku.setText(mItemOnScreen.item_code);
        }

        if (!mDiscountAmount.getText().toString().equals(mItemOnScreen.discount_amount)) {
            mDiscountAmount.setText(mItemOnScreen.discount_amount);
        }

        boolean hasTaxGroup1 = !TextUtils.isEmpty(mItemOnScreen.tax_one_firebase_key);
        boolean hasTaxGroup2 = !TextUtils.isEmpty(mItemOnScreen.tax_two_firebase_key);
        // One timestamp is shared by both tax labels so they are resolved against the same moment.
        long now = System.currentTimeMillis();

        if (hasTaxGroup1) {
            String taxDisplay = InvoiceHelper.displayTax(mItemOnScreen.tax_one_firebase_key, now, company);
            mTaxOneButton.setText(taxDisplay);
        } else {
            mTaxOneButton.setText(R.string.no_tax);
        }

        if (hasTaxGroup2) {
            String taxDisplay = InvoiceHelper.displayTax(mItemOnScreen.tax_two_firebase_key, now, company);
            mTaxTwoButton.setText(taxDisplay);
        } else {
            mTaxTwoButton.setText(R.string.no_tax);
        }

        // The second tax row appears only once at least one tax key is set, so a blank item shows
        // a single tax button.
        if (!hasTaxGroup1 && !hasTaxGroup2) {
            //Hide second tax group container.
            mTaxTwoContainer.setVisibility(View.GONE);
        } else {
            mTaxTwoContainer.setVisibility(View.VISIBLE);
        }

        // Selection is set by ordinal, which relies on the spinner listing the enum values in
        // declaration order, as its adapter was given values().
        if (!mItemTypeSpinner.getSelectedItem().equals(mItemOnScreen.type)) {
            mItemTypeSpinner.setSelection(mItemOnScreen.type.ordinal());
        }

        if (!mDiscountTypeSelector.getSelectedItem().equals(mItemOnScreen.discount_type)) {
            mDiscountTypeSelector.setSelection(mItemOnScreen.discount_type.ordinal());
        }

        // Per-item discount controls show only when the parent invoice uses item-level discounts;
        // until the invoice listener delivers that option it is null and the controls stay hidden.
        if (mItemOnScreen.invoice_discount_option == Discount.Option.DISCOUNT_ITEMS) {
            mDiscountContainer.setVisibility(View.VISIBLE);
        } else {
            mDiscountContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The whole model is saved so onCreate can restore typed values, tax choices and the
        // product link after recreation.
        outState.putSerializable("item", mItemOnScreen);
    }

    /**
     * Reads the id placed by makeEvent; the fragment assumes its arguments were set that way.
     */
    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    private String getDocumentId() {
        return getArguments().getString("document_id");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.done_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.done:
                // Collects every write of the save so that they go out together in one
                // updateChildren call.
                HashMap<String, Object> multipathUpdate = new HashMap<>();
                // Empty quantity and rate fall back to 1 and 0 so the saved item always has
                // numeric text in these fields.
                if (TextUtils.isEmpty(mItemOnScreen.quantity)) {
                    mItemOnScreen.quantity = "1";
                }
                if (TextUtils.isEmpty(mItemOnScreen.rate)) {
                    mItemOnScreen.rate = "0";
                }
                //Save new product if it doesn't exist.
                if (!mItemOnScreen.is_product && !TextUtils.isEmpty(mItemOnScreen.title)) {
                    DatabaseReference productRef = InvoiceMakerService.makeFirebase()
                            .child("products")
                            .child(getCompanyId())
                            .push();
                    Product product = new Product();
                    // The new product is stamped with the signed-in user's email and id, so this
                    // path expects a current user.
                    FirebaseUser user = InvoiceMakerService.makeAuth().getCurrentUser();
                    product.owner_email = user.getEmail();
                    product.owner_user_id = user.getUid();
                    product.is_inventory_item = false;
                    product.quantity_on_hand = "0";
                    product.client_price = mItemOnScreen.rate;
                    product.item_code = mItemOnScreen.item_code;
                    product.description = mItemOnScreen.description;
                    product.title = mItemOnScreen.title;
                    product.client_quantity = "1";
                    if (mItemOnScreen.type == RecurringInvoiceItem.Type.PARTS) {
                        product.product_type = InvoiceItem.Type.PARTS;
                    } else if (mItemOnScreen.type == RecurringInvoiceItem.Type.LABOR) {
                        product.product_type = InvoiceItem.Type.LABOR;
                    }
                    product.deleted = false;
                    // push() generates the key on the client, so the product can be referenced by
                    // the item before anything is written.
                    product.firebase_key = productRef.getKey();
                    product.tax_one_firebase_key = mItemOnScreen.tax_one_firebase_key;
                    product.tax_two_firebase_key = mItemOnScreen.tax_two_firebase_key;
                    mItemOnScreen.product_firebase_key = product.firebase_key;
                    mItemOnScreen.is_product = true;
                    multipathUpdate.put(productRef.getPath().toString(), product);
                }

                Activity activity = getActivity();
                // A fresh item is built field by field from the model, so only these fields are
                // written to the database.
                RecurringInvoiceItem itemOnScreen = new RecurringInvoiceItem();
                itemOnScreen.invoice_discount_option = mItemOnScreen.invoice_discount_option;
                itemOnScreen.tax_one_firebase_key = mItemOnScreen.tax_one_firebase_key;
                itemOnScreen.tax_two_firebase_key = mItemOnScreen.tax_two_firebase_key;
                itemOnScreen.quantity = mItemOnScreen.quantity;
                itemOnScreen.rate = mItemOnScreen.rate;
                itemOnScreen.item_code = mItemOnScreen.item_code;
                itemOnScreen.title = mItemOnScreen.title;
                itemOnScreen.description = mItemOnScreen.description;
                itemOnScreen.is_product = mItemOnScreen.is_product;
                itemOnScreen.product_firebase_key = mItemOnScreen.product_firebase_key;
                itemOnScreen.type = mItemOnScreen.type;
                itemOnScreen.discount_type = mItemOnScreen.discount_type;
                itemOnScreen.discount_amount = mItemOnScreen.discount_amount;
                DatabaseReference itemRef = mRecurringInvoiceItemsFirebase.push();
                itemOnScreen.firebase_key = itemRef.getKey();
                // Uses the count last reported by the items listener, which places the item at the
                // end of the list.
                itemOnScreen.order = mItemOnScreen.order;

                multipathUpdate.put(itemRef.getPath().toString(), itemOnScreen);
                // A calculation job under a random id is queued in the same update as the item, so
                // the recurring invoice totals are recomputed for this document.
                multipathUpdate.put("calculation_queue/" + UUID.randomUUID().toString(),
                        CalcJob.recurringInvoiceCalculation(getCompanyId(), getDocumentId()));
                // The update is sent without waiting for completion, and the activity closes
                // immediately afterwards.
                InvoiceMakerService.makeFirebase().updateChildren(multipathUpdate);
                activity.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume so the action bar title is restored when returning to this
        // screen.
        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.new_item));
    }

    @Override
    public void onNewTaxCreated(CompanyTax tax, int taxGroupIndex) {
        // A newly created tax becomes the chosen tax for the group that asked for it; indexes
        // other than 0 and 1 are ignored.
        if (taxGroupIndex == 0) {
            //First tax group.
            mItemOnScreen.tax_one_firebase_key = tax.firebase_key;
        } else if (taxGroupIndex == 1) {
            //Second tax group.
            mItemOnScreen.tax_two_firebase_key = tax.firebase_key;
        }
        updateUi();
    }

    @Override
    public void onTaxRateSelected(CompanyTax taxRate, int taxGroupIndex) {
        if (taxGroupIndex == 0) {
            //First tax group.
            mItemOnScreen.tax_one_firebase_key = taxRate.firebase_key;
        } else if (taxGroupIndex == 1) {
            //Second tax group.
            mItemOnScreen.tax_two_firebase_key = taxRate.firebase_key;
        }
        updateUi();
    }

    @Override
    public void onNewTaxRateWanted(int taxGroupIndex) {
        // The second argument says whether the request came from the second tax group, which is
        // the only case where the index is above 0.
        CreateTaxDialogFragment f = CreateTaxDialogFragment.instantiate(this, taxGroupIndex,
                taxGroupIndex > 0, getCompanyId());
        f.show(getFragmentManager(), CreateTaxDialogFragment.class.getName());
    }

    @Override
    public void onNoTaxSelected(int taxGroupIndex) {
        // Clearing a key to null makes updateUi show the no-tax label, and clearing both hides the
        // second tax row again.
        if (taxGroupIndex == 0) {
            //First tax group.
            mItemOnScreen.tax_one_firebase_key = null;
        } else if (taxGroupIndex == 1) {
            //Second tax group.
            mItemOnScreen.tax_two_firebase_key = null;
        }
        updateUi();
    }
}
