/*
 * Shows one invoice or estimate, chosen by the company id and document id in the fragment
 * arguments, as three tabbed pages (items, preview, history) with a send button and an options
 * menu. Between onStart and onStop it listens to the document node and its items node in the
 * Firebase database. The document listener fills mInvoice, sets the title, the send button text
 * and the first tab label, then rebuilds the menu. The items listener keeps mInvoiceItems current,
 * and convertToInvoice builds its multi-path update from that list. Menu actions open other
 * screens through SingleFragmentActivity, show dialogs, or write to the database and then queue a
 * calculation job through InvoiceMakerService.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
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
import com.squareup.otto.Subscribe;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.InvoiceHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.UpgradeActivity;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.CompanyFeedItem;
import com.zennoza.invoicemakerpro.backend.Invoice;
import com.zennoza.invoicemakerpro.backend.InvoiceHistory;
import com.zennoza.invoicemakerpro.backend.InvoiceItem;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.ClientNeededEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.event.SharePngCompleteEvent;
import com.zennoza.invoicemakerpro.fragment.CompanyInformationSettingsFragment;
import com.zennoza.invoicemakerpro.fragment.DatePickerDialogFragment;
import com.zennoza.invoicemakerpro.fragment.DeleteClientConfirmationDialog;
import com.zennoza.invoicemakerpro.fragment.InvoiceJpgPreviewFragment;
import com.zennoza.invoicemakerpro.fragment.InvoiceTemplateSettingsFragment;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class ManageDocumentFragment extends Fragment {

    /**
     * Page indices for the ViewPager. getItem and getPageTitle switch on them and getCount returns
     * 3, so they must stay distinct and within 0..2.
     */
    private static final int ITEMS_POSITION = 0;
    private static final int PREVIEW_POSITION = 1;
    private static final int HISTORY_POSITION = 2;


    @BindView(R.id.manage_document_tabs)
    TabLayout mTabs;
    @BindView(R.id.manage_document_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.manage_document_send_button)
    Button mSendButton;



    /**
     * Created in onViewCreated, so it exists only after the view has been bound.
     */
    DocumentPagerAdapter mAdapter;

    /**
     * Points at invoices/<companyId>/<documentId>. It is set in onCreate, before onStart attaches
     * any listener to it.
     */
    DatabaseReference mDocumentFirebase;
    /**
     * Kept so that onStop removes the same listener object that onStart added.
     */
    ValueEventListener mDocumentListener;
    /**
     * Latest qualifying document snapshot. It stays null until the first one arrives, which is why
     * the menu and the send button check it.
     */
    Invoice mInvoice;

    /**
     * Rebuilt from scratch on every items snapshot and read by convertToInvoice.
     */
    List<InvoiceItem> mInvoiceItems = new ArrayList<>();
    DatabaseReference mItemsFirebase;
    ValueEventListener mItemsListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both references are built from the arguments bundle, so this fragment must be created
        // with the bundle that makeEvent produces.
        mDocumentFirebase = InvoiceMakerService.makeFirebase()
                .child("invoices")
                .child(getCompanyId())
                .child(getDocumentId());
        mItemsFirebase = InvoiceMakerService.makeFirebase()
                .child("invoice_items")
                .child(getCompanyId())
                .child(getDocumentId());
        // Without this, onCreateOptionsMenu would not be called. The menu itself stays empty until
        // mInvoice is loaded.
        setHasOptionsMenu(true);
    }

    @OnClick(R.id.manage_document_download_button)
    public void onDownloadClicked(View v) {
        // Reads the application-wide cached invoice rather than mInvoice. If nothing is cached,
        // the click does nothing.
        final Invoice invoice = InvoiceApplication.GLOBAL_APP_CONTEXT
                .getCachedInvoice(getCompanyId(), getDocumentId());
        if (invoice != null) {
            String fileUrl = invoice.pdf_url;
            // First asks for an app that handles PDFs. If none is registered, it retries with the
            // URL alone so any viewer for that URI can open it, and a second failure is only
            // logged.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(Uri.parse(fileUrl), "application/pdf");
                startActivity(intent);
            } catch (ActivityNotFoundException ane) {
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(fileUrl));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e(ManageDocumentFragment.class.getName(), "No activity to open document", e);
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Before the first document snapshot mInvoice is null, so no menu is inflated. The
        // document listener calls invalidateOptionsMenu so this runs again once the type is known.
        // Types other than INVOICE and ESTIMATE also get no menu.
        if (mInvoice != null) {
            if (mInvoice.type == Invoice.Type.INVOICE) {
                inflater.inflate(R.menu.invoice_menu, menu);
            } else if (mInvoice.type == Invoice.Type.ESTIMATE) {
                inflater.inflate(R.menu.estimate_menu, menu);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Both values come from the application cache, not from this fragment's listeners. The due
        // date case uses both, and the copy case uses the invoice.
        final Company company = InvoiceApplication.GLOBAL_APP_CONTEXT
                .getCachedCompany(getCompanyId());
        final Invoice invoice = InvoiceApplication.GLOBAL_APP_CONTEXT
                .getCachedInvoice(getCompanyId(), getDocumentId());

        int id = item.getItemId();
        switch (id) {

            case R.id.invoice_menu_advanced_options:
                SingleFragmentActivity.newInstance(getActivity(), AdvancedOptionsFragment.makeEvent(getCompanyId(), getDocumentId()));
                return true;

            case R.id.invoice_menu_upload_logo:
                SingleFragmentActivity.newInstance(getContext(), InvoiceTemplateSettingsFragment.makeEvent(getCompanyId()));
                return true;

            case R.id.invoice_menu_due_date:
                // The calendar uses the company's time zone so that year, month and day match what
                // the company sees. With no due date set it holds the current moment in that zone,
                // and useCurrent stays false.
                TimeZone timeZone = InvoiceHelper.getJavaTimeZone(company.currency_configuration.timezone);
                Calendar c = Calendar.getInstance(timeZone);
                boolean useCurrent = false;
                if (invoice.due_date_epoch != null) {
                    c.setTime(new Date(invoice.due_date_epoch));
                    useCurrent = true;
                }
                // The dialog receives this document's due_date_epoch child reference along with
                // the creation date and time zone, rather than returning a value here.
                DatePickerDialogFragment.instantiate(c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH),
                        invoice.creation_date_epoch,
                        timeZone,
                        useCurrent,
                        mDocumentFirebase.child("due_date_epoch")
                ).show(getFragmentManager(), "due_date_epoch");
                return true;

            case R.id.invoice_menu_sign_pdf:
                SingleFragmentActivity.newInstance(getActivity(), SignAndFinalizeFragment.makeEvent(getCompanyId(), getDocumentId()));
                return true;

            case R.id.invoice_menu_private_notes:
                SingleFragmentActivity.newInstance(getActivity(), InternalNotesFragment.makeEvent(getCompanyId(), getDocumentId()));
                return true;

            case R.id.invoice_delete:
                // The document type comes from mInvoice, which is always set while this menu
                // exists because the menu is only inflated when mInvoice is not null.
                DeleteDocumentConfirmationDialog.instantiate(getCompanyId(), getDocumentId(), mInvoice.type)
                        .show(getFragmentManager(), DeleteClientConfirmationDialog.TAG);
                return true;

            case R.id.invoice_menu_convert_to_invoice:
                // Passes this fragment together with the ids. convertToInvoice below performs the
                // conversion writes.
                ConvertEstimateToInvoiceConfirmationDialog.instantiate(this, getCompanyId(), getDocumentId())
                        .show(getFragmentManager(), ConvertEstimateToInvoiceConfirmationDialog.class.getName());
                return true;

            case R.id.invoice_menu_company_information:
                SingleFragmentActivity.newInstance(getContext(), CompanyInformationSettingsFragment.makeEvent(getCompanyId()));
                return true;

            case R.id.invoice_sort_items:
                // Reads the items once, sorts them with InvoiceItem.TITLE_SORT_COMPARATOR, and
                // writes every item's new position to its order field in a single updateChildren
                // call.
                mItemsFirebase
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot snapshot) {
                                List<InvoiceItem> invoiceItems = new ArrayList<InvoiceItem>((int) snapshot.getChildrenCount());
                                for (DataSnapshot child : snapshot.getChildren()) {
                                    invoiceItems.add(child.getValue(InvoiceItem.class));
                                }
                                Collections.sort(invoiceItems, InvoiceItem.TITLE_SORT_COMPARATOR);

                                final Map<String, Object> orderUpdates = new HashMap<>();
                                for (int i = 0; i < invoiceItems.size(); i++) {
                                    // Keys are relative to the items node. For sorted keys "k2"
                                    // and "k1" the map is {"k2/order": 0, "k1/order": 1}, so only
                                    // the order fields change and other item fields are left
                                    // alone.
                                    orderUpdates.put(String.format("%s/order", invoiceItems.get(i).firebase_key), i);
                                }
                                mItemsFirebase.updateChildren(orderUpdates, new DatabaseReference.CompletionListener() {
                                    @Override
                                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                        // The document generation job is queued only after the
                                        // order write succeeds, so it runs against the new order.
                                        // On a write error nothing is queued or logged.
                                        if (databaseError == null) {
                                            InvoiceMakerService.pushCalculationJob(
                                                    CalcJob.documentGeneration(
                                                            getCompanyId(),
                                                            getDocumentId()
                                                    )
                                            );
                                        }
                                    }
                                });

                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                Log.e(ManageDocumentFragment.class.getName(), "Error reading items for sorting", databaseError.toException());
                            }
                        });
                return true;

            case R.id.invoice_menu_shipping:
                SingleFragmentActivity.newInstance(getActivity(), ShippingHandlingFragment.makeEvent(getCompanyId(), getDocumentId()));
                return true;

            case R.id.invoice_menu_attachments:
                SingleFragmentActivity.newInstance(getActivity(), AttachmentsFragment.makeEvent(getCompanyId(), getDocumentId()));
                return true;

            case R.id.invoice_menu_copy_invoice:
                // Copying requires the purchase check to pass. The cast expects the host activity
                // to be a SingleFragmentActivity.
                if (((SingleFragmentActivity) getActivity()).iapRequired()) {
                    UpgradeActivity.newInstance(getActivity());
                    return true;
                }
                // push() on the invoices/<companyId> node creates a fresh key locally without
                // writing anything. That key is sent with the copy job and then watched below, so
                // the new document can be found once data appears there.
                final DatabaseReference desiredCopy = mDocumentFirebase.getParent().push();
                final String desiredCopyId = desiredCopy.getKey();
                InvoiceMakerService.pushCalculationJob(CalcJob.copyDocument(getCompanyId(), getDocumentId(),
                        desiredCopyId,
                        InvoiceMakerService.getUserId(),
                        InvoiceMakerService.getUserEmail()));
                // Wait until the copy exists, then open it
                desiredCopy.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // The listener first fires with an empty snapshot while nothing exists
                        // yet. It keeps waiting until data appears, then removes itself so the
                        // copy is opened only once.
                        if (snapshot.exists()) {

                            desiredCopy.removeEventListener(this);
                            // If the fragment was detached while waiting, the copy is not opened,
                            // and the listener has already been removed.
                            final FragmentActivity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            // Puts the copy's snapshot into the application cache before the new
                            // screen for it is started.
                            InvoiceApplication.GLOBAL_APP_CONTEXT
                                    .cacheInvoiceImmediate(getCompanyId(), snapshot);

                            // The message and analytics event name follow the type of the cached
                            // source invoice, which was read when the menu item was tapped.
                            if (invoice.type == Invoice.Type.INVOICE) {
                                ToastUtil.showCenteredToast(activity, R.string.invoice_copied, Toast.LENGTH_LONG);
                                InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics()
                                        .logEvent("invoice_copied", new Bundle());
                            } else if (invoice.type == Invoice.Type.ESTIMATE) {
                                ToastUtil.showCenteredToast(activity, R.string.estimate_copied, Toast.LENGTH_LONG);
                                InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics()
                                        .logEvent("estimate_copied", new Bundle());
                            }
                            SingleFragmentActivity.newInstance(activity,
                                    InvoiceApplication.makeDocumentFragmentNeededEvent(
                                            getCompanyId(),
                                            desiredCopyId
                                    ));
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        Log.e(ManageDocumentFragment.class.getName(), "Error waiting for document copy", databaseError.toException());
                    }
                });
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @OnClick(R.id.manage_document_send_button)
    public void onSendClicked(View v) {
        // When a client is set, it posts the event for the send screen. Otherwise it switches to
        // the items page without animation and posts ClientNeededEvent through the pager's message
        // queue, which delays the event until after the page switch has been handled.
        if (mInvoice != null && !TextUtils.isEmpty(mInvoice.client_firebase_key)) {
            InvoiceMakerBus.BUS.post(NewSendDocumentFragment.makeEvent(getCompanyId(), getDocumentId()));
        } else {
            if (mViewPager.getCurrentItem() != ITEMS_POSITION) {
                mViewPager.setCurrentItem(ITEMS_POSITION, false);
            }
            mViewPager.post(() -> InvoiceMakerBus.BUS.post(new ClientNeededEvent()));
        }
    }

    @Subscribe
    public void onSharePngCompleted(final SharePngCompleteEvent sharePngCompleteEvent) {
        // Only a successful render gets a share intent. A failure shows a toast using the
        // application context instead of the activity.
        if (sharePngCompleteEvent.success) {
            final Intent sendIntent = new Intent(Intent.ACTION_SEND);
            // The "sms_body" and "address" extras follow the SMS app convention. The body is
            // empty, and an address is added only when a recipient is given.
            sendIntent.putExtra("sms_body", "");
            final FragmentActivity activity = getActivity();
            // The PNG is shared as a content URI from the FileProvider with the "...pdfprovider"
            // authority, not as a file path. This runs only while the fragment is registered on
            // the bus, which is between onStart and onStop.
            sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.zennoza.invoicemakerpro.pdfprovider", sharePngCompleteEvent.outputFile));
            sendIntent.setType("image/png");
            if (!TextUtils.isEmpty(sharePngCompleteEvent.to)) {
                sendIntent.putExtra("address", sharePngCompleteEvent.to);
            }
            activity.startActivity(sendIntent);
        } else {
            ToastUtil.showCenteredToast(InvoiceApplication.GLOBAL_APP_CONTEXT, R.string.error_sharing_png, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The bus registration and both database listeners are undone in onStop. The listener
        // objects are kept in fields so the same objects can be removed there.
        InvoiceMakerBus.BUS.register(this);
        mDocumentListener = mDocumentFirebase
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // A snapshot is used only if it exists, has deleted explicitly false, and
                        // has both type and display_id. A missing deleted flag does not qualify,
                        // because Boolean.FALSE.equals(null) is false. A non-qualifying snapshot
                        // leaves the previous mInvoice and UI unchanged.
                        if (dataSnapshot.exists() &&
                                Boolean.FALSE.equals(dataSnapshot.child("deleted").getValue(Boolean.class)) &&
                                dataSnapshot.child("type").exists() &&
                                dataSnapshot.child("display_id").exists()) {
                            mInvoice = dataSnapshot.getValue(Invoice.class);
                            // The type is read again from its stored string. valueOf throws if
                            // that string names no Invoice.Type constant.
                            Invoice.Type invoiceType = Invoice.Type
                                    .valueOf(dataSnapshot.child("type").getValue(String.class));
                            String displayId = dataSnapshot.child("display_id").getValue(String.class);
                            // getPageTitle gives the first tab no title, so its label is set here
                            // once the type is known.
                            TabLayout.Tab activityTab = mTabs.getTabAt(ITEMS_POSITION);
                            switch (invoiceType) {
                                case ESTIMATE:
                                    // The title joins the localized word and the display id with a
                                    // space. For example, display id "1001" gives the estimate
                                    // string followed by " 1001".
                                    InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(String.format("%s %s",
                                            InvoiceApplication.GLOBAL_APP_CONTEXT.getString(R.string.estimate),
                                            displayId)));
                                    mSendButton.setText(R.string.send_estimate);
                                    activityTab.setText(R.string.estimate);
                                    break;
                                case INVOICE:
                                    InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(String.format("%s %s",
                                            InvoiceApplication.GLOBAL_APP_CONTEXT.getString(R.string.invoice),
                                            displayId)));
                                    mSendButton.setText(R.string.send_invoice);
                                    activityTab.setText(R.string.invoice);
                                    break;
                                default:
                                    break;
                            }
                            // The send button is shown once a valid document has been read.
                            mSendButton.setVisibility(View.VISIBLE);
                            // Rebuilds the menu so onCreateOptionsMenu can inflate the right menu
                            // for the type that is now known.
                            getActivity().invalidateOptionsMenu();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        Log.e(ManageDocumentFragment.class.getName(), "Error subscribing to document", databaseError.toException());
                    }
                });
        mItemsListener = mItemsFirebase
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // The list is cleared before refilling so that deletions in the database
                        // are reflected. A missing node leaves the list empty.
                        mInvoiceItems.clear();
                        if (dataSnapshot.exists()) {
                            for (DataSnapshot child : dataSnapshot.getChildren()) {
                                mInvoiceItems.add(child.getValue(InvoiceItem.class));
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        Log.e(ManageDocumentFragment.class.getName(), "Error subscribing to invoice items", databaseError.toException());
                    }
                });
    }

    @Override
    public void onStop() {
        // Undoes the registrations made in onStart.
        InvoiceMakerBus.BUS.unregister(this);
        mDocumentFirebase.removeEventListener(mDocumentListener);
        mItemsFirebase.removeEventListener(mItemsListener);
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_manage_document, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binds the three view fields and the send and download click handlers. The adapter uses
        // the child fragment manager, so the tab pages belong to this fragment.
        ButterKnife.bind(this, view);
        mAdapter = new DocumentPagerAdapter();
        mViewPager.setAdapter(mAdapter);
        mTabs.setupWithViewPager(mViewPager);
    }

    /**
     * Reads the id from the arguments on each call. The key must match the one written in
     * makeEvent.
     */
    private String getDocumentId() {
        return getArguments().getString("invoice_firebase_id");
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    /**
     * Builds the event that opens this screen. The argument order here is companyId then
     * documentId, while ManageInvoiceFragment.makeEvent in the adapter takes documentId first.
     */
    public static FragmentNeededEvent makeEvent(String companyId, String documentId) {
        Bundle args = new Bundle();
        args.putString("invoice_firebase_id", documentId);
        args.putString("company_id", companyId);
        return new FragmentNeededEvent(ManageDocumentFragment.class, args);
    }

    /**
     * Sends a single multi-path updateChildren from the database root. It sets the document type,
     * queues a company calculation job, adds a company feed entry, sets invoice_type on every
     * loaded item, queues a productDeduction job per product item, and adds a history entry, all
     * applied together.
     */
    public void convertToInvoice() {
        Map<String, Object> transaction = new HashMap<>();

        // getPath().toString() gives a root-relative path such as "/invoices/<company>/<doc>", so
        // the key matches the root the update is sent from.
        transaction.put(mDocumentFirebase.getPath().toString() + "/type", Invoice.Type.INVOICE.name());
        // A random UUID per entry gives each queued job and feed item its own key, so several jobs
        // in the same update cannot overwrite each other.
        transaction.put("/calculation_queue/" + UUID.randomUUID().toString(),
                CalcJob.documentCalculationsWithCompany(getCompanyId(), getDocumentId()));
        transaction.put("/company_feeds/" + getCompanyId() + "/" + UUID.randomUUID().toString(), CompanyFeedItem.estimateConvertedToInvoice(
                getCompanyId(),
                getDocumentId(),
                InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedInvoice(getCompanyId(), getDocumentId()).display_id,
                InvoiceMakerService.getUserEmail()));
        // Iterates the items most recently delivered by the items listener.
        for (InvoiceItem item : mInvoiceItems) {
            transaction.put(mItemsFirebase.getPath().toString() + "/" + item.firebase_key + "/invoice_type", Invoice.Type.INVOICE.name());
            // Only items with is_product explicitly true get a deduction job. A null value counts
            // as false.
            if (Boolean.TRUE.equals(item.is_product)) {
                transaction.put("/calculation_queue/" + UUID.randomUUID().toString(),
                        CalcJob.productDeduction(getCompanyId(), item.firebase_key, getDocumentId()));
            }
        }

        InvoiceHistory invoiceHistory = new InvoiceHistory();
        // push() on the document reference only generates a unique key. Nothing is written under
        // the document at that path.
        invoiceHistory.firebase_key = mDocumentFirebase.push().getKey();
        invoiceHistory.type = InvoiceHistory.Type.CONVERTED_TO_INVOICE;
        invoiceHistory.creation_epoch = System.currentTimeMillis();

        transaction.put("/invoice_histories/" + getCompanyId() + "/" + getDocumentId() + "/" + invoiceHistory.firebase_key, invoiceHistory);

        // No completion listener is attached, so the toast is shown as soon as the update is sent,
        // without waiting for the result.
        mDocumentFirebase.getRoot().updateChildren(transaction);
        ToastUtil.showCenteredToast(InvoiceApplication.GLOBAL_APP_CONTEXT, R.string.estimate_converted_to_invoice, Toast.LENGTH_LONG);
    }

    /**
     * Serves the three fixed pages through the child fragment manager. FragmentPagerAdapter calls
     * getItem only when a position's page is first needed and keeps that page afterwards.
     */
    private class DocumentPagerAdapter extends FragmentPagerAdapter {

        public DocumentPagerAdapter() {
            super(getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case ITEMS_POSITION:
                    // ManageInvoiceFragment.makeEvent takes the document id first, then the
                    // company id. The fragment is built from the class and arguments carried in
                    // the event.
                    FragmentNeededEvent event = ManageInvoiceFragment.makeEvent(getDocumentId(), getCompanyId());
                    return Fragment.instantiate(getActivity(), event.mFragmentClass.getName(), event.mArguments);
                case PREVIEW_POSITION:
                    return InvoiceJpgPreviewFragment.instantiate(getCompanyId(), getDocumentId());
                case HISTORY_POSITION:
                    return InvoiceHistoryFragment.instantiate(getCompanyId(), getDocumentId());
                default:
                    // Positions outside 0..2 throw here. getCount keeps the pager within that
                    // range.
                    throw new IllegalArgumentException("No implementation");
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case ITEMS_POSITION:
                    // Returns no title for the items page. The document listener sets that tab's
                    // text once the type is known.
                    return null;
                case PREVIEW_POSITION:
                    return getString(R.string.preview);
                case HISTORY_POSITION:
                    return getString(R.string.activity);
                default:
                    throw new IllegalArgumentException("No implementation");
            }
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
