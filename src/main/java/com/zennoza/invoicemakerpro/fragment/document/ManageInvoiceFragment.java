/*
 * Shows and edits one invoice or estimate stored in Firebase, identified by the company id and
 * invoice id held in the fragment arguments. onCreate builds the "invoices" and "invoice_items"
 * references and both adapters. onStart attaches value listeners and registers on the event bus,
 * and onStop undoes both. Invoice snapshots that are not flagged deleted go through a
 * FiremapperValueEventListener built around this fragment, and onInvoiceUpdated caches each one
 * and fills the key-value rows. Taps open pickers, dialogs or other screens, and a chosen client
 * is written back in one multi-path update that also queues a calculation job. Several handlers
 * read the app-wide cached invoice and company rather than mInvoice, so those caches must already
 * be filled when the user taps.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.squareup.otto.Subscribe;
import com.zennoza.invoicemakerpro.CurrencyHelper;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.InvoiceHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.adapter.InvoiceItemsRecyclerAdapter;
import com.zennoza.invoicemakerpro.adapter.InvoiceSubtotalsAdapter;
import com.zennoza.invoicemakerpro.adapter.SubtotalsAdapter;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.backend.Client;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.Invoice;
import com.zennoza.invoicemakerpro.backend.InvoiceItem;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ClientNeededEvent;
import com.zennoza.invoicemakerpro.event.DateSetEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.event.ShareDownloadCompleteEvent;
import com.zennoza.invoicemakerpro.fragment.DatePickerDialogFragment;
import com.zennoza.invoicemakerpro.fragment.ManageClientFragment;
import com.zennoza.invoicemakerpro.fragment.NewClientDialogFragment;
import com.zennoza.invoicemakerpro.fragment.OnClientSelectedListener;
import com.zennoza.invoicemakerpro.fragment.PaymentsFragment;
import com.zennoza.invoicemakerpro.fragment.SimpleMessageDialogFragment;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.DividerItemDecoration;
import com.zennoza.invoicemakerpro.util.ToastUtil;
import com.zennoza.invoicemakerpro.util.firemapper.FiremapperValueEventListener;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapRootMethod;
import com.zennoza.invoicemakerpro.view.KeyValueView;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Acts as the callback target for the client picker and new-client dialogs, which receive this
 * fragment together with a request code.
 */
public class ManageInvoiceFragment extends Fragment implements OnClientSelectedListener {

    public static final String TAG = ManageInvoiceFragment.class.getName();
    private static final String ARG_INVOICE_FIREBASE_ID_KEY = "invoice_firebase_id";
    private static final String ARG_COMPANY_ID_KEY = "company_id";

    /**
     * Both request codes go to SimpleSelectClientFragment, but onClientSelected ignores the code,
     * so a client picked from either path is handled the same way.
     */
    private static final int USER_CLIENT_CLICK = 234;
    private static final int CLIENT_NEEDED_REQ_CODE = 235;

    @BindView(R.id.manage_invoice_root)
    View mRoot;
    @BindView(R.id.manage_invoice_invoice_date_keyvalue)
    KeyValueView mDateValueView;
    @BindView(R.id.manage_invoice_invoice_id_keyvalue)
    KeyValueView mIdValueView;
    @BindView(R.id.manage_invoice_client_keyvalue)
    KeyValueView mClientName;
    @BindView(R.id.manage_invoice_payments_divider)
    View mPaymentsDivider;
    @BindView(R.id.manage_invoice_payments_keyvalue)
    KeyValueView mPaymentsView;
    @BindView(R.id.manage_invoice_notes_keyvalue)
    KeyValueView mCustomMessage;
    @BindView(R.id.manage_invoice_items_list)
    RecyclerView mInvoiceItemsList;
    @BindView(R.id.manage_invoice_items_subtotals)
    RecyclerView mSubtotalsList;
    @BindView(R.id.manage_invoice_add_invoice_item)
    FloatingActionButton mAddButton;
    @BindView(R.id.manage_invoice_items_empty)
    TextView mNoItemsView;

    /**
     * Points at invoice_items/companyId/invoiceId; the items adapter and the empty-list listener
     * both read this node.
     */
    DatabaseReference mInvoiceItemsFirebaseRef;
    /**
     * Points at invoices/companyId/invoiceId; the invoice listener reads it, and the date dialog
     * and subtotals adapter are given it or its children.
     */
    DatabaseReference mInvoiceFirebaseRef;
    InvoiceItemsRecyclerAdapter mAdapter;
    SubtotalsAdapter mSubtotalsAdapter;
    /**
     * Holds the last mapped snapshot and stays null until the first onInvoiceUpdated, so the
     * client long-press and setClientForInvoice depend on that first load.
     */
    Invoice mInvoice;

    /**
     * The listeners returned by addValueEventListener are kept so onStop can remove exactly the
     * instances that onStart added.
     */
    ValueEventListener mInvoiceListener;
    ValueEventListener mItemsListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DatabaseReference rootFirebase = InvoiceMakerService.makeFirebase();
        mInvoiceFirebaseRef = rootFirebase.child("invoices")
            .child(getCompanyId())
            .child(getInvoiceFirebaseId());
        mInvoiceItemsFirebaseRef = rootFirebase.child("invoice_items")
            .child(getCompanyId())
            .child(getInvoiceFirebaseId());

        // Item taps allow editing only when the cached invoice exists and has an entity_version;
        // otherwise the tap shows the same "unable to edit" dialog that the add button uses.
        mAdapter = new InvoiceItemsRecyclerAdapter(mInvoiceItemsFirebaseRef) {
            @Override
            protected View.OnClickListener getViewClickListener(String companyId, String invoiceFirebaseId, InvoiceItem item) {
                Invoice cachedInvoice = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedInvoice(companyId, invoiceFirebaseId);
                if (cachedInvoice == null || cachedInvoice.entity_version == null) {
                    return view -> SimpleMessageDialogFragment.instantiate(
                        getString(R.string.unable_to_edit_title),
                        getString(R.string.unable_to_edit_body))
                        .show(getFragmentManager(), SimpleMessageDialogFragment.class.getName());
                } else {
                    return super.getViewClickListener(companyId, invoiceFirebaseId, item);
                }
            }
        };
        // The subtotals adapter receives whatever company is cached at creation time; it is not
        // refreshed when the company changes later.
        Company cachedCompany = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());
        mSubtotalsAdapter = new InvoiceSubtotalsAdapter(cachedCompany, mInvoiceFirebaseRef);
    }

    @OnClick(R.id.manage_invoice_invoice_id_keyvalue)
    public void onDisplayIdClicked(View view) {
        ChangeIdDialogFragment.instantiate(getCompanyId(), getInvoiceFirebaseId()).show(getFragmentManager(), ChangeIdDialogFragment.class.getName());
    }

    @FiremapRootMethod
    public void onInvoiceUpdated(DataSnapshot invoiceDataSnapshot) {
        // Caching comes before mapping so that handlers calling getCachedInvoice see the same data
        // this method is about to display.
        InvoiceApplication.GLOBAL_APP_CONTEXT.cacheInvoice(getCompanyId(), invoiceDataSnapshot);
        mInvoice = invoiceDataSnapshot.getValue(Invoice.class);

        Company company = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());

        // The client name comes from the client-name cache by key, so the row shows nothing useful
        // until that client is cached; without a key the row is cleared.
        if (invoiceDataSnapshot.hasChild("client_firebase_key")) {
            DataSnapshot firebaseSnapshot = invoiceDataSnapshot.child("client_firebase_key");
            String clientFirebaseKey = firebaseSnapshot.getValue(String.class);
            String cachedClientName = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedClientName(getCompanyId(), clientFirebaseKey);
            mClientName.setValueText(cachedClientName);
        } else {
            mClientName.setValueText(null);
        }

        // BigDecimal.equals compares scale as well as value, so only a zero with scale 0 counts as
        // "no payments" and blanks the row; any other amount is formatted with the company's
        // currency settings.
        BigDecimal paymentsTotal = new BigDecimal(mInvoice.amount_paid);
        if (BigDecimal.ZERO.equals(paymentsTotal)) {
            mPaymentsView.setValueText(null);
        } else {
            // Relies on the company being cached already; the timezone used for the date below
            // comes from the same configuration.
            mPaymentsView.setValueText(CurrencyHelper.formatCurrency(company.currency_configuration, paymentsTotal));
        }

        if (invoiceDataSnapshot.hasChild("custom_message")) {
            mCustomMessage.setValueText(invoiceDataSnapshot.child("custom_message").getValue(String.class));
        } else {
            mCustomMessage.setValueText(null);
        }

        // The date and display id rows are only overwritten when their child exists, so a snapshot
        // without them leaves the previous text in place.
        if (invoiceDataSnapshot.hasChild("creation_date_epoch")) {
            mDateValueView.setValueText(InvoiceHelper.formatDate(
                company.currency_configuration.timezone, mInvoice.date_format_option, mInvoice.creation_date_epoch, DateFormat.MEDIUM));
        }

        if (invoiceDataSnapshot.hasChild("display_id")) {
            mIdValueView.setValueText(mInvoice.display_id);
        }

        // An estimate hides the payments row and its divider and tints the add button dark, while
        // an invoice shows them and tints the button blue; any other type leaves the views
        // unchanged.
        switch (mInvoice.type) {
            case ESTIMATE:
                mAddButton.setSupportBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.almost_black)));
                mPaymentsView.setVisibility(View.GONE);
                mPaymentsDivider.setVisibility(View.GONE);
                break;
            case INVOICE:
                mAddButton.setSupportBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.material_light_blue_600)));
                mPaymentsView.setVisibility(View.VISIBLE);
                mPaymentsDivider.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Subscribe
    public void onShareDownloadCompleted(ShareDownloadCompleteEvent downloadComplete) {
        // The PDF is shared through the FileProvider authority as an application/pdf stream. The
        // to, two cc and one bcc addresses and the message text are added only when non-empty, so
        // the chooser opens with just the filled fields.
        if (downloadComplete.success) {
            ShareCompat.IntentBuilder intentBuilder = ShareCompat.IntentBuilder
                .from(getActivity())
                .setChooserTitle(R.string.share_document)
                .setStream(FileProvider.getUriForFile(getActivity(), "com.zennoza.invoicemakerpro.pdfprovider", downloadComplete.outputFile))
                .setSubject(downloadComplete.subject)
                .setType("application/pdf");

            if (!TextUtils.isEmpty(downloadComplete.to)) {
                intentBuilder.addEmailTo(downloadComplete.to);
            }

            if (!TextUtils.isEmpty(downloadComplete.ccOne)) {
                intentBuilder.addEmailCc(downloadComplete.ccOne);
            }

            if (!TextUtils.isEmpty(downloadComplete.ccTwo)) {
                intentBuilder.addEmailCc(downloadComplete.ccTwo);
            }

            if (!TextUtils.isEmpty(downloadComplete.bccOne)) {
                intentBuilder.addEmailBcc(downloadComplete.bccOne);
            }

            if (!TextUtils.isEmpty(downloadComplete.message)) {
                intentBuilder.setText(downloadComplete.message);
            }

            intentBuilder.startChooser();
        } else {
            ToastUtil.showCenteredToast(InvoiceApplication.GLOBAL_APP_CONTEXT, R.string.error_sharing_document, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A snapshot whose deleted flag is true closes the whole activity before any mapping runs;
        // a missing flag maps to null and counts as not deleted.
        mInvoiceListener = mInvoiceFirebaseRef.addValueEventListener(new FiremapperValueEventListener(this) {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Boolean deleted = dataSnapshot.child("deleted").getValue(Boolean.class);
                if (Boolean.TRUE.equals(deleted)) {
                    getActivity().finish();
                } else {
                    super.onDataChange(dataSnapshot);
                }
            }
        });
        mItemsListener = mInvoiceItemsFirebaseRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Any child under the items node hides the placeholder; INVISIBLE keeps its layout
                // space, so the screen does not shift when items appear.
                mNoItemsView.setVisibility(dataSnapshot.exists() ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        // Registering only while started means the Subscribe handlers for share, date and
        // client-needed events run only between onStart and onStop.
        InvoiceMakerBus.BUS.register(this);
    }

    @Override
    public void onStop() {
        // Every onStart adds fresh listeners, so both must be removed here or each restart would
        // stack duplicate callbacks.
        mInvoiceItemsFirebaseRef.removeEventListener(mItemsListener);
        mInvoiceFirebaseRef.removeEventListener(mInvoiceListener);

        InvoiceMakerBus.BUS.unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        mAdapter.cleanup();
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_invoice, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // Disabling nested scrolling on both lists lets them move with the enclosing scroll layout
        // instead of scrolling on their own.
        mInvoiceItemsList.setNestedScrollingEnabled(false);
        mInvoiceItemsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mInvoiceItemsList.addItemDecoration(new DividerItemDecoration(getActivity()));
        mInvoiceItemsList.setAdapter(mAdapter);

        mSubtotalsList.setNestedScrollingEnabled(false);
        mSubtotalsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSubtotalsList.addItemDecoration(new DividerItemDecoration(getActivity()));
        mSubtotalsList.setAdapter(mSubtotalsAdapter);

        // Payments open in their own activity hosting PaymentsFragment for this invoice.
        mPaymentsView.setOnClickListener(view1 -> SingleFragmentActivity.newInstance(view1.getContext(), PaymentsFragment.makeEvent(getCompanyId(), getInvoiceFirebaseId())));

        // Long-press opens the assigned client only once the invoice is loaded and has a client
        // key; returning false otherwise leaves the press unconsumed.
        mClientName.setOnLongClickListener(view12 -> {
            if (mInvoice != null && !TextUtils.isEmpty(mInvoice.client_firebase_key)) {
                SingleFragmentActivity.newInstance(getActivity(), ManageClientFragment.makeEvent(getCompanyId(), mInvoice.client_firebase_key));
                return true;
            } else {
                return false;
            }
        });
    }

    @OnClick(R.id.manage_invoice_client_keyvalue)
    public void onClientViewClicked(View view) {
        // A plain tap always opens the client picker, whether or not a client is already set.
        SimpleSelectClientFragment.instantiate(getCompanyId(), this, USER_CLIENT_CLICK)
            .show(getFragmentManager(), SimpleSelectClientFragment.class.getName());
    }

    @OnClick(R.id.manage_invoice_notes_keyvalue)
    public void onNotesViewClicked(View view) {
        SingleFragmentActivity.newInstance(view.getContext(),
            FullScreenCustomMessageFragment.makeEvent(getCompanyId(), getInvoiceFirebaseId()));
    }

    @OnClick(R.id.manage_invoice_invoice_date_keyvalue)
    public void onInvoiceDateClicked(View view) {
        // The cached invoice and company must both be present here. The calendar is built in the
        // company's timezone, so the day shown matches what formatDate displays; with no creation
        // date the dialog starts on today's date in that zone.
        Invoice invoice = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedInvoice(getCompanyId(), getInvoiceFirebaseId());
        Company company = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());
        TimeZone timezone = InvoiceHelper.getJavaTimeZone(company.currency_configuration.timezone);
        Calendar calendar = Calendar.getInstance(timezone);
        if (invoice.creation_date_epoch != null) {
            calendar.setTime(new Date(invoice.creation_date_epoch));
        }

        // Calendar.MONTH is zero-based (January is 0) and is passed on as-is. The dialog gets the
        // creation_date_epoch reference, whose key onDateChanged later matches to decide which
        // jobs to queue.
        DatePickerDialogFragment dialog = DatePickerDialogFragment.instantiate(calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), timezone, false,
            mInvoiceFirebaseRef.child("creation_date_epoch"));
        dialog.show(getFragmentManager(), "creation_date_epoch");
    }

    @Subscribe
    public void onClientNeededEvent(ClientNeededEvent clientNeededEvent) {
        // Highlights the client row's arrow to prompt for a required client, and tapping the
        // highlighted target opens the picker with CLIENT_NEEDED_REQ_CODE.
        TapTarget tapTarget = TapTarget.forView(mClientName.getArrow(), getString(R.string.client_required))
            .outerCircleColor(R.color.material_light_blue_800)
            .targetRadius(24)
            .outerCircleAlpha(0.75f)
            .textColor(android.R.color.white)
            .transparentTarget(true);

        TapTargetView.showFor(getActivity(), tapTarget, new TapTargetView.Listener() {
            @Override
            public void onTargetClick(TapTargetView view) {
                super.onTargetClick(view);
                SimpleSelectClientFragment.instantiate(getCompanyId(), ManageInvoiceFragment.this, CLIENT_NEEDED_REQ_CODE)
                    .show(getFragmentManager(), SimpleSelectClientFragment.class.getName());
            }
        });
    }

    @Subscribe
    public void onDateChanged(DateSetEvent dateSetEvent) {
        // A new creation date queues document calculations, then reads the items once and queues a
        // product deduction for each item flagged is_product. A missing flag counts as false. For
        // example, three items of which two are products give one document job plus two deduction
        // jobs.
        if ("creation_date_epoch".equals(dateSetEvent.getFirebase().getKey())) {
            InvoiceMakerService.pushCalculationJob(CalcJob.documentCalculationsWithCompany(getCompanyId(), getInvoiceFirebaseId()));
            // The items reference is rebuilt from the invoice reference's root, which gives the
            // same path as mInvoiceItemsFirebaseRef.
            DatabaseReference rootFirebase = mInvoiceFirebaseRef.getRoot();
            DatabaseReference invoiceItemsFirebase = rootFirebase.child("invoice_items")
                .child(getCompanyId())
                .child(getInvoiceFirebaseId());
            invoiceItemsFirebase.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    Iterable<DataSnapshot> children = dataSnapshot.getChildren();
                    for (DataSnapshot item : children) {
                        boolean isProduct = Boolean.TRUE.equals(item.child("is_product").getValue(Boolean.class));
                        if (isProduct) {
                            InvoiceMakerService.pushCalculationJob(CalcJob.productDeduction(getCompanyId(), item.getKey(), getInvoiceFirebaseId()));
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        } else if ("due_date_epoch".equals(dateSetEvent.getFirebase().getKey())) {
            // A due-date change queues only document generation; a null epoch means the due date
            // was cleared, and the user is told so.
            InvoiceMakerService.pushCalculationJob(CalcJob.documentGeneration(getCompanyId(), getInvoiceFirebaseId()));
            if (dateSetEvent.getEpoch() == null) {
                ToastUtil.showCenteredToast(getActivity(), R.string.due_date_removed, Toast.LENGTH_LONG);
            }
        }
    }

    @OnClick(R.id.manage_invoice_add_invoice_item)
    public void onAddInvoiceItemClicked(View view) {
        // Reads the cached invoice, not mInvoice; a null cache entry here would fail before the
        // entity_version check.
        Invoice invoice = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedInvoice(getCompanyId(), getInvoiceFirebaseId());
        // An invoice without an entity_version cannot be edited, so adding an item is refused with
        // a message.
        if (invoice.entity_version == null) {
            SimpleMessageDialogFragment.instantiate(
                getString(R.string.unable_to_edit_title),
                getString(R.string.unable_to_edit_body))
                .show(getFragmentManager(), SimpleMessageDialogFragment.class.getName());
        } else {
            SingleFragmentActivity.newInstance(getActivity(), NewInvoiceItemFragment.makeEvent(getCompanyId(), getInvoiceFirebaseId()));
        }
    }

    @OnLongClick(R.id.manage_invoice_add_invoice_item)
    public boolean onAddItemLongPressed(View view) {
        Invoice invoice = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedInvoice(getCompanyId(), getInvoiceFirebaseId());
        if (invoice.entity_version == null) {
            SimpleMessageDialogFragment.instantiate(
                getString(R.string.unable_to_edit_title),
                getString(R.string.unable_to_edit_body))
                .show(getFragmentManager(), SimpleMessageDialogFragment.class.getName());
            // Returning false after showing the dialog reports the long press as not handled.
            return false;
        } else {
            // Long-press goes straight to product selection instead of a blank new item.
            SingleFragmentActivity.newInstance(getActivity(), SelectProductFragment.makeEvent(getCompanyId(), getInvoiceFirebaseId()), true);
            return true;
        }
    }

    /**
     * Both ids come only from the arguments, so the fragment must be created through instantiate
     * or a FragmentNeededEvent carrying the same keys.
     */
    private String getInvoiceFirebaseId() {
        return getArguments().getString(ARG_INVOICE_FIREBASE_ID_KEY);
    }

    private String getCompanyId() {
        return getArguments().getString(ARG_COMPANY_ID_KEY);
    }

    /**
     * The parameters are invoice id then company id, the reverse of the order used by most calls
     * inside this class, so check the argument order when calling.
     */
    public static FragmentNeededEvent makeEvent(String invoiceFirebaseId, String companyFirebaseId) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_COMPANY_ID_KEY, companyFirebaseId);
        bundle.putString(ARG_INVOICE_FIREBASE_ID_KEY, invoiceFirebaseId);
        return new FragmentNeededEvent(ManageInvoiceFragment.class, bundle);
    }

    public static ManageInvoiceFragment instantiate(String invoiceFirebaseId, String companyFirebaseId) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_COMPANY_ID_KEY, companyFirebaseId);
        bundle.putString(ARG_INVOICE_FIREBASE_ID_KEY, invoiceFirebaseId);
        ManageInvoiceFragment manageInvoiceFragment = new ManageInvoiceFragment();
        manageInvoiceFragment.setArguments(bundle);
        return manageInvoiceFragment;
    }

    /**
     * A newly created client is assigned exactly like one picked from the list.
     */
    public void newClientCreatedForInvoice(String newClientFirebaseKey) {
        setClientForInvoice(newClientFirebaseKey);
    }

    /**
     * Writes one multi-path update from the root, so the client change and the calculation job
     * apply together. For company c1 and invoice i9 it sets invoices/c1/i9/client_firebase_key,
     * records any previous key under old_client_firebase_key, and adds a job under
     * calculation_queue with a random UUID key. mInvoice must already be loaded.
     */
    public void setClientForInvoice(String clientKey) {
        String existingClientKey = mInvoice.client_firebase_key;
        Map invoiceUpdate = new HashMap();
        if (!TextUtils.isEmpty(existingClientKey)) {
            invoiceUpdate.put("invoices/" + getCompanyId() + "/" + getInvoiceFirebaseId() + "/old_client_firebase_key", existingClientKey);
        }
        invoiceUpdate.put("invoices/" + getCompanyId() + "/" + getInvoiceFirebaseId() + "/client_firebase_key", clientKey);
        invoiceUpdate.put("calculation_queue/" + UUID.randomUUID().toString(),
            CalcJob.documentCalculationsWithCompany(getCompanyId(), getInvoiceFirebaseId()));
        DatabaseReference rootFirebase = InvoiceMakerService.makeFirebase();
        rootFirebase.updateChildren(invoiceUpdate);
    }

    @Override
    public void onClientSelected(Client client, int requestCode) {
        // The request code is not used; both picker paths assign the client and show the same
        // toast.
        setClientForInvoice(client.firebase_key);
        ToastUtil.showCenteredToast(InvoiceApplication.GLOBAL_APP_CONTEXT, R.string.client_changed, Toast.LENGTH_SHORT);
    }

    @Override
    public void onNewClientRequested(int requestCode) {
        // The new-client dialog gets the same request code and this fragment as its target.
        NewClientDialogFragment.instantiate(getCompanyId(), this, requestCode).show(getFragmentManager(), NewClientDialogFragment.class.getName());
    }

}
