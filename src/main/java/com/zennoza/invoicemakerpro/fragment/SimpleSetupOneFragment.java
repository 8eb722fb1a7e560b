/*
 * Edits the first setup step: company details and a currency choice kept under simple_setups/<user
 * id>/step_one in Firebase. onCreate builds the database reference. onViewCreated binds the views
 * and hooks the currency dropdown so each text change writes the chosen option. onStart and onStop
 * add and remove a value listener built from this fragment and the spinner index calculators. When
 * simple_currency arrives, onSimpleCurrencyUpdated either writes a default or shows the option's
 * localized label. The reference must exist before the view and listener code use it, and the
 * fragment lifecycle runs onCreate first.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.SimpleCurrencyOption;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ImmutableMap;
import com.zennoza.invoicemakerpro.util.firemapper.Firemapper;
import com.zennoza.invoicemakerpro.util.firemapper.FiremapperValueEventListener;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FirebaseSpinnerIndexValueCalculator;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapEditText;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapMethod;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapVisibilityString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

public class SimpleSetupOneFragment extends Fragment {
    @BindView(R.id.simple_setup_one_company_name)
    @FiremapEditText(firebasePath = "company_name")
    EditText mCompanyName;
    @BindView(R.id.simple_setup_one_company_name_hint)
    TextInputLayout mNameHint;
    @BindView(R.id.simple_setup_one_other_helper_text)
    @FiremapVisibilityString(firebasePath = "simple_currency", visibleIfValueIs = "OTHER")
    TextView mOtherHelperText;
    @BindView(R.id.simple_setup_one_company_email)
    @FiremapEditText(firebasePath = "company_email")
    EditText mCompanyEmail;
    @BindView(R.id.simple_setup_one_currency_spinner)
    TextInputLayout mCurrencySpinner;
    @BindView(R.id.simple_setup_one_address_line_one)
    @FiremapEditText(firebasePath = "address_line_one")
    EditText mAddressLineOne;
    @BindView(R.id.simple_setup_one_address_line_two)
    @FiremapEditText(firebasePath = "address_line_two")
    EditText mAddressLineTwo;
    @BindView(R.id.simple_setup_one_address_line_three)
    @FiremapEditText(firebasePath = "address_line_three")
    EditText mAddressLineThree;
    @BindView(R.id.simple_setup_one_phone_number)
    @FiremapEditText(firebasePath = "phone")
    EditText mPhoneNumber;
    @BindView(R.id.simple_setup_one_fax_number)
    @FiremapEditText(firebasePath = "fax")
    EditText mFaxNumber;
    @BindView(R.id.simple_setup_one_business_number)
    @FiremapEditText(firebasePath = "business_number")
    EditText mBusinessNumber;

    /**
     * Set once in onCreate and then shared by the currency watcher, Firemapper.bind, the value
     * listener and onSimpleCurrencyUpdated.
     */
    private DatabaseReference mSetupStepOneFirebase;
    /**
     * Holds the instance returned by addValueEventListener in onStart so onStop can remove that
     * same listener.
     */
    private ValueEventListener mListener;
    /**
     * Turns a stored simple_currency value into a dropdown index. The value is cast to String and
     * passed to valueOf, so a non-String value throws ClassCastException and a name matching no
     * constant throws IllegalArgumentException; for example "CAD" gives CAD's ordinal.
     */
    private static final Map<Integer, FirebaseSpinnerIndexValueCalculator> INDEX_VALUE_CALCULATORS = ImmutableMap.of(
            R.id.simple_setup_one_currency_spinner, object -> SimpleCurrencyOption.valueOf((String) object).ordinal()
    );

    public static SimpleSetupOneFragment instantiate() {
        return new SimpleSetupOneFragment();
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            @Nullable Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_simple_setup_screen_one, parent, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // A TreeMap sorts enum keys in declaration order, so the adapter list built from values()
        // rises in ordinal order, like the indices INDEX_VALUE_CALCULATORS computes.
        Map<SimpleCurrencyOption, String> currencyNames = new TreeMap<>();
        currencyNames.put(SimpleCurrencyOption.USD, getString(R.string.usd_simple_currency));
        currencyNames.put(SimpleCurrencyOption.CAD, getString(R.string.cad_simple_currency));
        currencyNames.put(SimpleCurrencyOption.GBP, getString(R.string.gbp_simple_currency));
        currencyNames.put(SimpleCurrencyOption.AUD, getString(R.string.aud_simple_currency));
        currencyNames.put(SimpleCurrencyOption.EUR, getString(R.string.eur_simple_currency));
        currencyNames.put(SimpleCurrencyOption.ZAR, getString(R.string.zar_simple_currency));
        currencyNames.put(SimpleCurrencyOption.BRL, getString(R.string.brl_simple_currency));
        currencyNames.put(SimpleCurrencyOption.OTHER, getString(R.string.other));

        // Reverse lookup from displayed label to option, used by the text watcher;
        // Collectors.toMap throws IllegalStateException if two options share the same localized
        // label.
        Map<String, SimpleCurrencyOption> flippedCurrencyNames = currencyNames.entrySet().stream().collect(Collectors.toMap(
                Map.Entry::getValue, Map.Entry::getKey
        ));

        ArrayAdapter<String> currencyAdapter = new ArrayAdapter<String>(
                view.getContext(), R.layout.exposed_dropdown_row, new ArrayList<>(currencyNames.values())
        ) {
            // Filtering is disabled so the dropdown always lists every option.
            @Override
            public Filter getFilter() {
                return new Filter() {
                    @Override
                    protected FilterResults performFiltering(CharSequence charSequence) {
                        return null;
                    }

                    @Override
                    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                    }
                };
            }
        };
        ((AutoCompleteTextView) mCurrencySpinner.getEditText()).setAdapter(currencyAdapter);
        mCurrencySpinner.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text that matches no label, such as a partly typed string, looks up to null, and
                // setValue(null) deletes simple_currency; onSimpleCurrencyUpdated then sees a
                // missing value and writes the default.
                mSetupStepOneFirebase.child("simple_currency").setValue(
                        flippedCurrencyNames.get(s.toString())
                );
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Runs after ButterKnife.bind so the annotated view fields are already assigned when the
        // fragment is handed to Firemapper with the step-one reference.
        Firemapper.bind(this, mSetupStepOneFirebase);
        // Appends " *" to the name field's existing hint, once per created view.
        mNameHint.setHint(mNameHint.getHint() + " *");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onViewCreated and onStart, so every later use of this
        // simple_setups/<user id>/step_one reference sees it set.
        mSetupStepOneFirebase = InvoiceMakerService.makeFirebase()
                .child("simple_setups").child(InvoiceMakerService.getUserId())
                .child("step_one");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so database updates reach the views only
        // while the fragment is started.
        mListener = mSetupStepOneFirebase.addValueEventListener(new FiremapperValueEventListener(
                this,
                INDEX_VALUE_CALCULATORS
        ));
    }

    /**
     * A missing node gets the resource default_currency written, and that string must be an enum
     * constant name for getValue(SimpleCurrencyOption.class) and valueOf to read it back.
     * Otherwise the stored name is mapped to its localized label.
     */
    @FiremapMethod(firebasePath = "simple_currency")
    public void onSimpleCurrencyUpdated(DataSnapshot snapshot) {
        if (!snapshot.exists()) {
            mSetupStepOneFirebase.child("simple_currency").setValue(
                    getResources().getString(R.string.default_currency)
            );
        } else {
            Map<SimpleCurrencyOption, String> currencyNames = new HashMap<>();
            currencyNames.put(SimpleCurrencyOption.USD, getString(R.string.usd_simple_currency));
            currencyNames.put(SimpleCurrencyOption.CAD, getString(R.string.cad_simple_currency));
            currencyNames.put(SimpleCurrencyOption.GBP, getString(R.string.gbp_simple_currency));
            currencyNames.put(SimpleCurrencyOption.AUD, getString(R.string.aud_simple_currency));
            currencyNames.put(SimpleCurrencyOption.EUR, getString(R.string.eur_simple_currency));
            currencyNames.put(SimpleCurrencyOption.ZAR, getString(R.string.zar_simple_currency));
            currencyNames.put(SimpleCurrencyOption.BRL, getString(R.string.brl_simple_currency));
            currencyNames.put(SimpleCurrencyOption.OTHER, getString(R.string.other));
            String currencyName = currencyNames.get(snapshot.getValue(SimpleCurrencyOption.class));
            // Skipping setText when the label already matches stops onTextChanged from writing the
            // same value back on each remote update.
            if (!mCurrencySpinner.getEditText().getText().toString().equals(currencyName)) {
                mCurrencySpinner.getEditText().setText(currencyName);
            }
        }
    }

    @Override
    public void onStop() {
        // Removes the exact listener added in onStart.
        mSetupStepOneFirebase.removeEventListener(mListener);
        super.onStop();
    }
}
