/*
 * Drives the client screens end to end under Robolectric, clicking real views and then reading the
 * stored records back to check what the app wrote. Each test signs in one owner and seeds a
 * company, plants clients and invoices directly in the database, opens the Clients card from the
 * home screen and moves on through the activities Screens.next() hands back. Tests cover creating,
 * editing, deleting, searching and browsing clients, a client's documents behind the licence gate,
 * private notes and emailing a statement. idle() is called after each click before asserting, and
 * feed entries and queued jobs are checked alongside the records.
 */
package com.zennoza.invoicemakerpro.clients;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.Screens;
import com.zennoza.invoicemakerpro.UpgradeActivity;
import com.zennoza.invoicemakerpro.backend.Client;
import com.zennoza.invoicemakerpro.data.HomeCard;
import com.zennoza.invoicemakerpro.fragment.ClientDocumentListFragment;
import com.zennoza.invoicemakerpro.fragment.DeleteClientConfirmationDialog;
import com.zennoza.invoicemakerpro.fragment.ManageClientFragment;
import com.zennoza.invoicemakerpro.fragment.NewClientDialogFragment;
import com.zennoza.invoicemakerpro.fragment.SendStatementContainerFragment;
import com.zennoza.invoicemakerpro.fragment.client.ClientsListFragment;
import com.zennoza.invoicemakerpro.fragment.client.FilteredClientsListFragment;
import com.zennoza.invoicemakerpro.fragment.document.InternalClientNotesFragment;
import com.zennoza.invoicemakerpro.fragment.document.SimpleSelectClientFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.zennoza.invoicemakerpro.clients.ListScreens.dialog;
import static com.zennoza.invoicemakerpro.clients.ListScreens.fragment;
import static com.zennoza.invoicemakerpro.clients.ListScreens.openCard;
import static com.zennoza.invoicemakerpro.clients.ListScreens.openRow;
import static com.zennoza.invoicemakerpro.clients.ListScreens.queued;
import static com.zennoza.invoicemakerpro.clients.ListScreens.rows;
import static com.zennoza.invoicemakerpro.clients.ListScreens.search;
import static com.zennoza.invoicemakerpro.clients.ListScreens.settle;
import static com.zennoza.invoicemakerpro.clients.ListScreens.text;
import static com.zennoza.invoicemakerpro.Screens.db;
import static com.zennoza.invoicemakerpro.Screens.idle;
import static com.zennoza.invoicemakerpro.Screens.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClientsTest {

    /**
     * Company key for the current test, set lazily by company(); JUnit makes a fresh instance for
     * every test, so each test seeds its own owner and company again.
     */
    private String company;

    @Test
    public void createClientFromTheClientsList() {
        // Opening the Clients card must show the full clients list fragment first.
        Activity list = openClients();
        assertTrue(fragment(list) instanceof ClientsListFragment);

        list.findViewById(R.id.clients_list_add_new).performClick();
        idle();
        View form = dialog(list, NewClientDialogFragment.class).getView();
        // Submitting the empty form must show the name/email toast and write no client at all.
        form.findViewById(R.id.new_client_create).performClick();
        idle();
        assertEquals(text(R.string.client_name_email_required), ShadowToast.getTextOfLatestToast());
        assertFalse(read(db().child("clients").child(company)).exists());

        ((EditText) form.findViewById(R.id.new_client_name)).setText(" Jane Doe ");
        ((EditText) form.findViewById(R.id.new_client_email)).setText("jane@example.com");
        // The name was entered with surrounding spaces, and the stored value below shows it is
        // trimmed.
        form.findViewById(R.id.new_client_create).performClick();
        idle();

        DataSnapshot client = read(db().child("clients").child(company)).getChildren().iterator().next();
        assertEquals("Jane Doe", client.child("name").getValue());
        assertEquals("jane@example.com", client.child("email").getValue());
        assertEquals(false, client.child("deleted").getValue());
        // The stored firebase_key must equal the record's own push key, the same shape seedClient
        // writes.
        assertEquals(client.getKey(), client.child("firebase_key").getValue());
        // Exactly one feed entry, of type CLIENT_CREATED, is expected.
        assertEquals("[CLIENT_CREATED]", feedTypes().toString());
        // Creating a client goes straight on to its manage screen, prefilled with the new name.
        Activity manage = Screens.next();
        assertTrue(fragment(manage) instanceof ManageClientFragment);
        assertEquals("Jane Doe", ((EditText) manage.findViewById(R.id.manage_client_name)).getText().toString());
    }

    @Test
    public void createClientFromADocumentsClientPicker() {
        // The client needs one invoice, so the document screen has a client that the picker can
        // replace.
        String first = seedClient("Jane Doe", null, null);
        String invoice = seedInvoice("7", first, false);
        Activity manage = openRow(openClients(), "Jane Doe");
        manage.findViewById(R.id.manage_client_view_documents_button).performClick();
        idle();
        // Opens the client's documents list and then the seeded invoice from it.
        Activity document = openRow(Screens.next(), "");

        document.findViewById(R.id.manage_invoice_client_keyvalue).performClick();
        idle();
        // The client picker is a child fragment of the first fragment on the document screen, so
        // it is looked up through that fragment's child manager by class name.
        Fragment tabs = ((AppCompatActivity) document).getSupportFragmentManager().getFragments().get(0);
        DialogFragment picker = (DialogFragment) tabs.getChildFragmentManager().findFragmentByTag(SimpleSelectClientFragment.class.getName());
        picker.getDialog().findViewById(R.id.select_client_create_new_button).performClick();
        idle();
        // The new-client form opened by the picker lives in the same child manager.
        View form = ((DialogFragment) tabs.getChildFragmentManager().findFragmentByTag(NewClientDialogFragment.class.getName())).getView();
        ((EditText) form.findViewById(R.id.new_client_name)).setText("Bob Smith");
        form.findViewById(R.id.new_client_create).performClick();
        idle();

        // Creating a client from the picker rebinds the invoice to it: the first client key moves
        // to old_client_firebase_key, and a DOCUMENT_CALCULATION job is queued for the invoice.
        DataSnapshot saved = read(db().child("invoices").child(company).child(invoice));
        String second = (String) saved.child("client_firebase_key").getValue();
        assertEquals("Bob Smith", read(db().child("clients").child(company).child(second).child("name")).getValue());
        assertEquals(first, saved.child("old_client_firebase_key").getValue());
        assertEquals(invoice, queued("DOCUMENT_CALCULATION").child("entity_id").getValue());
    }

    @Test
    public void editClientKeepsTheNameBeforeLeaving() {
        String key = seedClient("Jane Doe", "jane@example.com", null);
        Activity manage = openRow(openClients(), "Jane Doe");

        EditText email = manage.findViewById(R.id.manage_client_email);
        // Moving focus from the email field to the name field is what saves the email, checked
        // after idle().
        email.requestFocus();
        email.setText("billing@jane.example");
        EditText name = manage.findViewById(R.id.manage_client_name);
        name.requestFocus();
        idle();
        assertEquals("billing@jane.example", read(db().child("clients").child(company).child(key).child("email")).getValue());

        // Clearing the name and leaving the field must not overwrite the stored name; pressing
        // Home then shows a toast and keeps the screen open.
        name.setText("");
        email.requestFocus();
        idle();
        // Home is sent as a menu item click through the activity's shadow.
        shadowOf(manage).clickMenuItem(android.R.id.home);
        idle();
        assertEquals(text(R.string.please_complete_client_name), ShadowToast.getTextOfLatestToast());
        assertFalse(manage.isFinishing());
        assertEquals("Jane Doe", read(db().child("clients").child(company).child(key).child("name")).getValue());

        // With a valid name, the focus change and Home save it and close the screen.
        name.setText("Jane Roe");
        name.requestFocus();
        email.requestFocus();
        shadowOf(manage).clickMenuItem(android.R.id.home);
        idle();
        assertTrue(manage.isFinishing());
        assertEquals("Jane Roe", read(db().child("clients").child(company).child(key).child("name")).getValue());
    }

    @Test
    public void deleteClient() {
        String key = seedClient("Jane Doe", null, null);
        Activity list = openClients();
        Activity manage = openRow(list, "Jane Doe");

        manage.findViewById(R.id.manage_client_delete_button).performClick();
        idle();
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog)
                dialog(manage, DeleteClientConfirmationDialog.class).getDialog();
        // Confirming marks the client deleted instead of removing the record, logs CLIENT_DELETED
        // and closes the manage screen; the list left behind then shows no rows.
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(true, read(db().child("clients").child(company).child(key).child("deleted")).getValue());
        assertEquals("[CLIENT_DELETED]", feedTypes().toString());
        assertTrue(manage.isFinishing());
        assertEquals(0, rows(list).size());
    }

    @Test
    public void browseAndSearchClients() {
        // Clients are seeded out of alphabetical order with a raw balance of 125.5, and a third is
        // marked deleted before the list opens.
        seedClient("Zed Builders", "office@zed.example", "125.5");
        seedClient("Anna North", "anna@example.com", null);
        String gone = seedClient("North Gone", null, null);
        db().child("clients").child(company).child(gone).child("deleted").setValue(true);
        Activity list = openClients();

        List<String> names = rows(list);
        // The deleted client is left out, Anna sorts before Zed, and the balance shows with two
        // decimals as 125.50.
        assertEquals(2, names.size());
        assertTrue(names.get(0).startsWith("Anna North"));
        assertTrue(names.get(1), names.get(1).startsWith("Zed Builders") && names.get(1).contains("125.50"));

        // The query has surrounding spaces and matches Zed only through its email domain; results
        // open in a new filtered screen.
        search(list, R.id.clients_list_menu_search, " zed.example ");
        Activity found = Screens.next();
        assertTrue(fragment(found) instanceof FilteredClientsListFragment);
        assertEquals(1, rows(found).size());
        assertTrue(rows(found).get(0).startsWith("Zed Builders"));

        // A query matching no one yields an empty list and the no-clients-found text.
        search(list, R.id.clients_list_menu_search, "nobody");
        Activity none = Screens.next();
        assertEquals(0, rows(none).size());
        assertTrue(Screens.text(none).contains(text(R.string.no_clients_found)));
    }

    @Test
    public void clientDocumentsAndTheLicenceGate() {
        String key = seedClient("Jane Doe", null, null);
        // Three invoices: one live for this client, one deleted for it and one for another client;
        // only the first should be listed.
        seedInvoice("7", key, false);
        seedInvoice("8", key, true);
        seedInvoice("9", "someone-else", false);
        Activity manage = openRow(openClients(), "Jane Doe");

        manage.findViewById(R.id.manage_client_view_documents_button).performClick();
        idle();
        Activity documents = Screens.next();
        assertTrue(fragment(documents) instanceof ClientDocumentListFragment);
        RecyclerView recycler = documents.findViewById(R.id.client_invoices_recycler);
        assertEquals(1, recycler.getAdapter().getItemCount());
        // Opening the documents sets needs_android_iap for the signed-in user, and the add button
        // then starts UpgradeActivity.
        assertEquals(true, read(db().child("users").child(uid()).child("needs_android_iap")).getValue());

        documents.findViewById(R.id.client_invoices_new_fab).performClick();
        idle();
        assertEquals(UpgradeActivity.class.getName(),
                shadowOf(documents).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privateNotes() {
        String key = seedClient("Jane Doe", null, null);
        Activity manage = openRow(openClients(), "Jane Doe");
        manage.findViewById(R.id.manage_client_view_notes_button).performClick();
        idle();
        Activity notes = Screens.next();
        assertTrue(fragment(notes) instanceof InternalClientNotesFragment);

        // Adding with an empty box must be refused with the blank-note toast.
        notes.findViewById(R.id.internal_notes_add_note).performClick();
        idle();
        assertEquals(text(R.string.note_cannot_be_blank), ShadowToast.getTextOfLatestToast());

        ((EditText) notes.findViewById(R.id.internal_notes_new_note_edit)).setText("Pays late, call first");
        notes.findViewById(R.id.internal_notes_add_note).performClick();
        idle();

        // The note is stored under the company and client with the signed-in owner's email; the
        // input box is then emptied and the list shows the one note.
        DataSnapshot note = read(db().child("client_notes").child(company).child(key)).getChildren().iterator().next();
        assertEquals("Pays late, call first", note.child("note").getValue());
        assertEquals("owner@example.com", note.child("note_adder_email").getValue());
        assertEquals("", ((EditText) notes.findViewById(R.id.internal_notes_new_note_edit)).getText().toString());
        assertEquals(1, ((ListView) notes.findViewById(R.id.internal_notes_list)).getAdapter().getCount());
        assertTrue(Screens.text(notes).contains("Pays late, call first"));
    }

    @Test
    public void emailAStatement() {
        // A balance of 80 is seeded, so the screen can be checked for 80.00 and the stored
        // metadata for the raw 80.
        String key = seedClient("Jane Doe", "jane@example.com", "80");
        Activity manage = openRow(openClients(), "Jane Doe");
        shadowOf(manage).clickMenuItem(R.id.client_menu_send_statement);
        idle();
        Activity send = Screens.next();
        settle();
        assertTrue(fragment(send) instanceof SendStatementContainerFragment);
        assertTrue(((TextView) send.findViewById(R.id.send_statement_unpaid_balance)).getText().toString().contains("80.00"));
        EditText sendTo = send.findViewById(R.id.send_statement_send_to);
        assertEquals("jane@example.com", sendTo.getText().toString());

        // An invalid To address and then an invalid first CC are each rejected with their own
        // toast, and nothing is written to statement_send_histories.
        sendTo.setText("not an address");
        send.findViewById(R.id.send_statement_send_button).performClick();
        idle();
        assertEquals(text(R.string.document_send_email_required), ShadowToast.getTextOfLatestToast());
        sendTo.setText("jane@example.com");
        ((EditText) send.findViewById(R.id.send_statement_additional_email_one)).setText("bad@");
        send.findViewById(R.id.send_statement_send_button).performClick();
        idle();
        assertEquals(text(R.string.document_send_cc_one_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(read(db().child("statement_send_histories")).exists());

        ((EditText) send.findViewById(R.id.send_statement_additional_email_one)).setText("");
        // With the CC cleared the send goes through: a SENDING history of type STATEMENT is
        // written under the company and client, and a SEND_STATEMENT job points at that history
        // key with the client key as its extra id.
        send.findViewById(R.id.send_statement_send_button).performClick();
        settle();

        DataSnapshot history = read(db().child("statement_send_histories").child(company).child(key)).getChildren().iterator().next();
        assertEquals("jane@example.com", history.child("sent_to").getValue());
        assertEquals("SENDING", history.child("status").getValue());
        assertEquals("STATEMENT", history.child("email_type").getValue());
        assertEquals("80", history.child("metadata").child("statement_amount").getValue());
        DataSnapshot job = queued("SEND_STATEMENT");
        assertEquals(company, job.child("company_id").getValue());
        assertEquals(history.getKey(), job.child("entity_id").getValue());
        assertEquals(key, job.child("extra_string_id").getValue());

        // After sending, the pager moves to the history tab, which lists the one send.
        ViewPager pager = send.findViewById(R.id.send_container_pager);
        assertEquals(SendStatementContainerFragment.HISTORY_POSITION, pager.getCurrentItem());
        ListView historyList = pager.findViewById(android.R.id.list);
        assertEquals(1, historyList.getAdapter().getCount());
    }

    private Activity openClients() {
        // The owner is signed in and the company seeded before the app launches; the Clients card
        // is then opened from the first screen.
        company();
        return openCard(Screens.launchThenNext(), HomeCard.CLIENTS);
    }

    private String company() {
        if (company == null) {
            company = Screens.seedCompany(Screens.signInWithEmail("owner@example.com"), "Acme Plumbing");
        }
        return company;
    }

    /**
     * Writes a client under a fresh push key, stores that key in firebase_key as well and returns
     * it; email and balance may be null.
     */
    private String seedClient(String name, String email, String balanceDue) {
        DatabaseReference ref = db().child("clients").child(company()).push();
        Client client = new Client();
        client.firebase_key = ref.getKey();
        client.name = name;
        client.email = email;
        client.balance_due = balanceDue;
        client.deleted = false;
        ref.setValue(client);
        idle();
        return ref.getKey();
    }

    /**
     * Reads the company field directly instead of calling company(), so seedClient or openClients
     * must run first. Writes a minimal INVOICE record for the given client key with 10.00 totals
     * and returns its push key.
     */
    private String seedInvoice(String displayId, String clientKey, boolean deleted) {
        Map<String, Object> invoice = new HashMap<>();
        DatabaseReference ref = db().child("invoices").child(company).push();
        invoice.put("firebase_key", ref.getKey());
        invoice.put("display_id", displayId);
        invoice.put("type", "INVOICE");
        invoice.put("client_firebase_key", clientKey);
        invoice.put("deleted", deleted);
        invoice.put("subtotal", "10.00");
        invoice.put("grand_total", "10.00");
        invoice.put("balance_due", "10.00");
        invoice.put("creation_date_epoch", System.currentTimeMillis());
        invoice.put("entity_version", 1);
        ref.setValue(invoice);
        idle();
        return ref.getKey();
    }

    /**
     * Valid only after company() has signed the owner in; before that getCurrentUser() returns
     * null.
     */
    private static String uid() {
        return com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    /**
     * Collects the type of each company feed entry in read order, so a test can compare the whole
     * feed as one string such as [CLIENT_CREATED].
     */
    private List<String> feedTypes() {
        List<String> types = new ArrayList<>();
        for (DataSnapshot item : read(db().child("company_feeds").child(company)).getChildren()) {
            types.add((String) item.child("type").getValue());
        }
        return types;
    }
}
