/*
 * Shows one home-screen chart for a company: an image from the database, a total in the company's
 * currency, and labels chosen by graph type. onCreate fixes a database reference at
 * graphs/<company>/home/<type name>. onStart attaches a listener and onStop removes it, so updates
 * arrive only while the fragment is started. The listener flips a ViewFlipper to its first child
 * when the node is missing. Otherwise it shows the second child and passes the snapshot to the
 * base FiremapperValueEventListener, which was given this fragment. The methods here carry that
 * listener's annotations, for graph_url, graph_total and the root snapshot.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.CurrencyHelper;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.InvoiceHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.DateFormatOption;
import com.zennoza.invoicemakerpro.backend.Graph;
import com.zennoza.invoicemakerpro.backend.Timezone;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.firemapper.FiremapperValueEventListener;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapMethod;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapRootMethod;

import java.math.BigDecimal;

public class HomeGraphFragment extends Fragment {

    /**
     * The type is stored as a Serializable, and getType casts it back, so both keys must be
     * present before onCreate runs.
     */
    public static HomeGraphFragment instantiate(String companyId, Graph.Type type) {
        HomeGraphFragment homeGraphFragment = new HomeGraphFragment();
        Bundle b = new Bundle();
        b.putString("company_id", companyId);
        b.putSerializable("type", type);
        homeGraphFragment.setArguments(b);
        return homeGraphFragment;
    }

    @BindView(R.id.home_graph_description) TextView mDescription;
    @BindView(R.id.home_graph_image) ImageView mImage;
    @BindView(R.id.home_graph_root) LinearLayout mRoot;
    @BindView(R.id.home_graph_subtotal) TextView mSubtotal;
    @BindView(R.id.home_graph_flipper) ViewFlipper mFlipper;
    @BindView(R.id.home_graph_helper) TextView mHomeGraphText;


    DatabaseReference mDatabaseReference;
    /**
     * Holds the listener that onStart registers, so onStop can remove that same instance.
     */
    ValueEventListener mListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enum constant's name becomes the last path segment. REVENUE_BY_MONTH reads
        // graphs/<company>/home/REVENUE_BY_MONTH, so renaming a constant changes which node is
        // read.
        mDatabaseReference = InvoiceMakerService.makeFirebase()
                .child("graphs")
                .child(getCompanyId())
                .child("home")
                .child(getType().name());
    }

    private Graph.Type getType() {
        return (Graph.Type) getArguments().getSerializable("type");
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_graph, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // A type not matched by these cases keeps whatever text the layout already holds.
        switch (getType()) {
            case REVENUE_BY_CLIENT:
                mDescription.setText(R.string.home_graph_revenue_by_client);
                mHomeGraphText.setText(R.string.blank_revenue_by_client_helper);
                break;
            case CUSTOMERS_OWING:
                mDescription.setText(R.string.clients_owing);
                mHomeGraphText.setText(R.string.blank_customer_owing);
                break;
            case REVENUE_BY_MONTH:
                mDescription.setText(R.string.home_graph_revenue_by_month);
                mHomeGraphText.setText(R.string.blank_revenue_by_month);
                break;
        }
    }

    /**
     * Receives the graph_url child. The image is sized to the root's width and half of it, so a
     * 600-pixel root loads a 600x300 image.
     */
    @FiremapMethod(firebasePath = "graph_url")
    public void onImageUrlUpdated(DataSnapshot snapshot) {
        // The root's width is known only once it has been laid out, so the load waits for that.
        mRoot.post(() -> InvoiceApplication.GLOBAL_APP_CONTEXT.getPicasso()
                .load(snapshot.getValue(String.class))
                .resize(mRoot.getWidth(), mRoot.getWidth()/2)
                .into(mImage));
    }

    @FiremapMethod(firebasePath = "graph_total")
    public void onGraphTotalUpdated(DataSnapshot snapshot) {
        // The total arrives as a string and goes through BigDecimal to keep exact decimals. For
        // example "1250.50" is formatted with the company's currency settings.
        String total = snapshot.getValue(String.class);
        // The company comes from the application's cache, not from this snapshot.
        Company company = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());
        mSubtotal.setText(CurrencyHelper.formatCurrency(company.currency_configuration, new BigDecimal(total)));
    }

    @FiremapRootMethod
    public void onGraphUpdated(DataSnapshot snapshot) {
        // Reads the date format and timezone from the cached company before looking at the
        // snapshot.
        Company company = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());
        DateFormatOption formatOption = company.invoice_settings.date_format_setting;
        Timezone timezone = company.currency_configuration.timezone;
        // A range is built only when both start and end epochs are present in the snapshot.
        if (snapshot.hasChild("graph_start_epoch") && snapshot.hasChild("graph_end_epoch")) {
            String s;
            // Revenue graphs show month and year at each end, and the customers-owing graph uses
            // formatDate with an extra argument of 1.
            if (getType() != Graph.Type.CUSTOMERS_OWING) {
                s = String.format("%s - %s",
                        InvoiceHelper.formatDateOnlyMonthAndYear(
                                timezone,
                                formatOption,
                                snapshot.child("graph_start_epoch").getValue(Long.class)
                        ),
                        InvoiceHelper.formatDateOnlyMonthAndYear(
                                timezone,
                                formatOption,
                                snapshot.child("graph_end_epoch").getValue(Long.class)
                        ));
            }else {
                s = String.format("%s - %s",
                        InvoiceHelper.formatDate(
                                timezone,
                                formatOption,
                                snapshot.child("graph_start_epoch").getValue(Long.class),
                                1
                        ),
                        InvoiceHelper.formatDate(
                                timezone,
                                formatOption,
                                snapshot.child("graph_end_epoch").getValue(Long.class),
                                1
                        ));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new listener is registered on each start. Its return value is kept so the matching
        // removal in onStop is possible.
        mListener = mDatabaseReference.addValueEventListener(new FiremapperValueEventListener(this) {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // A missing node shows the first flipper child and skips dispatch, so the
                // annotated methods run only when data exists.
                if (!snapshot.exists()) {
                    mFlipper.setDisplayedChild(0);
                } else {
                    mFlipper.setDisplayedChild(1);
                    super.onDataChange(snapshot);
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removing the listener here matches onStart, so no database callback reaches the views
        // after the fragment stops.
        mDatabaseReference.removeEventListener(mListener);
    }
}
