package com.zennoza.invoicemakerpro.recurring;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.Screens;
import com.zennoza.invoicemakerpro.fragment.NewDocumentDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecurringInvoiceTest {

    private String company;
    private String profile;

    /** Signs in, starts at the launcher and creates a profile from the new-document dialog, past the licence gate. */
    private FragmentActivity newProfile() {
        String uid = Screens.signInWithEmail("owner@example.com");
        company = Screens.seedCompany(uid, "Acme Plumbing");
        FragmentActivity home = (FragmentActivity) Screens.launchThenNext();
        NewDocumentDialogFragment.instantiate(company).show(home.getSupportFragmentManager(), "new");
        Screens.idle();
        dialog(home, "new").findViewById(R.id.new_document_recurring_invoice).performClick();
        Screens.idle();
        FragmentActivity manage = (FragmentActivity) Screens.next();
        profile = Screens.read(ref()).getChildren().iterator().next().getKey();
        return manage;
    }

    private DatabaseReference ref() {
        return Screens.db().child("recurring_invoices").child(company);
    }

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
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(activity).getOptionsMenu().findItem(id));
        Screens.idle();
    }

    private static java.util.List<String> jobs(String type) {
        java.util.List<String> entities = new java.util.ArrayList<>();
        for (DataSnapshot job : Screens.read(Screens.db().child("calculation_queue")).getChildren()) {
            if (type.equals(job.child("job_type").getValue())) {
                entities.add(String.valueOf(job.child("entity_id").getValue()));
            }
        }
        return entities;
    }

    private String seed(String node, Map<String, Object> values) {
        DatabaseReference r = Screens.db().child(node).child(company).push();
        values.put("firebase_key", r.getKey());
        values.put("deleted", false);
        r.setValue(values);
        Screens.idle();
        return r.getKey();
    }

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
        assertEquals("1", saved.child("display_id").getValue());
        assertEquals(2L, Screens.read(Screens.db().child("companies").child(company).child("invoice_settings").child("next_recurring_invoice_id")).getValue());
        assertEquals(java.util.Collections.singletonList(profile), jobs("RECURRING_INVOICE_CALCULATION"));
        String shown = Screens.text(manage);
        assertTrue(shown, shown.contains("Recurring invoice 1"));
        assertEquals(View.VISIBLE, manage.findViewById(R.id.manage_recurring_invoice_activate_button).getVisibility());
        assertEquals(View.GONE, manage.findViewById(R.id.manage_recurring_invoice_cancel_button).getVisibility());
    }

    @Test
    public void startNeedsAClientThenStops() {
        FragmentActivity manage = newProfile();
        String client = seed("clients", map("name", "Bob Builder"));
        manage.findViewById(R.id.manage_recurring_invoice_activate_button).performClick();
        ListView clients = dialog(manage, "com.zennoza.invoicemakerpro.fragment.document.SimpleSelectClientFragment").findViewById(R.id.select_client_dialog_recycler);
        clients.performItemClick(clients.getAdapter().getView(0, null, clients), 0, 0);
        Screens.idle();
        assertEquals(client, Screens.read(ref().child(profile).child("client_firebase_key")).getValue());
        AlertDialog confirm = (AlertDialog) dialog(manage, "com.zennoza.invoicemakerpro.fragment.ConfirmStartRecurringInvoiceFragment");
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals("ACTIVE", Screens.read(ref().child(profile).child("state")).getValue());
        assertEquals(java.util.Collections.singletonList(profile), jobs("SCHEDULE_RECURRING_INVOICE"));
        assertEquals(View.VISIBLE, manage.findViewById(R.id.manage_recurring_invoice_cancel_button).getVisibility());

        manage.findViewById(R.id.manage_recurring_invoice_cancel_button).performClick();
        ((AlertDialog) dialog(manage, "com.zennoza.invoicemakerpro.fragment.ConfirmCancelRecurringInvoiceFragment")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals("STOPPED", Screens.read(ref().child(profile).child("state")).getValue());
        assertEquals(View.VISIBLE, manage.findViewById(R.id.manage_recurring_invoice_canceled_text).getVisibility());
    }

    @Test
    public void addItemByHand() {
        FragmentActivity manage = newProfile();
        manage.findViewById(R.id.manage_recurring_invoice_add_invoice_item).performClick();
        Activity editor = Screens.next();
        ((EditText) editor.findViewById(R.id.manage_invoice_item_name)).setText("Pipe");
        ((EditText) editor.findViewById(R.id.manage_invoice_item_price)).setText("12.50");
        editor.findViewById(R.id.manage_invoice_item_add_quantity).performClick();
        menu(editor, R.id.done);
        assertTrue(editor.isFinishing());
        DataSnapshot item = Screens.read(Screens.db().child("recurring_invoice_items").child(company).child(profile)).getChildren().iterator().next();
        assertEquals("Pipe", item.child("title").getValue());
        assertEquals("2", item.child("quantity").getValue());
        assertEquals("12.50", item.child("rate").getValue());
        assertEquals("Pipe", Screens.read(Screens.db().child("products").child(company).child((String) item.child("product_firebase_key").getValue()).child("title")).getValue());
        assertEquals(2, jobs("RECURRING_INVOICE_CALCULATION").size());
        RecyclerView list = manage.findViewById(R.id.manage_recurring_invoice_items_list);
        Screens.idle();
        assertEquals(1, list.getAdapter().getItemCount());
        String shown = Screens.text(manage);
        assertTrue(shown, shown.contains("$25.00"));
    }
}
