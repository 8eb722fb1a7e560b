/*
 * Edits one invoice item stored under invoice_items/company/invoice/item, and also reads the
 * parent invoice under invoices/company/invoice to decide which sections to show. onCreate builds
 * both database references from the arguments that makeEvent packs. onViewCreated binds the views
 * and the Firemapper field mappings. onStart attaches three value listeners and onStop removes
 * them. The item listener keeps mItem current for the click and tax callbacks. Every change to the
 * item is written straight to the database, and the matching calculation jobs are then queued
 * through InvoiceMakerService.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.zennoza.invoicemakerpro.fragment.TaxCreatedListenerFragment;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ImmutableMap;
import com.zennoza.invoicemakerpro.util.Lists;
import com.zennoza.invoicemakerpro.util.firemapper.Firemapper;
import com.zennoza.invoicemakerpro.util.firemapper.FiremapperValueEventListener;
import com.zennoza.invoicemakerpro.util.firemapper.PathUpdatedListener;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FirebaseSpinnerIndexValueCalculator;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapEditText;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapSpinner;
import com.zennoza.invoicemakerpro.view.ClearableEditText;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment used to edit an invoice item.
 */
public class ManageInvoiceItemFragment extends Fragment implements
        TaxRateSelectionListenerFragment, TaxCreatedListenerFragment {

    public static final String TAG = "com.zennoza.invoicemakerpro.fragment.document.ManageInvoiceItemFragment";

    /**
     * Maps each bound spinner's view id to a calculator that turns the stored enum name into a
     * spinner position through ordinal(). This works because ordinal() equals the index in
     * values(), the same array both spinner adapters are built from in onViewCreated. A stored
     * name that is not a constant of the enum makes valueOf throw IllegalArgumentException.
     */
    private static final Map<Integer, FirebaseSpinnerIndexValueCalculator> SPINNER_CALCS = ImmutableMap.of(
            R.id.manage_invoice_item_item_type_spinner, new FirebaseSpinnerIndexValueCalculator() {
                @Override
                public int onIndexCalculationNeeded(Object o) {
                    return InvoiceItem.Type.valueOf((String) o).ordinal();
                }
            },
            R.id.manage_invoice_item_discount_type_selector, new FirebaseSpinnerIndexValueCalculator() {
                @Override
                public int onIndexCalculationNeeded(Object o) {
                    return Discount.Type.valueOf((String) o).ordinal();
                }
            });

    /**
     * Item child paths that change invoice amounts, so an update to any of them queues a document
     * calculation. Quantity, discount and rate also appear in PRODUCT_CALCULATION_FIELDS, so
     * editing one of those queues both kinds of job.
     */
    private static final List<String> DOCUMENT_CALCULATION_FIELDS = Lists.newArrayList("quantity",
            "discount_type", "discount_amount", "rate", "apply_tax_1", "apply_tax_2", "type");

    /**
     * Subset of paths that feeds the product deduction job; tax keys and item type are left out,
     * so changing them never queues a deduction.
     */
    private static final List<String> PRODUCT_CALCULATION_FIELDS = Lists.newArrayList("quantity",
            "discount_type", "discount_amount", "rate");

    /**
     * Text-only paths: changing them affects only the generated document, so they queue a
     * generation job and no calculation.
     */
    private static final List<String> GENERATION_ONLY_FIELDS = Lists.newArrayList("title", "description", "item_code");

    //======================================
    //    CREATION
    //======================================
    public static FragmentNeededEvent makeEvent(final String itemId, final String companyId, final String invoiceId) {
        // Packs the three ids under the same keys the private getters read back. The fragment
        // cannot start without them, because onCreate builds both database paths from these
        // arguments.
        Bundle b = new Bundle();
        b.putString(ITEM_FIREBASE_ID_ARG, itemId);
        b.putString(COMPANY_ID_ARG, companyId);
        b.putString(INVOICE_FIREBASE_ID_ARG, invoiceId);
        return new FragmentNeededEvent(ManageInvoiceItemFragment.class, b);
    }

    /**
     * Argument keys shared by makeEvent and the getters; renaming one renames it for both sides.
     */
    private static final String ITEM_FIREBASE_ID_ARG = "itemFirebaseId";
    private static final String INVOICE_FIREBASE_ID_ARG = "invoiceFirebaseId";
    private static final String COMPANY_ID_ARG = "company_id";

    //======================================
    //    UI
    //======================================
    @FiremapEditText(allowEmptyString = false, firebasePath = "rate")
    @BindView(R.id.manage_invoice_item_price)
    EditText mRate;
    /**
     * Each firebasePath names a child of the item node and matches an entry in the three path
     * lists above; that is how an edit in the field is routed to the right calculation job.
     */
    @FiremapEditText(allowEmptyString = false, firebasePath = "quantity")
    @BindView(R.id.manage_invoice_item_quantity)
    EditText mQuantity;
    @FiremapEditText(firebasePath = "description")
    @BindView(R.id.manage_invoice_item_description)
    EditText mDescription;
    /**
     * The plus and minus buttons are shown only while the client is connected, as set by the
     * listener on .info/connected in onStart.
     */
    @BindView(R.id.manage_invoice_item_add_quantity)
    ImageButton mAddQuantityButton;
    @BindView(R.id.manage_invoice_item_subtract_quantity)
    ImageButton mSubtractQuantityButton;
    @FiremapEditText(firebasePath = "item_code")
    @BindView(R.id.manage_invoice_item_product_code)
    EditText mSku;
    @FiremapEditText(firebasePath = "title")
    @BindView(R.id.manage_invoice_item_name)
    ClearableEditText mTitle;
    @BindView(R.id.manage_invoice_save_to_products_switch)
    Switch mSaveToProductsSwitch;
    @BindView(R.id.manage_invoice_item_save_item_container)
    LinearLayout mSaveToProductsContainer;
    /**
     * Labels and click listeners for both tax buttons are set again on every item snapshot, not
     * here.
     */
    @BindView(R.id.manage_invoice_item_tax_one_button)
    Button mTaxOneButton;
    @BindView(R.id.manage_invoice_item_tax_two_button)
    Button mTaxTwoButton;
    @BindView(R.id.manage_invoice_item_price_per_item_label)
    TextView mPricePerItemLabel;
    @BindView(R.id.manage_invoice_item_quantity_label)
    TextView mQuantityLabel;
    /**
     * Visible only while the invoice's discount_option is DISCOUNT_ITEMS.
     */
    @BindView(R.id.manage_invoice_item_discount_container)
    LinearLayout mDiscountContainer;
    @FiremapEditText(firebasePath = "discount_amount")
    @BindView(R.id.manage_invoice_item_discount_amount)
    EditText mDiscountAmount;
    @FiremapSpinner(firebasePath = "discount_type")
    @BindView(R.id.manage_invoice_item_discount_type_selector)
    Spinner mDiscountTypeSelector;
    /**
     * Its stored enum name is turned into a position through SPINNER_CALCS.
     */
    @FiremapSpinner(firebasePath = "type")
    @BindView(R.id.manage_invoice_item_item_type_spinner)
    Spinner mItemTypeSpinner;
    /**
     * Visible only while the invoice's separate_parts_labor is true.
     */
    @BindView(R.id.manage_invoice_item_item_type_container)
    View mItemTypeContainer;
    /**
     * Shown once the item has either tax key, so the second tax box stays hidden until a first tax
     * exists.
     */
    @BindView(R.id.manage_invoice_item_tax_two_container)
    View mTaxTwoContainer;

    //======================================
    //    DATA
    //======================================
    DatabaseReference mInvoiceItemFirebase;
    /**
     * Parent invoice node, read for display options; it is also the starting point for reaching
     * the root's .info/connected path.
     */
    DatabaseReference mInvoiceFirebase;
    /**
     * The listener instances are kept so onStop can remove exactly the ones onStart added.
     */
    ValueEventListener mItemListener;
    ValueEventListener mInvoiceListener;
    ValueEventListener mConnectedListener;
    /**
     * Stays null until the first item snapshot arrives; the quantity buttons, the title clear
     * handler and the tax buttons read it at click time.
     */
    InvoiceItem mItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both paths depend only on the arguments, so they are built once here, before any view
        // exists.
        DatabaseReference reference = InvoiceMakerService.makeFirebase();
        mInvoiceItemFirebase = reference.child("invoice_items")
                .child(getCompanyId())
                .child(getInvoiceId())
                .child(getItemId());
        mInvoiceFirebase = reference.child("invoices")
                .child(getCompanyId())
                .child(getInvoiceId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses false because the fragment framework adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_manage_invoice_item,
                container,
                false);
    }

    /**
     * Steps quantity by exactly one, keeping decimals. For example, "2.5" becomes "3.5". An empty or
     * non-numeric quantity counts as 0, so subtract gives "-1". mItem must already be loaded, which the item listener in onStart provides.
     */
    @OnClick({R.id.manage_invoice_item_add_quantity, R.id.manage_invoice_item_subtract_quantity})
    public void onChangeQuantityClicked(View clicked) {
        BigDecimal quantity;
        // The validity check comes first because new BigDecimal throws NumberFormatException on
        // text that is not a number.
        if (!CurrencyHelper.isNumericallyValid(mItem.quantity)) {
            quantity = BigDecimal.ZERO;
        } else {
            quantity = new BigDecimal(mItem.quantity);
        }
        switch (clicked.getId()) {
            case R.id.manage_invoice_item_add_quantity:
                quantity = quantity.add(BigDecimal.ONE);
                break;
            case R.id.manage_invoice_item_subtract_quantity:
                quantity = quantity.subtract(BigDecimal.ONE);
                break;
        }
        // Quantity is stored as text. toPlainString never uses exponent notation, which toString
        // can produce for values with a negative scale, such as "1E+3" instead of "1000".
        mInvoiceItemFirebase.child("quantity")
                .setValue(quantity.toPlainString(), new DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                        if (databaseError == null) {
                            // After a successful write, invoice totals are recalculated. When the
                            // item is linked to a product, the stock deduction is queued too.
                            InvoiceMakerService.pushCalculationJob(CalcJob.documentCalculationsWithCompany(getCompanyId(),
                                    getInvoiceId()));
                            if (Boolean.TRUE.equals(mItem.is_product)) {
                                InvoiceMakerService.pushCalculationJob(CalcJob.productDeduction(getCompanyId(),
                                        getItemId(), getInvoiceId()));
                            }
                        }
                    }
                });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Must run before any view field is touched; every @BindView field is null until this
        // call.
        ButterKnife.bind(this, view);

        // Relies on the company already being in the application cache. Its currency symbol
        // becomes the label of the DOLLAR discount choice.
        final Company company = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());
        final String currencySymbol = company.currency_configuration.currency_symbol;

        // Adapters are built from values(), so a spinner position equals the enum ordinal that
        // SPINNER_CALCS computes.
        EnumLocalizedSpinner itemTypeSpinnerAdapter = new EnumLocalizedSpinner<>(getActivity(), InvoiceItem.Type.values(),
                ImmutableMap.of(
                        InvoiceItem.Type.LABOR, getString(R.string.labor),
                        InvoiceItem.Type.PARTS, getString(R.string.parts)));
        mItemTypeSpinner.setAdapter(itemTypeSpinnerAdapter);

        EnumLocalizedSpinner discountTypeSpinnerAdapter = new EnumLocalizedSpinner<>(getActivity(),
                Discount.Type.values(), ImmutableMap.of(
                Discount.Type.DOLLAR, currencySymbol,
                Discount.Type.PERCENT, "%"
        ));
        mDiscountTypeSelector.setAdapter(discountTypeSpinnerAdapter);

        mTitle.setAdapter(new CompanyProductsAdapter(getContext(), company, getCompanyId(), false));
        mTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows of the product autocomplete are ProductAutocompleteWrapper objects that
                // hold the chosen Product.
                ProductAutocompleteWrapper productWrapper = (ProductAutocompleteWrapper) parent.getItemAtPosition(position);
                Product p = productWrapper.product;
                // Linking a product writes three children in one updateChildren call. The next
                // snapshot then sees is_product true, and the item listener disables title
                // editing.
                Map<String, Object> updates = new HashMap<>();
                updates.put("title", p.title);
                updates.put("is_product", true);
                updates.put("product_firebase_key", p.firebase_key);
                mInvoiceItemFirebase.updateChildren(updates, new DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                        // As for the quantity and new-tax writes, the jobs are queued only when
                        // the write succeeded.
                        if (databaseError != null) {
                            return;
                        }
                        // The item key passed to the deduction job is the last path segment of
                        // mInvoiceItemFirebase, which is the item id from the arguments.
                        InvoiceMakerService.pushCalculationJob(CalcJob.documentGeneration(getCompanyId(),
                                getInvoiceId()));
                        InvoiceMakerService.pushCalculationJob(CalcJob.productDeduction(getCompanyId(),
                                mInvoiceItemFirebase.getKey(), getInvoiceId()));
                    }
                });
                // Focus moves to the description right away without waiting for the write to
                // finish.
                mDescription.requestFocus();
            }
        });
        mTitle.setListener(new ClearableEditText.Listener() {
            @Override
            public void didClearText() {
                // The product key is read before the write, because the write sets
                // product_firebase_key to null and the next snapshot replaces mItem. The deletion
                // job still needs the old key.
                final String currentProductId = mItem.product_firebase_key;
                Map<String, Object> updates = new HashMap<>();
                updates.put("is_product", false);
                // A null value in updateChildren deletes that child from the database.
                updates.put("product_firebase_key", null);
                updates.put("title", "");

                mInvoiceItemFirebase.updateChildren(updates,
                        new DatabaseReference.CompletionListener() {
                            @Override
                            public void onComplete(DatabaseError databaseError,
                                                   DatabaseReference databaseReference) {
                                if (databaseError == null) {
                                    // Queues the deletion job for the product that was linked,
                                    // then regenerates the document.
                                    InvoiceMakerService.pushCalculationJob(CalcJob.productDeletion(getCompanyId(), currentProductId, getInvoiceId(),
                                            mInvoiceItemFirebase.getKey()));
                                    InvoiceMakerService.pushCalculationJob(CalcJob.documentGeneration(getCompanyId(), getInvoiceId()));
                                }
                                // Focus returns to the title once the write completes, whether or
                                // not it succeeded.
                                mTitle.requestFocus();
                            }
                        }
                );
            }
        });

        // Ignores newValue; any update in its path group queues the same document calculation.
        PathUpdatedListener docCalcPathListener = new PathUpdatedListener() {
            @Override
            public void onPathUpdated(Object newValue) {
                InvoiceMakerService.pushCalculationJob(CalcJob.documentCalculationsWithCompany(getCompanyId(),
                        getInvoiceId()));
            }
        };

        PathUpdatedListener docGenListener = new PathUpdatedListener() {
            @Override
            public void onPathUpdated(Object newValue) {
                InvoiceMakerService.pushCalculationJob(CalcJob.documentGeneration(getCompanyId(), getInvoiceId()));
            }
        };

        // Pairs each group of item paths with the listener to run when one of those paths is
        // updated through the bound views. The map is handed to Firemapper together with the item
        // reference.
        Map<List<String>, PathUpdatedListener> map = new HashMap<>();
        map.put(PRODUCT_CALCULATION_FIELDS, new PathUpdatedListener() {
            @Override
            public void onPathUpdated(Object newValue) {
                // Can fire before the first snapshot has set mItem, hence the null check.
                // Deduction applies only to items linked to a product.
                if (mItem != null && Boolean.TRUE.equals(mItem.is_product)) {
                    InvoiceMakerService.pushCalculationJob(CalcJob.productDeduction(getCompanyId(),
                            getItemId(), getInvoiceId()));
                }
            }
        });
        map.put(DOCUMENT_CALCULATION_FIELDS, docCalcPathListener);
        map.put(GENERATION_ONLY_FIELDS, docGenListener);
        Firemapper.bind(this, mInvoiceItemFirebase, map);
        mTitle.clearFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, so the action bar title is restored after returning from another
        // screen.
        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.edit_item));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Built with SPINNER_CALCS so the spinners can be set from stored enum names.
        // super.onDataChange is called first, before mItem is refreshed.
        mItemListener = mInvoiceItemFirebase.addValueEventListener(new FiremapperValueEventListener(this, SPINNER_CALCS) {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                super.onDataChange(dataSnapshot);
                // A missing item node, such as one deleted elsewhere, closes the hosting activity
                // instead of leaving an empty editor open.
                if (dataSnapshot.exists()) {
                    mItem = dataSnapshot.getValue(InvoiceItem.class);
                    //Cannot edit the title of a product
                    mTitle.setEnabled(!Boolean.TRUE.equals(mItem.is_product));
                    final Invoice invoice = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedInvoice(getCompanyId(),
                            getInvoiceId());
                    final Company company = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());
                    // LABOR shows the rate and hours labels; PARTS shows the unit price and
                    // quantity labels.
                    switch (mItem.type) {
                        case LABOR:
                            mPricePerItemLabel.setText(R.string.rate_word);
                            mQuantityLabel.setText(R.string.hours_word);
                            break;
                        case PARTS:
                            mPricePerItemLabel.setText(R.string.unit_price_word);
                            mQuantityLabel.setText(R.string.quantity_word);
                            break;
                    }
                    // Presence is tested on the snapshot itself, which decides between a tax label
                    // and the no-tax text.
                    final boolean hasTaxOne = dataSnapshot.hasChild("tax_one_firebase_key");
                    final boolean hasTaxTwo = dataSnapshot.hasChild("tax_two_firebase_key");
                    if (hasTaxOne || hasTaxTwo) {
                        mTaxTwoContainer.setVisibility(View.VISIBLE);
                    } else {
                        mTaxTwoContainer.setVisibility(View.GONE);
                    }
                    if (hasTaxOne) {
                        // Tax text is resolved against the invoice's creation date and the cached
                        // company.
                        mTaxOneButton.setText(InvoiceHelper.displayTax(mItem.tax_one_firebase_key,
                                invoice.creation_date_epoch,
                                company));
                    } else {
                        mTaxOneButton.setText(R.string.no_tax);
                    }
                    if (hasTaxTwo) {
                        mTaxTwoButton.setText(InvoiceHelper.displayTax(mItem.tax_two_firebase_key,
                                invoice.creation_date_epoch,
                                company));
                    } else {
                        mTaxTwoButton.setText(R.string.no_tax);
                    }
                    // Listeners are replaced on each snapshot so they capture the current cached
                    // invoice. The index passed, 0 or 1, is the box number that comes back in the
                    // tax callbacks below.
                    mTaxOneButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SelectTaxRateFragment.instantiate(ManageInvoiceItemFragment.this, 0, getCompanyId(),
                                    invoice.creation_date_epoch, mItem.tax_one_firebase_key).show(getFragmentManager(),
                                    SelectTaxRateFragment.class.getName());
                        }
                    });
                    mTaxTwoButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SelectTaxRateFragment.instantiate(ManageInvoiceItemFragment.this, 1, getCompanyId(),
                                    invoice.creation_date_epoch, mItem.tax_two_firebase_key).show(getFragmentManager(),
                                    SelectTaxRateFragment.class.getName());
                        }
                    });
                } else {
                    getActivity().finish();
                }
            }
        });

        mInvoiceListener = mInvoiceFirebase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // getValue returns null when the invoice node is absent; in that case the current
                // visibility is left as it was.
                Invoice invoice = dataSnapshot.getValue(Invoice.class);
                if (invoice == null) {
                    return;
                }
                if (invoice.discount_option == Discount.Option.DISCOUNT_ITEMS) {
                    mDiscountContainer.setVisibility(View.VISIBLE);
                } else {
                    mDiscountContainer.setVisibility(View.GONE);
                }
                mItemTypeContainer.setVisibility(Boolean.TRUE.equals(invoice.separate_parts_labor) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // .info/connected is the database's own path holding a boolean for the client's connection
        // state.
        mConnectedListener = mInvoiceFirebase.getRoot().child(".info/connected").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                //Only show -/+ buttons when connected to firebase
                if (Boolean.TRUE.equals(dataSnapshot.getValue())) {
                    mAddQuantityButton.setVisibility(View.VISIBLE);
                    mSubtractQuantityButton.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the buttons' space, so the quantity field
                    // does not shift while offline.
                    mAddQuantityButton.setVisibility(View.INVISIBLE);
                    mSubtractQuantityButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the same instances that onStart added, so each start and stop pair leaves no
        // listener behind. The connected listener is removed through a newly built reference to
        // the same path.
        mInvoiceItemFirebase.removeEventListener(mItemListener);
        mInvoiceFirebase.removeEventListener(mInvoiceListener);
        mInvoiceFirebase.getRoot().child(".info/connected").removeEventListener(mConnectedListener);
    }

    private String getCompanyId() {
        // Needs the arguments set as in makeEvent; each getter reads the bundle again on every
        // call.
        return getArguments().getString(COMPANY_ID_ARG);
    }

    private String getItemId() {
        return getArguments().getString(ITEM_FIREBASE_ID_ARG);
    }

    private String getInvoiceId() {
        return getArguments().getString(INVOICE_FIREBASE_ID_ARG);
    }

    @Override
    public void onTaxRateSelected(CompanyTax taxRate, int box) {
        // Box 0 writes tax_one_firebase_key and box 1 writes tax_two_firebase_key; any other box
        // number writes nothing.
        if (box == 0) {
            mInvoiceItemFirebase.child("tax_one_firebase_key")
                    .setValue(taxRate.firebase_key, new DatabaseReference.CompletionListener() {
                        @Override
                        public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                            // Queued from the completion callback, so the calculation runs after
                            // the write has finished.
                            InvoiceMakerService.pushCalculationJob(CalcJob.documentCalculationsWithCompany(getCompanyId(),
                                    getInvoiceId()));
                        }
                    });
        } else if (box == 1) {
            mInvoiceItemFirebase.child("tax_two_firebase_key")
                    .setValue(taxRate.firebase_key, new DatabaseReference.CompletionListener() {
                        @Override
                        public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                            InvoiceMakerService.pushCalculationJob(CalcJob.documentCalculationsWithCompany(getCompanyId(),
                                    getInvoiceId()));
                        }
                    });
        }
    }

    @Override
    public void onNewTaxRateWanted(int box) {
        // The second flag is true for every box after the first. This fragment is passed in, and
        // as a TaxCreatedListenerFragment it handles the new tax in onNewTaxCreated.
        CreateTaxDialogFragment.instantiate(this, box,
                box > 0, getCompanyId()).show(getFragmentManager(), CreateTaxDialogFragment.class.getName());
    }

    @Override
    public void onNoTaxSelected(int box) {
        // Box numbers other than 0 and 1 leave the key null, so nothing is removed.
        String taxBoxKey = null;
        if (box == 0) {
            taxBoxKey = "tax_one_firebase_key";
        } else if (box == 1) {
            taxBoxKey = "tax_two_firebase_key";
        }
        if (taxBoxKey != null) {
            // Removing the child makes hasChild false on the next snapshot, so that button goes
            // back to showing the no-tax text.
            mInvoiceItemFirebase.child(taxBoxKey).removeValue(new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                    InvoiceMakerService.pushCalculationJob(CalcJob.documentCalculationsWithCompany(getCompanyId(),
                            getInvoiceId()));
                }
            });
        }
    }

    @Override
    public void onNewTaxCreated(CompanyTax createdTax, int box) {
        // Uses the same box to key mapping as onTaxRateSelected, but stores the newly created
        // tax's key.
        if (box == 0) {
            mInvoiceItemFirebase.child("tax_one_firebase_key")
                    .setValue(createdTax.firebase_key,
                            new DatabaseReference.CompletionListener() {
                                @Override
                                public void onComplete(
                                        DatabaseError databaseError,
                                        DatabaseReference databaseReference) {
                                    if (databaseError == null) {
                                        InvoiceMakerService.pushCalculationJob(CalcJob.documentCalculationsWithCompany(getCompanyId(),
                                                getInvoiceId()));
                                    }
                                }
                            });
        } else if (box == 1) {
            mInvoiceItemFirebase.child("tax_two_firebase_key")
                    .setValue(createdTax.firebase_key, new DatabaseReference.CompletionListener() {
                        @Override
                        public void onComplete(DatabaseError databaseError,
                                               DatabaseReference databaseReference) {
                            if (databaseError == null) {
                                InvoiceMakerService.pushCalculationJob(CalcJob.documentCalculationsWithCompany(getCompanyId(),
                                        getInvoiceId()));
                            }
                        }
                    });
        }
    }
}
