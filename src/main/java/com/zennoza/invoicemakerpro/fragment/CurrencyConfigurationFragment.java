/*
 * Edits a company's currency formatting settings, stored under
 * companies/<company>/currency_configuration. onCreate builds the reference. onViewCreated fills
 * the fiscal-month and timezone spinners, then calls Firemapper.bind to tie the annotated fields
 * to their child paths, with a path listener that pushes a recalculation job for the company's
 * numbers. A listener attached in onStart and removed in onStop refreshes the sample preview on
 * each snapshot and writes a default timezone when none is stored. SPINNER_VALUE_CALCULATORS turn
 * stored spinner values into adapter positions.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.adapter.EnumLocalizedSpinner;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.backend.CurrencyConfiguration;
import com.zennoza.invoicemakerpro.backend.Month;
import com.zennoza.invoicemakerpro.backend.Timezone;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ImmutableMap;
import com.zennoza.invoicemakerpro.util.Lists;
import com.zennoza.invoicemakerpro.util.firemapper.Firemapper;
import com.zennoza.invoicemakerpro.util.firemapper.FiremapperValueEventListener;
import com.zennoza.invoicemakerpro.util.firemapper.PathUpdatedListener;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FirebaseSpinnerIndexValueCalculator;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapCheckBox;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapEditText;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapSpinner;
import com.zennoza.invoicemakerpro.view.SampleCurrencyView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CurrencyConfigurationFragment extends Fragment {
    public static final String TAG = "com.zennoza.invoicemakerpro.fragment.CurrencyConfigurationFragment";

    /**
     * Converts a stored value into a spinner position, keyed by spinner view id; the three keys
     * match the FiremapSpinner fields below.
     */
    private static final Map<Integer, FirebaseSpinnerIndexValueCalculator> SPINNER_VALUE_CALCULATORS = ImmutableMap.<Integer, FirebaseSpinnerIndexValueCalculator>of(
            R.id.currency_config_places_spinner, new FirebaseSpinnerIndexValueCalculator() {
                @Override
                public int onIndexCalculationNeeded(Object firebaseValue) {
                    // The stored decimal places string is used directly as the position, so "2"
                    // selects position 2; a non-numeric value throws NumberFormatException.
                    return Integer.parseInt((String) firebaseValue);
                }
            },
            R.id.currency_config_fiscal_start_spinner, new FirebaseSpinnerIndexValueCalculator() {
                @Override
                public int onIndexCalculationNeeded(Object firebaseValue) {
                    // The ordinal lookup works because the fiscal year adapter is built from
                    // Month.values() in the same order; an unknown name throws
                    // IllegalArgumentException.
                    return Month.valueOf((String) firebaseValue).ordinal();
                }
            },
            R.id.currency_config_timezone_spinner, new FirebaseSpinnerIndexValueCalculator() {
                @Override
                public int onIndexCalculationNeeded(Object firebaseValue) {
                    // Likewise matched to the timezone adapter, which is built from
                    // Timezone.values(); an unknown name throws IllegalArgumentException.
                    return Timezone.valueOf((String) firebaseValue).ordinal();
                }
            }
    );

    /**
     * Each Firemap annotation names the child path, under the currency configuration node, that
     * its view is bound to.
     */
    @BindView(R.id.currency_config_currency_symbol) @FiremapEditText(firebasePath = "currency_symbol") EditText mCurrencySymbol;
    @BindView(R.id.currency_config_symbol_beginning) @FiremapCheckBox(firebasePath = "symbol_at_start") SwitchCompat mSymbolAtBeginning;
    @BindView(R.id.currency_config_space_around_symbol) @FiremapCheckBox(firebasePath = "space_around_symbol") SwitchCompat mSpaceWithSymbol;
    @BindView(R.id.currency_config_thousand_symbol) @FiremapEditText(firebasePath = "thousand_symbol") EditText mThousandSymbol;
    @BindView(R.id.currency_config_decimal_symbol) @FiremapEditText(firebasePath = "decimal_symbol") EditText mDecimalSymbol;
    @BindView(R.id.currency_config_places_spinner) @FiremapSpinner(
            firebasePath = "decimal_places") Spinner mDecimalPlaces;
    @BindView(R.id.currency_config_fiscal_start_spinner) @FiremapSpinner(
            firebasePath = "fiscal_year_start_month")
    Spinner mFiscalStart;
    @BindView(R.id.currency_config_timezone_spinner)
    @FiremapSpinner(firebasePath = "timezone")
    Spinner mTimezoneSpinner;
    @BindView(R.id.currency_config_sample_currency_view) SampleCurrencyView mSampleCurrency;

    /**
     * Built in onCreate, so it exists before onViewCreated binds views to it and before onStart
     * attaches the listener.
     */
    DatabaseReference mCurrencyFirebase;
    /**
     * Kept so onStop removes the exact listener added in onStart.
     */
    ValueEventListener mCurrencyListener;

    public static FragmentNeededEvent makeEvent(String companyKey) {
        Bundle args = new Bundle();
        args.putString("company_id", companyKey);
        return new FragmentNeededEvent(CurrencyConfigurationFragment.class, args);
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCurrencyFirebase = InvoiceMakerService.makeFirebase().child("companies").child(getCompanyId()).child("currency_configuration");
    }

    @Override
    public void onStart() {
        super.onStart();

        mCurrencyListener = mCurrencyFirebase.addValueEventListener(new FiremapperValueEventListener(this, SPINNER_VALUE_CALCULATORS) {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The base listener handles the snapshot first; the sample and the timezone
                // default are handled after it.
                super.onDataChange(dataSnapshot);

                CurrencyConfiguration currencyConfiguration = dataSnapshot.getValue(CurrencyConfiguration.class);

                // A missing timezone is written as AMERICA_NY. That write fires this listener
                // again with the timezone now set, so the default is written only once.
                if (currencyConfiguration.timezone == null) {
                    mCurrencyFirebase.updateChildren(ImmutableMap.<String, Object>of("timezone", Timezone.AMERICA_NY.name()));
                }

                // Redraws the preview from the full configuration on every change, so it always
                // reflects the stored values.
                mSampleCurrency.updateSample(currencyConfiguration);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();

        mCurrencyFirebase.removeEventListener(mCurrencyListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Posted on each resume so the action bar title is restored when returning to this screen.
        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.currency_format));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_currency_configuration, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        // init fiscal year spinner
        Map<Month, String> months = new HashMap<>();

        Month[] monthEnums = Month.values();
        // months_of_year must have at least as many entries as Month has constants, matched by
        // position; a shorter array throws ArrayIndexOutOfBoundsException in the loop.
        String[] monthStrings = getResources().getStringArray(R.array.months_of_year);

        for (int i = 0; i < monthEnums.length; i++) {
            months.put(monthEnums[i], monthStrings[i]);
        }

        // Adapter order is Month.values(), the order the fiscal start calculator relies on through
        // ordinal().
        mFiscalStart.setAdapter(new EnumLocalizedSpinner<>(getActivity(), Month.values(), months));

        Map<Timezone, String> timezones = new HashMap<>();

        // Localized labels for the timezone spinner, keyed by enum constant.
        timezones.put(Timezone.AMERICA_CHICAGO, getString(R.string.america_chicago_tz));
        timezones.put(Timezone.AMERICA_LA, getString(R.string.america_la_tz));
        timezones.put(Timezone.AMERICA_NY, getString(R.string.america_ny_tz));
        timezones.put(Timezone.AMERICA_PHOENIX, getString(R.string.america_phoenix_tz));
        timezones.put(Timezone.EUROPE_BERLIN, getString(R.string.europe_berlin_tz));
        timezones.put(Timezone.EUROPE_LONDON, getString(R.string.europe_london_tz));
        timezones.put(Timezone.EUROPE_MOSCOW, getString(R.string.europe_moscow_tz));
        timezones.put(Timezone.EUROPE_ROME, getString(R.string.europe_rome_tz));
        timezones.put(Timezone.EUROPE_PARIS, getString(R.string.europe_paris_tz));
        timezones.put(Timezone.AUSTRALIA_SYDNEY, getString(R.string.australia_sydney_tz));
        timezones.put(Timezone.BRAZIL_EAST, getString(R.string.brazil_east_tz));
        timezones.put(Timezone.AFRICA_JOHANNESBURG, getString(R.string.africa_johannesburg_tz));

        // Adapter order is Timezone.values(), matching the ordinal-based timezone calculator.
        mTimezoneSpinner.setAdapter(new EnumLocalizedSpinner<>(getActivity(), Timezone.values(), timezones));

        Map<List<String>, PathUpdatedListener> listenerMap = new HashMap<>();
        // This path listener pushes the company numbers calculation job each time it fires.
        listenerMap.put(Lists.newArrayList(""), new PathUpdatedListener() {
            @Override
            public void onPathUpdated(Object firebaseValue) {
                InvoiceMakerService.pushCalculationJob(CalcJob.companyNumbersCalculations(getCompanyId()));
            }
        });

        // Called only after both spinner adapters are installed, with the reference and path
        // listeners prepared above.
        Firemapper.bind(this, mCurrencyFirebase, listenerMap);
    }

}
