/*
 * Shows a company's amount owed and all-time revenue, and hosts a child fragment with charts for
 * one fiscal year that the user can step forward or back. onCreate builds database references from
 * the company id in the arguments. onStart attaches a listener to the company figures that fills
 * in the two totals and shows or hides the no-data card, and onStop detaches it. The selected year
 * lives in mCurrentFiscalYear: onViewCreated sets it from the company's calendar or from saved
 * state, onFiscalClicked moves it by one and swaps in a new child fragment, and
 * onSaveInstanceState stores it.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.card.MaterialCardView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.CurrencyHelper;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.InvoiceHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.CurrencyConfiguration;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.event.NavDrawerHighlightNeeded;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;

import java.math.BigDecimal;
import java.util.Calendar;

public class ChartsAndGraphsFragment extends Fragment {

    /**
     * Argument key that makeEvent writes and getCompanyId reads back; every database path in this
     * fragment is built from that value.
     */
    static final String EXTRA_COMPANY_ID = "company_id";
    /**
     * Saved-state key under which onSaveInstanceState stores the selected fiscal year and
     * onViewCreated reads it back.
     */
    static final String EXTRA_CURRENT_MONTH = "year";

    @BindView(R.id.charts_graphs_amount_owed) TextView mAmountOwed;
    @BindView(R.id.charts_graphs_alltime_revenue) TextView mAllTimeRevenue;
    @BindView(R.id.charts_graphs_no_data_card) MaterialCardView mNoDataCard;
    @BindView(R.id.charts_graphs_current_fiscal_text) TextView mFiscalClicked;

    DatabaseReference mAvailableFiscalYears;
    /**
     * Points at company_figures/<companyId>/numbers; the listener added in onStart reads
     * amount_owed and all_time_revenue from this node.
     */
    DatabaseReference mCompanyNumbersFirebase;

    /**
     * Boxed so it can stay null until onViewCreated sets it, which is why onSaveInstanceState
     * checks for null before saving.
     */
    Integer mCurrentFiscalYear;
    /**
     * Kept so that onStop removes exactly the listener that onStart added.
     */
    ValueEventListener mNumbersListener;

    /**
     * Puts the company id into the arguments of an event that names this class; getCompanyId
     * depends on those arguments being present.
     */
    public static FragmentNeededEvent makeEvent(String companyId) {
        Bundle args = new Bundle();
        args.putString(EXTRA_COMPANY_ID, companyId);
        return new FragmentNeededEvent(ChartsAndGraphsFragment.class, args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_charts_graphs, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        // On first creation the child fragment is added here. On recreation the child fragment
        // manager restores the existing child by itself, so only the year and its label are
        // brought back.
        if(savedInstanceState==null) {
            // The current year is taken in the company's own time zone
            Calendar c = Calendar.getInstance(InvoiceHelper.getJavaTimeZone(InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId()).currency_configuration.timezone));
            // For example, if the company's time zone has already reached 1 January while the
            // device's has not, this gives the new year.
            mCurrentFiscalYear = c.get(Calendar.YEAR);

            // Tagged with the inner fragment's class name; onFiscalClicked later replaces whatever
            // sits in this same container.
            getChildFragmentManager().beginTransaction().add(R.id.charts_graphs_fragment_container, InnerChartsGraphsFragment.instantiate(getCompanyId(), String.valueOf(mCurrentFiscalYear)),
                    InnerChartsGraphsFragment.class.getName()).commit();
            mFiscalClicked.setText(String.valueOf(mCurrentFiscalYear));
        }else if(savedInstanceState.containsKey(EXTRA_CURRENT_MONTH)) {
            mCurrentFiscalYear = savedInstanceState.getInt(EXTRA_CURRENT_MONTH);
            mFiscalClicked.setText(String.valueOf(mCurrentFiscalYear));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if(mCurrentFiscalYear!=null) {
            outState.putInt(EXTRA_CURRENT_MONTH, mCurrentFiscalYear);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, so the title and drawer highlight come back when the user
        // returns to this screen from another one.
        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.charts_graphs));
        InvoiceMakerBus.BUS.post(new NavDrawerHighlightNeeded(NavDrawerHighlightNeeded.Type.CHARTS_AND_GRAPHS));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        DatabaseReference baseFirebase = InvoiceMakerService.makeFirebase();
        mAvailableFiscalYears = baseFirebase.child("graphs").child(getCompanyId()).child("fiscal_years");
        mCompanyNumbersFirebase = baseFirebase.child("company_figures").child(getCompanyId()).child("numbers");
    }

    @Override
    public void onStart() {
        super.onStart();

        // Attached in onStart and removed in onStop, so the totals refresh live only while the
        // fragment is started; each change delivers the whole numbers node.
        mNumbersListener = mCompanyNumbersFirebase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The currency configuration is taken from the cached company on every update, not
                // once.
                CurrencyConfiguration currencyConfiguration = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId()).currency_configuration;
                DataSnapshot amountOwedSnapshot = dataSnapshot.child("amount_owed");
                DataSnapshot allTimeRevenueSnapshot = dataSnapshot.child("all_time_revenue");

                // Each figure is stored as a decimal string. A missing child counts as zero, so an
                // empty node shows two zero totals and also shows the no-data card.
                BigDecimal amountOwed = !amountOwedSnapshot.exists() ? BigDecimal.ZERO : new BigDecimal(amountOwedSnapshot.getValue(String.class));
                BigDecimal allTimeRevenue = !allTimeRevenueSnapshot.exists() ? BigDecimal.ZERO : new BigDecimal(allTimeRevenueSnapshot.getValue(String.class));
                mAmountOwed.setText(CurrencyHelper.formatCurrency(currencyConfiguration, amountOwed));
                mAllTimeRevenue.setText(CurrencyHelper.formatCurrency(currencyConfiguration, allTimeRevenue));

                // BigDecimal.compareTo ignores scale, so "0.00", a plain "0" and an absent value
                // all show the card.
                if(BigDecimal.ZERO.compareTo(allTimeRevenue) == 0){
                    mNoDataCard.setVisibility(View.VISIBLE);
                }else{
                    mNoDataCard.setVisibility(View.GONE);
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
        mCompanyNumbersFirebase.removeEventListener(mNumbersListener);
    }

    /**
     * Reads the arguments set by makeEvent; onCreate already calls this, so the arguments must
     * exist before the fragment is created.
     */
    private String getCompanyId(){
        return getArguments().getString(EXTRA_COMPANY_ID);
    }


    @OnClick({R.id.charts_graphs_add_fiscal, R.id.charts_graphs_subtract_fiscal})
    public void onFiscalClicked(View v){
        // The pre-increment and pre-decrement change the field before it becomes the year string,
        // so the new child and the label agree. From 2024, add sets the field to 2025 and builds a
        // child for "2025"; subtract then returns it to 2024.
        switch(v.getId()){
            case R.id.charts_graphs_add_fiscal:
                // replace removes the previous year's child from the container before it adds the
                // new one.
                getChildFragmentManager().beginTransaction().replace(R.id.charts_graphs_fragment_container, InnerChartsGraphsFragment.instantiate(getCompanyId(),
                        String.valueOf(++mCurrentFiscalYear)), InnerChartsGraphsFragment.class.getName()).commit();
                break;
            case R.id.charts_graphs_subtract_fiscal:
                getChildFragmentManager().beginTransaction().replace(R.id.charts_graphs_fragment_container, InnerChartsGraphsFragment.instantiate(getCompanyId(),
                        String.valueOf(--mCurrentFiscalYear)), InnerChartsGraphsFragment.class.getName()).commit();
                break;

        }
        // Runs after either branch and shows the updated year.
        mFiscalClicked.setText(String.valueOf(mCurrentFiscalYear));
    }



}
