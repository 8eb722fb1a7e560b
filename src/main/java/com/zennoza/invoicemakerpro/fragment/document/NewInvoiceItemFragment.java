/*
 * Builds one new invoice line item on screen and saves it, optionally with a new product, in a
 * single multi-path database update. onCreate sets up the database references and either restores
 * the serialized item or makes a default one. onStart attaches listeners that copy invoice-level
 * fields and the current item count into that item. Every text watcher, spinner and tax callback
 * writes into mItemOnScreen and then calls updateUi, which pushes the model back into the widgets.
 * The done menu action runs completeItem, which checks the product rules, builds the update map,
 * queues calculation jobs and finishes the host activity.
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
import android.widget.Switch;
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
import com.zennoza.invoicemakerpro.backend.Invoice;
import com.zennoza.invoicemakerpro.backend.InvoiceItem;
import com.zennoza.invoicemakerpro.backend.Product;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.fragment.SimpleMessageDialogFragment;
import com.zennoza.invoicemakerpro.fragment.TaxCreatedListenerFragment;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ImmutableMap;
import com.zennoza.invoicemakerpro.view.ClearableEditText;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Implements both tax callback interfaces because the tax dialogs are opened with this fragment as
 * their target, and they report the chosen, created or cleared tax back by slot number, 0 for tax
 * one and 1 for tax two.
 */
public class NewInvoiceItemFragment extends Fragment implements TaxCreatedListenerFragment, TaxRateSelectionListenerFragment {

    @BindView(R.id.manage_invoice_item_quantity) EditText mQuantity;
    @BindView(R.id.manage_invoice_item_add_quantity) ImageButton mAddQuantityButton;
    @BindView(R.id.manage_invoice_item_subtract_quantity) ImageButton mSubtractQuantityButton;

    @BindView(R.id.manage_invoice_item_item_type_container) View mItemTypeContainer;
    @BindView(R.id.manage_invoice_item_item_type_spinner) Spinner mItemTypeSpinner;

    @BindView(R.id.manage_invoice_item_price) EditText mRate;

    @BindView(R.id.manage_invoice_item_name) ClearableEditText mTitleAutocomplete;
    @BindView(R.id.manage_invoice_item_description) EditText mDescription;
    @BindView(R.id.manage_invoice_item_discount_amount) EditText mDiscountAmount;
    @BindView(R.id.manage_invoice_item_product_code) EditText mSku;
    @BindView(R.id.manage_invoice_item_discount_container) LinearLayout mDiscountContainer;
    @BindView(R.id.manage_invoice_save_to_products_switch) Switch mSaveToProductsSwitch;

    @BindView(R.id.manage_invoice_item_discount_type_selector) Spinner mDiscountTypeSelector;
    @BindView(R.id.manage_invoice_item_tax_one_button) Button mTaxOneButton;
    @BindView(R.id.manage_invoice_item_tax_two_button) Button mTaxTwoButton;
    @BindView(R.id.manage_invoice_item_tax_two_container) View mTaxTwoContainer;
    @BindView(R.id.manage_invoice_item_quantity_label) TextView mQuantityLabel;
    @BindView(R.id.manage_invoice_item_price_per_item_label) TextView mPricePerItemLabel;
    @BindView(R.id.manage_invoice_item_save_item_container) LinearLayout mSaveToProductsContainer;

    //Holds the values of the item being edited until it is saved
    InvoiceItem mItemOnScreen;

    /**
     * Points at invoices/{companyId}/{documentId}; the next reference points at invoice_items
     * under the same two keys, and completeItem pushes the new item beneath it.
     */
    DatabaseReference mInvoiceReference;
    DatabaseReference mInvoiceItemsReference;
    /**
     * Both listener instances are kept so that onStop can remove exactly the ones that onStart
     * attached.
     */
    ValueEventListener mListener;
    ValueEventListener mItemsListener;

    /**
     * Packs the ids under "company_id" and "document_id", the same keys that getCompanyId and
     * getDocumentId read back, and wraps them with this class in a FragmentNeededEvent.
     */
    public static FragmentNeededEvent makeEvent(String companyId, String documentId) {
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        args.putString("document_id", documentId);
        return new FragmentNeededEvent(NewInvoiceItemFragment.class, args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both paths are keyed by company and then by document, so the arguments must already hold
        // both ids when onCreate runs.
        DatabaseReference ref = InvoiceMakerService.makeFirebase();
        mInvoiceReference = ref.child("invoices").child(getCompanyId()).child(getDocumentId());
        mInvoiceItemsReference = ref.child("invoice_items").child(getCompanyId()).child(getDocumentId());

        setHasOptionsMenu(true);

        // A restored item takes priority so edits are kept. On a fresh start makeDefaultItem reads
        // the cached invoice, so that cache must already hold this document.
        if(savedInstanceState != null && savedInstanceState.containsKey("item")) {
            mItemOnScreen = (InvoiceItem) savedInstanceState.getSerializable("item");
        }
        else {
            mItemOnScreen = makeDefaultItem();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // While the screen is visible, this keeps the invoice's discount option, deleted flag and
        // type copied into the item. A snapshot with no invoice value leaves the item untouched,
        // and updateUi then refreshes the discount row, which depends on discount_option.
        mListener = mInvoiceReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Invoice invoice = dataSnapshot.getValue(Invoice.class);
                if (invoice == null) {
                    return;
                }
                mItemOnScreen.invoice_discount_option = invoice.discount_option;
                mItemOnScreen.invoice_deleted = invoice.deleted;
                mItemOnScreen.invoice_type = invoice.type;
                updateUi();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // The current number of children becomes the new item's order. For example, three existing
        // items give order 3. Casting the long count to int keeps only its low 32 bits.
        mItemsListener = mInvoiceItemsReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                mItemOnScreen.order = (int)snapshot.getChildrenCount();
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    @Override
    public void onStop() {
        // Removal here pairs with the add in onStart, so each start/stop cycle leaves no extra
        // listeners behind and no callback edits the item while the fragment is stopped.
        super.onStop();
        mInvoiceReference.removeEventListener(mListener);
        mInvoiceItemsReference.removeEventListener(mItemsListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume so the action bar title is set again whenever this fragment
        // returns to the foreground.
        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.new_item));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding must come before any widget is touched below; the adapters, listeners and the
        // first updateUi call all use the bound views.
        ButterKnife.bind(this, view);

        // updateUi selects spinner entries by ordinal(), which lines up only if the adapter keeps
        // the order of Type.values().
        Map<InvoiceItem.Type, String> map = new HashMap<>();
        map.put(InvoiceItem.Type.PARTS, getString(R.string.parts));
        map.put(InvoiceItem.Type.LABOR, getString(R.string.labor));
        EnumLocalizedSpinner<InvoiceItem.Type> spinner = new EnumLocalizedSpinner<>(getActivity(), InvoiceItem.Type.values(), map);
        mItemTypeSpinner.setAdapter(spinner);

        // The company must already be cached. Its currency symbol labels the DOLLAR discount
        // choice, while PERCENT is shown as "%".
        Company company = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());
        String currencySymbol = company.currency_configuration.currency_symbol;
        EnumLocalizedSpinner<Discount.Type> discountTypeSpinner = new EnumLocalizedSpinner<>(
                getActivity(), Discount.Type.values(), ImmutableMap.of(Discount.Type.DOLLAR, currencySymbol, Discount.Type.PERCENT, "%")
        );
        mDiscountTypeSelector.setAdapter(discountTypeSpinner);

        mTitleAutocomplete.setAdapter(new CompanyProductsAdapter(getContext(), company, getCompanyId()));
        // Choosing a suggestion copies the product's fields into the item and sets is_product to
        // true, which makes updateUi disable the title field and hide the save-to-products row.
        // The type is copied only when it is PARTS or LABOR; any other value keeps the current
        // type.
        mTitleAutocomplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProductAutocompleteWrapper productWrapper = (ProductAutocompleteWrapper) parent.getItemAtPosition(position);
                Product p = productWrapper.product;
                mItemOnScreen.title = p.title;
                mItemOnScreen.description = p.description;
                mItemOnScreen.rate = p.client_price;
                if(p.product_type == InvoiceItem.Type.PARTS) {
                    mItemOnScreen.type = InvoiceItem.Type.PARTS;
                }
                else if(p.product_type == InvoiceItem.Type.LABOR) {
                    mItemOnScreen.type = InvoiceItem.Type.LABOR;
                }

                mItemOnScreen.tax_one_firebase_key = p.tax_one_firebase_key;
                mItemOnScreen.tax_two_firebase_key = p.tax_two_firebase_key;
                mItemOnScreen.product_firebase_key = p.firebase_key;
                mItemOnScreen.item_code = p.item_code;
                mItemOnScreen.is_product = true;
                // updateUi runs before the focus moves, so the description field already shows the
                // product's text when it takes focus.
                updateUi();
                mDescription.requestFocus();
            }
        });

        // This first fill of the widgets happens before any watcher is attached, so the setText
        // calls it makes do not feed back into the model.
        updateUi();

        // Each watcher stores the raw text, unparsed, so an empty string or non-numeric input is
        // kept exactly as typed until completeItem or the quantity buttons deal with it.
        mDiscountAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mItemOnScreen.discount_amount = s.toString();
                updateUi();
            }

            @Override
            public void afterTextChanged(Editable s) {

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

            }
        });

        mTitleAutocomplete.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //If the textchange event was caused by the autocolmplete system, we don't want to update anything
                if(mTitleAutocomplete.isPerformingCompletion()) {
                    return;
                }
                // Only hand typing reaches this line, and only while the field is enabled, which
                // updateUi allows just for items not linked to a product.
                mItemOnScreen.title = s.toString();
                updateUi();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mItemOnScreen.description = s.toString();

                updateUi();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // setSelection calls made inside updateUi also fire this callback. It then writes back the
        // same value, and the follow-up updateUi finds nothing to change.
        mItemTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                InvoiceItem.Type selectedItem = (InvoiceItem.Type) adapterView.getItemAtPosition(i);
                mItemOnScreen.type = selectedItem;

                updateUi();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mDiscountTypeSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Discount.Type discountType = (Discount.Type)adapterView.getItemAtPosition(i);
                mItemOnScreen.discount_type = discountType;

                updateUi();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Clearing unlinks the product, which re-enables the title field and shows the
        // save-to-products switch again. Rate, description, code and taxes copied from the product
        // stay as they were.
        mTitleAutocomplete.setListener(new ClearableEditText.Listener() {
            @Override
            public void didClearText() {
                //This will destroy the firebase product link, and take out the invoiceitem freeze
                mItemOnScreen.title = "";
                mItemOnScreen.is_product = false;
                mItemOnScreen.product_firebase_key = null;
                updateUi();
                mTitleAutocomplete.requestFocus();
            }
        });

    }

    @OnClick({R.id.manage_invoice_item_add_quantity, R.id.manage_invoice_item_subtract_quantity})
    public void onQuantityChangeClicked(View button) {
        String currentQuantityStr;
        if (!CurrencyHelper.isNumericallyValid(mItemOnScreen.quantity)) {
            currentQuantityStr = "0";
        }
        else {
            currentQuantityStr = mItemOnScreen.quantity;
        }

        String newQuantity = currentQuantityStr;
        switch (button.getId()) {
            case R.id.manage_invoice_item_add_quantity:
                newQuantity = new BigDecimal(currentQuantityStr).add(BigDecimal.ONE).toPlainString();
                break;
            case R.id.manage_invoice_item_subtract_quantity:
                newQuantity = new BigDecimal(currentQuantityStr).subtract(BigDecimal.ONE).toPlainString();
                break;
        }

        mQuantity.setText(newQuantity);
    }

    @OnClick(R.id.manage_invoice_item_tax_one_button)
    public void onSelectTaxOneButtonClicked(View view) {
        //Tax rate selection
        Invoice invoice = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedInvoice(getCompanyId(), getDocumentId());
        // Slot 0 tells the dialog which slot to name in its callback. The dialog also receives the
        // invoice creation date and the currently selected key, and it needs the invoice to be in
        // the cache.
        SelectTaxRateFragment.instantiate(this, 0, getCompanyId(), invoice.creation_date_epoch, mItemOnScreen.tax_one_firebase_key)
                .show(getFragmentManager(), SelectTaxRateFragment.class.getName());
    }

    @OnClick(R.id.manage_invoice_item_tax_two_button)
    public void onSelectTaxTwoButtonClicked(View view) {
        Invoice invoice = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedInvoice(getCompanyId(), getDocumentId());
        // Same as tax one, but slot 1, so the callbacks below fill tax_two_firebase_key.
        SelectTaxRateFragment.instantiate(this, 1, getCompanyId(), invoice.creation_date_epoch, mItemOnScreen.tax_two_firebase_key)
                .show(getFragmentManager(), SelectTaxRateFragment.class.getName());
    }

    /**
     * Each widget is written only when it differs from the model. This matters because setText and
     * setSelection fire the listeners, which call updateUi again, and the equality checks end that
     * cycle after one round instead of recursing forever.
     */
    private void updateUi() {

        Invoice invoice = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedInvoice(getCompanyId(), getDocumentId());
        Company company = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());

        //Set the properties
        mTitleAutocomplete.setEnabled(!Boolean.TRUE.equals(mItemOnScreen.is_product));

        if(!mTitleAutocomplete.getText().toString().equals(mItemOnScreen.title)) {
            mTitleAutocomplete.setText(mItemOnScreen.title);
        }
        if(!mDescription.getText().toString().equals(mItemOnScreen.description)) {
            mDescription.setText(mItemOnScreen.description);
        }

        if(!mQuantity.getText().toString().equals(mItemOnScreen.quantity)) {
            mQuantity.setText(mItemOnScreen.quantity);
        }
        if(!mRate.getText().toString().equals(mItemOnScreen.rate)) {
            mRate.setText(mItemOnScreen.rate);
        }
        if(!mSku.getText().toString().equals(mItemOnScreen.item_code)) {
            mSku.setText(mItemOnScreen.item_code);
        }
        if(!mDiscountAmount.getText().toString().equals(mItemOnScreen.discount_amount)) {
            mDiscountAmount.setText(mItemOnScreen.discount_amount);
        }
        // Selection by ordinal depends on the discount adapter following Discount.Type.values()
        // order. getSelectedItem assumes the adapter has at least one entry.
        if(!mDiscountTypeSelector.getSelectedItem().equals(mItemOnScreen.discount_type)) {
            mDiscountTypeSelector.setSelection(mItemOnScreen.discount_type.ordinal());
        }

        //update the taxes!
        boolean tax1IsPresent = !TextUtils.isEmpty(mItemOnScreen.tax_one_firebase_key);
        // An empty or null key counts as no tax, and its button shows the no-tax label instead of
        // InvoiceHelper.displayTax text.
        boolean tax2IsPresent = !TextUtils.isEmpty(mItemOnScreen.tax_two_firebase_key);
        if(tax1IsPresent) {
            //We have a tax one!
            mTaxOneButton.setText(InvoiceHelper.displayTax(mItemOnScreen.tax_one_firebase_key, invoice.creation_date_epoch, company));
        }
        else {
            mTaxOneButton.setText(R.string.no_tax);
        }
        if(tax2IsPresent) {
            //We have a tax two!
            mTaxTwoButton.setText(InvoiceHelper.displayTax(mItemOnScreen.tax_two_firebase_key, invoice.creation_date_epoch, company));
        }
        else {
            mTaxTwoButton.setText(R.string.no_tax);
        }

        // The second tax row is visible whenever at least one key is set, and hidden only when
        // both are empty. For example, one key and no second key still shows the row.
        if(tax1IsPresent || tax2IsPresent) {
            mTaxTwoContainer.setVisibility(View.VISIBLE);
        }
        else {
            mTaxTwoContainer.setVisibility(View.GONE);
        }

        if(!mItemTypeSpinner.getSelectedItem().equals(mItemOnScreen.type)) {
            mItemTypeSpinner.setSelection(mItemOnScreen.type.ordinal());
        }

        // The per-item discount row appears only for DISCOUNT_ITEMS. With any other option the
        // discount fields stay in the model and are still copied on save.
        if(mItemOnScreen.invoice_discount_option == Discount.Option.DISCOUNT_ITEMS) {
            mDiscountContainer.setVisibility(View.VISIBLE);
        }
        else {
            mDiscountContainer.setVisibility(View.GONE);
        }

        // The parts/labor row follows the invoice's separate_parts_labor flag, where null counts
        // as false. The save-to-products row is hidden for items already linked to a product.
        mItemTypeContainer.setVisibility(Boolean.TRUE.equals(invoice.separate_parts_labor) ? View.VISIBLE : View.GONE);
        mSaveToProductsContainer.setVisibility(Boolean.TRUE.equals(mItemOnScreen.is_product) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the whole model under "item", the key onCreate checks before falling back to
        // makeDefaultItem.
        outState.putSerializable("item", mItemOnScreen);
    }

    private String getCompanyId() {
        // Arguments come from makeEvent; both getters read them on every call rather than caching
        // the values.
        return getArguments().getString("company_id");
    }

    private String getDocumentId() {
        return getArguments().getString("document_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_invoice_item, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The done_menu supplies the R.id.done action that onOptionsItemSelected routes to
        // completeItem.
        inflater.inflate(R.menu.done_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.done:
                completeItem();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Empty quantity and rate are saved as "0". Then exactly one of three paths applies: create a
     * new product and link it, stop with an error when a product has no title, or just log a save
     * for an item already linked to a product.
     */
    private void completeItem() {
        Map<String, Object> dumpObjectsMap = new HashMap<>();

        if(TextUtils.isEmpty(mItemOnScreen.quantity)) {
            mItemOnScreen.quantity = "0";
        }

        if(TextUtils.isEmpty(mItemOnScreen.rate)) {
            mItemOnScreen.rate = "0";
        }

        // All three conditions must hold. The item is not yet linked, the switch is on, and the
        // title is not empty. With the switch off, no product is written at all.
        if(!Boolean.TRUE.equals(mItemOnScreen.is_product)      //This is not a pre-existing product
                && mSaveToProductsSwitch.isChecked()                //The user requests this be a new product
                && !TextUtils.isEmpty(mItemOnScreen.title)            //THe user set a title
                ) {
            InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent("new_item_saved_new_product", new Bundle());
            //Save a new Product
            DatabaseReference productRef = InvoiceMakerService.makeFirebase().child("products").child(getCompanyId()).push();
            Product product = new Product();

            FirebaseUser user = InvoiceMakerService.makeAuth().getCurrentUser();
            product.owner_email = user.getEmail();
            product.owner_user_id = user.getUid();

            //Basics
            product.is_inventory_item = false;
            product.quantity_on_hand = "0";
            product.client_price = mItemOnScreen.rate;
            // The product takes the item's rate as its client price but always stores a client
            // quantity of "1", whatever quantity the item has.
            product.client_quantity = "1";

            product.item_code = mItemOnScreen.item_code;
            product.description = mItemOnScreen.description;

            product.title = mItemOnScreen.title;
            product.product_type = mItemOnScreen.type;
            product.deleted = false;
            product.firebase_key = productRef.getKey();
            product.tax_one_firebase_key = mItemOnScreen.tax_one_firebase_key;
            product.tax_two_firebase_key = mItemOnScreen.tax_two_firebase_key;

            //Link the new InvoiceItem to the new product
            mItemOnScreen.product_firebase_key = product.firebase_key;
            mItemOnScreen.is_product = true;

            // The key is the product's full path, so the product and the item are written by the
            // same updateChildren call.
            dumpObjectsMap.put(productRef.getPath().toString(), product);
        }
        else if(!Boolean.TRUE.equals(mItemOnScreen.is_product)            //This is not a pre-existing product
                && mSaveToProductsSwitch.isChecked()            //The user requests this be a new product
                && TextUtils.isEmpty(mItemOnScreen.title)   //The user did not set a title
                ) {
            // Nothing has been written at this point. After the dialog the method returns, and the
            // screen stays open so a title can be entered.
            SimpleMessageDialogFragment f = SimpleMessageDialogFragment.instantiate(getString(R.string.error), getString(R.string.product_title_required));
            f.show(getFragmentManager(), SimpleMessageDialogFragment.class.getName());

            return;
        }
        else if(mItemOnScreen.is_product) {
            InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent("new_item_saved_existing_product", new Bundle());
        }

        Activity activity = getActivity();

        // A new InvoiceItem receives a copy of each field instead of mItemOnScreen being written
        // directly. The push key and the order are filled in afterward.
        InvoiceItem invoiceItem = new InvoiceItem();
        invoiceItem.invoice_deleted = mItemOnScreen.invoice_deleted;

        invoiceItem.invoice_discount_option = mItemOnScreen.invoice_discount_option;
        invoiceItem.invoice_type = mItemOnScreen.invoice_type;
        invoiceItem.tax_one_firebase_key = mItemOnScreen.tax_one_firebase_key;
        invoiceItem.tax_two_firebase_key = mItemOnScreen.tax_two_firebase_key;
        invoiceItem.quantity = mItemOnScreen.quantity;
        invoiceItem.rate = mItemOnScreen.rate;
        invoiceItem.item_code = mItemOnScreen.item_code;
        invoiceItem.title = mItemOnScreen.title;
        invoiceItem.description = mItemOnScreen.description;
        invoiceItem.is_product = mItemOnScreen.is_product;
        invoiceItem.product_firebase_key = mItemOnScreen.product_firebase_key;
        invoiceItem.type = mItemOnScreen.type;
        invoiceItem.discount_type = mItemOnScreen.discount_type;
        invoiceItem.discount_amount = mItemOnScreen.discount_amount;

        DatabaseReference itemRef = mInvoiceItemsReference.push();
        invoiceItem.firebase_key = itemRef.getKey();
        // The order is the child count last delivered to mItemsListener. If that listener has not
        // fired yet, it keeps whatever the restored or default item held.
        invoiceItem.order = mItemOnScreen.order;
        dumpObjectsMap.put(itemRef.getPath().toString(), invoiceItem);

        //Trigger Calculations
        dumpObjectsMap.put("calculation_queue/" + UUID.randomUUID().toString(), CalcJob.documentCalculationsWithCompany(getCompanyId(), getDocumentId()));
        if(invoiceItem.is_product) {    //We need to adjust inventory
            CalcJob job = CalcJob.productDeduction(getCompanyId(), itemRef.getKey(), getDocumentId());
            dumpObjectsMap.put("calculation_queue/" + UUID.randomUUID().toString(), job);
        }
        DatabaseReference dstRef = InvoiceMakerService.makeFirebase();
        // The product if any, the item and the jobs all go in one multi-path update. The result is
        // not awaited before the activity closes.
        dstRef.updateChildren(dumpObjectsMap);

        // Finishes the whole host activity, not just this fragment; the activity reference was
        // taken earlier in this method.
        activity.finish();
    }

    @Override
    public void onNewTaxCreated(CompanyTax newTax, int taxSlot) {
        if(taxSlot == 0) {
            mItemOnScreen.tax_one_firebase_key = newTax.firebase_key;
        }
        else if(taxSlot == 1) {
            mItemOnScreen.tax_two_firebase_key = newTax.firebase_key;
        }
        updateUi();
    }

    @Override
    public void onTaxRateSelected(CompanyTax taxRate, int taxSlot) {
        if(taxSlot == 0) {
            mItemOnScreen.tax_one_firebase_key = taxRate.firebase_key;
        }
        else if(taxSlot == 1) {
            mItemOnScreen.tax_two_firebase_key = taxRate.firebase_key;
        }
        updateUi();
    }

    @Override
    public void onNewTaxRateWanted(int taxSlot) {
        // The second argument is a boolean computed from the slot: false for slot 0 and true for
        // slot 1.
        CreateTaxDialogFragment.instantiate(this, taxSlot, taxSlot > 0, getCompanyId())
                .show(getFragmentManager(), CreateTaxDialogFragment.class.getName());
    }

    @Override
    public void onNoTaxSelected(int taxSlot) {
        // Clearing a key with null makes updateUi show the no-tax label for that slot. Clearing
        // both keys hides the second tax row.
        if(taxSlot == 0) {
            mItemOnScreen.tax_one_firebase_key = null;
        } else if (taxSlot == 1) {
            mItemOnScreen.tax_two_firebase_key = null;
        }
        updateUi();
    }

    /**
     * Starts with quantity "1", type PARTS and a DOLLAR discount, and copies invoice-level fields
     * from the cached invoice, which must already be cached when onCreate runs. Title, rate and
     * the other fields keep InvoiceItem's own defaults.
     */
    private InvoiceItem makeDefaultItem() {
        InvoiceItem item = new InvoiceItem();
        item.quantity = "1";
        item.type = InvoiceItem.Type.PARTS;
        item.discount_type = Discount.Type.DOLLAR;
        Invoice invoice = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedInvoice(getCompanyId(), getDocumentId());
        item.invoice_discount_option = invoice.discount_option;
        item.invoice_deleted = invoice.deleted;
        item.invoice_type = invoice.type;
        item.is_product = false;
        return item;
    }
}
