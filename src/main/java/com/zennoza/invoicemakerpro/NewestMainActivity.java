/*
 * Runs the home screen for one company, whose id comes from the launching intent, and keeps it
 * current from Firebase Realtime Database listeners that are attached in onStart and removed in
 * onStop. The figures node feeds the unpaid and all-time totals, and one invoice query feeds both
 * the fourteen-day total with its percent change and the fourteen daily bars. The users node
 * drives the trial or upgrade banner and the flag that blocks new documents. The company node
 * fills in missing subdomain, email templates and migration state. Bus events, menu items and
 * buttons open dialogs or screens, and a finished receipt photo upload becomes a receipt record
 * plus a processing job written in one update.
 */
package com.zennoza.invoicemakerpro;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.otto.Subscribe;
import com.zennoza.invoicemakerpro.adapter.CompanyFeedAdapter;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.CurrencyConfiguration;
import com.zennoza.invoicemakerpro.backend.EmailTemplateSettings;
import com.zennoza.invoicemakerpro.backend.Invoice;
import com.zennoza.invoicemakerpro.backend.Receipt;
import com.zennoza.invoicemakerpro.backend.SingleEmailTemplate;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.data.HomeCard;
import com.zennoza.invoicemakerpro.data.PushAnswerSelectedEvent;
import com.zennoza.invoicemakerpro.event.AppResetRequiredEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.event.PushReceivedEvent;
import com.zennoza.invoicemakerpro.fragment.ChartsAndGraphsFragment;
import com.zennoza.invoicemakerpro.fragment.ManageReceiptFragment;
import com.zennoza.invoicemakerpro.fragment.NewClientDialogFragment;
import com.zennoza.invoicemakerpro.fragment.NewDocumentDialogFragment;
import com.zennoza.invoicemakerpro.fragment.NewProductDialogFragment;
import com.zennoza.invoicemakerpro.fragment.ReceiptsListFragment;
import com.zennoza.invoicemakerpro.fragment.SubdomainSetupFragment;
import com.zennoza.invoicemakerpro.fragment.TakePhotoUriProvider;
import com.zennoza.invoicemakerpro.gcm.PushHandler;
import com.zennoza.invoicemakerpro.gcm.PushTokenReceivedEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.DividerItemDecoration;
import com.zennoza.invoicemakerpro.util.ImmutableMap;
import com.zennoza.invoicemakerpro.util.RightDividerDecoration;
import com.zennoza.invoicemakerpro.util.SuperImageListener;
import com.zennoza.invoicemakerpro.util.SuperImageUploader;
import com.zennoza.invoicemakerpro.util.ToastUtil;
import com.zennoza.invoicemakerpro.view.HomeCardHolder;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the receiver of image upload results and as the holder of the camera photo URI, so the
 * receipt upload that starts from the menu reports back here.
 */
public class NewestMainActivity extends BaseInvoiceActivity implements SuperImageListener,
        TakePhotoUriProvider {
    /**
     * Log tag for database listener failures and push token errors.
     */
    private static final String TAG = NewestMainActivity.class.getCanonicalName();

    @BindView(R.id.newest_main_iap_sliver)
    LinearLayout mIapSliver;
    @BindView(R.id.newest_main_iap_trial_upgrade_button)
    Button mUpgradeButton;
    @BindView(R.id.newest_main_activity_recycler)
    RecyclerView mActivityRecycler;
    @BindView(R.id.newest_main_iap_trial_text)
    TextView mIapSliverText;
    @BindView(R.id.newest_main_cards_recycler)
    RecyclerView mCardsRecycler;
    @BindView(R.id.newest_company_name)
    TextView mCompanyName;
    @BindView(R.id.newest_revenue_unpaid_balances)
    TextView mUnpaidBalances;
    @BindView(R.id.newest_all_time_revenue)
    TextView mAllTimeRevenue;
    /**
     * Shows the total for the recent fourteen-day window, not a calendar month.
     */
    @BindView(R.id.newest_revenue_this_month)
    TextView mLastFourteenDaysRevenue;
    @BindView(R.id.newest_main_last_fourteen_percent_change)
    TextView mPercentChange;
    /**
     * Fourteen bars, one per day of the recent window, filled in order from the oldest day to
     * today by the bar sizing loop in onStart.
     */
    @BindViews({R.id.newest_main_ago_bar_1, R.id.newest_main_ago_bar_2, R.id.newest_main_ago_bar_3, R
            .id.newest_main_ago_bar_4,
            R.id.newest_main_ago_bar_5, R.id.newest_main_ago_bar_6, R.id.newest_main_ago_bar_7, R
                    .id.newest_main_ago_bar_8,
            R.id.newest_main_ago_bar_9, R.id.newest_main_ago_bar_10, R.id.newest_main_ago_bar_11,
            R.id.newest_main_ago_bar_12, R.id.newest_main_ago_bar_13, R.id.newest_main_ago_bar_14})
    List<View> mLastFourteenBars;
    @BindView(R.id.newest_main_bar_chart_container)
    View mBarChartContainer;
    @BindView(R.id.newest_bottom_bar)
    BottomAppBar mBottomBar;

    /**
     * Created in onCreate and cleaned up in onDestroy, so it lives for the whole activity rather
     * than the start/stop cycle.
     */
    CompanyFeedAdapter mFeedAdapter;

    /**
     * Each reference below is paired with the listener that follows it; references are built in
     * onCreate, listeners are attached in onStart and detached in onStop using these same fields.
     */
    private DatabaseReference mUserNeedsIapFirebase;
    private ValueEventListener mUserNeedsIapListener;
    private DatabaseReference mMyCompanyFirebase;
    private ValueEventListener mMyCompanyListener;
    private DatabaseReference mFiguresFirebase;
    private ValueEventListener mFiguresListener;
    private Query mLastTwentyEightDaysOfInvoicesFirebase;
    private ValueEventListener mLastTwentyEightDaysListener;

    /**
     * Written only by the users listener and read by onFragmentNeeded; it stays false until the
     * first users snapshot arrives, so nothing is blocked before then.
     */
    private boolean mIapRequired = false;

    /**
     * Holds the last URI given through setUri until getUri reads it back; it is not saved with
     * instance state.
     */
    private Uri mLastPhotoUri;

    /**
     * Starts the screen for the given company through the intent built below.
     */
    public static void newInstance(Context context, String company) {
        context.startActivity(newInstanceIntent(context, company));
    }

    /**
     * NEW_TASK with CLEAR_TASK makes this activity the only one in a fresh task; the company id
     * extra is what getCompanyId reads on every call.
     */
    public static Intent newInstanceIntent(Context context, String company) {
        return new Intent(context, NewestMainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .putExtra("company_id", company);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; it shows an exit dialog and leaves the choice to it.
        ExitDialogFragment.instantiate().show(getSupportFragmentManager(), ExitDialogFragment
                .class.getName());
    }

    @Subscribe
    public void onFragmentNeeded(final FragmentNeededEvent event) {
        // A blocked fragment opens the upgrade screen instead when the users node says a purchase
        // is needed; isIapBlockedFragment matches only NewDocumentDialogFragment.
        if (Boolean.TRUE.equals(mIapRequired) && isIapBlockedFragment(event.mFragmentClass)) {
            UpgradeActivity.newInstance(this);
        } else {
            String fragmentClassName = event.mFragmentClass.getName();
            // The fragment is created from its class name and the event arguments so its type can
            // be checked; only dialog fragments are used from this instance.
            Fragment fragment = Fragment.instantiate(this, fragmentClassName, event.mArguments);
            // Dialogs are shown here, tagged with their class name, which checkSubdomain relies on
            // to avoid opening a second setup dialog; any other fragment is opened in its own
            // SingleFragmentActivity from the event.
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).show(getSupportFragmentManager(), fragmentClassName);
            } else {
                SingleFragmentActivity.newInstance(this, event);
            }
        }
    }

    @Override
    public void onImageUploadSuccess(String sourceImageUrl, String contentType) {
        InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent
                ("receipt_uploaded", new Bundle());
        // push() creates a new unique key under the company's receipts; that key is the receipt's
        // path, its firebase_key field and the job's entity_id.
        DatabaseReference firebase = InvoiceMakerService.makeFirebase().child("receipts")
                .child(getCompanyId()).push();
        Map<String, Object> multipathUpdate = new HashMap<>();

        Map<String, Object> sentReceiptData = new HashMap<>();
        sentReceiptData.put("firebase_key", firebase.getKey());
        // Creation and receipt times both start as the upload moment.
        sentReceiptData.put("creation_epoch", System.currentTimeMillis());
        sentReceiptData.put("receipt_epoch", System.currentTimeMillis());
        sentReceiptData.put("state", Receipt.State.UPLOADED.name());
        sentReceiptData.put("content_type", contentType);
        sentReceiptData.put("receipt_image_url", sourceImageUrl);
        sentReceiptData.put("deleted", false);
        sentReceiptData.put("receipt_owner_email", InvoiceMakerService.getUserEmail());
        sentReceiptData.put("receipt_owner_id", InvoiceMakerService.getUserId());

        Map<String, Object> job = new HashMap<>();
        job.put("processing", false);
        job.put("job_type", CalcJob.JobType.PROCESS_RECEIPT.name());
        job.put("company_id", getCompanyId());
        job.put("entity_id", firebase.getKey());

        // The receipt path is spelled out in full because the update below is applied at the
        // database root, not at the pushed reference.
        multipathUpdate.put("receipts/" +
                getCompanyId() + "/" + firebase.getKey(), sentReceiptData);
        // The queue entry gets a random UUID key rather than a push key; it starts as not
        // processing with the PROCESS_RECEIPT type.
        multipathUpdate.put("calculation_queue/" + UUID.randomUUID().toString(),
                job);

        // A multi-path update applies the receipt and its job together, so the job never exists
        // without its receipt; the result is not awaited.
        firebase.getRoot().updateChildren(multipathUpdate);

        // Opens the new receipt right away, without waiting for the write above to finish.
        SingleFragmentActivity.newInstance(this, ManageReceiptFragment.makeEvent(getCompanyId(),
                firebase.getKey()));
    }

    @Subscribe
    public void onAppResetNeeded(AppResetRequiredEvent event) {
        // A reset request sends the user back through StartupActivity and closes this screen.
        startActivity(new Intent(this, StartupActivity.class));
        finish();
    }

    @Subscribe
    public void onPushReceivedEvent(final PushReceivedEvent event) {
        PushHandler.handlePush(event.getPushNotification());
    }

    @Subscribe
    public void onPushAnswerSelectedEvent(final PushAnswerSelectedEvent event) {
        if (event.getEvent() != null) {
            // When the push points at another company, that company's cache is loaded first so the
            // screen opened next can read it.
            if (!getCompanyId().equals(event.getEvent().mArguments.getString("company_id"))) {
                InvoiceApplication.GLOBAL_APP_CONTEXT.initCompanyCache(
                        event.getEvent().mArguments.getString("company_id"));
            }
            SingleFragmentActivity.newInstance(this, event.getEvent());
        }
    }

    @Subscribe
    public void onPushTokenReceivedEvent(final PushTokenReceivedEvent event) {
        // A refreshed token is queued for registration the same way as the token fetched in
        // onCreate.
        InvoiceMakerService.pushCalculationJob(CalcJob.processFcmRegistration(InvoiceMakerService
                .getUserId(), event.getToken()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Uses the base class's two-argument onCreate.
        super.onCreate(savedInstanceState, false);
        setContentView(R.layout.activity_newest_main);
        // Binds the annotated views and click handlers; every field marked with BindView or
        // BindViews is null before this call.
        ButterKnife.bind(this);
        FirebaseCrashlytics.getInstance().setUserId(InvoiceMakerService.getUserId());

        DatabaseReference base = FirebaseDatabase.getInstance().getReference();
        // These references are only built here; no listener is attached until onStart.
        mUserNeedsIapFirebase = base.child("users").child
                (InvoiceMakerService.getUserId());
        mMyCompanyFirebase = base.child("companies").child
                (getCompanyId());
        // Local midnight fourteen days back; onCreate uses it only to fix the query start below,
        // and the split point in onStart is worked out again on each snapshot.
        final long fourteen_days_ago = getFourteenDaysAgo();
        // Starts at local midnight twenty-seven days back, so one query covers both fourteen-day
        // windows compared below. If today is the 29th, fourteen days ago is the 15th 00:00 and
        // the query starts at the 2nd 00:00.
        mLastTwentyEightDaysOfInvoicesFirebase = base.child("invoices")
                .child(getCompanyId())
                .orderByChild("creation_date_epoch")
                .startAt(fourteen_days_ago - TimeUnit.DAYS.toMillis(13));
        mFiguresFirebase = base.child("company_figures").child(getCompanyId())
                .child("numbers");

        mCardsRecycler.addItemDecoration(new RightDividerDecoration(this));
        // One card per HomeCard constant, with the adapter position used as the index into
        // HomeCard.values(), so the card order follows the enum's declaration order.
        mCardsRecycler.setAdapter(new RecyclerView.Adapter<HomeCardHolder>() {
            @Override
            public HomeCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                final View view = LayoutInflater.from(parent.getContext()).inflate
                        (R.layout.home_top_card, parent, false);
                return new HomeCardHolder(view);
            }

            @Override
            public void onBindViewHolder(HomeCardHolder holder, int position) {
                holder.setCard(getCompanyId(), HomeCard.values()[position]);
            }

            @Override
            public int getItemCount() {
                return HomeCard.values().length;
            }
        });

        // The feed adapter reads the company's company_feeds node directly.
        mFeedAdapter = new CompanyFeedAdapter(base.child("company_feeds")
                .child(getCompanyId()));
        mActivityRecycler.setDrawingCacheEnabled(true);
        mActivityRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mActivityRecycler.addItemDecoration(new DividerItemDecoration(this));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Reverse layout together with stack-from-end lays the feed out in reverse adapter order.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        mActivityRecycler.setLayoutManager(linearLayoutManager);
        mActivityRecycler.setAdapter(mFeedAdapter);

        // The bottom app bar serves as the action bar, so the options menu below is inflated into
        // it.
        setSupportActionBar(mBottomBar);

        // The listener is tied to this activity, so a result that arrives after the activity has
        // stopped is dropped; a successful token is queued as a registration job for the current
        // user.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
                InvoiceMakerService.pushCalculationJob(CalcJob.processFcmRegistration
                        (InvoiceMakerService.getUserId(), task.getResult()));
            } else {
                Log.e(TAG, "Error getting Firebase push token", task.getException());
            }
        });
    }

    /**
     * Works in the device's local time zone: it goes back fourteen calendar days, then clears the
     * time of day. Called at 15:30 on the 29th, it returns the 15th at 00:00:00.000.
     */
    private long getFourteenDaysAgo() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -14);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are also forwarded to the uploader, which may be waiting on camera or
        // storage access.
        SuperImageUploader.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The uploader returns true when it consumed the result; only results it does not claim
        // reach the base class.
        if (!SuperImageUploader.onActivityResult(this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onImageUploadFailure(Throwable throwable) {
        // A failed upload writes no receipt and queues no job; the user only sees a toast.
        ToastUtil.showCenteredToast(NewestMainActivity.this, R.string.error_uploading_image,
                Toast.LENGTH_LONG);
        Log.e(ReceiptsListFragment.class.getName(), "Error uploading receipt", throwable);
    }

    @Override
    public Uri getUri() {
        // Returns whatever URI was last set, or null if none has been set.
        return mLastPhotoUri;
    }

    @Override
    public void setUri(Uri photoUri) {
        mLastPhotoUri = photoUri;
    }

    @OnClick(R.id.newest_accounting_button)
    public void onAccountingCardClicked(View view) {
        InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent("clicked_newest_accounting",
                new Bundle());
        // Opens the charts and graphs screen for the current company.
        SingleFragmentActivity.newInstance(this, ChartsAndGraphsFragment.makeEvent(getCompanyId()));
    }

    @OnClick(R.id.newest_new_invoice_button)
    public void onNewInvoiceClicked(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("title", "NewInvoice");
        InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent
                ("clicked_home_menu_item", bundle);
        // The request goes through the bus rather than straight to the dialog, so a subscriber
        // such as onFragmentNeeded can apply the upgrade check first.
        InvoiceMakerBus.BUS.post(NewDocumentDialogFragment.makeEvent(getCompanyId()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.newest_bottom_bar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        Bundle bundle = new Bundle();
        // The analytics event records the menu item's displayed title, so its value follows the
        // current language.
        bundle.putString("title", item.getTitle().toString());
        InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent
                ("clicked_home_menu_item", bundle);
        switch (item.getItemId()) {
            case R.id.home_new_product:
                NewProductDialogFragment.instantiate(getCompanyId())
                        .show(getSupportFragmentManager(), NewProductDialogFragment.class
                                .getName());
                break;
            case R.id.home_new_client:
                NewClientDialogFragment.instantiate(getCompanyId())
                        .show(getSupportFragmentManager(), NewClientDialogFragment.class.getName());
                break;
            case R.id.home_new_expense:
                // Takes a photo and uploads it; success arrives in onImageUploadSuccess and
                // failure in onImageUploadFailure.
                SuperImageUploader.pictureAndUpload(this);
                break;
        }
        // Reports every item as handled, including ids that match no case.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Stops the feed adapter's own data work before the activity is torn down.
        mFeedAdapter.cleanup();
        super.onDestroy();
    }

    private boolean isIapBlockedFragment(Class<? extends Fragment> fragmentClass) {
        // Compared by class identity, so subclasses of NewDocumentDialogFragment are not blocked.
        return fragmentClass == NewDocumentDialogFragment.class;
    }

    @OnClick(R.id.newest_main_iap_trial_upgrade_button)
    public void onUpgradeClicked(View view) {
        InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent
                ("home_upgrade_click", new Bundle());
        UpgradeActivity.newInstance(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Bus registration lasts from here until onStop, so events posted while the screen is
        // stopped are not delivered to these handlers.
        InvoiceMakerBus.BUS.register(this);

        mFiguresListener = mFiguresFirebase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Reads the currency settings from the app's company cache, which must already
                // hold this company when the first snapshot arrives.
                CurrencyConfiguration config = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(
                        getCompanyId()).currency_configuration;

                DataSnapshot amountOwed = dataSnapshot.child("amount_owed");
                DataSnapshot allTimeRevenue = dataSnapshot.child("all_time_revenue");
                // Both figures are stored as strings and parsed into BigDecimal; a missing child
                // counts as zero, so a new company shows zero rather than a blank.
                BigDecimal amountOwedAsNum = amountOwed.exists()
                        ? new BigDecimal(amountOwed.getValue(String.class))
                        : BigDecimal.ZERO;
                BigDecimal allTimeRevenueAsNum = allTimeRevenue.exists()
                        ? new BigDecimal(allTimeRevenue.getValue(String.class))
                        : BigDecimal.ZERO;
                mUnpaidBalances.setText(CurrencyHelper.formatCurrency(config, amountOwedAsNum));
                mAllTimeRevenue.setText(CurrencyHelper.formatCurrency(config, allTimeRevenueAsNum));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.e(TAG, "Error listening to figures", databaseError.toException());
            }
        });

        mLastTwentyEightDaysListener = mLastTwentyEightDaysOfInvoicesFirebase.addValueEventListener
                (new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // Fourteen date keys, in yyyy-MM-dd form, are created from thirteen days
                        // ago through today; the TreeMap sorts them as strings, which for this
                        // format is date order, so iteration runs oldest day first.
                        final int dayCount = 14;

                        BigDecimal lastTwoWeeksTotal = BigDecimal.ZERO;
                        BigDecimal twoWeeksBeforeTotal = BigDecimal.ZERO;

                        Map<String, BigDecimal> dailyTotals = new TreeMap<>();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        for (int i = dayCount - 1; i >= 0; i--) {
                            // Each key is the current time minus whole days, formatted in the
                            // default time zone, so every bar day shows even when it has no
                            // invoices.
                            dailyTotals.put(sdf.format(new Date(System.currentTimeMillis() -
                                    TimeUnit.DAYS.toMillis(i))), BigDecimal.ZERO);
                        }

                        if (dataSnapshot.exists()) {
                            for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                final Invoice invoice = ds.getValue(Invoice.class);
                                // Only documents of type INVOICE count, and deleted must be
                                // exactly false; an invoice whose deleted field is null is left
                                // out.
                                if (Boolean.FALSE.equals(invoice.deleted) && invoice.type ==
                                        Invoice.Type.INVOICE) {
                                    // The split point is local midnight thirteen days ago, so
                                    // "last two weeks" is those thirteen days plus today, the same
                                    // fourteen dates as the bar keys. Older invoices, back to the
                                    // query start fixed in onCreate, count as the earlier period.
                                    // For example, if today is the 29th, invoices from the 16th
                                    // 00:00 onward are recent and those from the 2nd to the 15th
                                    // are earlier.
                                    if (invoice.creation_date_epoch >=
                                            getFourteenDaysAgo() + TimeUnit.DAYS.toMillis(1)) {
                                        // The grand total is parsed into BigDecimal so the sums
                                        // carry no floating-point rounding.
                                        final BigDecimal invoiceTotal = new BigDecimal(invoice
                                                .grand_total);
                                        lastTwoWeeksTotal = lastTwoWeeksTotal.add(invoiceTotal);
                                        // Add to this day.
                                        String dateKey = sdf.format(new Date(invoice
                                                .creation_date_epoch));
                                        // Only dates that are among the fourteen keys feed a bar;
                                        // the total above counts every invoice in the recent
                                        // window.
                                        if (dailyTotals.containsKey(dateKey)) {
                                            dailyTotals.put(dateKey, dailyTotals.get(dateKey).add(invoiceTotal));
                                        }
                                    } else {
                                        // Everything older than the split point that the query
                                        // returned counts toward the earlier period.
                                        twoWeeksBeforeTotal = twoWeeksBeforeTotal.add(new
                                                BigDecimal(invoice.grand_total));
                                    }
                                }
                            }
                        }

                        Company activeCompany = InvoiceApplication.GLOBAL_APP_CONTEXT
                                .getCachedCompany(getCompanyId());
                        // The recent total is formatted with the company's currency settings taken
                        // from the cache.
                        mLastFourteenDaysRevenue.setText(CurrencyHelper.formatCurrency(activeCompany
                                .currency_configuration, lastTwoWeeksTotal));

                        // Zero stays as the result when both periods are zero.
                        BigDecimal changeMarker = BigDecimal.ZERO;
                        if (twoWeeksBeforeTotal.compareTo(BigDecimal.ZERO) != 0) {
                            // The relative change is a fraction with seven significant digits. For
                            // example, 150 against 100 gives (150 − 100) / 100 = 0.5, which the
                            // percent format shows as 50%, and 50 against 100 gives −0.5.
                            changeMarker = lastTwoWeeksTotal.subtract(twoWeeksBeforeTotal)
                                    .divide(twoWeeksBeforeTotal, MathContext.DECIMAL32);
                        } else if (lastTwoWeeksTotal.compareTo(BigDecimal.ZERO) != 0) {
                            // A recent total after an empty earlier period has no finite ratio, so
                            // −100 is stored as a marker that is checked below.
                            changeMarker = new BigDecimal(-100);
                        }
                        // The percent format's locale comes from the company's date format
                        // setting.
                        NumberFormat numberFormat = NumberFormat.getPercentInstance(InvoiceHelper
                                .getJavaLocale(activeCompany.invoice_settings
                                        .date_format_setting));
                        // Changes below +100% keep up to two decimals, so 0.1234 shows as 12.34%;
                        // a change of 1 or more is shown whole, so 1.5 shows as 150%.
                        if (changeMarker.compareTo(new BigDecimal(1)) < 0) {
                            numberFormat.setMaximumFractionDigits(2);
                        } else {
                            numberFormat.setMaximumFractionDigits(0);
                        }
                        String formatStr = numberFormat.format(changeMarker);
                        // -100 marks growth from nothing in the previous period.
                        final boolean infinity =
                                changeMarker.compareTo(new BigDecimal(-100)) == 0;
                        // No change is shown in half-transparent white, a drop in red, and a rise
                        // in green with a plus sign; the −100 marker is treated as a rise and
                        // shown as plus infinity.
                        if (!infinity && changeMarker.compareTo(BigDecimal.ZERO) <= 0) {
                            if (changeMarker.compareTo(BigDecimal.ZERO) == 0) {
                                mPercentChange.setTextColor(ContextCompat.getColor
                                        (NewestMainActivity.this, R.color
                                                .material_white_50));
                                mPercentChange.setText(formatStr);
                            } else {
                                mPercentChange.setTextColor(ContextCompat.getColor
                                        (NewestMainActivity.this, R.color.negative_red));
                                mPercentChange.setText(formatStr);
                            }
                        } else {
                            mPercentChange.setTextColor(ContextCompat.getColor
                                    (NewestMainActivity.this, R.color.material_green_a400));
                            mPercentChange.setText(infinity ? "+\u221e" : "+" + formatStr);
                        }

                        // Bars are sized from their laid-out widths, so the sizing waits until
                        // the chart has been laid out.
                        mBarChartContainer.post(() -> {
                            // The tallest day sets the scale; it stays zero when no recent invoice
                            // lands on any bar day.
                            BigDecimal maximum = BigDecimal.ZERO;
                            for (BigDecimal value : dailyTotals.values()) {
                                if (value.compareTo(maximum) > 0) {
                                    maximum = value;
                                }
                            }
                            final int totalContainerHeight = mBarChartContainer.getHeight();
                            // With nothing to scale against, every bar falls back to a square of
                            // its own width so none of them divides by zero.
                            final boolean divideByZero = maximum.compareTo(BigDecimal.ZERO) == 0;
                            int index = 0;
                            for (Map.Entry<String, BigDecimal> dayTotal : dailyTotals.entrySet()) {
                                // Bars are taken in order alongside the sorted date keys, so the
                                // first bar is thirteen days ago and the last is today.
                                View bar = mLastFourteenBars.get(index++);
                                int squareEdgeSize = bar.getWidth();
                                if (divideByZero) {
                                    bar.setLayoutParams(new LinearLayout.LayoutParams(squareEdgeSize,
                                            squareEdgeSize));
                                } else {
                                    // A day with no revenue keeps only the square, the same as the
                                    // empty case.
                                    if (dayTotal.getValue().compareTo(BigDecimal.ZERO) == 0) {
                                        bar.setLayoutParams(new LinearLayout.LayoutParams
                                                (squareEdgeSize, squareEdgeSize));
                                    } else {
                                        // Each bar is a square of its own width plus a share of the
                                        // remaining container height in proportion to the day's total.
                                        // For example, with a container of 200, a width of 20 and half
                                        // the maximum, the bar height is 20 + 180 × 0.5 = 110.
                                        int max = totalContainerHeight - squareEdgeSize;
                                        double percentOfMax = dayTotal.getValue()
                                                .divide(maximum, MathContext.DECIMAL32).doubleValue();
                                        int offset = (int) (max * percentOfMax);
                                        bar.setLayoutParams(new LinearLayout.LayoutParams
                                                (squareEdgeSize, squareEdgeSize + offset));
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        Log.e(TAG, "Error listening to last twenty eight",
                                databaseError.toException());
                    }
                });

        mUserNeedsIapListener = mUserNeedsIapFirebase.addValueEventListener(new ValueEventListener
                () {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A missing or null flag counts as false, as do the two trial flags read below.
                mIapRequired = Boolean.TRUE.equals(dataSnapshot.child("needs_android_iap")
                        .getValue(Boolean.class));
                boolean trialExpired = Boolean.TRUE.equals(dataSnapshot.child("trial_expired")
                        .getValue(Boolean.class));
                boolean onTrialExtension = Boolean.TRUE.equals(dataSnapshot.child("on_trial_extension")
                        .getValue(Boolean.class));
                // When a purchase is needed, the banner turns red with the expired text and the
                // upgrade button runs a looping tween animation.
                if (mIapRequired) {
                    mIapSliver.setBackgroundColor(getResources().getColor(R.color.trial_expired_translucent_red));
                    mIapSliver.setVisibility(View.VISIBLE);
                    mIapSliverText.setText(R.string.trial_expired);
                    mUpgradeButton.startAnimation(AnimationUtils.loadAnimation(
                            NewestMainActivity.this, R.anim.tween));
                } else {
                    // The animation is cleared every time no purchase is needed, which stops it
                    // after a purchase completes.
                    mUpgradeButton.clearAnimation();
                    // The banner hides when a store SKU is recorded or when the trial has expired
                    // with no extension; every other case is treated as an active trial.
                    if (dataSnapshot.hasChild("android_sku") ||
                            (trialExpired && !onTrialExtension)) {
                        // Not running a trial or paying at the moment.
                        mIapSliver.setVisibility(View.GONE);
                    } else {
                        // Running a trial.
                        mIapSliver.setBackgroundColor(getResources().getColor(R.color.trial_active_translucent_green));
                        mIapSliver.setVisibility(View.VISIBLE);
                        mIapSliverText.setText(R.string.trial_active);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.e(TAG, "My active company listener canceled", databaseError.toException());
            }
        });

        mMyCompanyListener = mMyCompanyFirebase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Runs on every change to the company. Each check writes only when its field is
                // missing, and that write ends the repeat on later snapshots. The migration check
                // writes its flag first, so the snapshots raised by the other writes already hold
                // it and do not queue its job again.
                if (dataSnapshot.exists()) {
                    // Each check below gets the same snapshot of the company, so a field that one
                    // of them writes is not visible to the others until the next snapshot.
                    Company activeCompany = dataSnapshot.getValue(Company.class);
                    checkInvoiceFirestoreMigration(activeCompany);
                    checkSubdomain(activeCompany);
                    checkEmailTemplates(activeCompany);
                    // The header shows the company name from the company_information child of the
                    // snapshot.
                    mCompanyName.setText(activeCompany.company_information.company_name);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e(TAG, "Error listening to company", databaseError.toException());
            }
        });
    }

    private void checkInvoiceFirestoreMigration(Company activeCompany) {
        // A missing flag counts as not migrated, so a company without the field queues a job to
        // regenerate all its documents and then sets the flag.
        if (!Boolean.TRUE.equals(activeCompany.migrated_invoices_to_firestore)) {
            InvoiceMakerService.pushCalculationJob(CalcJob.regenerateAllDocuments(getCompanyId()));
            InvoiceMakerService.makeFirebase().child("companies").child(getCompanyId())
                    .child("migrated_invoices_to_firestore").setValue(true);
        }
    }

    @Override
    protected void onStop() {
        // Every registration made in onStart is undone here, so no listener updates the views
        // after the screen is stopped; the next onStart adds fresh listeners and receives the
        // current data again.
        InvoiceMakerBus.BUS.unregister(this);
        mMyCompanyFirebase.removeEventListener(mMyCompanyListener);
        mUserNeedsIapFirebase.removeEventListener(mUserNeedsIapListener);
        mFiguresFirebase.removeEventListener(mFiguresListener);
        mLastTwentyEightDaysOfInvoicesFirebase.removeEventListener(mLastTwentyEightDaysListener);
        super.onStop();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        FirebaseUser user = InvoiceMakerService.makeAuth().getCurrentUser();
        // Runs only when onCreate has built the users reference and a user is signed in.
        if (mUserNeedsIapFirebase != null && user != null) {
            // Queues a job to check the user's in-app purchase state.
            InvoiceMakerService.pushCalculationJob(CalcJob.checkUserIap(user.getUid()));

            // The open times use the server timestamp placeholder, so the database fills them with
            // its own clock, and the user's current email is stored alongside.
            mUserNeedsIapFirebase.updateChildren(ImmutableMap.of("last_open",
                    ServerValue.TIMESTAMP,
                    "last_android_open", ServerValue.TIMESTAMP,
                    "email", user.getEmail()));
        }
        // The company cache is set up again on every resume, whether or not a user is signed in.
        super.initCompanyCache();
    }

    @Override
    public int getMaxSideLength() {
        return 700;
    }

    private void checkSubdomain(Company activeCompany) {
        // An empty or null subdomain triggers a claim of the suggested name, recorded under
        // subdomains with this company's id as its value.
        if (TextUtils.isEmpty(activeCompany.subdomain)) {
            // No subdomain set up, so claim a suggested one.
            final String suggestedSubdomain = InvoiceHelper.makeSuggestedDomain(activeCompany);
            // Set this company's id as the owner of the subdomain.
            InvoiceMakerService.makeFirebase().child("subdomains")
                    .child(suggestedSubdomain).setValue(getCompanyId(), new DatabaseReference
                    .CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference
                        databaseReference) {
                    if (databaseError != null) {
                        // Claiming failed; let the user set up a subdomain by hand.
                        Log.e(TAG, "Stupid subdomain error?", databaseError.toException());
                        // The setup screen is asked for with true as its second argument.
                        FragmentNeededEvent event = SubdomainSetupFragment.makeEvent
                                (getCompanyId(), true);
                        // Checks for a fragment tagged with the setup class name, the tag
                        // onFragmentNeeded gives dialogs, so repeated company snapshots do not
                        // stack setup dialogs.
                        if (getSupportFragmentManager().findFragmentByTag(event.mFragmentClass
                                .getName()) == null) {
                            InvoiceMakerBus.BUS.post(event);
                        }
                    } else {
                        // Writing the claimed name to the company raises a new snapshot in which
                        // the subdomain is set, so the claim is not tried again.
                        mMyCompanyFirebase.child("subdomain").setValue
                                (suggestedSubdomain);
                    }
                }
            });
        }
    }

    private void checkEmailTemplates(Company company) {
        // A company with no email settings gets all seven default templates, built from string
        // resources in the current language, in one write.
        if (company.email_settings == null) {
            EmailTemplateSettings emails = new EmailTemplateSettings();
            emails.NEW_ESTIMATE = SingleEmailTemplate.fromStrings(getString(R.string.new_estimate_email_subject),
                    getString(R.string.new_estimate_email_body));
            emails.NEW_INVOICE = SingleEmailTemplate.fromStrings(getString(R.string.new_invoice_email_subject),
                    getString(R.string.new_invoice_email_body));
            emails.INVOICE_FULLY_PAID = SingleEmailTemplate.fromStrings(getString(R.string.paid_invoice_email_subject),
                    getString(R.string.paid_invoice_email_body));
            emails.RECURRING_INVOICE_AUTOBILL_FAILED = SingleEmailTemplate.fromStrings(getString(R.string.recurring_autobill_failure_subject),
                    getString(R.string.recurring_autobill_failure_body));
            emails.RECURRING_INVOICE_AUTOBILL_SUCCESS = SingleEmailTemplate.fromStrings(getString(R.string.recurring_autobill_success_subject),
                    getString(R.string.recurring_autobill_success_body));
            emails.RECURRING_INVOICE_NO_CARD = SingleEmailTemplate.fromStrings(getString(R.string.recurring_autobill_no_card_subject),
                    getString(R.string.recurring_autobill_no_card_body));
            emails.STATEMENT = SingleEmailTemplate.fromStrings(getString(R.string.statement_email_subject),
                    getString(R.string.statement_email_body));
            mMyCompanyFirebase.child("email_settings").setValue(emails);
        } else if (company.email_settings.STATEMENT == null) {
            mMyCompanyFirebase.child("email_settings").child("STATEMENT").setValue(SingleEmailTemplate.fromStrings
                    (getString(R.string.statement_email_subject),
                            getString(R.string.statement_email_body)));
        } else if (company.email_settings.INVOICE_FULLY_PAID == null) {
            mMyCompanyFirebase.child("email_settings").child("INVOICE_FULLY_PAID").setValue(SingleEmailTemplate.fromStrings
                    (getString(R.string.paid_invoice_email_subject),
                            getString(R.string.paid_invoice_email_body)));
        }
    }

    private String getCompanyId() {
        // Read from the launching intent on every call rather than cached; newInstanceIntent puts
        // it under the company_id key.
        return getIntent().getStringExtra("company_id");
    }
}
