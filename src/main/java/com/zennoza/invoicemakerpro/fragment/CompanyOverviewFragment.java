/*
 * A container screen that fills three frames of its layout with HomeGraphFragment instances for
 * one company: revenue by month, revenue by client and customers owing. The company id reaches it
 * through the arguments set in instantiate and is passed on to each graph.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.Graph;

public class CompanyOverviewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_company_overview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // When state is being restored, the child fragment manager puts the graphs back by itself,
        // and adding them again would stack duplicates in the frames.
        if (savedInstanceState == null) {
            FragmentManager childFragmentManager = getChildFragmentManager();
            // All three graphs are added in a single transaction, so they are committed together,
            // each into its own frame id.
            childFragmentManager.beginTransaction()
                    .add(R.id.company_overview_frame_one,
                            HomeGraphFragment.instantiate(getCompanyId(), Graph.Type.REVENUE_BY_MONTH))
                    .add(R.id.company_overview_frame_two,
                            HomeGraphFragment.instantiate(getCompanyId(), Graph.Type.REVENUE_BY_CLIENT))
                    .add(R.id.company_overview_frame_three,
                            HomeGraphFragment.instantiate(getCompanyId(), Graph.Type.CUSTOMERS_OWING))
                    .commit();
        }
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    /**
     * Only this factory sets the "company_id" argument, which getCompanyId needs later; building
     * the fragment directly would make getArguments() return null.
     */
    public static CompanyOverviewFragment instantiate(String companyId) {
        CompanyOverviewFragment companyOverviewFragment = new CompanyOverviewFragment();
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        companyOverviewFragment.setArguments(args);
        return companyOverviewFragment;
    }
}
