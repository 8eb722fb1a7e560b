/*
 * Shows one recurring invoice for a company as a four-tab pager (items, preview, setup, invoice
 * list) with activate and cancel controls. The company and invoice ids come from the argument
 * bundle built by makeEvent and locate the invoice's node under recurring_invoices; a value
 * listener on that node is attached in onStart and removed in onStop. Each snapshot updates the
 * action bar title through the bus, closes the host activity when the invoice is flagged deleted,
 * and rewires the activate button depending on whether a client is set. Picking or creating a
 * client writes its key to the node and then clicks activate again.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.Client;
import com.zennoza.invoicemakerpro.backend.RecurringInvoice;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.fragment.ConfirmCancelRecurringInvoiceFragment;
import com.zennoza.invoicemakerpro.fragment.ConfirmStartRecurringInvoiceFragment;
import com.zennoza.invoicemakerpro.fragment.NewClientDialogFragment;
import com.zennoza.invoicemakerpro.fragment.OnClientSelectedListener;
import com.zennoza.invoicemakerpro.fragment.RecurringInvoiceInvoiceListFragment;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ToastUtil;
import com.zennoza.invoicemakerpro.util.firemapper.FiremapperValueEventListener;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapRootMethod;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapVisibilityString;

public class ManageRecurringInvoiceFragment extends Fragment implements OnClientSelectedListener {
    /**
     * Tab indexes; they must stay contiguous from 0 because getCount returns 4, and getItem and
     * getPageTitle throw for any index without a case.
     */
    private static final int ITEMS_POSITION = 0;
    private static final int PREVIEW_POSITION = 1;
    private static final int SETUP_POSITION = 2;
    private static final int INVOICES_POSITION = 3;

    /**
     * Built once in onCreate from the arguments; it is both the node listened to and the target of
     * client writes.
     */
    DatabaseReference mDocumentFirebase;
    /**
     * Kept so onStop removes exactly the listener instance that onStart added.
     */
    ValueEventListener mDocumentListener;

    @BindView(R.id.manage_recurring_invoice_viewpager)
    ViewPager mViewPager;

    @BindView(R.id.manage_recurring_invoice_tabs)
    TabLayout mTabStrip;

    /**
     * Has no static click binding, unlike the cancel button; its handler is set anew in
     * onRecurringInvoiceUpdated on each snapshot, so this class gives it none before the first
     * snapshot.
     */
    @BindView(R.id.manage_recurring_invoice_activate_button)
    @FiremapVisibilityString(firebasePath = "state", visibleIfValueIs = "DRAFT")
    Button mActivateInvoiceButton;

    @BindView(R.id.manage_recurring_invoice_cancel_button)
    @FiremapVisibilityString(firebasePath = "state", visibleIfValueIs = "ACTIVE")
    Button mCancelInvoiceButton;

    @BindView(R.id.manage_recurring_invoice_canceled_text)
    @FiremapVisibilityString(firebasePath = "state", visibleIfValueIs = "STOPPED")
    View mInvoiceCanceledText;

    @BindView(R.id.manage_recurring_invoice_completed_text)
    @FiremapVisibilityString(firebasePath = "state", visibleIfValueIs = "COMPLETED")
    View mInvoiceCompletedText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments from makeEvent: the path is recurring_invoices, then the company id,
        // then the invoice id.
        mDocumentFirebase = InvoiceMakerService.makeFirebase()
                .child("recurring_invoices")
                .child(getCompanyId())
                .child(getInvoiceId());
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new listener is built on each start and handed this fragment, which carries the
        // FiremapRootMethod and FiremapVisibilityString annotations.
        mDocumentListener = mDocumentFirebase.addValueEventListener(new FiremapperValueEventListener(this));
    }

    @FiremapRootMethod
    public void onRecurringInvoiceUpdated(@NonNull  DataSnapshot snapshot) {
        // Maps the whole invoice node onto RecurringInvoice; deleted, display_id and
        // client_firebase_key are the only fields read here.
        RecurringInvoice recurringInvoice = snapshot.getValue(RecurringInvoice.class);
        if (!recurringInvoice.deleted) {
            // The title is the recurring_invoice label, a space, then display_id; with display_id
            // 12 it ends in a space followed by 12.
            InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(String.format("%s %s",
                    InvoiceApplication.GLOBAL_APP_CONTEXT.getString(R.string.recurring_invoice),
                    recurringInvoice.display_id)));
            // A null or empty client key means activation must first get a client; the branch is
            // chosen again on every snapshot, so once a key is stored the next snapshot installs
            // the confirm-start handler.
            if (TextUtils.isEmpty(recurringInvoice.client_firebase_key)) {
                // Show client selector instead
                mActivateInvoiceButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.showCenteredToast(getActivity(),
                                R.string.client_required,
                                Toast.LENGTH_LONG);
                        // Request code 0 is passed and this fragment is the selection listener, so
                        // the choice comes back through onClientSelected or onNewClientRequested.
                        SimpleSelectClientFragment
                                .instantiate(getCompanyId(),
                                        ManageRecurringInvoiceFragment.this,
                                        0)
                                .show(getFragmentManager(),
                                        SimpleSelectClientFragment.class.getName());
                    }
                });


            } else {
                mActivateInvoiceButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Activation is not done here; a confirm-start fragment is requested over
                        // the bus with the same ids.
                        InvoiceMakerBus.BUS.post(ConfirmStartRecurringInvoiceFragment.makeEvent(getCompanyId(),
                                getInvoiceId()));
                    }
                });
            }
        } else {
            // A deleted invoice closes the whole host activity, not only this fragment.
            getActivity().finish();
        }
    }

    @OnClick(R.id.manage_recurring_invoice_cancel_button)
    public void onCancelClicked(View v) {
        InvoiceMakerBus.BUS.post(ConfirmCancelRecurringInvoiceFragment.makeEvent(getCompanyId(),
                getInvoiceId()));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with onStart, so no snapshot reaches this fragment while it is stopped.
        mDocumentFirebase.removeEventListener(mDocumentListener);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_recurring_invoice_container,
                container,
                false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binding must come before the pager setup, since mViewPager and mTabStrip are null until
        // then.
        ButterKnife.bind(this, view);
        mViewPager.setAdapter(new RecurringInvoicePagerAdapter());
        mTabStrip.setupWithViewPager(mViewPager);
    }

    private class RecurringInvoicePagerAdapter extends FragmentPagerAdapter {

        public RecurringInvoicePagerAdapter() {
            // Uses the child fragment manager so the tab fragments belong to this fragment.
            super(ManageRecurringInvoiceFragment.this.getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // Every tab gets the same company and invoice ids; FragmentPagerAdapter calls this
            // only when it holds no fragment for the position yet.
            switch (position) {
                case ITEMS_POSITION:
                    return ManageRecurringInvoiceItemsFragment.instantiate(getCompanyId(),
                            getInvoiceId());
                case PREVIEW_POSITION:
                    return RecurringInvoicePreviewFragment.instantiate(getCompanyId(), getInvoiceId());
                case SETUP_POSITION:
                    return RecurringInvoiceSetupFragment.instantiate(getCompanyId(), getInvoiceId());
                case INVOICES_POSITION:
                    return RecurringInvoiceInvoiceListFragment.instantiate(getCompanyId(), getInvoiceId());
                default:
                    throw new IllegalStateException("Invalid position called");
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case ITEMS_POSITION:
                    return getString(R.string.invoice);
                case PREVIEW_POSITION:
                    return getString(R.string.preview);
                case SETUP_POSITION:
                    return getString(R.string.recurring_invoice_setup);
                case INVOICES_POSITION:
                    return getString(R.string.invoices);
                default:
                    throw new IllegalStateException("Invalid position called");
            }
        }

        @Override
        public int getCount() {
            return 4;
        }
    }

    private String getInvoiceId() {
        // Both ids are read from the arguments on each call, so this fragment requires the bundle
        // that makeEvent builds.
        return getArguments().getString("invoice_firebase_id");
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    /**
     * Builds a bus event naming this class, with the argument keys that getInvoiceId and
     * getCompanyId read back; note the parameter order is company id, then invoice id.
     */
    public static FragmentNeededEvent makeEvent(String companyId, String invoiceId) {
        Bundle args = new Bundle();
        args.putString("invoice_firebase_id", invoiceId);
        args.putString("company_id", companyId);
        return new FragmentNeededEvent(ManageRecurringInvoiceFragment.class, args);
    }

    @Override
    public void onClientSelected(Client client, int requestCode) {
        // requestCode is ignored; only the chosen client's key is used.
        setClientForRecurringInvoice(client.firebase_key);
    }

    @Override
    public void onNewClientRequested(int requestCode) {
        // The selector's request code is forwarded and this fragment is passed in, so the
        // new-client dialog can report back here.
        NewClientDialogFragment.instantiate(getCompanyId(), ManageRecurringInvoiceFragment.this,
                requestCode).show(getFragmentManager(), NewClientDialogFragment.class.getName());
    }

    /**
     * Takes a freshly created client's key and stores it the same way as a selected client's.
     */
    public void newClientCreated(String documentFirebaseKey) {
        setClientForRecurringInvoice(documentFirebaseKey);
    }

    private void setClientForRecurringInvoice(String clientFirebaseKey) {
        mDocumentFirebase.child("client_firebase_key")
                .setValue(clientFirebaseKey, new DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError error, DatabaseReference ref) {
                        if (error == null) {
                            // On a successful write the activate button is clicked
                            // programmatically, so the flow continues with whichever handler
                            // onRecurringInvoiceUpdated last installed; a failed write does
                            // nothing.
                            mActivateInvoiceButton.callOnClick();
                        }
                    }
                });
    }
}
