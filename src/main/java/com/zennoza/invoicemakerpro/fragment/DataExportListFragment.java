/*
 * Lists a company's data exports from exports/<company>, with a floating button that opens
 * NewExportDialogFragment for the same company. The reference is built in onCreate from the
 * company argument and handed to DataExportListAdapter once the views are bound. mEmptyView is
 * registered as the recycler's empty view.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.adapter.DataExportListAdapter;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.view.EmptyRecyclerView;

public class DataExportListFragment extends Fragment {

    @BindView(R.id.export_data_add_new) FloatingActionButton mFloatingActionButton;
    @BindView(R.id.export_data_recycler) EmptyRecyclerView mRecyclerView;
    @BindView(R.id.export_data_empty) View mEmptyView;

    DatabaseReference mExportsFirebase;

    /**
     * The argument key must match the one getCompanyId reads.
     */
    public static FragmentNeededEvent makeEvent(String companyId) {
        Bundle args = new Bundle();
        args.putString("company_id", companyId);

        return new FragmentNeededEvent(DataExportListFragment.class, args);
    }

    public String getCompanyId() {
        return getArguments().getString("company_id");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mExportsFirebase = InvoiceMakerService.makeFirebase().child("exports").child(getCompanyId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_export_data, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        // requestLayout is posted to run after the current view pass rather than being called
        // directly.
        mFloatingActionButton.post(new Runnable() {
            @Override
            public void run() {
                mFloatingActionButton.requestLayout();
            }
        });

        // The empty view and layout manager are set before the adapter is attached.
        mRecyclerView.setEmptyView(mEmptyView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(new DataExportListAdapter(mExportsFirebase));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Posted on each resume so the action bar title is restored when returning here.
        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.export_data_label));
    }

    @OnClick(R.id.export_data_add_new)
    public void onAddNewClicked(View view) {
        // Each click shows a new dialog for this company, tagged with the dialog's class name.
        NewExportDialogFragment.instantiate(getCompanyId()).show(getFragmentManager(), NewExportDialogFragment.class.getName());
    }
}
