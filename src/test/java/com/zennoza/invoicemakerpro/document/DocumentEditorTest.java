package com.zennoza.invoicemakerpro.document;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.database.DataSnapshot;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.Screens;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.fragment.NewDocumentDialogFragment;

import org.junit.Before;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zennoza.invoicemakerpro.Screens.db;
import static com.zennoza.invoicemakerpro.Screens.idle;
import static com.zennoza.invoicemakerpro.Screens.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DocumentEditorTest {

    private String uid;
    private String companyId;
    private AppCompatActivity home;

    @Before
    public void setUp() {
        uid = Screens.signInWithEmail("owner@example.com");
        companyId = Screens.seedCompany(uid, "Acme Plumbing");
        home = (AppCompatActivity) Screens.launchThenNext();
    }

    /** Past the licence gate: the new-document dialog shown on the home screen, then a button. */
    private SingleFragmentActivity create(int button) {
        NewDocumentDialogFragment.instantiate(companyId).show(home.getSupportFragmentManager(), "new");
        idle();
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("new");
        dialog.getDialog().findViewById(button).performClick();
        idle();
        return (SingleFragmentActivity) Screens.next();
    }

    private DataSnapshot onlyChild(String path) {
        DataSnapshot parent = read(db().child(path));
        assertEquals(path, 1, parent.getChildrenCount());
        return parent.getChildren().iterator().next();
    }

    /** The entity ids of the queued jobs of one type, in queue order. */
    private List<Object> jobs(String type) {
        List<Object> ids = new ArrayList<>();
        for (DataSnapshot job : read(db().child("calculation_queue")).getChildren()) {
            if (type.equals(job.child("job_type").getValue())) {
                ids.add(job.child("entity_id").getValue());
            }
        }
        return ids;
    }

    @Test
    public void createInvoiceThenEstimate() {
        SingleFragmentActivity editor = create(R.id.new_document_invoice);

        DataSnapshot invoices = read(db().child("invoices").child(companyId));
        assertEquals(1, invoices.getChildrenCount());
        DataSnapshot invoice = invoices.getChildren().iterator().next();
        String invoiceId = invoice.getKey();
        assertEquals("INVOICE", invoice.child("type").getValue());
        assertEquals("1", invoice.child("display_id").getValue());
        assertEquals("false_INVOICE", invoice.child("deleted_type").getValue());
        assertEquals("false_INVOICE_false", invoice.child("deleted_type_unpaid").getValue());
        assertEquals(uid, invoice.child("owner_user_id").getValue());
        assertEquals("DOCUMENT_CREATED", onlyChild("company_feeds/" + companyId).child("type").getValue());
        assertEquals("CREATED", onlyChild("invoice_histories/" + companyId + "/" + invoiceId).child("type").getValue());
        assertEquals(Collections.singletonList(invoiceId), jobs("DOCUMENT_CALCULATION"));
        assertEquals(2L, read(db().child("companies").child(companyId).child("invoice_settings").child("next_invoice_id")).getValue());

        String shown = Screens.text(editor);
        System.out.println(shown);
        assertTrue(shown, shown.contains(editor.getString(R.string.send_invoice)));
    }
}
