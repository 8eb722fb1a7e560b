/*
 * Robolectric tests of the home activity: dashboard figures and the fourteen-day bar chart, the
 * activity feed, navigation from cards, buttons and the bottom bar, licence gating, the trial
 * banner, the exit prompt, the minimum-version check, sign-out, and how email templates are filled
 * in when home opens. There is no shared setup method. Tests call seed and home separately when
 * they need to write data between creating the company and launching, or openHome when they do
 * not. Invoices and feed items are written with creation times relative to now, so the date
 * windows and feed order follow from the day and second offsets each test passes.
 */
package com.zennoza.invoicemakerpro.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.zennoza.invoicemakerpro.ExitDialogFragment;
import com.zennoza.invoicemakerpro.FreshIntroActivity;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.NewestMainActivity;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.Screens;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.StartupActivity;
import com.zennoza.invoicemakerpro.UpgradeActivity;
import com.zennoza.invoicemakerpro.backend.CompanyFeedItem;
import com.zennoza.invoicemakerpro.backend.Invoice;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.fragment.ChartsAndGraphsFragment;
import com.zennoza.invoicemakerpro.fragment.EstimatesListFragment;
import com.zennoza.invoicemakerpro.fragment.ManageClientFragment;
import com.zennoza.invoicemakerpro.fragment.ManageReceiptFragment;
import com.zennoza.invoicemakerpro.fragment.MyAccountFragment;
import com.zennoza.invoicemakerpro.fragment.NewClientDialogFragment;
import com.zennoza.invoicemakerpro.fragment.NewDocumentDialogFragment;
import com.zennoza.invoicemakerpro.fragment.NewProductDialogFragment;
import com.zennoza.invoicemakerpro.fragment.ProductsListFragment;
import com.zennoza.invoicemakerpro.fragment.ReceiptsListFragment;
import com.zennoza.invoicemakerpro.fragment.SetupCompanyFragment;
import com.zennoza.invoicemakerpro.fragment.TabbedInvoicesListFragment;
import com.zennoza.invoicemakerpro.fragment.client.ClientsListFragment;
import com.zennoza.invoicemakerpro.fragment.document.ManageDocumentFragment;
import com.zennoza.invoicemakerpro.fragment.document.ManageRecurringInvoiceFragment;
import com.zennoza.invoicemakerpro.fragment.product.ManageProductFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Set by seed and then used as the key under the users node.
     */
    private String uid;
    /**
     * Key of the seeded company, set by seed; empty until seed has run.
     */
    private String company;

    private void seed() {
        uid = Screens.signInWithEmail("owner@example.com");
        company = Screens.seedCompany(uid, "Acme Plumbing");
    }

    /**
     * For tests that need no data before launch: seeds, then launches.
     */
    private AppCompatActivity openHome() {
        seed();
        return home();
    }

    /**
     * Launches the app and fails at once unless it lands on NewestMainActivity, which is what lets
     * callers cast the result.
     */
    private static AppCompatActivity home() {
        Activity home = Screens.launchThenNext();
        assertEquals(NewestMainActivity.class, home.getClass());
        return (AppCompatActivity) home;
    }

    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Writes an invoice with a generated key. Its creation time is daysAgo whole days before now,
     * so 3 gives now minus 259,200,000 ms. It idles afterwards, so tests can assert on the
     * dashboard right after calling it.
     */
    private void invoice(Invoice.Type type, Boolean deleted, long daysAgo, String grandTotal) {
        Map<String, Object> invoice = new HashMap<>();
        invoice.put("type", type.name());
        invoice.put("deleted", deleted);
        invoice.put("creation_date_epoch", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo));
        invoice.put("grand_total", grandTotal);
        Screens.db().child("invoices").child(company).push().setValue(invoice);
        Screens.idle();
    }

    /**
     * Generates the key first so it can be returned to the caller, then stores the item under that
     * key. The item is stamped secondsAgo seconds before now, and the feed is ordered by that
     * time.
     */
    private String feed(CompanyFeedItem item, long secondsAgo) {
        item.creation_epoch = System.currentTimeMillis() - TimeUnit.SECONDS.toMillis(secondsAgo);
        String key = Screens.db().child("company_feeds").child(company).push().getKey();
        Screens.db().child("company_feeds").child(company).child(key).setValue(item);
        return key;
    }

    /** The feed's rows as laid out, top first. */
    private static List<View> feedRows(Activity home) {
        RecyclerView recycler = home.findViewById(R.id.newest_main_activity_recycler);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            rows.add(recycler.getChildAt(i));
        }
        // Sorting by each row's top edge gives screen order whatever the child index order is.
        // Only rows that are currently attached are included.
        rows.sort((a, b) -> Integer.compare(a.getTop(), b.getTop()));
        return rows;
    }

    private static String lineOne(View row) {
        return ((TextView) row.findViewById(R.id.feed_list_item_line_one)).getText().toString();
    }

    /** The screen the app started: the fragment a SingleFragmentActivity shows, opened as Android would. */
    private static Fragment openedFragment(Class<? extends Fragment> expected, String key, String value) {
        // Peeking leaves the intent queued, so Screens.next can still take the same start after
        // the extras are checked.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertNotNull("no screen was started", intent);
        FragmentNeededEvent event = intent.getParcelableExtra("fragment");
        assertEquals(expected, event.mFragmentClass);
        // A null key skips the argument check and tests only the fragment class.
        if (key != null) {
            assertEquals(value, event.mArguments.getString(key));
        }
        SingleFragmentActivity screen = (SingleFragmentActivity) Screens.next();
        // Besides the extras, the fragment actually placed in the container must have the expected
        // class.
        Fragment fragment = screen.getSupportFragmentManager().findFragmentById(R.id.single_fragment_container);
        assertEquals(expected, fragment.getClass());
        return fragment;
    }

    private static Intent nextIntent() {
        // Unlike the peek above, this takes the intent off the queue, so each call sees the next
        // start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return intent;
    }

    private static Dialog dialog(AppCompatActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Dialogs are found by fragment tag; a missing fragment fails with the tag in the message.
        assertNotNull(tag + " is not shown", fragment);
        return ((DialogFragment) fragment).getDialog();
    }

    @Test
    public void dashboardShowsCompanyFiguresAndTheLastFourteenDays() {
        seed();
        Map<String, Object> numbers = new HashMap<>();
        numbers.put("amount_owed", "1250.5");
        numbers.put("all_time_revenue", "98000");
        // Amount owed 1250.5 is expected as "$1,250.50" and 98000 as "$98,000.00".
        Screens.db().child("company_figures").child(company).child("numbers").setValue(numbers);
        invoice(Invoice.Type.INVOICE, false, 0, "100");
        invoice(Invoice.Type.INVOICE, false, 3, "200");
        // The last 14 days hold 100 (today) and 200 (three days ago), 300 in all. Days 14 to 27
        // hold 200 from twenty days ago, so the change is (300 - 200) / 200 = +50%.
        invoice(Invoice.Type.INVOICE, false, 20, "200");

        Activity home = home();

        assertEquals("Acme Plumbing", shown(home, R.id.newest_company_name));
        assertEquals("$1,250.50", shown(home, R.id.newest_revenue_unpaid_balances));
        assertEquals("$98,000.00", shown(home, R.id.newest_all_time_revenue));
        assertEquals("$300.00", shown(home, R.id.newest_revenue_this_month));
        assertEquals("+50%", shown(home, R.id.newest_main_last_fourteen_percent_change));
        int chart = home.findViewById(R.id.newest_main_bar_chart_container).getHeight();
        View today = home.findViewById(R.id.newest_main_ago_bar_14);
        View yesterday = home.findViewById(R.id.newest_main_ago_bar_13);
        View threeDaysAgo = home.findViewById(R.id.newest_main_ago_bar_11);
        int width = yesterday.getWidth();
        assertTrue(width > 0);
        // Yesterday has no sales, so its bar keeps the minimum height, equal to its width.
        assertEquals(width, yesterday.getHeight());
        // Three days ago holds the largest day (200), so its bar fills the whole chart height.
        assertEquals(chart, threeDaysAgo.getHeight());
        // Today's 100 is half the largest day, so its bar is the minimum height plus half of the
        // remaining room.
        assertEquals(width + (chart - width) / 2, today.getHeight());
    }

    @Test
    public void lastFourteenDaysCountOnlyLiveInvoicesAndShowTheChangeSign() {
        Activity home = openHome();
        assertEquals("$0.00", shown(home, R.id.newest_revenue_this_month));
        // With no invoices both figures start at zero, and the change shows 0% rather than a
        // division by zero.
        assertEquals("0%", shown(home, R.id.newest_main_last_fourteen_percent_change));

        // A deleted invoice, an estimate and one 40 days old are all outside the count, so the
        // total stays $0.00.
        invoice(Invoice.Type.INVOICE, true, 1, "500");
        invoice(Invoice.Type.ESTIMATE, false, 1, "700");
        invoice(Invoice.Type.INVOICE, false, 40, "900");
        assertEquals("$0.00", shown(home, R.id.newest_revenue_this_month));

        invoice(Invoice.Type.INVOICE, false, 2, "80");
        assertEquals("$80.00", shown(home, R.id.newest_revenue_this_month));
        // 80 in the current period against nothing before it shows +∞.
        assertEquals("+\u221e", shown(home, R.id.newest_main_last_fourteen_percent_change));

        invoice(Invoice.Type.INVOICE, false, 16, "320");
        // 320 sixteen days ago falls in the earlier window, so the change is (80 - 320) / 320 =
        // -75%.
        assertEquals("-75%", shown(home, R.id.newest_main_last_fourteen_percent_change));
    }

    @Test
    public void activityFeedShowsNewestFirstAndEachTapOpensItsItem() {
        AppCompatActivity home = openHome();
        // Items are written out of order. From newest to oldest: invoice 10 s, client 20 s,
        // product 30 s, recurring 40 s, expense 50 s, company 60 s.
        feed(CompanyFeedItem.companyCreated(company, "Acme Plumbing"), 60);
        feed(CompanyFeedItem.expenseApproved(company, "receipt1", "owner@example.com", "Hardware Store", "12.5"), 50);
        feed(CompanyFeedItem.clientCreated(company, "client1", "Jane Roe", "owner@example.com"), 20);
        feed(CompanyFeedItem.recurringInvoiceCreated(company, "recurring1", "R-1", "owner@example.com"), 40);
        feed(CompanyFeedItem.documentCreated(company, "invoice1", "1", Invoice.Type.INVOICE, "owner@example.com"), 10);
        feed(CompanyFeedItem.productCreated(company, "product1", "Copper pipe", "owner@example.com"), 30);
        Screens.idle();

        List<String> titles = new ArrayList<>();
        for (View row : feedRows(home)) {
            titles.add(lineOne(row));
        }
        assertEquals(Arrays.asList(home.getString(R.string.invoice_created_title), home.getString(R.string.client_created_title),
                home.getString(R.string.product_created_title), home.getString(R.string.recurring_profile_created),
                home.getString(R.string.expense_approved_no_period), home.getString(R.string.company_created)), titles);

        // Each click starts a screen, and openedFragment takes it off the queue before the next
        // row is clicked, so every check sees its own row's start. The company-created row is not
        // clicked.
        List<View> rows = feedRows(home);
        rows.get(0).performClick();
        openedFragment(ManageDocumentFragment.class, "invoice_firebase_id", "invoice1");
        rows.get(1).performClick();
        openedFragment(ManageClientFragment.class, "client_firebase_id", "client1");
        rows.get(2).performClick();
        openedFragment(ManageProductFragment.class, "product_id", "product1");
        rows.get(3).performClick();
        openedFragment(ManageRecurringInvoiceFragment.class, "invoice_firebase_id", "recurring1");
        rows.get(4).performClick();
        openedFragment(ManageReceiptFragment.class, "receipt_id", "receipt1");
    }
    @Test
    public void deletingRemovesAFeedItemButTheCompanyCreatedOneHasNoDelete() {
        AppCompatActivity home = openHome();
        String created = feed(CompanyFeedItem.companyCreated(company, "Acme Plumbing"), 20);
        String client = feed(CompanyFeedItem.clientCreated(company, "client1", "Jane Roe", "owner@example.com"), 10);
        Screens.idle();

        // The client item (10 s ago) is on top and the company-created item (20 s ago) is second.
        List<View> rows = feedRows(home);
        // The company-created row hides its overflow button, so it cannot be deleted.
        assertEquals(View.INVISIBLE, rows.get(1).findViewById(R.id.feed_list_item_overflow).getVisibility());
        rows.get(0).findViewById(R.id.feed_list_item_overflow).performClick();
        Screens.idle();
        // The first popup entry deletes the item. The client node must then be gone from the
        // database while the company-created node stays.
        clickPopupItem(0);
        Screens.idle();

        DataSnapshot feed = Screens.read(Screens.db().child("company_feeds").child(company));
        assertFalse(feed.hasChild(client));
        assertTrue(feed.hasChild(created));
        assertEquals(1, feedRows(home).size());
    }

    /** Clicks an item of the popup menu shown last. */
    private static void clickPopupItem(int position) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        ListView list = find(windows.getRootView(names[names.length - 1]), ListView.class);
        list.performItemClick(list.getChildAt(position), position, list.getAdapter().getItemId(position));
    }

    /**
     * Depth-first search that returns the first view of the requested type, checking a parent
     * before its children, or null if none matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void homeCardsButtonsAndBottomBarOpenTheirScreens() {
        AppCompatActivity home = openHome();
        RecyclerView cards = home.findViewById(R.id.newest_main_cards_recycler);
        // Card positions in the order they are expected to open screens. Each screen must receive
        // the seeded company_id.
        List<Class<? extends Fragment>> screens = Arrays.asList(TabbedInvoicesListFragment.class,
                EstimatesListFragment.class, ReceiptsListFragment.class, ClientsListFragment.class,
                ProductsListFragment.class, SetupCompanyFragment.class, MyAccountFragment.class);
        for (int i = 0; i < screens.size(); i++) {
            clickCard(cards, i);
            openedFragment(screens.get(i), "company_id", company);
        }
        // The card after the last screen opens a support mail chooser that wraps a mailto intent.
        clickCard(cards, screens.size());
        Intent support = nextIntent();
        assertEquals(Intent.ACTION_CHOOSER, support.getAction());
        assertEquals("mailto", ((Intent) support.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getScheme());

        home.findViewById(R.id.newest_main_account_card).performClick();
        openedFragment(ChartsAndGraphsFragment.class, "company_id", company);

        home.findViewById(R.id.newest_main_iap_trial_upgrade_button).performClick();
        assertEquals(UpgradeActivity.class, Screens.next().getClass());

        BottomAppBar bar = home.findViewById(R.id.newest_bottom_bar);
        bar.getMenu().performIdentifierAction(R.id.home_new_product, 0);
        Screens.idle();
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag(NewProductDialogFragment.class.getName()));
        bar.getMenu().performIdentifierAction(R.id.home_new_client, 0);
        Screens.idle();
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag(NewClientDialogFragment.class.getName()));
        // Permissions are granted first so that the new-expense action goes straight to the camera
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bar.getMenu().performIdentifierAction(R.id.home_new_expense, 0);
        Intent camera = nextIntent();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes to the URI held by the activity, so the photo can be found after
        // capture.
        assertEquals(((NewestMainActivity) home).getUri(), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }

    private static void clickCard(RecyclerView cards, int position) {
        // Scrolling first matters because findViewHolderForAdapterPosition returns null for a
        // position that is not laid out.
        cards.scrollToPosition(position);
        Screens.idle();
        cards.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.home_top_card_card).performClick();
        Screens.idle();
    }

    @Test
    public void newDocumentButtonOpensTheUpgradeScreenWhileTheLicenceIsRequired() {
        AppCompatActivity home = openHome();
        // A freshly seeded user must be flagged as needing the in-app purchase, which is the
        // condition this test relies on.
        assertEquals(Boolean.TRUE, Screens.read(Screens.db().child("users").child(uid).child("needs_android_iap")).getValue());

        home.findViewById(R.id.newest_new_invoice).performClick();
        Screens.idle();

        assertEquals(UpgradeActivity.class, Screens.next().getClass());
        // While that flag is set, the new-invoice button opens the upgrade screen and no
        // new-document dialog is shown.
        assertNull(home.getSupportFragmentManager().findFragmentByTag(NewDocumentDialogFragment.class.getName()));
    }

    @Test
    public void trialBannerFollowsTheFlagsOnTheUser() {
        AppCompatActivity home = openHome();
        View banner = home.findViewById(R.id.newest_main_iap_sliver);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(home.getString(R.string.trial_expired), shown(home, R.id.newest_main_iap_trial_text));

        // The same map is sent again at each step, so earlier flags stay set. The banner is
        // visible with the active text, hidden once trial_expired is true, shown again while
        // on_trial_extension is true, and hidden once an android_sku exists.
        Map<String, Object> flags = new HashMap<>();
        flags.put("needs_android_iap", false);
        flags.put("trial_expired", false);
        Screens.db().child("users").child(uid).updateChildren(flags);
        Screens.idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(home.getString(R.string.trial_active), shown(home, R.id.newest_main_iap_trial_text));

        flags.put("trial_expired", true);
        Screens.db().child("users").child(uid).updateChildren(flags);
        Screens.idle();
        assertEquals(View.GONE, banner.getVisibility());

        flags.put("on_trial_extension", true);
        Screens.db().child("users").child(uid).updateChildren(flags);
        Screens.idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(home.getString(R.string.trial_active), shown(home, R.id.newest_main_iap_trial_text));

        flags.put("android_sku", "v2_yearly_trial");
        Screens.db().child("users").child(uid).updateChildren(flags);
        Screens.idle();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void backAsksBeforeLeaving() {
        AppCompatActivity home = openHome();
        home.onBackPressed();
        Screens.idle();
        ((AlertDialog) dialog(home, ExitDialogFragment.class.getName())).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertFalse(home.isFinishing());

        home.onBackPressed();
        Screens.idle();
        ((AlertDialog) dialog(home, ExitDialogFragment.class.getName())).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void updateIsRequiredOnlyAboveThisVersion() {
        seed();
        // A minimum version equal to the app's own does not ask for an update.
        Screens.db().child("globals").child("min_android_version").setValue(InvoiceApplication.getAppVersionCode());
        AppCompatActivity home = home();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("update_required"));

        // Raising the minimum above the app's version shows the dialog on the already running home
        // screen, without a relaunch.
        Screens.db().child("globals").child("min_android_version").setValue(InvoiceApplication.getAppVersionCode() + 1);
        Screens.idle();
        assertTrue(dialog(home, "update_required").isShowing());
    }

    @Test
    public void signingOutSendsTheUserBackToTheStart() {
        AppCompatActivity home = openHome();
        FirebaseAuth.getInstance().signOut();
        Screens.idle();

        // Signing out finishes home and starts StartupActivity, which in turn starts
        // FreshIntroActivity.
        assertTrue(home.isFinishing());
        assertEquals(StartupActivity.class, Screens.next().getClass());
        assertEquals(FreshIntroActivity.class, Screens.next().getClass());
    }

    @Test
    public void openingHomeFillsEmailTemplatesAndQueuesRegenerationOnce() {
        seed();
        // Email settings are removed before launch so that home has to fill them all in.
        Screens.db().child("companies").child(company).child("email_settings").removeValue();
        home();
        // A later company change after launch must not queue a second regeneration job; the count
        // below stays 1.
        Screens.db().child("companies").child(company).child("company_information").child("company_name").setValue("Acme");
        Screens.idle();

        DataSnapshot companyNode = Screens.read(Screens.db().child("companies").child(company));
        DataSnapshot emails = companyNode.child("email_settings");
        for (String template : Arrays.asList("NEW_ESTIMATE", "NEW_INVOICE", "INVOICE_FULLY_PAID", "STATEMENT",
                "RECURRING_INVOICE_AUTOBILL_FAILED", "RECURRING_INVOICE_AUTOBILL_SUCCESS", "RECURRING_INVOICE_NO_CARD")) {
            assertTrue(template, emails.child(template).child("subject").exists());
        }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.statement_email_subject),
                emails.child("STATEMENT").child("subject").getValue());
        assertEquals(Boolean.TRUE, companyNode.child("migrated_invoices_to_firestore").getValue());
        assertEquals(1, jobs("REGENERATE_ALL_DOCUMENTS"));
    }

    @Test
    public void onlyMissingTemplatesAreFilledAndAMigratedCompanyQueuesNothing() {
        seed();
        DataSnapshot before = Screens.read(Screens.db().child("companies").child(company).child("email_settings"));
        Map<String, Object> update = new HashMap<>();
        // Null values in updateChildren delete those paths, so two templates are missing at
        // launch. They come back equal to the seeded defaults, while the edited NEW_INVOICE
        // subject is kept.
        update.put("email_settings/STATEMENT", null);
        update.put("email_settings/INVOICE_FULLY_PAID", null);
        update.put("email_settings/NEW_INVOICE/subject", "Our invoice");
        // Marked as already migrated, so opening home queues no regeneration job.
        update.put("migrated_invoices_to_firestore", true);
        Screens.db().child("companies").child(company).updateChildren(update);
        home();

        DataSnapshot emails = Screens.read(Screens.db().child("companies").child(company).child("email_settings"));
        assertEquals("Our invoice", emails.child("NEW_INVOICE").child("subject").getValue());
        assertEquals(before.child("STATEMENT").getValue(), emails.child("STATEMENT").getValue());
        assertEquals(before.child("INVOICE_FULLY_PAID").getValue(), emails.child("INVOICE_FULLY_PAID").getValue());
        assertEquals(0, jobs("REGENERATE_ALL_DOCUMENTS"));
    }

    /**
     * Number of queued jobs of the given type name.
     */
    private static int jobs(String type) {
        return Screens.jobs(type).size();
    }
}
