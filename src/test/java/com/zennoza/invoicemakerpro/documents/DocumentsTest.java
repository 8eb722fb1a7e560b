/*
 * Robolectric tests that act on invoices and estimates the way a user would, then check the
 * results in the database and on screen. Each test signs in and seeds a company through the
 * Screens helpers, usually with home(). It creates documents with newDocument and drives menus,
 * dialog buttons, tabs, search and clicks. It then reads the database back for document fields,
 * item flags, queued jobs and feed entries, and checks toasts and the next started screen. The
 * helpers share mCompanyId and mDocumentId, so home() or a seeded company must come before
 * newDocument, and newDocument must come before addItem. waitFor covers work the app finishes on
 * other threads.
 */
package com.zennoza.invoicemakerpro.documents;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.Screens;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.UpgradeActivity;
import com.zennoza.invoicemakerpro.backend.InvoiceItem;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.fragment.DeleteClientConfirmationDialog;
import com.zennoza.invoicemakerpro.fragment.NewDocumentDialogFragment;
import com.zennoza.invoicemakerpro.fragment.document.ConvertEstimateToInvoiceConfirmationDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static com.zennoza.invoicemakerpro.Screens.db;
import static com.zennoza.invoicemakerpro.Screens.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Converting, copying, deleting, listing and previewing documents, as a user does it.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    /**
     * Company every helper builds its database paths from; set by home(), or directly in the
     * copying test.
     */
    private String mCompanyId;
    /**
     * Id of the document the latest newDocument call opened; a recurring invoice leaves it
     * unchanged because newDocument reads no id for that button.
     */
    private String mDocumentId;

    @Test
    public void convertingAnEstimateMakesItAnInvoice() {
        Activity document = newDocument(home(), R.id.new_document_estimate);
        // The product item carries a product key, so the conversion is expected to queue a
        // PRODUCT_DEDUCTION job for it.
        String productItem = addItem(true);

        chooseFromMenu(document, R.id.invoice_menu_convert_to_invoice);
        press(document, ConvertEstimateToInvoiceConfirmationDialog.class.getName(), DialogInterface.BUTTON_POSITIVE);

        DatabaseReference invoice = db().child("invoices").child(mCompanyId).child(mDocumentId);
        assertEquals("INVOICE", read(invoice.child("type")).getValue());
        assertEquals("INVOICE", read(db().child("invoice_items").child(mCompanyId).child(mDocumentId)
                .child(productItem).child("invoice_type")).getValue());
        // Exactly two DOCUMENT_CALCULATION jobs carry this document's id as their entity.
        assertEquals(2, jobs("DOCUMENT_CALCULATION", mDocumentId).size());
        // The deduction job is filed under the item and points back at the document through
        // extra_string_id; get(0) fails if no such job was queued.
        assertEquals(mDocumentId, jobs("PRODUCT_DEDUCTION", productItem).get(0).child("extra_string_id").getValue());
        DataSnapshot feed = feed("ESTIMATE_CONVERTED_TO_INVOICE");
        // The feed reports display id "1" because this is the company's first document.
        assertEquals("1", feed.child("parameters/invoice_display_id").getValue());
        assertEquals("owner@example.com", feed.child("parameters/converted_by").getValue());
        assertTrue(read(db().child("invoice_histories").child(mCompanyId).child(mDocumentId)).getValue().toString()
                .contains("CONVERTED_TO_INVOICE"));

        assertEquals(document.getString(R.string.estimate_converted_to_invoice), ShadowToast.getTextOfLatestToast());
        String shown = Screens.text(document);
        assertTrue(shown, shown.contains("Invoice 1") && shown.contains(document.getString(R.string.send_invoice)));
    }

    @Test
    public void deletingAnInvoiceMarksItAndItsItemsDeleted() {
        Activity document = newDocument(home(), R.id.new_document_invoice);
        String productItem = addItem(true);
        // The labour item has no product key, so it must not get a deduction job.
        String labourItem = addItem(false);

        chooseFromMenu(document, R.id.invoice_delete);
        press(document, DeleteClientConfirmationDialog.TAG, DialogInterface.BUTTON_POSITIVE);

        // Deletion only flags the document and its items; the nodes themselves stay in the
        // database.
        assertEquals(true, read(db().child("invoices").child(mCompanyId).child(mDocumentId).child("deleted")).getValue());
        DatabaseReference items = db().child("invoice_items").child(mCompanyId).child(mDocumentId);
        assertEquals(true, read(items.child(productItem).child("invoice_deleted")).getValue());
        assertEquals(true, read(items.child(labourItem).child("invoice_deleted")).getValue());
        assertEquals(2, jobs("DOCUMENT_CALCULATION", mDocumentId).size());
        assertEquals(1, jobs("PRODUCT_DEDUCTION", productItem).size());
        // Only the product item gets a deduction job: one for the product item, none for the
        // labour item.
        assertEquals(0, jobs("PRODUCT_DEDUCTION", labourItem).size());
        DataSnapshot feed = feed("DOCUMENT_DELETED");
        assertEquals("1", feed.child("parameters/document_display_id").getValue());
        assertEquals("INVOICE", feed.child("parameters/document_type").getValue());
        assertEquals(document.getString(R.string.invoice_deleted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancellingConversionOrDeletionChangesNothing() {
        Activity document = newDocument(home(), R.id.new_document_estimate);
        // Snapshot of the whole database tree, so any write made by either cancelled dialog makes
        // the final comparison fail.
        Object before = read(db()).getValue();

        chooseFromMenu(document, R.id.invoice_menu_convert_to_invoice);
        press(document, ConvertEstimateToInvoiceConfirmationDialog.class.getName(), DialogInterface.BUTTON_NEGATIVE);
        chooseFromMenu(document, R.id.invoice_delete);
        press(document, DeleteClientConfirmationDialog.TAG, DialogInterface.BUTTON_NEGATIVE);

        assertEquals(before, read(db()).getValue());
    }

    /** Copying is paid: tried from behind the licence gate, on screens opened past it (no home screen). */
    @Test
    public void copyingQueuesTheJobAndOpensTheServersCopy() {
        // Skips home(): the refusal test shows that after home() the user has needs_android_iap
        // set, which would send the copy to the upgrade screen.
        String uid = Screens.signInWithEmail("owner@example.com");
        mCompanyId = Screens.seedCompany(uid, "Acme Plumbing");
        Activity newDocument = Screens.start(SingleFragmentActivity.newInstanceIntent(RuntimeEnvironment.getApplication(),
                NewDocumentDialogFragment.makeEvent(mCompanyId)));
        // newDocument reuses the dialog already in this activity if it is found under its
        // class-name tag; otherwise it shows a new one.
        Activity document = newDocument(newDocument, R.id.new_document_invoice);

        chooseFromMenu(document, R.id.invoice_menu_copy_invoice);

        DataSnapshot job = jobs("COPY_DOCUMENT", mDocumentId).get(0);
        assertEquals(mCompanyId, job.child("company_id").getValue());
        assertEquals(uid, job.child("user_id").getValue());
        assertEquals("owner@example.com", job.child("user_email").getValue());
        // The job names the id the copy will have, and the test then plays the server by writing
        // that copy itself.
        String copyId = (String) job.child("extra_string_id").getValue();
        // Nothing opens yet, because the copy does not exist until the server side writes it.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Writes the copy under copyId with its own firebase_key and display_id "2", then idles so
        // the app's listener sees it, shows the toast and opens the copy.
        Object copy = read(db().child("invoices").child(mCompanyId).child(mDocumentId)).getValue();
        DatabaseReference copyRef = db().child("invoices").child(mCompanyId).child(copyId);
        copyRef.setValue(copy);
        copyRef.child("firebase_key").setValue(copyId);
        copyRef.child("display_id").setValue("2");
        Screens.idle();

        assertEquals(document.getString(R.string.invoice_copied), ShadowToast.getTextOfLatestToast());
        String shown = Screens.text(Screens.next());
        assertTrue(shown, shown.contains("Invoice 2"));
    }

    @Test
    public void copyingIsRefusedWhileTheLicenceIsNeeded() {
        Activity document = newDocument(home(), R.id.new_document_invoice);
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Confirms the gate is active, so the upgrade screen below is the expected result, not a
        // side effect.
        assertEquals(true, read(db().child("users").child(uid).child("needs_android_iap")).getValue());

        chooseFromMenu(document, R.id.invoice_menu_copy_invoice);

        assertEquals(UpgradeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // No COPY_DOCUMENT job is queued while the gate is active.
        assertEquals(0, jobs("COPY_DOCUMENT", mDocumentId).size());
    }

    @Test
    public void invoiceTabsListTheirDocumentsAndARowOpensIt() {
        Activity home = home();
        newDocument(home, R.id.new_document_invoice);
        // Kept here because the next two calls overwrite mDocumentId.
        String invoice = mDocumentId;
        newDocument(home, R.id.new_document_estimate);
        newDocument(home, R.id.new_document_recurring_invoice);
        // Totals are strings, as the app stores them; the unpaid tab is expected to list this
        // invoice once deleted_type_unpaid holds this value.
        Map<String, Object> totals = new HashMap<>();
        totals.put("grand_total", "120");
        totals.put("balance_due", "120");
        totals.put("amount_paid", "0");
        totals.put("deleted_type_unpaid", "false_INVOICE_true");
        db().child("invoices").child(mCompanyId).child(invoice).updateChildren(totals);
        Screens.idle();

        Activity lists = openCard(home, R.string.invoices);
        TabLayout tabs = lists.findViewById(R.id.tabbed_invoices_tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        // Tab order is all, unpaid, recurring, estimates; tab() below selects by these positions.
        assertEquals(Arrays.asList(lists.getString(R.string.all), lists.getString(R.string.unpaid),
                lists.getString(R.string.recurring), lists.getString(R.string.estimates)), titles);
        // The unpaid tab lists invoice 1 with its $120.00 total.
        assertEquals(Arrays.asList("1 $120.00"), rows(tab(lists, 1)));
        // The recurring tab lists its document with number 1 and no total.
        assertEquals(Arrays.asList("1"), rows(tab(lists, 2)));
        // The estimate has number 2, so estimates are numbered in the same sequence as invoices.
        assertEquals(Arrays.asList("2 $0.00"), rows(tab(lists, 3)));
        RecyclerView all = tab(lists, 0);
        // The All tab lists neither the estimate nor the recurring document.
        assertEquals(Arrays.asList("1 $120.00"), rows(all));
        assertTrue(Screens.text(openRow(all)).contains("Invoice 1"));

        // The estimates card opens a single untabbed list, not the tabbed screen.
        RecyclerView estimates = openCard(home, R.string.estimates).findViewById(R.id.new_invoices_list_recycler);
        assertEquals(Arrays.asList("2 $0.00"), rows(estimates));
        assertTrue(Screens.text(openRow(estimates)).contains("Estimate 2"));
    }

    @Test
    public void viewMoreOpensTheWholeInvoiceList() {
        Activity home = home();
        Map<String, Object> invoices = new HashMap<>();
        // Writes 51 invoices, one more than the 50 the first list holds. Each gets a later
        // creation_date_epoch than the one before, so invoice 51 is the newest.
        for (int i = 1; i <= 51; i++) {
            String key = db().push().getKey();
            Map<String, Object> invoice = new HashMap<>();
            invoice.put("firebase_key", key);
            invoice.put("display_id", String.valueOf(i));
            invoice.put("type", "INVOICE");
            invoice.put("deleted", false);
            invoice.put("creation_date_epoch", 1_700_000_000_000L + i);
            invoices.put(key, invoice);
        }
        db().child("invoices").child(mCompanyId).updateChildren(invoices);
        Screens.idle();

        Activity lists = openCard(home, R.string.invoices);
        RecyclerView all = tab(lists, 0);
        assertEquals(50, all.getAdapter().getItemCount());
        // Scrolls far past the end so the list reaches its last row, where the view-more control
        // appears.
        all.scrollBy(0, 100_000);
        Screens.idle();
        View viewMore = ((View) all.getParent()).findViewById(R.id.new_invoices_list_view_more);
        assertEquals(View.VISIBLE, viewMore.getVisibility());

        viewMore.performClick();
        Screens.idle();
        Activity more = Screens.next();
        RecyclerView list = more.findViewById(R.id.new_invoices_list_recycler);
        assertEquals(51, list.getAdapter().getItemCount());
        // The full list is newest first: invoice 51 leads, shown as "$0.00" because no totals were
        // written.
        assertEquals("51 $0.00", rows(list).get(0));
    }

    @Test
    public void searchListsTheDocumentsMatchingEveryWord() {
        Activity home = home();
        DatabaseReference client = db().child("clients").child(mCompanyId).push();
        client.child("name").setValue("Acme Corp");
        newDocument(home, R.id.new_document_invoice);
        // Invoice 1 and the estimate (number 3) get the client; invoice 2 is left without one.
        db().child("invoices").child(mCompanyId).child(mDocumentId).child("client_firebase_key").setValue(client.getKey());
        newDocument(home, R.id.new_document_invoice);
        newDocument(home, R.id.new_document_estimate);
        db().child("invoices").child(mCompanyId).child(mDocumentId).child("client_firebase_key").setValue(client.getKey());
        // Rows show the client name from the app's cache, so the lists must not open before the
        // name is cached.
        waitFor(() -> "Acme Corp".equals(InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedClientName(mCompanyId, client.getKey())));
        Activity invoices = openCard(home, R.string.invoices);
        Activity estimates = openCard(home, R.string.estimates);

        // Surrounding spaces and letter case do not block the match, and only the invoice linked
        // to "Acme Corp" is listed.
        assertEquals(Arrays.asList("1 Acme Corp $0.00"), rows(search(invoices, " acme ")));
        assertEquals(Arrays.asList("2 $0.00"), rows(search(invoices, "2")));
        // Both words must match, here the client name and the number of invoice 1.
        assertEquals(Arrays.asList("1 Acme Corp $0.00"), rows(search(invoices, "corp 1")));
        // Started directly so the empty-state text can be read: no invoice matches both "acme" and
        // "2".
        Activity none = Screens.start(searchIntent(invoices, "acme 2"));
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.new_invoices_list_recycler)).getAdapter().getItemCount());
        assertTrue(Screens.text(none).contains(none.getString(R.string.no_invoices_search)));
        // Estimates are searched on their own: the estimate with number 3 matches, and the
        // invoices do not appear.
        assertEquals(Arrays.asList("3 Acme Corp $0.00"), rows(search(estimates, "acme")));
    }

    @Test
    public void previewShowsTheServersPictureWhileConnected() throws Exception {
        Activity document = newDocument(home(), R.id.new_document_invoice);
        File picture = new File(document.getFilesDir(), "preview.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a real 20×30 PNG and points jpg_url at its file URI, so the preview loader
            // reads it locally.
            Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        db().child("invoices").child(mCompanyId).child(mDocumentId).child("jpg_url").setValue(Uri.fromFile(picture).toString());

        ViewPager pages = document.findViewById(R.id.manage_document_viewpager);
        // Page 1 of the document pager is the picture preview.
        pages.setCurrentItem(1);
        Screens.idle();
        ImageView image = document.findViewById(R.id.invoice_jpg_preview_webview);
        // The picture loads off the main thread, so this polls until the ImageView has a drawable.
        waitFor(() -> image.getDrawable() != null);
        // The flipper must show child 0 once the picture has arrived.
        assertEquals(0, ((ViewFlipper) document.findViewById(R.id.invoice_jpg_preview_flipper)).getDisplayedChild());
    }

    @Test
    public void downloadOpensTheServersPdf() {
        Activity document = newDocument(home(), R.id.new_document_invoice);
        String pdf = "https://files.example/acme/invoice-1.pdf";
        db().child("invoices").child(mCompanyId).child(mDocumentId).child("pdf_url").setValue(pdf);
        // Waits until the cached invoice holds the new pdf_url; a click before that would not open
        // this URL.
        waitFor(() -> pdf.equals(InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedInvoice(mCompanyId, mDocumentId).pdf_url));

        document.findViewById(R.id.manage_document_download_button).performClick();
        Screens.idle();

        // Robolectric records started activities instead of running them, so the test reads back
        // the VIEW intent the click produced.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(pdf), view.getData());
        assertEquals("application/pdf", view.getType());
    }

    private Activity home() {
        // Signs in, seeds a company, launches the app and returns the screen opened after launch.
        mCompanyId = Screens.seedCompany(Screens.signInWithEmail("owner@example.com"), "Acme Plumbing");
        return Screens.launchThenNext();
    }

    /** The new-document dialog, shown past the licence gate; returns the new document's screen. */
    private Activity newDocument(Activity from, int button) {
        // Looks up an already shown dialog by class name. A dialog shown below is tagged "new", so
        // a later call will not find it by this lookup.
        NewDocumentDialogFragment dialog = (NewDocumentDialogFragment) ((AppCompatActivity) from).getSupportFragmentManager()
                .findFragmentByTag(NewDocumentDialogFragment.class.getName());
        if (dialog == null) {
            dialog = NewDocumentDialogFragment.instantiate(mCompanyId);
            dialog.show(((AppCompatActivity) from).getSupportFragmentManager(), "new");
            Screens.idle();
        }
        dialog.getView().findViewById(button).performClick();
        Screens.idle();
        // The next started activity is the new document's screen.
        Activity document = Screens.next();
        if (button != R.id.new_document_recurring_invoice) {
            // The document id comes from the FragmentNeededEvent extra that opened the screen;
            // recurring invoices are skipped.
            mDocumentId = ((FragmentNeededEvent) document.getIntent().getParcelableExtra("fragment")).mArguments
                    .getString("invoice_firebase_id");
            // Waits until the app's cache gives the document a display id, so later numbering and
            // feed checks see it.
            waitFor(() -> InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedInvoice(mCompanyId, mDocumentId).display_id != null);
        }
        return document;
    }

    /** An item as the item screen writes it. */
    private String addItem(boolean product) {
        // Pushes under the current document's items so the generated key becomes the item's
        // firebase_key.
        DatabaseReference ref = db().child("invoice_items").child(mCompanyId).child(mDocumentId).push();
        InvoiceItem item = new InvoiceItem();
        item.firebase_key = ref.getKey();
        item.title = product ? "Valve" : "Fitting";
        item.quantity = "1";
        item.rate = "10";
        // The product flag sets the item type, is_product and the product key together.
        item.type = product ? InvoiceItem.Type.PARTS : InvoiceItem.Type.LABOR;
        item.is_product = product;
        item.product_firebase_key = product ? "product1" : null;
        ref.setValue(item);
        Screens.idle();
        return ref.getKey();
    }

    private Activity openCard(Activity home, int title) {
        RecyclerView cards = home.findViewById(R.id.newest_main_cards_recycler);
        // Only cards currently laid out are searched, so a card scrolled off screen counts as
        // missing and throws below.
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            if (home.getString(title).equals(((TextView) card.findViewById(R.id.home_top_card_title)).getText().toString())) {
                card.findViewById(R.id.home_top_card_card).performClick();
                Screens.idle();
                return Screens.next();
            }
        }
        throw new AssertionError("no card " + home.getString(title));
    }

    private static RecyclerView tab(Activity lists, int position) {
        TabLayout tabs = lists.findViewById(R.id.tabbed_invoices_tabs);
        // Selects the tab first; instantiateItem then returns the page fragment for that position,
        // whose list is read.
        tabs.getTabAt(position).select();
        Screens.idle();
        ViewPager pager = lists.findViewById(R.id.tabbed_invoices_pager);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        return page.getView().findViewById(R.id.new_invoices_list_recycler);
    }

    /** Each row as its shown document number, client and total, in list order. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Reads only rows currently laid out, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            StringBuilder text = new StringBuilder();
            for (int id : new int[]{R.id.invoice_list_item_invoice_id, R.id.recurring_invoice_list_item_invoice_id,
                    R.id.invoice_list_item_client_name, R.id.invoice_list_item_grand_total}) {
                TextView view = row.findViewById(id);
                if (view != null && view.getText().length() > 0) {
                    // Joins the non-empty texts with single spaces; views absent from a row type
                    // are skipped. For example, a recurring row yields just "1".
                    text.append(text.length() > 0 ? " " : "").append(view.getText());
                }
            }
            rows.add(text.toString());
        }
        return rows;
    }

    private static Activity openRow(RecyclerView list) {
        // Opens the first laid-out row and returns the screen it starts.
        list.getChildAt(0).findViewById(R.id.invoice_list_item_card).performClick();
        Screens.idle();
        return Screens.next();
    }

    private static Intent searchIntent(Activity list, String query) {
        Menu menu = new MenuBuilder(list);
        // Builds the options menu without showing it, then submits the query, which starts the
        // search activity.
        list.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        ((SearchView) menu.findItem(R.id.tabbed_invoices_menu_search).getActionView()).setQuery(query, true);
        Screens.idle();
        // Returns the recorded search intent without starting it; search() starts it, while the
        // empty-result test starts it itself.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static RecyclerView search(Activity list, String query) {
        return Screens.start(searchIntent(list, query)).findViewById(R.id.new_invoices_list_recycler);
    }

    private static void chooseFromMenu(Activity activity, int itemId) {
        Menu menu = new MenuBuilder(activity);
        // Creates the options menu off-screen and dispatches the selection; the assertion requires
        // the activity to report the item as handled.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        assertTrue(activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(itemId)));
        Screens.idle();
    }

    private static void press(Activity activity, String dialogTag, int button) {
        // Finds the confirmation dialog by its fragment tag and clicks one of its buttons, then
        // lets the resulting work run.
        AppCompatDialogFragment dialog = (AppCompatDialogFragment) ((AppCompatActivity) activity)
                .getSupportFragmentManager().findFragmentByTag(dialogTag);
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        Screens.idle();
    }

    private List<DataSnapshot> jobs(String type, String entity) {
        List<DataSnapshot> found = new ArrayList<>();
        for (DataSnapshot job : Screens.jobs(type)) {
            // Keeps only the jobs of this type whose entity_id matches, comparing by equals.
            if (entity.equals(job.child("entity_id").getValue())) {
                found.add(job);
            }
        }
        return found;
    }

    private DataSnapshot feed(String type) {
        // Returns the first feed item of the given type and throws if the company feed has none.
        for (DataSnapshot item : read(db().child("company_feeds").child(mCompanyId)).getChildren()) {
            if (type.equals(item.child("type").getValue())) {
                return item;
            }
        }
        throw new AssertionError("no feed item " + type);
    }

    /** Waits for work the app does on other threads: its cache and the picture loader. */
    static void waitFor(BooleanSupplier condition) {
        // Polls up to 200 rounds. Each round advances the main looper clock by 50 ms and sleeps 10
        // ms of real time so background threads can progress, which gives about 10 s of looper
        // time and at least 2 s of real time.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Fails if the condition is still false after the last round.
        assertTrue(condition.getAsBoolean());
    }
}
