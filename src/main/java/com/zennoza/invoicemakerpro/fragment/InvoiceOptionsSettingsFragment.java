/*
 * Edits a company's invoice settings, which are stored in the realtime database under
 * companies/<companyId>/invoice_settings. Each widget field carries a Firemap annotation that
 * names its child key. onCreate builds the reference, and onViewCreated binds the views, gives
 * both spinners their enum adapters and then hands the fragment and the reference to
 * Firemapper.bind. While the fragment is started, a FiremapperValueEventListener built from this
 * fragment and SPINNER_INDEX_CALCULATORS listens on the same reference, and onStop removes it. The
 * calculators turn a stored enum name into a spinner position, which works only because each
 * adapter lists its enum's values() in declaration order.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.adapter.EnumLocalizedSpinner;
import com.zennoza.invoicemakerpro.backend.DateFormatOption;
import com.zennoza.invoicemakerpro.backend.Discount;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ImmutableMap;
import com.zennoza.invoicemakerpro.util.InvoiceUtil;
import com.zennoza.invoicemakerpro.util.firemapper.Firemapper;
import com.zennoza.invoicemakerpro.util.firemapper.FiremapperValueEventListener;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FirebaseSpinnerIndexValueCalculator;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapCheckBox;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapEditText;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapSpinner;

import java.util.HashMap;
import java.util.Map;

public class InvoiceOptionsSettingsFragment extends Fragment {

    public static final String TAG = "com.zennoza.invoicemakerpro.fragment.InvoiceOptionsSettingsFragment";

    @BindView(R.id.invoice_settings_invoice_footer)
    @FiremapEditText(firebasePath = "invoice_footer") EditText mInvoiceFooter;

    @BindView(R.id.invoice_settings_estimate_footer)
    @FiremapEditText(firebasePath = "estimate_footer") EditText mEstimateFooter;

    @BindView(R.id.invoice_settings_discount_spinner)
    @FiremapSpinner(firebasePath = "default_discount_option") Spinner mDiscountSpinner;

    @BindView(R.id.invoice_settings_dateformat_spinner)
    @FiremapSpinner(firebasePath = "date_format_setting") Spinner mDateFormatSpinner;

    @BindView(R.id.invoice_settings_shipping_handling_switch)
    @FiremapCheckBox(firebasePath = "shipping_and_handling_enabled") SwitchCompat mShippingHandlingSwitch;

    @BindView(R.id.invoice_settings_show_quantity_switch)
    @FiremapCheckBox(firebasePath = "show_quantity_rate_columns") SwitchCompat mShowQuantitySwitch;

    @BindView(R.id.invoice_settings_separate_parts_labor_switch)
    @FiremapCheckBox(firebasePath = "separate_parts_labor") SwitchCompat mSeparatePartsLaborSwitch;

    @BindView(R.id.invoice_settings_next_invoice_number_edit)
    @FiremapEditText(firebasePath = "next_invoice_id", valueType = Integer.class) EditText mNextInvoiceNumber;

    @BindView(R.id.invoice_settings_default_terms_edit)
    @FiremapEditText(firebasePath = "default_invoice_terms", valueType = Integer.class) EditText mDefaultTermsEdit;

    /**
     * Set once in onCreate; Firemapper.bind and the settings listener both use this same node.
     */
    DatabaseReference mSettingsFirebaseRef;
    /**
     * Kept so onStop removes the exact instance that onStart added; a new listener is created on
     * each start.
     */
    ValueEventListener mSettingsListener;

    /**
     * The host builds the fragment from this class and bundle; onCreate needs company_id to build
     * the settings path.
     */
    public static FragmentNeededEvent makeEvent(String companyId) {
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        return new FragmentNeededEvent(InvoiceOptionsSettingsFragment.class, args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSettingsFirebaseRef = InvoiceMakerService.makeFirebase().child("companies").child(getCompanyId()).child("invoice_settings");
    }

    @Override
    public void onStart() {
        super.onStart();
        mSettingsListener = mSettingsFirebaseRef.addValueEventListener(new FiremapperValueEventListener(this, SPINNER_INDEX_CALCULATORS));
    }

    @Override
    public void onStop() {
        super.onStop();
        mSettingsFirebaseRef.removeEventListener(mSettingsListener);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invoice_settings, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.invoice_options));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // The adapter below gets Discount.Option.values(), so position i is the option whose
        // ordinal is i, and the index calculators rely on that.
        Map<Discount.Option, String> namesByDiscountOption = new HashMap<>();
        namesByDiscountOption.put(Discount.Option.DISCOUNT_ITEMS, getString(R.string.discount_items));
        namesByDiscountOption.put(Discount.Option.NO_DISCOUNTS, getString(R.string.no_discounts));
        EnumLocalizedSpinner<Discount.Option> discountSpinner = new EnumLocalizedSpinner<>(getActivity(), Discount.Option.values(), namesByDiscountOption);
        mDiscountSpinner.setAdapter(discountSpinner);
        // Date formats follow the same rule, with the display names coming from InvoiceUtil.
        EnumLocalizedSpinner<DateFormatOption> dateSpinner = new EnumLocalizedSpinner<>(getActivity(), DateFormatOption.values(), InvoiceUtil.getDateFormatNames(getActivity()));
        mDateFormatSpinner.setAdapter(dateSpinner);
        // This comes after ButterKnife.bind and after the adapters are set, so the annotated
        // fields handed over are non-null and each spinner already has its entries.
        Firemapper.bind(InvoiceOptionsSettingsFragment.this, mSettingsFirebaseRef);
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    /**
     * Keyed by spinner view id; each calculator casts the stored value to a String and maps the
     * enum constant with that name to its ordinal. For example, "NO_DISCOUNTS" selects the
     * position of Discount.Option.NO_DISCOUNTS in the adapter. A string that is not a constant
     * name makes valueOf throw IllegalArgumentException, and a non-String value throws
     * ClassCastException.
     */
    private static final Map<Integer, FirebaseSpinnerIndexValueCalculator> SPINNER_INDEX_CALCULATORS
            = ImmutableMap.of(R.id.invoice_settings_discount_spinner, new FirebaseSpinnerIndexValueCalculator() {
        @Override
        public int onIndexCalculationNeeded(Object firebaseValue) {
            return Discount.Option.valueOf((String) firebaseValue).ordinal();
        }
    }, R.id.invoice_settings_dateformat_spinner, new FirebaseSpinnerIndexValueCalculator() {
        @Override
        public int onIndexCalculationNeeded(Object firebaseValue) {
            // Same conversion for date formats; the ordinal matches the position in the
            // DateFormatOption.values() adapter.
            return DateFormatOption.valueOf((String) firebaseValue).ordinal();
        }
    });
}
