/*
 * Shows and edits one client of one company, reading the client node at clients/companyId/clientId
 * in the Firebase database. onCreate builds that reference, and onViewCreated binds the views and
 * hands the fragment and the reference to Firemapper. onStart and onStop attach and detach a value
 * listener, so updates arrive only while the screen is started. Each snapshot fills the unpaid
 * balance, revenue and billed totals in the company's cached currency format and sets the action
 * bar title. Buttons and menu items open the delete confirmation and the documents, notes and
 * statement screens, each keyed by the two ids in the arguments.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.card.MaterialCardView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.CurrencyHelper;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.backend.Client;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.fragment.document.InternalClientNotesFragment;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ToastUtil;
import com.zennoza.invoicemakerpro.util.firemapper.Firemapper;
import com.zennoza.invoicemakerpro.util.firemapper.FiremapperValueEventListener;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapEditText;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapRootMethod;

import java.math.BigDecimal;

public class ManageClientFragment extends Fragment {
    @FiremapRootMethod
    public void onClientDataChanged(DataSnapshot snapshot) {
        Company company = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());
        Client client = snapshot.getValue(Client.class);

        // A blank or missing amount string counts as zero; any other text must parse as a decimal,
        // for example "125.50".
        BigDecimal unpaidBalance = TextUtils.isEmpty(client.balance_due) ? BigDecimal.ZERO : new BigDecimal(client.balance_due);
        mUnpaidBalance.setText(CurrencyHelper.formatCurrency(company.currency_configuration, unpaidBalance));

        BigDecimal revenue = TextUtils.isEmpty(client.all_time_revenue) ? BigDecimal.ZERO : new BigDecimal(client.all_time_revenue);
        mRevenue.setText(CurrencyHelper.formatCurrency(company.currency_configuration, revenue));

        BigDecimal amountBilled = TextUtils.isEmpty(client.total_billed) ? BigDecimal.ZERO : new BigDecimal(client.total_billed);
        mAmountBilled.setText(CurrencyHelper.formatCurrency(company.currency_configuration, amountBilled));

        // Compared as doubles, so scale does not matter: "0.00" and "0" both count as zero, and
        // the card hides only when all three totals are zero.
        if (revenue.doubleValue() == 0 && unpaidBalance.doubleValue() == 0 && amountBilled.doubleValue() == 0) {
            mTopCard.setVisibility(View.GONE);
        } else {
            mTopCard.setVisibility(View.VISIBLE);
        }

        // For a deleted client the title is left as it was.
        if (!client.deleted) {
            InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(client.name));
        }
    }

    /**
     * Each annotated EditText is tied to the named child key under the client node, and
     * Firemapper.bind receives both the fragment and mClientFirebaseRef; only the name field sets
     * allowEmptyString to false.
     */
    @FiremapEditText(firebasePath = "name", allowEmptyString = false)
    @BindView(R.id.manage_client_name)
    EditText mClientName;
    @FiremapEditText(firebasePath = "additional_email_one")
    @BindView(R.id.manage_client_additional_email_one)
    EditText mAdditionalEmailOne;
    @FiremapEditText(firebasePath = "additional_email_two")
    @BindView(R.id.manage_client_additional_email_two)
    EditText mAdditionalEmailTwo;
    @FiremapEditText(firebasePath = "email")
    @BindView(R.id.manage_client_email)
    EditText mClientEmail;
    @FiremapEditText(firebasePath = "billing_address_line_one")
    @BindView(R.id.manage_client_billing_address_line_one)
    EditText mBillingLine1;
    @FiremapEditText(firebasePath = "billing_address_line_two")
    @BindView(R.id.manage_client_billing_address_line_two)
    EditText mBillingLine2;
    @FiremapEditText(firebasePath = "billing_address_line_three")
    @BindView(R.id.manage_client_billing_address_line_three)
    EditText mBillingLine3;
    @FiremapEditText(firebasePath = "billing_phone_number")
    @BindView(R.id.manage_client_billing_phone_number)
    EditText mBillingPhoneNumber;
    @FiremapEditText(firebasePath = "shipping_name")
    @BindView(R.id.manage_client_shipping_name)
    EditText mShippingName;
    @FiremapEditText(firebasePath = "shipping_address_line_one")
    @BindView(R.id.manage_client_shipping_address_line_one)
    EditText mShippingLine1;
    @FiremapEditText(firebasePath = "shipping_address_line_two")
    @BindView(R.id.manage_client_shipping_address_line_two)
    EditText mShippingLine2;
    @FiremapEditText(firebasePath = "shipping_address_line_three")
    @BindView(R.id.manage_client_shipping_address_line_three)
    EditText mShippingLine3;
    @FiremapEditText(firebasePath = "shipping_phone_number")
    @BindView(R.id.manage_client_shipping_phone_number)
    EditText mShippingPhoneNumber;

    /**
     * Read-only totals written by onClientDataChanged and not tied to any Firebase key.
     */
    @BindView(R.id.manage_client_unpaid_balance)
    TextView mUnpaidBalance;
    @BindView(R.id.manage_client_revenue)
    TextView mRevenue;
    @BindView(R.id.manage_client_amount_billed)
    TextView mAmountBilled;
    @BindView(R.id.manage_client_top_card)
    MaterialCardView mTopCard;


    /**
     * Built once in onCreate and reused by onViewCreated, onStart and onStop.
     */
    DatabaseReference mClientFirebaseRef;
    /**
     * Keeps the listener added in onStart, so onStop removes that same instance; a new one is
     * added on every start.
     */
    ValueEventListener mClientListener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_client, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.client_menu, menu);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Built here because onViewCreated runs after onCreate and needs the reference for
        // Firemapper.bind; reading the arguments this early requires them to be set before the
        // fragment is created.
        mClientFirebaseRef = InvoiceMakerService.makeFirebase().child("clients").child(getCompanyId()).child(getClientFirebaseId());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // Runs after ButterKnife.bind, so the annotated EditText fields are already set when
        // Firemapper reads them.
        Firemapper.bind(this, mClientFirebaseRef);
    }

    @Override
    public void onStart() {
        super.onStart();
        mClientListener = mClientFirebaseRef.addValueEventListener(new FiremapperValueEventListener(this));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the add in onStart, so no snapshot is delivered while the fragment is
        // stopped.
        mClientFirebaseRef.removeEventListener(mClientListener);
    }

    @OnClick(R.id.manage_client_delete_button)
    public void onDeleteButtonClicked(View view) {
        // The dialog's client name comes from the app cache, not from the name field on screen.
        String clientName = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedClientName(getCompanyId(), getClientFirebaseId());
        DeleteClientConfirmationDialog dialog = DeleteClientConfirmationDialog.instantiate(clientName, getClientFirebaseId(), getCompanyId());
        dialog.show(getFragmentManager(), DeleteClientConfirmationDialog.class.getName());
    }

    @OnClick(R.id.manage_client_view_documents_button)
    public void onViewDocumentsClicked(View view) {
        SingleFragmentActivity.newInstance(getActivity(), ClientDocumentListFragment.makeEvent(getCompanyId(), getClientFirebaseId(),
                InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedClientName(getCompanyId(), getClientFirebaseId())));
    }

    @OnClick(R.id.manage_client_view_notes_button)
    public void onViewNotesClicked(View view) {
        SingleFragmentActivity.newInstance(getActivity(), InternalClientNotesFragment.makeEvent(getCompanyId(), getClientFirebaseId()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Because of the trim, a name made only of spaces counts as empty, and the toast keeps
            // the user here until a name is entered.
            case android.R.id.home:
                // A client must keep a name before leaving the screen
                if (TextUtils.isEmpty(mClientName.getText().toString().trim())) {
                    ToastUtil.showCenteredToast(getActivity(), R.string.please_complete_client_name, Toast.LENGTH_LONG);
                } else {
                    getActivity().onBackPressed();
                }
                return true;
            case R.id.client_menu_send_statement:
                SingleFragmentActivity.newInstance(getActivity(), SendStatementContainerFragment.makeEvent(getCompanyId(), getClientFirebaseId()));
                return true;
            default:
                // Items not handled here go to the default handling, so the host can still act on
                // them.
                return super.onOptionsItemSelected(item);
        }
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    private String getClientFirebaseId() {
        return getArguments().getString("client_firebase_id");
    }

    /**
     * Packs both ids under the keys that getCompanyId and getClientFirebaseId read; the returned
     * event names this class together with those arguments.
     */
    public static FragmentNeededEvent makeEvent(String companyId, String clientFirebaseId) {
        Bundle arguments = new Bundle();
        arguments.putString("company_id", companyId);
        arguments.putString("client_firebase_id", clientFirebaseId);

        return new FragmentNeededEvent(ManageClientFragment.class, arguments);
    }
}
