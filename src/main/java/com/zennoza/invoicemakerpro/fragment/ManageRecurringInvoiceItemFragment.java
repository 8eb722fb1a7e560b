/*
 * Edits one line item of a recurring invoice stored in Firebase Realtime Database and keeps the
 * invoice totals up to date. onCreate builds references to the item node and its parent invoice
 * node from the fragment arguments. onViewCreated sets up the spinners and product autocomplete,
 * then binds the annotated fields to the item's child paths through Firemapper. onStart attaches
 * listeners that refresh labels, tax buttons and section visibility, and onStop detaches them.
 * After each write the fragment queues a calculation or generation job, and tax choices come back
 * through the two listener interfaces it implements.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.InvoiceHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.adapter.CompanyProductsAdapter;
import com.zennoza.invoicemakerpro.adapter.EnumLocalizedSpinner;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.CompanyTax;
import com.zennoza.invoicemakerpro.backend.Discount;
import com.zennoza.invoicemakerpro.backend.Product;
import com.zennoza.invoicemakerpro.backend.RecurringInvoice;
import com.zennoza.invoicemakerpro.backend.RecurringInvoiceItem;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.fragment.document.CreateTaxDialogFragment;
import com.zennoza.invoicemakerpro.fragment.document.ProductAutocompleteWrapper;
import com.zennoza.invoicemakerpro.fragment.document.SelectTaxRateFragment;
import com.zennoza.invoicemakerpro.fragment.document.TaxRateSelectionListenerFragment;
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

public class ManageRecurringInvoiceItemFragment extends Fragment implements TaxRateSelectionListenerFragment, TaxCreatedListenerFragment {
    /**
     * Child paths of the item whose edits call the listener that queues a recalculation job. The
     * list is used as a map key in onViewCreated, so it must stay the same instance handed to
     * Firemapper.bind.
     */
    private static final List<String> CALCULATION_FIELDS = Lists.newArrayList("quantity", "discount_type", "discount_amount", "rate", "apply_tax_1", "apply_tax_2", "type");
    /**
     * Child paths whose edits queue a generation job instead of a calculation job: the item's text
     * fields.
     */
    private static final List<String> GENERATION_FIELDS = Lists.newArrayList("title", "description", "item_code");
    /**
     * Converts a stored enum name into a spinner position for each spinner id. This relies on the
     * adapters in onViewCreated being built from values(), whose order equals ordinal(). For
     * example, a stored "PERCENT" selects position Discount.Type.PERCENT.ordinal(). A value that
     * is not a String, or names no constant, makes the cast or valueOf throw.
     */
    private static final Map<Integer, FirebaseSpinnerIndexValueCalculator> SPINNER_CALCS = ImmutableMap.of(R.id.manage_invoice_item_item_type_spinner, new FirebaseSpinnerIndexValueCalculator() {
        @Override
        public int onIndexCalculationNeeded(Object firebaseValue) {
            return RecurringInvoiceItem.Type.valueOf(((String) firebaseValue)).ordinal();
        }
    }, R.id.manage_invoice_item_discount_type_selector, new FirebaseSpinnerIndexValueCalculator() {
        @Override
        public int onIndexCalculationNeeded(Object firebaseValue) {
            return Discount.Type.valueOf(((String) firebaseValue)).ordinal();
        }
    });

    @BindView(R.id.manage_invoice_item_quantity)
    @FiremapEditText(firebasePath = "quantity", allowEmptyString = false)
    EditText mQuantity;
    /**
     * Shown only when the parent invoice's discount option is DISCOUNT_ITEMS; see the invoice
     * listener in onStart.
     */
    @BindView(R.id.manage_invoice_item_discount_container)
    LinearLayout mDiscountContainer;
    @BindView(R.id.manage_invoice_item_discount_amount)
    @FiremapEditText(firebasePath = "discount_amount")
    EditText mDiscountAmount;
    @BindView(R.id.manage_invoice_item_discount_type_selector)
    @FiremapSpinner(firebasePath = "discount_type")
    Spinner mDiscountTypeSelector;
    /**
     * Enabled only while the item is not linked to a product; clearing it unlinks the product.
     */
    @BindView(R.id.manage_invoice_item_name)
    @FiremapEditText(firebasePath = "title")
    ClearableEditText mTitle;
    @BindView(R.id.manage_invoice_item_product_code)
    @FiremapEditText(firebasePath = "item_code")
    EditText mSku;
    @BindView(R.id.manage_invoice_item_description)
    @FiremapEditText(firebasePath = "description")
    EditText mDescription;
    @BindView(R.id.manage_invoice_item_tax_one_button)
    Button mTaxOneButton;
    @BindView(R.id.manage_invoice_item_tax_two_button)
    Button mTaxTwoButton;
    /**
     * Visible once either tax slot holds a key and hidden only when both are empty.
     */
    @BindView(R.id.manage_invoice_item_tax_two_container)
    View mTaxTwoContainer;
    @BindView(R.id.manage_invoice_item_price)
    @FiremapEditText(firebasePath = "rate", allowEmptyString = false)
    EditText mRate;
    @BindView(R.id.manage_invoice_item_item_type_spinner)
    @FiremapSpinner(firebasePath = "type")
    Spinner mItemTypeSpinner;
    @BindView(R.id.manage_invoice_item_subtract_quantity)
    ImageButton mSubtractQuantityButton;
    @BindView(R.id.manage_invoice_item_add_quantity)
    ImageButton mAddQuantityButton;
    /**
     * Text switches between rate and unit price depending on the item type.
     */
    @BindView(R.id.manage_invoice_item_price_per_item_label)
    TextView mPricePerItemLabel;
    @BindView(R.id.manage_invoice_item_quantity_label)
    TextView mQuantityLabel;
    /**
     * Always hidden by the invoice listener.
     */
    @BindView(R.id.manage_invoice_item_item_type_container)
    View mItemTypeContainer;

    /**
     * Set in onCreate, so every later lifecycle step can rely on it being non-null.
     */
    private DatabaseReference mRecurringInvoiceItemFirebase;
    private DatabaseReference mRecurringInvoiceFirebase;
    /**
     * Kept so onStop can remove the exact instances that onStart registered.
     */
    private ValueEventListener mItemListener;
    private ValueEventListener mInvoiceListener;

    /**
     * Packs the three ids under the keys read back by getCompanyId, getInvoiceId and
     * getRecurringInvoiceItemId. onCreate needs all three to build its database paths.
     */
    public static FragmentNeededEvent makeEvent(String companyId, String newInvoiceId, String invoiceItemId) {
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        args.putString("invoice_id", newInvoiceId);
        args.putString("invoice_item_id", invoiceItemId);
        return new FragmentNeededEvent(ManageRecurringInvoiceItemFragment.class, args);
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are only inflated here. Binding happens in onViewCreated.
        return inflater.inflate(R.layout.fragment_manage_invoice_item, container, false);
    }
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Produces recurring_invoice_items/{company}/{invoice}/{item} and
        // recurring_invoices/{company}/{invoice}. Both are built before onViewCreated binds
        // Firemapper and before onStart attaches listeners.
        final DatabaseReference rootFirebase = InvoiceMakerService.makeFirebase();
        mRecurringInvoiceItemFirebase = rootFirebase.child("recurring_invoice_items")
                .child(getCompanyId()).child(getInvoiceId()).child(getRecurringInvoiceItemId());
        mRecurringInvoiceFirebase = rootFirebase.child("recurring_invoices")
                .child(getCompanyId()).child(getInvoiceId());

    }

    @Override public void onResume() {
        super.onResume();
        // Posted on every resume, so the title is restored when returning from another screen.
        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.edit_item));
    }

    @Override public void onStart() {
        super.onStart();
        // A new listener is added on each start and removed on each stop, so at most one is active
        // per started period.
        mItemListener = mRecurringInvoiceItemFirebase.addValueEventListener(new FiremapperValueEventListener(this, SPINNER_CALCS) {
            @Override public void onDataChange(DataSnapshot snapshot) {
                // Runs first, so the base listener handles the snapshot (using SPINNER_CALCS for
                // the spinners) before the view updates below.
                super.onDataChange(snapshot);

                // A deleted item closes the hosting activity rather than showing an empty form.
                if (!snapshot.exists()) {
                    getActivity().finish();
                    return;
                }
                // Declared final because the click listeners below capture it. Each snapshot
                // installs new listeners, so they always carry the latest tax keys.
                final RecurringInvoiceItem item = snapshot.getValue(RecurringInvoiceItem.class);

                // The cached company supplies the tax definitions that displayTax formats.
                Company company = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());
                // Adjusts the labels to the item type. A type other than LABOR or PARTS leaves the
                // labels as they were.
                switch (item.type) {
                    case LABOR:
                        mPricePerItemLabel.setText(R.string.rate_word);
                        mQuantityLabel.setText(R.string.hours_word);
                        break;

                    case PARTS:
                        mPricePerItemLabel.setText(R.string.unit_price_word);
                        mQuantityLabel.setText(R.string.quantity_word);
                        break;
                }

                boolean hasOne = !TextUtils.isEmpty(item.tax_one_firebase_key);
                boolean hasTwo = !TextUtils.isEmpty(item.tax_two_firebase_key);

                if (hasOne || hasTwo) {
                    mTaxTwoContainer.setVisibility(View.VISIBLE);
                } else {
                    mTaxTwoContainer.setVisibility(View.GONE);
                }

                if (hasOne) {
                    // The key is formatted against the current time and the cached company.
                    mTaxOneButton.setText(
                            InvoiceHelper.displayTax(item.tax_one_firebase_key, System.currentTimeMillis(), company));
                } else {
                    mTaxOneButton.setText(R.string.no_tax);
                }

                if (hasTwo) {
                    mTaxTwoButton.setText(
                            InvoiceHelper.displayTax(item.tax_two_firebase_key, System.currentTimeMillis(), company));
                } else {
                    mTaxTwoButton.setText(R.string.no_tax);
                }
                // Slot index 0 is echoed back as taxIndex to onTaxRateSelected, onNoTaxSelected or
                // onNewTaxRateWanted. The item's current key for that slot is passed along with
                // it.
                mTaxOneButton.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        SelectTaxRateFragment.instantiate(ManageRecurringInvoiceItemFragment.this,
                                0,
                                getCompanyId(),
                                System.currentTimeMillis(),
                                item.tax_one_firebase_key)
                                .show(getFragmentManager(), SelectTaxRateFragment.class.getName());
                    }
                });
                // Same as the first button, but for slot 1 and the second tax key.
                mTaxTwoButton.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        SelectTaxRateFragment.instantiate(ManageRecurringInvoiceItemFragment.this,
                                1,
                                getCompanyId(),
                                System.currentTimeMillis(),
                                item.tax_two_firebase_key)
                                .show(getFragmentManager(), SelectTaxRateFragment.class.getName());
                    }
                });
                // A product-linked item keeps its product title. The clear action in onViewCreated
                // is the way to unlink it.
                mTitle.setEnabled(!item.is_product);
            }
        });

        mInvoiceListener = mRecurringInvoiceFirebase.addValueEventListener(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) {
                // Null when the invoice node is missing; the views are then left untouched.
                RecurringInvoice recurringInvoice = snapshot.getValue(RecurringInvoice.class);
                if (recurringInvoice == null) {
                    return;
                }
                if (recurringInvoice.discount_option == Discount.Option.DISCOUNT_ITEMS) {
                    mDiscountContainer.setVisibility(View.VISIBLE);
                } else {
                    mDiscountContainer.setVisibility(View.GONE);
                }

                mItemTypeContainer.setVisibility(View.GONE);
            }
            // Read failures are ignored, leaving the last known visibility in place.
            @Override public void onCancelled(DatabaseError error) {}
        });
    }

    @Override public void onStop() {
        super.onStop();
        // Detaching here stops callbacks from touching views while the fragment is stopped.
        // onStart re-adds them.
        mRecurringInvoiceItemFirebase.removeEventListener(mItemListener);
        mRecurringInvoiceFirebase.removeEventListener(mInvoiceListener);
    }

    @OnClick({R.id.manage_invoice_item_subtract_quantity, R.id.manage_invoice_item_add_quantity})
    public void onChangeQuantityClicked(final View view) {
        // Quantity is stored as a decimal string, so the arithmetic uses BigDecimal to avoid
        // binary rounding. For example, "2.5" becomes "3.5" on add, and "1" becomes "0" then "-1"
        // on repeated subtract, since no lower bound is applied. toPlainString keeps exponent
        // notation out of the stored string. The false argument stops local events from firing for
        // intermediate transaction states.
        mRecurringInvoiceItemFirebase.child("quantity").runTransaction(new Transaction.Handler() {
            @Override public Transaction.Result doTransaction(MutableData mutableData) {
                switch (view.getId()) {
                    case R.id.manage_invoice_item_add_quantity:
                        mutableData.setValue(new BigDecimal(mutableData.getValue(String.class))
                                .add(BigDecimal.ONE)
                                .toPlainString());
                        break;
                    case R.id.manage_invoice_item_subtract_quantity:
                        mutableData.setValue(new BigDecimal(mutableData.getValue(String.class))
                                .subtract(BigDecimal.ONE)
                                .toPlainString());
                        break;
                }

                // Both buttons lead here; any other view id commits the value unchanged.
                return Transaction.success(mutableData);
            }

            @Override public void onComplete(DatabaseError databaseError, boolean b, DataSnapshot dataSnapshot) {
                // The job is queued only when the transaction committed without error. The flag b
                // is false if it was aborted.
                if (databaseError == null && b) {
                    InvoiceMakerService.pushCalculationJob(CalcJob.recurringInvoiceCalculation(getCompanyId(), getInvoiceId()));
                }
            }
        }, false);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Must run first: every field used below is null until ButterKnife binds it.
        ButterKnife.bind(this, view);

        // The company is read from the cache, and its currency symbol labels the DOLLAR discount
        // option.
        final Company company = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());
        final String currencySymbol = company.currency_configuration.currency_symbol;

        // Built from values(), so position equals ordinal, matching SPINNER_CALCS.
        EnumLocalizedSpinner<Discount.Type> spinnerAdapter = new EnumLocalizedSpinner<>(getActivity(), Discount.Type.values(), ImmutableMap.of(
                Discount.Type.DOLLAR, currencySymbol,
                Discount.Type.PERCENT, "%"));
        mDiscountTypeSelector.setAdapter(spinnerAdapter);

        EnumLocalizedSpinner<RecurringInvoiceItem.Type> itemTypeAdapter = new EnumLocalizedSpinner<>(getActivity(), RecurringInvoiceItem.Type.values(), ImmutableMap.of(
                RecurringInvoiceItem.Type.LABOR, getString(R.string.labor),
                RecurringInvoiceItem.Type.PARTS, getString(R.string.parts)));
        mItemTypeSpinner.setAdapter(itemTypeAdapter);

        // Suggestions come from the company's products.
        mTitle.setAdapter(new CompanyProductsAdapter(getActivity(), company, getCompanyId(), false));
        mTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Picking a suggestion links the item to that product. It writes title, is_product and
            // product_firebase_key in one updateChildren call, so the listener in onStart sees
            // them together.
            @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ProductAutocompleteWrapper productAutocompleteWrapper = (ProductAutocompleteWrapper) adapterView.getItemAtPosition(i);
                Product product = productAutocompleteWrapper.product;

                Map<String, Object> updateProduct = new HashMap<>();
                updateProduct.put("title", product.title);
                updateProduct.put("is_product", true);
                updateProduct.put("product_firebase_key", product.firebase_key);

                mRecurringInvoiceItemFirebase.updateChildren(updateProduct, new DatabaseReference.CompletionListener() {
                    @Override public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                        // Queued once the write completes, whether or not it reported an error.
                        InvoiceMakerService.pushCalculationJob(CalcJob.recurringInvoiceGeneration(getCompanyId(), getInvoiceId()));
                    }
                });
                // Focus moves on to the description right after the write is issued, without
                // waiting for it.
                mDescription.requestFocus();
            }
        });
        mTitle.setListener(new ClearableEditText.Listener() {
            // Unlinks the product. The null value in updateChildren deletes product_firebase_key,
            // and is_product false re-enables the title field through the item listener.
            @Override public void didClearText() {
                Map<String, Object> clearProduct = new HashMap<>();
                clearProduct.put("title", "");
                clearProduct.put("is_product", false);
                clearProduct.put("product_firebase_key", null);
                mRecurringInvoiceItemFirebase.updateChildren(clearProduct, new DatabaseReference.CompletionListener() {
                    @Override public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                        InvoiceMakerService.pushCalculationJob(CalcJob.recurringInvoiceGeneration(getCompanyId(), getInvoiceId()));
                        // Focus returns to the title only after the write finishes.
                        mTitle.requestFocus();
                    }
                });
            }
        });

        PathUpdatedListener calculationListener = new PathUpdatedListener() {
            @Override public void onPathUpdated(Object value) {
                InvoiceMakerService.pushCalculationJob(CalcJob.recurringInvoiceCalculation(getCompanyId(), getInvoiceId()));
            }
        };
        PathUpdatedListener generationListener = new PathUpdatedListener() {
            @Override public void onPathUpdated(Object value) {
                InvoiceMakerService.pushCalculationJob(CalcJob.recurringInvoiceGeneration(getCompanyId(), getInvoiceId()));
            }
        };
        // Lists are keys by identity of content; Firemapper decides which listener fires for an
        // edited path.
        Map<List<String>, PathUpdatedListener> listeners = new HashMap<>();
        listeners.put(CALCULATION_FIELDS, calculationListener);
        listeners.put(GENERATION_FIELDS, generationListener);
        // Links each annotated field to its child path under the item reference.
        Firemapper.bind(this, mRecurringInvoiceItemFirebase, listeners);
    }

    /**
     * These depend on the arguments set by makeEvent; otherwise getArguments() returns null.
     */
    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    private String getInvoiceId() {
        return getArguments().getString("invoice_id");
    }

    private String getRecurringInvoiceItemId() {
        return getArguments().getString("invoice_item_id");
    }

    /**
     * Index 0 fills tax_one_firebase_key and index 1 fills tax_two_firebase_key. Any other index
     * writes nothing.
     */
    @Override public void onTaxRateSelected(CompanyTax tax, int taxIndex) {

        if (taxIndex == 0) {
            mRecurringInvoiceItemFirebase.child("tax_one_firebase_key").setValue(tax.firebase_key, new DatabaseReference.CompletionListener() {
                @Override public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                    // Queued whenever the write completes, with no error check.
                    InvoiceMakerService.pushCalculationJob(CalcJob.recurringInvoiceCalculation(getCompanyId(), getInvoiceId()));
                }
            });
        } else if (taxIndex == 1){
            mRecurringInvoiceItemFirebase.child("tax_two_firebase_key").setValue(tax.firebase_key, new DatabaseReference.CompletionListener() {
                @Override public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                    InvoiceMakerService.pushCalculationJob(CalcJob.recurringInvoiceCalculation(getCompanyId(), getInvoiceId()));
                }
            });
        }
    }

    @Override public void onNewTaxRateWanted(int taxRateIndex) {
        // The third argument is true for any slot after the first. The dialog reports back through
        // onNewTaxCreated with the same index.
        CreateTaxDialogFragment.instantiate(this, taxRateIndex, taxRateIndex > 0, getCompanyId())
                .show(getFragmentManager(), CreateTaxDialogFragment.class.getName());
    }

    @Override public void onNoTaxSelected(int taxIndex) {
        // Deleting the key empties the slot. The item listener then shows no_tax, and hides the
        // second row if both slots are empty.
        mRecurringInvoiceItemFirebase.child(getTaxFirebaseKey(taxIndex)).removeValue(new DatabaseReference.CompletionListener() {
            @Override public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                InvoiceMakerService.pushCalculationJob(CalcJob.recurringInvoiceCalculation(getCompanyId(), getInvoiceId()));
            }
        });
    }

    @Override public void onNewTaxCreated(CompanyTax tax, int taxIndex) {
        mRecurringInvoiceItemFirebase.child(getTaxFirebaseKey(taxIndex)).setValue(tax.firebase_key, new DatabaseReference.CompletionListener() {
            @Override public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                // Unlike the other tax handlers, this one recalculates only after a successful
                // write.
                if (databaseError == null) {
                    InvoiceMakerService.pushCalculationJob(CalcJob.recurringInvoiceCalculation(getCompanyId(), getInvoiceId()));
                }
            }
        });
    }

    /**
     * Maps slot 0 or 1 to its field name. Any other index yields null.
     */
    @Nullable
    private String getTaxFirebaseKey(int taxIndex) {
        switch (taxIndex) {
            case 0:
                return "tax_one_firebase_key";
            case 1:
                return "tax_two_firebase_key";
        }

        return null;
    }
}
