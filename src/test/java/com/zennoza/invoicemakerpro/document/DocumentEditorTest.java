/*
 * Robolectric tests of the document editor. Each test signs in, seeds a company and reaches the
 * home screen. It then creates an invoice or estimate through the new-document dialog, drives the
 * editor and the screens it opens, and reads the database back to check what was written. Job
 * counts are filtered by document id, so jobs queued by other documents do not disturb them. Most
 * editor dialogs sit in the editor fragment's child fragment manager under a tag equal to their
 * class name, which dialog() relies on. serverCalculated runs right after create in most tests and
 * writes the totals the editor shows.
 */
package com.zennoza.invoicemakerpro.document;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.InvoiceHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.Screens;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.backend.Discount;
import com.zennoza.invoicemakerpro.fragment.DatePickerDialogFragment;
import com.zennoza.invoicemakerpro.fragment.NewClientDialogFragment;
import com.zennoza.invoicemakerpro.fragment.NewDocumentDialogFragment;
import com.zennoza.invoicemakerpro.fragment.SimpleMessageDialogFragment;
import com.zennoza.invoicemakerpro.fragment.document.ChangeIdDialogFragment;
import com.zennoza.invoicemakerpro.fragment.document.CreateTaxDialogFragment;
import com.zennoza.invoicemakerpro.fragment.document.NewAttachmentDialogFragment;
import com.zennoza.invoicemakerpro.fragment.document.SelectTaxRateFragment;
import com.zennoza.invoicemakerpro.fragment.document.SimpleSelectClientFragment;
import com.zennoza.invoicemakerpro.fragment.document.ViewAttachmentDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.zennoza.invoicemakerpro.Screens.db;
import static com.zennoza.invoicemakerpro.Screens.idle;
import static com.zennoza.invoicemakerpro.Screens.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DocumentEditorTest {

    /**
     * Set fresh in setUp for every test. Database paths below are keyed by companyId.
     */
    private String uid;
    private String companyId;
    private AppCompatActivity home;

    @Before
    public void setUp() {
        uid = Screens.signInWithEmail("owner@example.com");
        companyId = Screens.seedCompany(uid, "Acme Plumbing");
        // The editor is always started from this activity's fragment manager.
        home = (AppCompatActivity) Screens.launchThenNext();
    }

    /** Past the licence gate: the new-document dialog shown on the home screen, then a button. */
    private SingleFragmentActivity create(int button) {
        // The dialog is shown under the tag "new" so the next lookup can find it.
        NewDocumentDialogFragment.instantiate(companyId).show(home.getSupportFragmentManager(), "new");
        idle();
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("new");
        // The button is one of the new_document_invoice or new_document_estimate ids.
        dialog.getDialog().findViewById(button).performClick();
        idle();
        // The activity that opens next must be a SingleFragmentActivity, or the cast fails.
        return (SingleFragmentActivity) Screens.next();
    }

    /**
     * Asserts that the path has exactly one child, using the path as the failure message, and
     * returns that child. Right after create, for example, "invoices/<companyId>" holds only the
     * new document.
     */
    private DataSnapshot onlyChild(String path) {
        DataSnapshot parent = read(db().child(path));
        assertEquals(path, 1, parent.getChildrenCount());
        return parent.getChildren().iterator().next();
    }

    /** The entity ids of the queued jobs of one type, in queue order. */
    private List<Object> jobs(String type) {
        List<Object> ids = new ArrayList<>();
        for (DataSnapshot job : Screens.jobs(type)) {
            // A job that has no entity_id contributes null.
            ids.add(job.child("entity_id").getValue());
        }
        return ids;
    }

    /** Screens left open by earlier tests stay on the app's bus, so jobs are counted for one document. */
    private int count(String type, String documentId) {
        // Counts ids equal to the document id, so an entity id stored as anything other than a
        // matching string is not counted.
        return Collections.frequency(jobs(type), documentId);
    }

    /** The totals the server's document calculation writes, which the editor shows. */
    private void serverCalculated(String documentId) {
        Map<String, Object> totals = new HashMap<>();
        // The totals are written as strings. updateChildren merges them into the document and
        // leaves its other fields as they are.
        totals.put("amount_paid", "0");
        totals.put("balance_due", "0");
        db().child("invoices").child(companyId).child(documentId).updateChildren(totals);
        idle();
    }

    private DatabaseReference document(String documentId) {
        return db().child("invoices").child(companyId).child(documentId);
    }

    private static FragmentManager editorDialogs(SingleFragmentActivity editor) {
        // The editor fragment shows its dialogs through its child fragment manager, not the
        // activity's. The due-date picker below is the exception and uses the activity's manager.
        return editor.getSupportFragmentManager().findFragmentById(R.id.single_fragment_container).getChildFragmentManager();
    }

    private static Dialog dialog(FragmentManager fragments, Class<?> type) {
        return ((DialogFragment) fragments.findFragmentByTag(type.getName())).getDialog();
    }

    private static void menu(Activity activity, int id) {
        // clickMenuItem returns false when the item is not handled, and the assertion then fails.
        assertTrue(shadowOf(activity).clickMenuItem(id));
        idle();
    }

    private static void pickDate(FragmentManager fragments, String tag, int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) fragments.findFragmentByTag(tag)).getDialog();
        // Months use Calendar's zero-based constants. The date is set first, then the positive
        // button is pressed so the dialog's listener receives it.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void editHeader() {
        SingleFragmentActivity editor = create(R.id.new_document_invoice);
        String documentId = onlyChild("invoices/" + companyId).getKey();
        serverCalculated(documentId);
        FragmentManager dialogs = editorDialogs(editor);

        // Tapping the client row opens the client picker, and its create-new button opens the
        // new-client form.
        editor.findViewById(R.id.manage_invoice_client_keyvalue).performClick();
        idle();
        dialog(dialogs, SimpleSelectClientFragment.class).findViewById(R.id.select_client_create_new_button).performClick();
        idle();
        Dialog newClient = dialog(dialogs, NewClientDialogFragment.class);
        ((EditText) newClient.findViewById(R.id.new_client_name)).setText("Bob Builder");
        newClient.findViewById(R.id.new_client_create).performClick();
        idle();
        // Bob is the company's only client at this point, so his key is the one child under
        // clients.
        String bob = onlyChild("clients/" + companyId).getKey();
        assertEquals(bob, read(document(documentId).child("client_firebase_key")).getValue());

        // A second client is written straight to the database, with its push key repeated in
        // firebase_key and deleted set to false.
        DatabaseReference other = db().child("clients").child(companyId).push();
        Map<String, Object> client = new HashMap<>();
        client.put("name", "Zed Zinc");
        client.put("firebase_key", other.getKey());
        client.put("deleted", false);
        other.setValue(client);
        idle();
        editor.findViewById(R.id.manage_invoice_client_keyvalue).performClick();
        idle();
        ListView clients = dialog(dialogs, SimpleSelectClientFragment.class).findViewById(R.id.select_client_dialog_recycler);
        // populateItems lays out the list so item clicks work. Position 1 must be Zed, since the
        // assertions expect his key to be the new client and Bob's to move to
        // old_client_firebase_key.
        shadowOf(clients).populateItems();
        shadowOf(clients).performItemClick(1);
        idle();
        assertEquals(other.getKey(), read(document(documentId).child("client_firebase_key")).getValue());
        assertEquals(bob, read(document(documentId).child("old_client_firebase_key")).getValue());

        editor.findViewById(R.id.manage_invoice_invoice_date_keyvalue).performClick();
        idle();
        pickDate(dialogs, "creation_date_epoch", 2026, Calendar.MARCH, 5);
        // The day is read in the company's own time zone, because the stored epoch milliseconds
        // can fall on another day in the test machine's zone.
        Calendar date = Calendar.getInstance(InvoiceHelper.getJavaTimeZone(
                InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(companyId).currency_configuration.timezone));
        date.setTimeInMillis((Long) read(document(documentId).child("creation_date_epoch")).getValue());
        assertEquals(5, date.get(Calendar.DAY_OF_MONTH));
        // createInvoiceThenEstimate shows that creation queues one calculation. The count here
        // pins the total after creation, two client changes and a date change at four.
        assertEquals(4, count("DOCUMENT_CALCULATION", documentId));

        menu(editor, R.id.invoice_menu_due_date);
        // The due-date picker is found in the activity's fragment manager under the tag
        // "due_date_epoch".
        pickDate(editor.getSupportFragmentManager(), "due_date_epoch", 2026, Calendar.APRIL, 4);
        assertNotNull(read(document(documentId).child("due_date_epoch")).getValue());
        menu(editor, R.id.invoice_menu_due_date);
        ((DatePickerDialog) ((DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("due_date_epoch")).getDialog())
                .getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(read(document(documentId).child("due_date_epoch")).exists());
        assertEquals(editor.getString(R.string.due_date_removed), ShadowToast.getTextOfLatestToast());

        editor.findViewById(R.id.manage_invoice_invoice_id_keyvalue).performClick();
        idle();
        AlertDialog changeId = (AlertDialog) dialog(dialogs, ChangeIdDialogFragment.class);
        ((EditText) changeId.findViewById(R.id.change_id_edit_text)).setText(" INV-7 ");
        changeId.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("INV-7", read(document(documentId).child("display_id")).getValue());

        editor.findViewById(R.id.manage_invoice_notes_keyvalue).performClick();
        idle();
        // The notes editor is a separate activity, and its done menu item writes custom_message.
        Activity notes = Screens.next();
        ((EditText) notes.findViewById(R.id.full_screen_custom_message_message)).setText("Thanks for your business");
        menu(notes, R.id.done);
        assertEquals("Thanks for your business", read(document(documentId).child("custom_message")).getValue());
        assertEquals(4, count("DOCUMENT_GENERATION", documentId));

        String shown = Screens.text(editor);
        System.out.println(shown);
        // The editor shows the current client, Zed, together with the new id and the message.
        assertTrue(shown, shown.contains("Zed Zinc"));
        assertTrue(shown, shown.contains("INV-7"));
        assertTrue(shown, shown.contains("Thanks for your business"));
    }

    @Test
    public void addLineItemsByHandAndFromCatalogue() {
        // Set before create, so the new document is made with item-level discounts as the default.
        // The item below then carries a discount amount.
        db().child("companies").child(companyId).child("invoice_settings").child("default_discount_option").setValue("DISCOUNT_ITEMS");
        idle();
        SingleFragmentActivity editor = create(R.id.new_document_invoice);
        String documentId = onlyChild("invoices/" + companyId).getKey();
        serverCalculated(documentId);

        editor.findViewById(R.id.manage_invoice_add_invoice_item).performClick();
        idle();
        Activity newItem = Screens.next();
        ((EditText) newItem.findViewById(R.id.manage_invoice_item_name)).setText("Copper pipe");
        ((EditText) newItem.findViewById(R.id.manage_invoice_item_price)).setText("12.50");
        // One tap of the add-quantity button, and the saved quantity is "2".
        newItem.findViewById(R.id.manage_invoice_item_add_quantity).performClick();
        idle();
        ((EditText) newItem.findViewById(R.id.manage_invoice_item_discount_amount)).setText("5");
        ((Switch) newItem.findViewById(R.id.manage_invoice_save_to_products_switch)).setChecked(true);
        newItem.findViewById(R.id.manage_invoice_item_tax_one_button).performClick();
        idle();
        FragmentManager itemDialogs = ((AppCompatActivity) newItem).getSupportFragmentManager();
        ((AlertDialog) dialog(itemDialogs, SelectTaxRateFragment.class)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Dialog newTax = dialog(itemDialogs, CreateTaxDialogFragment.class);
        ((EditText) newTax.findViewById(R.id.new_tax_rate_name)).setText("State tax");
        ((EditText) newTax.findViewById(R.id.new_tax_rate_rate)).setText("8");
        newTax.findViewById(R.id.new_tax_rate_create).performClick();
        idle();
        // Done saves the item, the new tax rate and the product, and closes the item screen.
        menu(newItem, R.id.done);
        assertTrue(newItem.isFinishing());

        DataSnapshot item = onlyChild("invoice_items/" + companyId + "/" + documentId);
        assertEquals("2", item.child("quantity").getValue());
        assertEquals("12.50", item.child("rate").getValue());
        assertEquals("5", item.child("discount_amount").getValue());
        // The item's first tax points at the single company tax created above.
        assertEquals(onlyChild("companies/" + companyId + "/company_taxes").getKey(), item.child("tax_one_firebase_key").getValue());
        DataSnapshot product = onlyChild("products/" + companyId);
        assertEquals("Copper pipe", product.child("title").getValue());
        assertEquals(product.getKey(), item.child("product_firebase_key").getValue());
        // Exactly one deduction job is queued, and its entity id is the new item's key.
        assertEquals(Collections.singletonList(item.getKey()), jobs("PRODUCT_DEDUCTION"));
        assertEquals(2, count("DOCUMENT_CALCULATION", documentId));
        String shown = Screens.text(editor);
        assertTrue(shown, shown.contains("Copper pipe"));
        // Worked figures: a rate of 12.50 minus a discount of 5 gives 7.50 each, and 2 × 7.50 =
        // 15.00. The 8% tax is not part of either shown amount.
        assertTrue(shown, shown.contains("x $7.50") && shown.contains("$15.00"));

        // A long click on the add button opens the product catalogue instead of a blank item form.
        assertTrue(editor.findViewById(R.id.manage_invoice_add_invoice_item).performLongClick());
        idle();
        Activity catalogue = Screens.next();
        ListView products = catalogue.findViewById(R.id.select_product_list);
        shadowOf(products).populateItems();
        // Position 0 is the only product, the Copper pipe saved above.
        shadowOf(products).performItemClick(0);
        catalogue.findViewById(R.id.select_product_add_button).performClick();
        idle();
        DataSnapshot items = read(db().child("invoice_items").child(companyId).child(documentId));
        assertEquals(2, items.getChildrenCount());
        assertEquals(2, jobs("PRODUCT_DEDUCTION").size());
        // The catalogue item adds a second item, a second deduction job and a third calculation
        // for this document.
        assertEquals(3, count("DOCUMENT_CALCULATION", documentId));
    }

    /**
     * Writes an item straight to the database with quantity "1", rate "10" and the given order.
     * The order is written as an int and read back as a Long, which is why the assertions use
     * values such as 1L.
     */
    private String seedItem(String documentId, String title, int order) {
        DatabaseReference ref = db().child("invoice_items").child(companyId).child(documentId).push();
        Map<String, Object> item = new HashMap<>();
        item.put("firebase_key", ref.getKey());
        item.put("title", title);
        item.put("quantity", "1");
        item.put("rate", "10");
        item.put("discount_type", "DOLLAR");
        item.put("type", "PARTS");
        item.put("order", order);
        item.put("is_product", false);
        ref.setValue(item);
        idle();
        return ref.getKey();
    }

    /**
     * Opens the row's overflow popup and clicks the entry with the given menu id. The popup's
     * content is either the ListView itself or a group whose first child is that ListView. If no
     * entry matches, nothing is clicked.
     */
    private static void rowMenu(RecyclerView list, int row, int id) {
        list.getChildAt(row).findViewById(R.id.invoice_item_list_item_overflow_menu).performClick();
        idle();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView items = (ListView) (content instanceof ListView ? content : ((ViewGroup) content).getChildAt(0));
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == id) {
                shadowOf(items).performItemClick(i);
            }
        }
        idle();
    }

    /**
     * Returns the raw stored value, which is a Long for numbers.
     */
    private Object order(String documentId, String itemId) {
        return read(db().child("invoice_items").child(companyId).child(documentId).child(itemId).child("order")).getValue();
    }

    @Test
    public void editMoveSortAndDeleteLineItems() {
        SingleFragmentActivity editor = create(R.id.new_document_estimate);
        String documentId = onlyChild("invoices/" + companyId).getKey();
        serverCalculated(documentId);
        String labor = seedItem(documentId, "Labor hour", 0);
        String anchor = seedItem(documentId, "Anchor bolt", 1);
        String cable = seedItem(documentId, "Cable", 2);
        RecyclerView list = editor.findViewById(R.id.manage_invoice_items_list);
        // The three seeded items are all attached as rows, in order 0 to 2.
        assertEquals(3, list.getChildCount());

        list.getChildAt(0).findViewById(R.id.invoice_list_item_frame_root).performClick();
        idle();
        Activity edit = Screens.next();
        int calculations = count("DOCUMENT_CALCULATION", documentId);
        EditText rate = edit.findViewById(R.id.manage_invoice_item_price);
        // The rate is saved when focus leaves the field. Focus is placed on the rate, the text is
        // set, then focus moves to the description, and only after that is the rate read back as
        // "40".
        rate.requestFocus();
        rate.setText("40");
        edit.findViewById(R.id.manage_invoice_item_description).requestFocus();
        idle();
        assertEquals("40", read(db().child("invoice_items").child(companyId).child(documentId).child(labor).child("rate")).getValue());
        // The calculation count taken after the edit screen opened shows that the rate change
        // queued at least one more calculation.
        assertTrue(count("DOCUMENT_CALCULATION", documentId) > calculations);
        edit.finish();
        idle();
        // Quantity 1 at a rate of 40 is shown as $40.00.
        assertTrue(Screens.text(editor), Screens.text(editor).contains("$40.00"));

        int generations = count("DOCUMENT_GENERATION", documentId);
        // Moving Cable (order 2) up swaps it with Anchor bolt (order 1), so Cable becomes 1 and
        // Anchor bolt becomes 2.
        rowMenu(list, 2, R.id.invoice_item_overflow_moveup);
        assertEquals(1L, order(documentId, cable));
        assertEquals(2L, order(documentId, anchor));

        // Sorting renumbers by title: Anchor bolt 0, Cable 1, Labor hour 2. The move and the sort
        // account for the two extra generation jobs.
        menu(editor, R.id.invoice_sort_items);
        assertEquals(0L, order(documentId, anchor));
        assertEquals(1L, order(documentId, cable));
        assertEquals(2L, order(documentId, labor));
        assertEquals(generations + 2, count("DOCUMENT_GENERATION", documentId));
        assertEquals("Anchor bolt", ((TextView) list.getChildAt(0).findViewById(R.id.invoice_item_list_item_name)).getText().toString());

        calculations = count("DOCUMENT_CALCULATION", documentId);
        // After the sort, row 0 is Anchor bolt, so that is the item deleted. The delete adds one
        // calculation and leaves two rows.
        rowMenu(list, 0, R.id.invoice_item_overflow_delete);
        assertFalse(read(db().child("invoice_items").child(companyId).child(documentId).child(anchor)).exists());
        assertEquals(calculations + 1, count("DOCUMENT_CALCULATION", documentId));
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void privateNotesAndActivityLog() {
        SingleFragmentActivity editor = create(R.id.new_document_invoice);
        String documentId = onlyChild("invoices/" + companyId).getKey();
        serverCalculated(documentId);

        menu(editor, R.id.invoice_menu_private_notes);
        Activity notes = Screens.next();
        // Adding a blank note shows a toast and writes nothing under invoice_notes.
        notes.findViewById(R.id.internal_notes_add_note).performClick();
        idle();
        assertEquals(notes.getString(R.string.note_cannot_be_blank), ShadowToast.getTextOfLatestToast());
        assertFalse(read(db().child("invoice_notes").child(companyId).child(documentId)).exists());
        ((EditText) notes.findViewById(R.id.internal_notes_new_note_edit)).setText("Gate code 1234");
        notes.findViewById(R.id.internal_notes_add_note).performClick();
        idle();
        DataSnapshot note = onlyChild("invoice_notes/" + companyId + "/" + documentId);
        assertEquals("Gate code 1234", note.child("note").getValue());
        // The note records the email of the signed-in user.
        assertEquals("owner@example.com", note.child("note_adder_email").getValue());
        assertTrue(Screens.text(notes), Screens.text(notes).contains("Gate code 1234"));

        Map<String, Object> emailed = new HashMap<>();
        emailed.put("type", "EMAILED");
        emailed.put("creation_epoch", System.currentTimeMillis() + 1000);
        // With updateChildren, keys containing "/" write nested children under metadata.
        emailed.put("metadata/document_type", "INVOICE");
        emailed.put("metadata/emailed_to", "bob@example.com");
        db().child("invoice_histories").child(companyId).child(documentId).push().updateChildren(emailed);
        ((ViewPager) editor.findViewById(R.id.manage_document_viewpager)).setCurrentItem(2, false);
        idle();
        String shown = Screens.text(editor);
        assertTrue(shown, shown.contains(editor.getString(R.string.history_item_invoice_created)));
        assertTrue(shown, shown.contains(editor.getString(R.string.history_item_invoice_emailed, "bob@example.com")));
    }

    @Test
    public void advancedOptionsAndShipping() {
        SingleFragmentActivity editor = create(R.id.new_document_invoice);
        String documentId = onlyChild("invoices/" + companyId).getKey();
        serverCalculated(documentId);
        String itemId = seedItem(documentId, "Labor hour", 0);

        menu(editor, R.id.invoice_menu_advanced_options);
        Activity options = Screens.next();
        // The baseline is taken after the options screen opens, so only the changes below are
        // counted.
        int calculations = count("DOCUMENT_CALCULATION", documentId);
        options.findViewById(R.id.advanced_options_separate_parts_labor).performClick();
        idle();
        assertEquals(true, read(document(documentId).child("separate_parts_labor")).getValue());
        ((Spinner) options.findViewById(R.id.advanced_options_discount_spinner)).setSelection(Discount.Option.DISCOUNT_ITEMS.ordinal());
        idle();
        assertEquals("DISCOUNT_ITEMS", read(document(documentId).child("discount_option")).getValue());
        assertEquals("DISCOUNT_ITEMS", read(db().child("invoice_items").child(companyId).child(documentId)
                .child(itemId).child("invoice_discount_option")).getValue());
        assertTrue(count("DOCUMENT_CALCULATION", documentId) > calculations);
        options.finish();
        idle();

        menu(editor, R.id.invoice_menu_shipping);
        Activity shipping = Screens.next();
        calculations = count("DOCUMENT_CALCULATION", documentId);
        shipping.findViewById(R.id.shipping_handling_shipping_switch).performClick();
        idle();
        assertEquals(true, read(document(documentId).child("enable_shipping_handling")).getValue());
        assertTrue(count("DOCUMENT_CALCULATION", documentId) > calculations);
        EditText amount = shipping.findViewById(R.id.shipping_handling_shipping_amount);
        // Same focus-out pattern as the item rate: the amount is saved once focus moves to the
        // tracking-number field.
        amount.requestFocus();
        amount.setText("15");
        shipping.findViewById(R.id.shipping_handling_tracking_number).requestFocus();
        idle();
        assertEquals("15", read(document(documentId).child("shipping_amount")).getValue());

        int generations = count("DOCUMENT_GENERATION", documentId);
        FragmentManager shippingDialogs = ((AppCompatActivity) shipping).getSupportFragmentManager();
        shipping.findViewById(R.id.shipping_handling_select_ship_method).performClick();
        idle();
        // The ship-method chooser is a platform AlertDialog under the tag "shipping". Its position
        // 1 stores "UPS".
        ListView methods = ((android.app.AlertDialog) ((DialogFragment) shippingDialogs.findFragmentByTag("shipping")).getDialog()).getListView();
        shadowOf(methods).performItemClick(1);
        idle();
        assertEquals("UPS", read(document(documentId).child("ship_method")).getValue());
        shipping.findViewById(R.id.shipping_handling_select_ship_date).performClick();
        idle();
        // This date picker's tag is the full name of DatePickerDialogFragment.
        pickDate(shippingDialogs, DatePickerDialogFragment.class.getName(), 2026, Calendar.MAY, 20);
        assertNotNull(read(document(documentId).child("ship_date")).getValue());
        // Choosing the method and the date add at least two generation jobs.
        assertTrue(count("DOCUMENT_GENERATION", documentId) >= generations + 2);
        // Leaving the screen before the stored ship date is read opens no picker.
        shipping.findViewById(R.id.shipping_handling_select_ship_date).performClick();
        // commitNow removes the shipping fragment at once, before idle() runs the work queued by
        // the tap.
        shippingDialogs.beginTransaction().remove(shippingDialogs.findFragmentById(R.id.single_fragment_container)).commitNow();
        idle();
    }

    @Test
    public void attachAnImageThenDeleteIt() throws Exception {
        SingleFragmentActivity editor = create(R.id.new_document_invoice);
        String documentId = onlyChild("invoices/" + companyId).getKey();
        serverCalculated(documentId);
        menu(editor, R.id.invoice_menu_attachments);
        AppCompatActivity attachments = (AppCompatActivity) Screens.next();
        attachments.findViewById(R.id.document_attachments_add_new).performClick();
        idle();
        Dialog form = dialog(attachments.getSupportFragmentManager(), NewAttachmentDialogFragment.class);
        // With no name entered, picking an image only shows the name-required toast.
        form.findViewById(R.id.new_attachment_select_image).performClick();
        idle();
        assertEquals(attachments.getString(R.string.attachment_name_cannot_be_blank), ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.new_attachment_name)).setText("Site photo");
        // The storage permission is granted so that the second tap goes on to the image pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        form.findViewById(R.id.new_attachment_select_image).performClick();
        idle();
        // A 2000 by 1000 image is picked and cropped. The stored file's longer side is expected to
        // be 1000.
        Screens.pickAndCrop(attachments, 2000, 1000);

        DataSnapshot attachment = onlyChild("attachments/" + companyId + "/" + documentId);
        assertEquals("Site photo", attachment.child("name").getValue());
        // The stored url is read as a file URI whose path points at the saved image.
        File uploaded = new File(Uri.parse((String) attachment.child("url").getValue()).getPath());
        Bitmap stored = BitmapFactory.decodeFile(uploaded.getPath());
        assertEquals(1000, Math.max(stored.getWidth(), stored.getHeight()));
        assertEquals(1, count("DOCUMENT_GENERATION", documentId));
        ListView list = attachments.findViewById(R.id.document_attachments_list);
        shadowOf(list).populateItems();
        assertTrue(Screens.text(attachments), Screens.text(attachments).contains("Site photo"));

        // Tapping the row opens the attachment viewer, and its delete button removes the
        // attachment and queues a second generation job.
        shadowOf(list).performItemClick(0);
        idle();
        dialog(attachments.getSupportFragmentManager(), ViewAttachmentDialogFragment.class).findViewById(R.id.view_attachment_delete).performClick();
        idle();
        assertFalse(read(db().child("attachments").child(companyId).child(documentId)).exists());
        assertEquals(2, count("DOCUMENT_GENERATION", documentId));
    }

    @Test
    public void signAsTheCompany() throws Exception {
        SingleFragmentActivity editor = create(R.id.new_document_invoice);
        String documentId = onlyChild("invoices/" + companyId).getKey();
        serverCalculated(documentId);
        menu(editor, R.id.invoice_menu_sign_pdf);
        AppCompatActivity signing = (AppCompatActivity) Screens.next();
        signing.findViewById(R.id.sign_finalize_company_signature).performClick();
        idle();
        // The company-signature button opens the capture dialog under the tag "client_capture".
        Dialog capture = ((DialogFragment) signing.getSupportFragmentManager().findFragmentByTag("client_capture")).getDialog();
        capture.findViewById(R.id.capture_signature_sign_document_button).performClick();
        idle();
        // Signing with no name shows the name-required toast.
        assertEquals(signing.getString(R.string.signed_by_name_required), ShadowToast.getTextOfLatestToast());
        ((EditText) capture.findViewById(R.id.capture_signature_first_edit)).setText("Ann Owner");
        ((EditText) capture.findViewById(R.id.capture_signature_second_edit)).setText("Owner");
        capture.findViewById(R.id.capture_signature_sign_document_button).performClick();
        idle();

        Activity pad = Screens.next();
        pad.findViewById(R.id.sign_document_done).performClick();
        idle();
        assertEquals(pad.getString(R.string.no_signature_written), ShadowToast.getTextOfLatestToast());
        View signature = pad.findViewById(R.id.sign_document_pad);
        long now = SystemClock.uptimeMillis();
        // A down, move, up sequence draws one stroke from (10,10) through (60,40) to (90,70), at
        // 0, 20 and 40 ms.
        signature.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        signature.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 60, 40, 0));
        signature.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 90, 70, 0));
        pad.findViewById(R.id.sign_document_done).performClick();
        // Polls up to 100 times at 50 ms intervals (about 5 s), calling idle() each round, until
        // the pad finishes. The final assertion fails if it never does.
        for (int i = 0; i < 100 && !pad.isFinishing(); i++) {
            Thread.sleep(50);
            idle();
        }

        DataSnapshot signed = read(document(documentId).child("company_signature"));
        assertEquals("Ann Owner", signed.child("signer_name").getValue());
        assertEquals("Owner", signed.child("signer_title").getValue());
        // The signature image file must exist and be non-empty.
        assertTrue(new File(Uri.parse((String) signed.child("image_url").getValue()).getPath()).length() > 0);
        // Only the company signature is written; the client signature stays absent.
        assertFalse(read(document(documentId).child("client_signature")).exists());
        assertEquals(1, count("DOCUMENT_GENERATION", documentId));
        assertTrue(pad.isFinishing());
    }

    @Test
    public void createInvoiceThenEstimate() {
        SingleFragmentActivity editor = create(R.id.new_document_invoice);

        DataSnapshot invoices = read(db().child("invoices").child(companyId));
        assertEquals(1, invoices.getChildrenCount());
        DataSnapshot invoice = invoices.getChildren().iterator().next();
        String invoiceId = invoice.getKey();
        assertEquals("INVOICE", invoice.child("type").getValue());
        // The first document gets display_id "1", and next_invoice_id moves to 2.
        assertEquals("1", invoice.child("display_id").getValue());
        // The combined fields join the deleted flag with the type, and for deleted_type_unpaid
        // also with a second false flag.
        assertEquals("false_INVOICE", invoice.child("deleted_type").getValue());
        assertEquals("false_INVOICE_false", invoice.child("deleted_type_unpaid").getValue());
        assertEquals(uid, invoice.child("owner_user_id").getValue());
        assertEquals("DOCUMENT_CREATED", onlyChild("company_feeds/" + companyId).child("type").getValue());
        assertEquals("CREATED", onlyChild("invoice_histories/" + companyId + "/" + invoiceId).child("type").getValue());
        assertEquals(1, count("DOCUMENT_CALCULATION", invoiceId));
        assertEquals(2L, read(db().child("companies").child(companyId).child("invoice_settings").child("next_invoice_id")).getValue());

        assertTrue(Screens.text(editor).contains(editor.getString(R.string.send_invoice)));

        SingleFragmentActivity estimateEditor = create(R.id.new_document_estimate);
        assertEquals(2, read(db().child("invoices").child(companyId)).getChildrenCount());
        // The estimate uses the same counter, so it is numbered 2 and the counter moves to 3.
        assertEquals(3L, read(db().child("companies").child(companyId).child("invoice_settings").child("next_invoice_id")).getValue());
        assertEquals(2, read(db().child("company_feeds").child(companyId)).getChildrenCount());
        String shown = Screens.text(estimateEditor);
        assertTrue(shown, shown.contains(estimateEditor.getString(R.string.estimate) + " 2"));
        assertTrue(shown, shown.contains(estimateEditor.getString(R.string.send_estimate)));
    }

    @Test
    public void refusedEdits() {
        // An invoice written straight to the database, and opened through the event intent rather
        // than through create.
        DatabaseReference old = db().child("invoices").child(companyId).push();
        Map<String, Object> invoice = new HashMap<>();
        invoice.put("type", "INVOICE");
        invoice.put("display_id", "9");
        invoice.put("deleted", false);
        invoice.put("amount_paid", "0");
        invoice.put("balance_due", "0");
        invoice.put("grand_total", "0");
        invoice.put("subtotal", "0");
        invoice.put("creation_date_epoch", System.currentTimeMillis());
        old.setValue(invoice);
        idle();
        SingleFragmentActivity oldEditor = (SingleFragmentActivity) Screens.start(SingleFragmentActivity.newInstanceIntent(home,
                InvoiceApplication.makeDocumentFragmentNeededEvent(companyId, old.getKey())));
        oldEditor.findViewById(R.id.manage_invoice_add_invoice_item).performClick();
        idle();
        // Adding an item to this invoice shows a message dialog in the editor's child fragments.
        assertNotNull(editorDialogs(oldEditor).findFragmentByTag(SimpleMessageDialogFragment.class.getName()));

        SingleFragmentActivity editor = create(R.id.new_document_invoice);
        // The new document is the one whose key differs from the old invoice's.
        String documentId = null;
        for (DataSnapshot document : read(db().child("invoices").child(companyId)).getChildren()) {
            if (!document.getKey().equals(old.getKey())) {
                documentId = document.getKey();
            }
        }
        serverCalculated(documentId);
        editor.findViewById(R.id.manage_invoice_add_invoice_item).performClick();
        idle();
        Activity newItem = Screens.next();
        ((Switch) newItem.findViewById(R.id.manage_invoice_save_to_products_switch)).setChecked(true);
        menu(newItem, R.id.done);
        assertFalse(newItem.isFinishing());
        assertNotNull(((AppCompatActivity) newItem).getSupportFragmentManager().findFragmentByTag(SimpleMessageDialogFragment.class.getName()));
        assertFalse(read(db().child("invoice_items").child(companyId).child(documentId)).exists());
        assertFalse(read(db().child("products").child(companyId)).exists());

        editor.findViewById(R.id.manage_invoice_invoice_id_keyvalue).performClick();
        idle();
        AlertDialog changeId = (AlertDialog) dialog(editorDialogs(editor), ChangeIdDialogFragment.class);
        ((EditText) changeId.findViewById(R.id.change_id_edit_text)).setText("   ");
        changeId.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1", read(document(documentId).child("display_id")).getValue());
        assertEquals(0, count("DOCUMENT_GENERATION", documentId));
    }
}
