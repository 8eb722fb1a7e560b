/*
 * Robolectric tests take a recurring invoice profile through its screens and check what they write
 * to the database. They cover creation from the new-document dialog, client choice, start and
 * stop, items added by hand or from the catalogue, and item edits, moves, sorting and deletion.
 * They also cover the custom message, advanced options, shipping, private notes, schedule, profile
 * deletion, the PDF preview and the list of generated invoices. newProfile() runs first in each
 * test and sets the company and profile fields that ref(), items(), seed() and seedItem() build
 * their paths from. Assertions read stored values back, plus the entity ids of queued jobs grouped
 * by type.
 */
package com.zennoza.invoicemakerpro.recurring;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.Screens;
import com.zennoza.invoicemakerpro.backend.Discount;
import com.zennoza.invoicemakerpro.fragment.NewDocumentDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecurringInvoiceTest {

    /**
     * Key of the seeded company, set in newProfile().
     */
    private String company;
    /**
     * Key of the recurring profile that newProfile() created.
     */
    private String profile;

    /** Signs in, starts at the launcher and creates a profile from the new-document dialog, past the licence gate. */
    private FragmentActivity newProfile() {
        String uid = Screens.signInWithEmail("owner@example.com");
        company = Screens.seedCompany(uid, "Acme Plumbing");
        FragmentActivity home = (FragmentActivity) Screens.launchThenNext();
        // The new-document dialog is shown directly under the tag "new", so dialog(home, "new")
        // can find it.
        NewDocumentDialogFragment.instantiate(company).show(home.getSupportFragmentManager(), "new");
        Screens.idle();
        dialog(home, "new").findViewById(R.id.new_document_recurring_invoice).performClick();
        Screens.idle();
        FragmentActivity manage = (FragmentActivity) Screens.next();
        // Right after creation the company has exactly one recurring profile, so the first child
        // is the new one.
        profile = Screens.read(ref()).getChildren().iterator().next().getKey();
        return manage;
    }

    private DatabaseReference ref() {
        return Screens.db().child("recurring_invoices").child(company);
    }

    /**
     * Finds a dialog fragment by tag in the activity's fragment manager. If that fails, it
     * searches each top-level fragment's child fragments, where dialogs opened from fragments
     * live; the last match found wins. A missing fragment fails the assertion with the tag as its
     * message.
     */
    private static Dialog dialog(FragmentActivity activity, String tag) {
        Screens.idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (tag.equals(child.getTag())) {
                        fragment = child;
                    }
                }
            }
        }
        assertNotNull(tag, fragment);
        return ((DialogFragment) fragment).getDialog();
    }

    private static void menu(Activity activity, int id) {
        // Dispatches the options-menu item through onMenuItemSelected, as a menu tap would.
        // findItem returns null for an id not in the menu.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(activity).getOptionsMenu().findItem(id));
        Screens.idle();
    }

    /**
     * Returns the entity_id of each queued job of that type as a string, in the order Screens.jobs
     * yields them. A missing id becomes "null".
     */
    private static List<String> jobs(String type) {
        List<String> entities = new ArrayList<>();
        for (DataSnapshot job : Screens.jobs(type)) {
            entities.add(String.valueOf(job.child("entity_id").getValue()));
        }
        return entities;
    }

    /**
     * Adds firebase_key and deleted=false to the caller's map before writing it under
     * node/<company> with a pushed key, so the passed map is changed.
     */
    private String seed(String node, Map<String, Object> values) {
        DatabaseReference r = Screens.db().child(node).child(company).push();
        values.put("firebase_key", r.getKey());
        values.put("deleted", false);
        r.setValue(values);
        Screens.idle();
        return r.getKey();
    }

    /**
     * Reads arguments as key, value pairs: map("a", 1) gives {a=1}. An odd count throws
     * ArrayIndexOutOfBoundsException, a non-String key throws ClassCastException, and a repeated
     * key keeps the later value.
     */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    @Test
    public void createProfile() {
        FragmentActivity manage = newProfile();
        DataSnapshot saved = Screens.read(ref().child(profile));
        assertEquals("DRAFT", saved.child("state").getValue());
        assertEquals("WEEKLY", saved.child("frequency").getValue());
        // The first profile takes display id "1" and the company counter moves on to 2, which the
        // next line checks.
        assertEquals("1", saved.child("display_id").getValue());
        assertEquals(2L, Screens.read(Screens.db().child("companies").child(company).child("invoice_settings").child("next_recurring_invoice_id")).getValue());
        // Creation queues exactly one calculation job, for this profile.
        assertEquals(Collections.singletonList(profile), jobs("RECURRING_INVOICE_CALCULATION"));
        String shown = Screens.text(manage);
        assertTrue(shown, shown.contains("Recurring invoice 1"));
        // A draft shows the activate button and hides cancel.
        assertEquals(View.VISIBLE, manage.findViewById(R.id.manage_recurring_invoice_activate_button).getVisibility());
        assertEquals(View.GONE, manage.findViewById(R.id.manage_recurring_invoice_cancel_button).getVisibility());
    }

    @Test
    public void startNeedsAClientThenStops() {
        FragmentActivity manage = newProfile();
        String client = seed("clients", map("name", "Bob Builder"));
        // Activating a profile with no client first opens the client picker instead of the start
        // confirmation.
        manage.findViewById(R.id.manage_recurring_invoice_activate_button).performClick();
        ListView clients = dialog(manage, "com.zennoza.invoicemakerpro.fragment.document.SimpleSelectClientFragment").findViewById(R.id.select_client_dialog_recycler);
        // Clicks row 0 with a freshly built row view, which picks the only seeded client.
        clients.performItemClick(clients.getAdapter().getView(0, null, clients), 0, 0);
        Screens.idle();
        assertEquals(client, Screens.read(ref().child(profile).child("client_firebase_key")).getValue());
        // The start confirmation appears only once a client is stored on the profile.
        AlertDialog confirm = (AlertDialog) dialog(manage, "com.zennoza.invoicemakerpro.fragment.ConfirmStartRecurringInvoiceFragment");
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals("ACTIVE", Screens.read(ref().child(profile).child("state")).getValue());
        // Confirming sets ACTIVE and queues one scheduling job for the profile.
        assertEquals(Collections.singletonList(profile), jobs("SCHEDULE_RECURRING_INVOICE"));
        assertEquals(View.VISIBLE, manage.findViewById(R.id.manage_recurring_invoice_cancel_button).getVisibility());

        // Cancel on an active profile goes through its own confirmation dialog and leaves the
        // state STOPPED.
        manage.findViewById(R.id.manage_recurring_invoice_cancel_button).performClick();
        ((AlertDialog) dialog(manage, "com.zennoza.invoicemakerpro.fragment.ConfirmCancelRecurringInvoiceFragment")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals("STOPPED", Screens.read(ref().child(profile).child("state")).getValue());
        assertEquals(View.VISIBLE, manage.findViewById(R.id.manage_recurring_invoice_canceled_text).getVisibility());
    }

    @Test
    public void setClientWithANewClientFromThePicker() {
        FragmentActivity manage = newProfile();
        manage.findViewById(R.id.manage_recurring_invoice_client_keyvalue).performClick();
        dialog(manage, "com.zennoza.invoicemakerpro.fragment.document.SimpleSelectClientFragment").findViewById(R.id.select_client_create_new_button).performClick();
        Dialog form = dialog(manage, "com.zennoza.invoicemakerpro.fragment.NewClientDialogFragment");
        // Create with an empty name writes no client at all; the whole clients node is still
        // absent.
        form.findViewById(R.id.new_client_create).performClick();
        Screens.idle();
        assertEquals(false, Screens.read(Screens.db().child("clients")).exists());
        ((EditText) form.findViewById(R.id.new_client_name)).setText("Carol Contractor");
        form.findViewById(R.id.new_client_create).performClick();
        Screens.idle();
        DataSnapshot client = Screens.read(Screens.db().child("clients").child(company)).getChildren().iterator().next();
        assertEquals("Carol Contractor", client.child("name").getValue());
        // The new client is both saved and set on the profile, and one generation job is queued.
        assertEquals(client.getKey(), Screens.read(ref().child(profile).child("client_firebase_key")).getValue());
        assertEquals(Collections.singletonList(profile), jobs("RECURRING_INVOICE_GENERATION"));
    }

    @Test
    public void addItemByHand() {
        FragmentActivity manage = newProfile();
        manage.findViewById(R.id.manage_recurring_invoice_add_invoice_item).performClick();
        Activity editor = Screens.next();
        ((EditText) editor.findViewById(R.id.manage_invoice_item_name)).setText("Pipe");
        ((EditText) editor.findViewById(R.id.manage_invoice_item_price)).setText("12.50");
        // One click on add-quantity raises the quantity from its starting value to the "2" checked
        // below.
        editor.findViewById(R.id.manage_invoice_item_add_quantity).performClick();
        ((Spinner) editor.findViewById(R.id.manage_invoice_item_discount_type_selector)).setSelection(Discount.Type.PERCENT.ordinal());
        Screens.idle();
        menu(editor, R.id.done);
        assertTrue(editor.isFinishing());
        DataSnapshot item = Screens.read(Screens.db().child("recurring_invoice_items").child(company).child(profile)).getChildren().iterator().next();
        assertEquals("Pipe", item.child("title").getValue());
        assertEquals("PERCENT", item.child("discount_type").getValue());
        assertEquals("2", item.child("quantity").getValue());
        assertEquals("12.50", item.child("rate").getValue());
        // Saving a hand-typed item also creates a catalogue product with the same title, linked by
        // product_firebase_key.
        assertEquals("Pipe", Screens.read(Screens.db().child("products").child(company).child((String) item.child("product_firebase_key").getValue()).child("title")).getValue());
        // Two calculation jobs: one from creating the profile, one from saving the item.
        assertEquals(2, jobs("RECURRING_INVOICE_CALCULATION").size());
        RecyclerView list = manage.findViewById(R.id.manage_recurring_invoice_items_list);
        Screens.idle();
        assertEquals(1, list.getAdapter().getItemCount());
        String shown = Screens.text(manage);
        // 2 × 12.50 = 25.00; with no discount amount entered, the percent discount leaves the line
        // at $25.00.
        assertTrue(shown, shown.contains("$25.00"));
    }

    @Test
    public void addItemsFromCatalogue() {
        FragmentActivity manage = newProfile();
        String product = seed("products", map("title", "Valve", "client_price", "40", "client_quantity", "3", "product_type", "LABOR"));
        // A long click on add-item opens the catalogue picker instead of the hand-entry editor.
        manage.findViewById(R.id.manage_recurring_invoice_add_invoice_item).performLongClick();
        Activity select = Screens.next();
        ListView products = select.findViewById(R.id.select_product_list);
        products.performItemClick(products.getAdapter().getView(0, null, products), 0, 0);
        select.findViewById(R.id.select_product_add_button).performClick();
        Screens.idle();
        assertTrue(select.isFinishing());
        DataSnapshot item = Screens.read(items()).getChildren().iterator().next();
        assertEquals(product, item.child("product_firebase_key").getValue());
        assertEquals("3", item.child("quantity").getValue());
        assertEquals("LABOR", item.child("type").getValue());
        // The first item on an empty profile takes order 0.
        assertEquals(0L, item.child("order").getValue());
        assertEquals(2, jobs("RECURRING_INVOICE_CALCULATION").size());
        // Catalogue quantity 3 × price 40 = $120.00.
        assertTrue(Screens.text(manage).contains("$120.00"));
    }

    @Test
    public void editItem() {
        FragmentActivity manage = newProfile();
        // The seeded item starts at quantity "2", so one add-quantity click gives "3".
        String item = seedItem("Pipe", 0);
        row(manage, 0).performClick();
        Activity editor = Screens.next();
        Screens.type(editor, R.id.manage_invoice_item_description, "Copper, 15 mm");
        // Counts calculation jobs before the edit so the later check needs only an increase, not
        // an exact total.
        int calculations = jobs("RECURRING_INVOICE_CALCULATION").size();
        editor.findViewById(R.id.manage_invoice_item_add_quantity).performClick();
        Screens.idle();
        DataSnapshot saved = Screens.read(items().child(item));
        assertEquals("Copper, 15 mm", saved.child("description").getValue());
        assertEquals("3", saved.child("quantity").getValue());
        // The edit queues exactly one generation job.
        assertEquals(1, jobs("RECURRING_INVOICE_GENERATION").size());
        assertTrue(jobs("RECURRING_INVOICE_CALCULATION").size() > calculations);
    }

    @Test
    public void moveSortAndDeleteItems() {
        FragmentActivity manage = newProfile();
        // Seeded order is B, A, C at 0, 1, 2, so row 0 is B.
        String b = seedItem("B", 0);
        String a = seedItem("A", 1);
        String c = seedItem("C", 2);
        // Moving B down swaps it with A: B becomes 1 and A becomes 0.
        overflow(manage, 0, R.id.invoice_item_overflow_movedown);
        assertEquals(1L, Screens.read(items().child(b).child("order")).getValue());
        assertEquals(0L, Screens.read(items().child(a).child("order")).getValue());
        // A is now at the top, so moving it up leaves its order at 0.
        overflow(manage, 0, R.id.invoice_item_overflow_moveup);
        assertEquals(0L, Screens.read(items().child(a).child("order")).getValue());

        // C is given order -1 out of step with its title. Sorting must still give A 0, B 1, C 2,
        // so the sort follows titles and rewrites every order value.
        Screens.db().child("recurring_invoice_items").child(company).child(profile).child(c).child("order").setValue(-1);
        menu(manage, R.id.recurring_invoice_menu_sort_items);
        assertEquals(0L, Screens.read(items().child(a).child("order")).getValue());
        assertEquals(1L, Screens.read(items().child(b).child("order")).getValue());
        assertEquals(2L, Screens.read(items().child(c).child("order")).getValue());
        // Three generation jobs in total have been queued by the moves and the sort.
        assertEquals(3, jobs("RECURRING_INVOICE_GENERATION").size());

        // After the sort C sits at row 2. Deleting it removes the node outright and leaves two
        // rows.
        overflow(manage, 2, R.id.invoice_item_overflow_delete);
        assertEquals(false, Screens.read(items().child(c)).exists());
        assertEquals(2, ((RecyclerView) manage.findViewById(R.id.manage_recurring_invoice_items_list)).getAdapter().getItemCount());
    }

    @Test
    public void customMessage() {
        FragmentActivity manage = newProfile();
        manage.findViewById(R.id.manage_recurring_invoice_custom_message).performClick();
        Activity editor = Screens.next();
        ((EditText) editor.findViewById(R.id.recurring_custom_message_message)).setText("  Thanks for your business  ");
        menu(editor, R.id.done);
        assertEquals("Thanks for your business", Screens.read(ref().child(profile).child("custom_message")).getValue());
        assertEquals(1, jobs("RECURRING_INVOICE_GENERATION").size());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void advancedOptions() {
        FragmentActivity manage = newProfile();
        String item = seedItem("Pipe", 0);
        menu(manage, R.id.recurring_invoice_menu_advanced_options);
        Activity options = Screens.next();
        int calculations = jobs("RECURRING_INVOICE_CALCULATION").size();
        ((Spinner) options.findViewById(R.id.recurring_advanced_options_discount_spinner)).setSelection(1);
        Screens.idle();
        assertTrue(jobs("RECURRING_INVOICE_CALCULATION").size() > calculations);
        int generations = jobs("RECURRING_INVOICE_GENERATION").size();
        // Toggling show-rate-quantity turns it off (stored false) and queues another generation
        // job.
        options.findViewById(R.id.recurring_advanced_options_show_rate_quantiy).performClick();
        Screens.idle();
        assertTrue(jobs("RECURRING_INVOICE_GENERATION").size() > generations);
        // Terms typed as "30" are stored as the number 30.
        Screens.type(options, R.id.recurring_advanced_options_terms, "30");
        DataSnapshot saved = Screens.read(ref().child(profile));
        assertEquals("DISCOUNT_ITEMS", saved.child("discount_option").getValue());
        assertEquals(false, saved.child("show_quantity_rate").getValue());
        assertEquals(30L, saved.child("invoice_terms").getValue());
        assertEquals("DISCOUNT_ITEMS", Screens.read(items().child(item).child("invoice_discount_option")).getValue());
    }

    @Test
    public void shipping() {
        FragmentActivity manage = newProfile();
        menu(manage, R.id.recurring_invoice_menu_shipping);
        Activity shipping = Screens.next();
        // The shipping fields stay hidden until the switch turns shipping on.
        assertEquals(View.GONE, shipping.findViewById(R.id.recurring_shipping_handling_shipping_enabled_container).getVisibility());
        shipping.findViewById(R.id.recurring_shipping_handling_shipping_switch).performClick();
        Screens.idle();
        assertEquals(View.VISIBLE, shipping.findViewById(R.id.recurring_shipping_handling_shipping_enabled_container).getVisibility());
        int generations = jobs("RECURRING_INVOICE_GENERATION").size();
        Screens.type(shipping, R.id.recurring_shipping_handling_shipping_amount, "9.95");
        shipping.findViewById(R.id.recurring_shipping_handling_select_ship_method).performClick();
        // The ship-method picker is an AlertDialog list tagged "shipping". Clicking position 0
        // picks the first entry of R.array.shipping_methods.
        ListView methods = ((AlertDialog) dialog((FragmentActivity) shipping, "shipping")).getListView();
        methods.performItemClick(null, 0, 0);
        Screens.idle();
        DataSnapshot saved = Screens.read(ref().child(profile));
        assertEquals(true, saved.child("enable_shipping_handling").getValue());
        assertEquals("9.95", saved.child("shipping_amount").getValue());
        String method = shipping.getResources().getStringArray(R.array.shipping_methods)[0];
        assertEquals(method, saved.child("ship_method").getValue());
        assertEquals(method, ((EditText) shipping.findViewById(R.id.recurring_shipping_handling_ship_method)).getText().toString());
        // Three calculation jobs in total after these shipping changes, creation's job included;
        // generation rises by exactly one.
        assertEquals(3, jobs("RECURRING_INVOICE_CALCULATION").size());
        assertEquals(generations + 1, jobs("RECURRING_INVOICE_GENERATION").size());
    }

    @Test
    public void privateNotes() {
        FragmentActivity manage = newProfile();
        menu(manage, R.id.recurring_invoice_menu_private_notes);
        Activity notes = Screens.next();
        // Adding with an empty note field writes nothing, so recurring_invoice_notes stays absent.
        notes.findViewById(R.id.internal_notes_add_note).performClick();
        Screens.idle();
        assertEquals(false, Screens.read(Screens.db().child("recurring_invoice_notes")).exists());
        ((EditText) notes.findViewById(R.id.internal_notes_new_note_edit)).setText("Gate code 1234");
        notes.findViewById(R.id.internal_notes_add_note).performClick();
        Screens.idle();
        DataSnapshot note = Screens.read(Screens.db().child("recurring_invoice_notes").child(company).child(profile)).getChildren().iterator().next();
        assertEquals("Gate code 1234", note.child("note").getValue());
        // Each note records the email of the signed-in user who added it.
        assertEquals("owner@example.com", note.child("note_adder_email").getValue());
        assertTrue(Screens.text(notes).contains("Gate code 1234"));
    }

    @Test
    public void schedule() {
        FragmentActivity manage = newProfile();
        ((ViewPager) manage.findViewById(R.id.manage_recurring_invoice_viewpager)).setCurrentItem(2);
        Screens.idle();
        ((Spinner) manage.findViewById(R.id.recurring_invoice_setup_how_often)).setSelection(3);
        Screens.idle();
        EditText times = manage.findViewById(R.id.recurring_invoice_setup_how_many_times);
        times.requestFocus();
        times.setText("12");
        Screens.idle();
        // Turning auto-email off stores autosend_to_client=false and hides the copy-to-myself
        // section.
        manage.findViewById(R.id.recurring_invoice_setup_auto_email).performClick();
        Screens.idle();
        assertEquals(View.GONE, manage.findViewById(R.id.recurring_invoice_setup_copymyself_section).getVisibility());
        manage.findViewById(R.id.recurring_invoice_setup_start_when).performClick();
        DatePickerDialog picker = (DatePickerDialog) dialog(manage, "com.zennoza.invoicemakerpro.fragment.DatePickerDialogFragment");
        // DatePickerDialog months count from 0, so this picks 15 January 2031.
        picker.updateDate(2031, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        DataSnapshot saved = Screens.read(ref().child(profile));
        assertEquals("MONTHLY", saved.child("frequency").getValue());
        assertEquals(12L, saved.child("recurrences").getValue());
        assertEquals(false, saved.child("autosend_to_client").getValue());
        // Read in London time, the stored start must fall on the picked day at 06:00.
        Calendar start = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
        start.setTimeInMillis((Long) saved.child("start_epoch").getValue());
        assertEquals(2031, start.get(Calendar.YEAR));
        assertEquals(15, start.get(Calendar.DAY_OF_MONTH));
        assertEquals(6, start.get(Calendar.HOUR_OF_DAY));
        assertTrue(Screens.text(manage).contains("2031"));
    }

    @Test
    public void deleteProfileOnlyWhenNotActive() {
        FragmentActivity manage = newProfile();
        // While the profile is ACTIVE, the delete menu item only shows a toast asking to stop it
        // first.
        ref().child(profile).child("state").setValue("ACTIVE");
        Screens.idle();
        menu(manage, R.id.recurring_invoice_menu_delete);
        assertEquals(manage.getString(R.string.please_stop_recurring_invoice), ShadowToast.getTextOfLatestToast());
        ref().child(profile).child("state").setValue("STOPPED");
        Screens.idle();
        menu(manage, R.id.recurring_invoice_menu_delete);
        ((AlertDialog) dialog(manage, "com.zennoza.invoicemakerpro.fragment.document.ConfirmDeleteRecurringProfileDialog")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        // Deletion sets the deleted flag and closes the screen.
        assertEquals(true, Screens.read(ref().child(profile).child("deleted")).getValue());
        assertTrue(manage.isFinishing());
    }

    @Test
    public void previewShowsTheServerPdf() {
        FragmentActivity manage = newProfile();
        ref().child(profile).child("pdf_url").setValue("https://files.example/r1.pdf");
        ((ViewPager) manage.findViewById(R.id.manage_recurring_invoice_viewpager)).setCurrentItem(1);
        Screens.idle();
        WebView web = manage.findViewById(R.id.invoice_preview_webview);
        assertEquals("https://pdf.example/view?c_id=" + company + "&ri_id=" + profile + "&url=https%3A%2F%2Ffiles.example%2Fr1.pdf",
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void generatedInvoicesList() {
        FragmentActivity manage = newProfile();
        ((ViewPager) manage.findViewById(R.id.manage_recurring_invoice_viewpager)).setCurrentItem(3);
        Screens.idle();
        assertTrue(Screens.text(manage).contains(manage.getString(R.string.no_recurring_invoice_instances)));
        seed("invoices", map("type", "INVOICE", "display_id", "41", "recurring_invoice_id", profile, "grand_total", "25", "balance_due", "25",
                "creation_date_epoch", 1790000000000L));
        // This invoice belongs to a different recurring id, so the list must keep showing only
        // display id 41.
        seed("invoices", map("type", "INVOICE", "display_id", "40", "recurring_invoice_id", "other", "grand_total", "9", "balance_due", "9",
                "creation_date_epoch", 1790000000000L));
        RecyclerView list = manage.findViewById(R.id.recurring_invoices_invoice_list_recycler);
        assertEquals(1, list.getAdapter().getItemCount());
        String shown = Screens.text(manage);
        assertTrue(shown, shown.contains("41"));
    }

    @Test
    public void futureStartIsKeptAndScheduleLocksOnceActive() {
        FragmentActivity manage = newProfile();
        String client = seed("clients", map("name", "Bob Builder"));
        // Thirty days ahead, so the start lies in the future and must be kept as given when the
        // profile activates.
        long later = System.currentTimeMillis() + 86400000L * 30;
        Map<String, Object> update = map("client_firebase_key", client, "start_epoch", later, "recurrences", 4);
        ref().child(profile).updateChildren(update);
        Screens.idle();
        manage.findViewById(R.id.manage_recurring_invoice_activate_button).performClick();
        AlertDialog confirm = (AlertDialog) dialog(manage, "com.zennoza.invoicemakerpro.fragment.ConfirmStartRecurringInvoiceFragment");
        // The confirmation text spans two lines; together they must name the client and the
        // recurrence count 4.
        String shown = ((TextView) confirm.findViewById(R.id.start_recurring_invoice_text_line_two)).getText().toString()
                + ((TextView) confirm.findViewById(R.id.start_recurring_invoice_text_line_three)).getText().toString();
        assertTrue(shown, shown.contains("Bob Builder") && shown.contains("4"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(later, Screens.read(ref().child(profile).child("start_epoch")).getValue());
        ((ViewPager) manage.findViewById(R.id.manage_recurring_invoice_viewpager)).setCurrentItem(2);
        Screens.idle();
        // Once active, frequency and start date are disabled on the schedule page.
        assertEquals(false, manage.findViewById(R.id.recurring_invoice_setup_how_often).isEnabled());
        assertEquals(false, manage.findViewById(R.id.recurring_invoice_setup_start_when).isEnabled());
    }

    private DatabaseReference items() {
        return Screens.db().child("recurring_invoice_items").child(company).child(profile);
    }

    /**
     * Writes an item with quantity 2, rate 5 and a dollar discount, directly under the profile.
     * order fixes its row position.
     */
    private String seedItem(String title, int order) {
        DatabaseReference r = items().push();
        r.setValue(map("firebase_key", r.getKey(), "title", title, "quantity", "2", "rate", "5", "type", "PARTS",
                "discount_type", "DOLLAR", "is_product", false, "order", order));
        Screens.idle();
        return r.getKey();
    }

    private static View row(Activity manage, int position) {
        RecyclerView list = manage.findViewById(R.id.manage_recurring_invoice_items_list);
        Screens.idle();
        // Measuring with spec 0 (unspecified) and laying out at 1000×3000 makes the RecyclerView
        // bind its rows. Without it, findViewHolderForAdapterPosition can return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.invoice_list_item_frame_root);
    }

    private static void overflow(Activity manage, int position, int action) {
        row(manage, position).findViewById(R.id.invoice_item_list_item_overflow_menu).performClick();
        Screens.idle();
        // The row's overflow opens a popup window. Its content is either a view holding a ListView
        // with id android.R.id.list or that ListView itself, so both are tried.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView options = (ListView) popup.getContentView().findViewById(android.R.id.list);
        if (options == null) {
            options = (ListView) popup.getContentView();
        }
        // Clicks every entry whose menu item id equals action; an unknown id clicks nothing.
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            if (((MenuItem) options.getAdapter().getItem(i)).getItemId() == action) {
                options.performItemClick(null, i, 0);
            }
        }
        Screens.idle();
    }
}
