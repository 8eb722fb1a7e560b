package com.zennoza.invoicemakerpro.documents;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.Window;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.Screens;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.UpgradeActivity;
import com.zennoza.invoicemakerpro.backend.InvoiceItem;
import com.zennoza.invoicemakerpro.fragment.NewDocumentDialogFragment;
import com.zennoza.invoicemakerpro.fragment.document.ConvertEstimateToInvoiceConfirmationDialog;
import com.zennoza.invoicemakerpro.fragment.DeleteClientConfirmationDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static com.zennoza.invoicemakerpro.Screens.db;
import static com.zennoza.invoicemakerpro.Screens.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Converting, copying and deleting a document, as a user does it from the document's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    private String mCompanyId;
    private String mDocumentId;

    @Test
    public void convertingAnEstimateMakesItAnInvoice() {
        Activity document = newDocument(home(), R.id.new_document_estimate);
        String productItem = addItem(true);

        chooseFromMenu(document, R.id.invoice_menu_convert_to_invoice);
        press(document, ConvertEstimateToInvoiceConfirmationDialog.class.getName(), DialogInterface.BUTTON_POSITIVE);

        DatabaseReference invoice = db().child("invoices").child(mCompanyId).child(mDocumentId);
        assertEquals("INVOICE", read(invoice.child("type")).getValue());
        assertEquals("INVOICE", read(db().child("invoice_items").child(mCompanyId).child(mDocumentId)
                .child(productItem).child("invoice_type")).getValue());
        assertEquals(2, jobs("DOCUMENT_CALCULATION", mDocumentId).size());
        assertEquals(mDocumentId, jobs("PRODUCT_DEDUCTION", productItem).get(0).child("extra_string_id").getValue());
        DataSnapshot feed = feed("ESTIMATE_CONVERTED_TO_INVOICE");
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
        String labourItem = addItem(false);

        chooseFromMenu(document, R.id.invoice_delete);
        press(document, DeleteClientConfirmationDialog.TAG, DialogInterface.BUTTON_POSITIVE);

        assertEquals(true, read(db().child("invoices").child(mCompanyId).child(mDocumentId).child("deleted")).getValue());
        DatabaseReference items = db().child("invoice_items").child(mCompanyId).child(mDocumentId);
        assertEquals(true, read(items.child(productItem).child("invoice_deleted")).getValue());
        assertEquals(true, read(items.child(labourItem).child("invoice_deleted")).getValue());
        assertEquals(2, jobs("DOCUMENT_CALCULATION", mDocumentId).size());
        assertEquals(1, jobs("PRODUCT_DEDUCTION", productItem).size());
        assertEquals(0, jobs("PRODUCT_DEDUCTION", labourItem).size());
        DataSnapshot feed = feed("DOCUMENT_DELETED");
        assertEquals("1", feed.child("parameters/document_display_id").getValue());
        assertEquals("INVOICE", feed.child("parameters/document_type").getValue());
        assertEquals(document.getString(R.string.invoice_deleted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancellingConversionOrDeletionChangesNothing() {
        Activity document = newDocument(home(), R.id.new_document_estimate);
        Object before = read(db()).getValue();

        chooseFromMenu(document, R.id.invoice_menu_convert_to_invoice);
        press(document, ConvertEstimateToInvoiceConfirmationDialog.class.getName(), DialogInterface.BUTTON_NEGATIVE);
        chooseFromMenu(document, R.id.invoice_delete);
        press(document, DeleteClientConfirmationDialog.TAG, DialogInterface.BUTTON_NEGATIVE);

        assertEquals(before, read(db()).getValue());
    }

    /** Copying is paid: tried from behind the licence gate, on screens opened past it. */
    @Test
    public void copyingQueuesTheJobAndOpensTheServersCopy() {
        String uid = Screens.signInWithEmail("owner@example.com");
        mCompanyId = Screens.seedCompany(uid, "Acme Plumbing");
        Activity newDocument = Screens.start(SingleFragmentActivity.newInstanceIntent(RuntimeEnvironment.getApplication(),
                NewDocumentDialogFragment.makeEvent(mCompanyId)));
        Activity document = newDocument(newDocument, R.id.new_document_invoice);

        chooseFromMenu(document, R.id.invoice_menu_copy_invoice);

        DataSnapshot job = jobs("COPY_DOCUMENT", mDocumentId).get(0);
        assertEquals(mCompanyId, job.child("company_id").getValue());
        assertEquals(uid, job.child("user_id").getValue());
        assertEquals("owner@example.com", job.child("user_email").getValue());
        String copyId = (String) job.child("extra_string_id").getValue();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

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
        assertEquals(true, read(db().child("users").child(uid()).child("needs_android_iap")).getValue());

        chooseFromMenu(document, R.id.invoice_menu_copy_invoice);

        assertEquals(UpgradeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, jobs("COPY_DOCUMENT", mDocumentId).size());
    }

    private Activity home() {
        mCompanyId = Screens.seedCompany(Screens.signInWithEmail("owner@example.com"), "Acme Plumbing");
        return Screens.launchThenNext();
    }

    private static String uid() {
        return com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    /** The new-document dialog, shown past the licence gate; returns the new document's screen. */
    private Activity newDocument(Activity from, int button) {
        NewDocumentDialogFragment dialog = (NewDocumentDialogFragment) ((AppCompatActivity) from).getSupportFragmentManager()
                .findFragmentByTag(NewDocumentDialogFragment.class.getName());
        if (dialog == null) {
            dialog = NewDocumentDialogFragment.instantiate(mCompanyId);
            dialog.show(((AppCompatActivity) from).getSupportFragmentManager(), "new");
            Screens.idle();
        }
        dialog.getView().findViewById(button).performClick();
        Screens.idle();
        Activity document = Screens.next();
        mDocumentId = read(db().child("invoices").child(mCompanyId)).getChildren().iterator().next().getKey();
        waitFor(() -> InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedInvoice(mCompanyId, mDocumentId).display_id != null);
        return document;
    }

    /** An item as the item screen writes it. */
    private String addItem(boolean product) {
        DatabaseReference ref = db().child("invoice_items").child(mCompanyId).child(mDocumentId).push();
        InvoiceItem item = new InvoiceItem();
        item.firebase_key = ref.getKey();
        item.title = product ? "Valve" : "Fitting";
        item.quantity = "1";
        item.rate = "10";
        item.type = product ? InvoiceItem.Type.PARTS : InvoiceItem.Type.LABOR;
        item.is_product = product;
        item.product_firebase_key = product ? "product1" : null;
        ref.setValue(item);
        Screens.idle();
        return ref.getKey();
    }

    private static void chooseFromMenu(Activity activity, int itemId) {
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        assertTrue(activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(itemId)));
        Screens.idle();
    }

    private static void press(Activity activity, String dialogTag, int button) {
        AppCompatDialogFragment dialog = (AppCompatDialogFragment) ((AppCompatActivity) activity)
                .getSupportFragmentManager().findFragmentByTag(dialogTag);
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        Screens.idle();
    }

    private List<DataSnapshot> jobs(String type, String entity) {
        List<DataSnapshot> found = new ArrayList<>();
        for (DataSnapshot job : read(db().child("calculation_queue")).getChildren()) {
            if (type.equals(job.child("job_type").getValue()) && entity.equals(job.child("entity_id").getValue())) {
                found.add(job);
            }
        }
        return found;
    }

    private DataSnapshot feed(String type) {
        for (DataSnapshot item : read(db().child("company_feeds").child(mCompanyId)).getChildren()) {
            if (type.equals(item.child("type").getValue())) {
                return item;
            }
        }
        throw new AssertionError("no feed item " + type);
    }

    /** Waits for the app's cache, which is written on a background thread. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Screens.idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
