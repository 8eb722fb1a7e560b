/*
 * Shows a company's settings menu as a two-column grid with one cell per SetupOption value, in
 * declaration order. Each cell is handed to a CompanySetupOptionViewHolder together with the
 * company id. onCreate builds a reference to companies/<companyId> from the arguments. onStart
 * attaches a FiremapperValueEventListener built for this fragment, which onStop removes. onResume
 * posts the action bar title and the navigation drawer highlight on the app bus.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.event.NavDrawerHighlightNeeded;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.firemapper.FiremapperValueEventListener;
import com.zennoza.invoicemakerpro.view.CompanySetupOptionViewHolder;

public class SetupCompanyFragment extends Fragment {
    public static final String TAG = "com.zennoza.invoicemakerpro.fragment.SetupCompanyFragment";

    DatabaseReference mCompanyFirebaseRef;
    /**
     * Kept so that onStop removes the exact listener onStart added.
     */
    ValueEventListener mCompanyListener;

    @BindView(R.id.setup_company_scrollview)
    RecyclerView mRoot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments from makeEvent; onCreate runs before onStart uses this reference.
        mCompanyFirebaseRef = InvoiceMakerService.makeFirebase().child("companies").child(getCompanyId());
    }

    @Override public void onResume() {
        super.onResume();
        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.company_settings));
        InvoiceMakerBus.BUS.post(new NavDrawerHighlightNeeded(NavDrawerHighlightNeeded.Type.COMPANY_SETUP));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setup_company, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // Two columns; with eleven options the grid has six rows and the last row holds one cell.
        mRoot.setLayoutManager(new GridLayoutManager(view.getContext(), 2));
        mRoot.setAdapter(new CompanySetupOptionsAdapter(getCompanyId()));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Added in onStart and removed in onStop, so company updates arrive only while the
        // fragment is started.
        mCompanyListener = mCompanyFirebaseRef.addValueEventListener(new FiremapperValueEventListener(this));
    }

    @Override
    public void onStop() {
        super.onStop();
        mCompanyFirebaseRef.removeEventListener(mCompanyListener);
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    /**
     * Static, so it holds no reference to the fragment; it needs only the company id.
     */
    public static class CompanySetupOptionsAdapter extends RecyclerView.Adapter<CompanySetupOptionViewHolder> {
        final String companyId;

        /**
         * Declaration order is the grid order: position 0 shows INVITE_USER and position 10 shows
         * EXPORT_DATA. Adding or reordering constants changes the grid directly.
         */
        public enum SetupOption {
            INVITE_USER,
            ACCEPT_CCS,
            CURRENCY_CALENDAR,
            EMAIL_SETUP,
            TEMPLATE_LOGO,
            TAX_SETUP,
            DOMAIN_NAME,
            INVOICE_ESTIMATE_OPTIONS,
            OVERRIDE_LANGUAGE,
            COMPANY_INFORMATION,
            EXPORT_DATA
        }

        public CompanySetupOptionsAdapter(String companyId) {
            this.companyId = companyId;

        }

        @Override
        public CompanySetupOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CompanySetupOptionViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.company_setup_option_holder, parent, false)
            );
        }

        @Override
        public void onBindViewHolder(CompanySetupOptionViewHolder holder, int position) {
            // The index is always in range, because getItemCount returns the length of the same
            // values() array.
            holder.setOption(companyId, SetupOption.values()[position]);
        }

        @Override
        public int getItemCount() {
            return SetupOption.values().length;
        }
    }

    /**
     * Only company_id is needed, the key getCompanyId reads.
     */
    public static FragmentNeededEvent makeEvent(String companyId) {
        Bundle args = new Bundle();
        args.putString("company_id", companyId);

        return new FragmentNeededEvent(SetupCompanyFragment.class, args);
    }
}
