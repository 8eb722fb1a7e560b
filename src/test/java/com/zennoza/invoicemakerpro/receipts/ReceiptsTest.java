/*
 * Robolectric tests drive the receipt screens through the shared Screens helpers and check what
 * lands under receipts/<company>, the job queue and the company feed. Each test signs in, seeds a
 * company and reaches the home screen. It then adds, reviews, verifies, deletes or lists receipts.
 * home() sets the company field that seedReceipt, onlyReceipt and openReceipt later read, so it
 * runs first in every test. After each action the tests call Screens.idle() before they assert on
 * stored data or views.
 */
package com.zennoza.invoicemakerpro.receipts;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.Screens;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.fragment.DeleteReceiptConfirmationDialog;
import com.zennoza.invoicemakerpro.fragment.ManageReceiptFragment;
import com.zennoza.invoicemakerpro.fragment.PromptUploadTypeDialogFragment;
import com.zennoza.invoicemakerpro.fragment.VerifyReceiptConfirmationDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReceiptsTest {

    /**
     * Key of the company seeded by home(). It is the child key under receipts and company_feeds,
     * and it stays null until home() has run.
     */
    private String company;

    private FragmentActivity home() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        String uid = Screens.signInWithEmail("owner@example.com");
        company = Screens.seedCompany(uid, "Acme Plumbing");
        // Camera and storage permissions are granted up front so the capture and file-picking
        // flows go ahead without permission prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The cast assumes the screen reached is a FragmentActivity. Later helpers need its
        // support fragment manager to find dialogs.
        return (FragmentActivity) Screens.launchThenNext();
    }

    private FragmentActivity receiptsList(Activity home) {
        RecyclerView cards = home.findViewById(R.id.newest_main_cards_recycler);
        // The home card at adapter position 2 is the one that opens the receipts list. If that row
        // has not been bound, findViewHolderForAdapterPosition returns null and the test fails
        // with a NullPointerException.
        cards.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.home_top_card_card).performClick();
        return (FragmentActivity) Screens.next();
    }

    private void chooseInPrompt(FragmentActivity list, int button) {
        list.findViewById(R.id.receipt_list_add_new).performClick();
        Screens.idle();
        // The upload-type prompt is looked up by its class name used as the fragment tag. The
        // passed button id chooses file or photo.
        DialogFragment prompt = (DialogFragment) list.getSupportFragmentManager()
                .findFragmentByTag(PromptUploadTypeDialogFragment.class.getName());
        prompt.getDialog().findViewById(button).performClick();
        Screens.idle();
    }

    private void takePhoto(Activity activity) throws Exception {
        // Pops the next activity the screen started for a result, which must be the image-capture
        // request, so this runs right after the action that opens the camera.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // No camera app runs, so the test writes a 1400×700 JPEG into the last file that listFiles
        // returns. It relies on that file being the one the app prepared in its pictures
        // directory.
        File[] photos = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        try (FileOutputStream out = new FileOutputStream(photos[photos.length - 1])) {
            Bitmap.createBitmap(1400, 700, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The empty result Intent carries no data, so whatever the app uploads can only come from
        // the file written above.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        Screens.idle();
    }

    private DataSnapshot onlyReceipt() {
        DataSnapshot receipts = Screens.read(Screens.db().child("receipts").child(company));
        // Fails unless exactly one receipt exists for the company, so callers use it only when a
        // single receipt is expected.
        assertEquals(1, receipts.getChildrenCount());
        return receipts.getChildren().iterator().next();
    }

    private List<Map<String, Object>> queued(String type) {
        List<Map<String, Object>> jobs = new ArrayList<>();
        for (DataSnapshot job : Screens.jobs(type)) {
            // Each job value is read back as a map of fields; tests look up entity_id in it.
            jobs.add((Map<String, Object>) job.getValue());
        }
        return jobs;
    }

    /**
     * Writes a receipt straight to the database, skipping the upload flow, with the given state.
     * push() supplies a unique key, which is also stored as firebase_key, and the receipt and
     * creation times both take epoch.
     */
    private String seedReceipt(String state, String merchant, String total, long epoch) {
        DatabaseReference ref = Screens.db().child("receipts").child(company).push();
        Map<String, Object> receipt = new HashMap<>();
        receipt.put("firebase_key", ref.getKey());
        receipt.put("state", state);
        receipt.put("merchant_name", merchant);
        receipt.put("total", total);
        receipt.put("receipt_epoch", epoch);
        receipt.put("creation_epoch", epoch);
        receipt.put("receipt_image_url", "file:///receipt.jpg");
        receipt.put("deleted", false);
        ref.setValue(receipt);
        Screens.idle();
        return ref.getKey();
    }

    private static void type(Activity screen, int id, String text) {
        EditText field = screen.findViewById(id);
        field.requestFocus();
        field.setText(text);
        Screens.idle();
    }

    private FragmentActivity openReceipt(Activity from, String receipt) {
        // Opens the manage screen directly with an event that names this company and receipt,
        // rather than navigating through the list.
        return (FragmentActivity) Screens.start(SingleFragmentActivity.newInstanceIntent(from,
                ManageReceiptFragment.makeEvent(company, receipt)));
    }

    /** Add a receipt from home: the bottom bar's new expense takes a photo, uploads it and queues PROCESS_RECEIPT. */
    @Test
    public void photoFromTheHomeBottomBarIsUploadedRecordedAndQueued() throws Exception {
        FragmentActivity home = home();
        Toolbar bottomBar = home.findViewById(R.id.newest_bottom_bar);
        // Selecting the bottom bar's new-expense item through the activity runs the same handler a
        // tap would.
        home.onOptionsItemSelected(bottomBar.getMenu().findItem(R.id.home_new_expense));
        Screens.idle();
        takePhoto(home);

        DataSnapshot receipt = onlyReceipt();
        assertEquals("UPLOADED", receipt.child("state").getValue());
        assertEquals("owner@example.com", receipt.child("receipt_owner_email").getValue());
        // The stored image URL is a file URI. The check confirms the JPEG written in takePhoto
        // reached a non-empty file.
        assertTrue(new File(Uri.parse((String) receipt.child("receipt_image_url").getValue()).getPath()).length() > 0);
        // The first queued PROCESS_RECEIPT job points at the new receipt's key.
        assertEquals(receipt.getKey(), queued("PROCESS_RECEIPT").get(0).get("entity_id"));
        Activity manage = Screens.next();
        assertTrue(Screens.text(manage).contains("Reading receipt"));
    }

    /** Add a receipt from the receipts list: a picked PDF is uploaded as it is, a photo is scaled to JPEG. */
    @Test
    public void fileOrPhotoFromTheReceiptsListIsUploadedRecordedAndQueued() throws Exception {
        FragmentActivity list = receiptsList(home());

        // The PDF lives under files/pdf so the pdfprovider authority can hand it out as a content
        // URI. Its bytes start with a PDF header.
        File pdf = new File(list.getFilesDir(), "pdf/receipt.pdf");
        pdf.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4 receipt".getBytes());
        }
        chooseInPrompt(list, R.id.prompt_upload_type_select);
        ShadowActivity.IntentForResult picker = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // This content URI goes back to the picker's result, just as a document chooser would
        // return one.
        Uri picked = FileProvider.getUriForFile(list, "com.zennoza.invoicemakerpro.pdfprovider", pdf);
        shadowOf(list).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Screens.idle();
        DataSnapshot receipt = onlyReceipt();
        assertEquals("application/pdf", receipt.child("content_type").getValue());
        // Equal byte counts show the PDF is stored unchanged, while photos are re-encoded.
        assertEquals(pdf.length(), new File(Uri.parse((String) receipt.child("receipt_image_url").getValue()).getPath()).length());
        assertTrue(Screens.text(Screens.next()).contains("Reading receipt"));

        // A second add from the same list uses the photo path, so two receipts and two processing
        // jobs must exist afterwards.
        chooseInPrompt(list, R.id.prompt_upload_type_photo);
        takePhoto(list);
        assertEquals(2, Screens.read(Screens.db().child("receipts").child(company)).getChildrenCount());
        assertEquals(2, queued("PROCESS_RECEIPT").size());
    }

    /** Review and verify: the form shows once the server sets UNVERIFIED; Confirm writes VERIFIED, the feed item and the charts job. */
    @Test
    public void unverifiedReceiptIsReviewedAndVerified() {
        Activity home = home();
        // The merchant and total are null, matching a receipt that is still being read, so the
        // manage screen shows its reading message.
        String receipt = seedReceipt("UPLOADED", null, null, System.currentTimeMillis());
        FragmentActivity manage = openReceipt(home, receipt);
        assertTrue(Screens.text(manage).contains("Reading receipt"));

        // Setting the state to UNVERIFIED from outside the UI lets the screen swap to the editable
        // review form.
        Screens.db().child("receipts").child(company).child(receipt).child("state").setValue("UNVERIFIED");
        Screens.idle();
        type(manage, R.id.manage_receipt_merchant_name, "Hardware Depot");
        type(manage, R.id.manage_receipt_total, "42.50");
        // Lets the typed merchant and total settle before Confirm reads them.
        Screens.idle();
        manage.findViewById(R.id.manage_receipt_confirm_button).performClick();
        Screens.idle();
        DialogFragment verify = (DialogFragment) manage.getSupportFragmentManager()
                .findFragmentByTag(VerifyReceiptConfirmationDialog.class.getName());
        ((AlertDialog) verify.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();

        DataSnapshot stored = onlyReceipt();
        assertEquals("VERIFIED", stored.child("state").getValue());
        assertEquals("Hardware Depot", stored.child("merchant_name").getValue());
        assertEquals("42.50", stored.child("total").getValue());
        assertEquals("owner@example.com", stored.child("verified_by_email").getValue());
        // verified_at is stored as a number, read back as Long.
        assertTrue(stored.child("verified_at").getValue() instanceof Long);
        assertEquals(1, queued("CHARTS_AND_GRAPHS").size());
        assertTrue(Screens.read(Screens.db().child("company_feeds").child(company)).getValue().toString()
                .contains("EXPENSE_APPROVED"));
        // Once verified, the confirmed marker shows and the total can no longer be edited.
        assertEquals(View.VISIBLE, manage.findViewById(R.id.manage_receipt_confirmed_button).getVisibility());
        assertFalse(manage.findViewById(R.id.manage_receipt_total).isEnabled());
    }

    /** Confirm is refused without a merchant, and without a numeric total. */
    @Test
    public void confirmNeedsAMerchantAndANumericTotal() {
        Activity home = home();
        // An empty merchant with a valid total means the first Confirm fails only on the merchant
        // check.
        String receipt = seedReceipt("UNVERIFIED", "", "12", System.currentTimeMillis());
        FragmentActivity manage = openReceipt(home, receipt);

        manage.findViewById(R.id.manage_receipt_confirm_button).performClick();
        Screens.idle();
        // The merchant is checked and reported before the total.
        assertEquals(manage.getString(R.string.no_merchant_entered_error), ShadowToast.getTextOfLatestToast());

        type(manage, R.id.manage_receipt_merchant_name, "Cafe");
        // "twelve" fills the total but is not numeric, so the second Confirm fails on the total
        // check.
        type(manage, R.id.manage_receipt_total, "twelve");
        Screens.idle();
        manage.findViewById(R.id.manage_receipt_confirm_button).performClick();
        Screens.idle();
        assertEquals(manage.getString(R.string.no_total_entered_error), ShadowToast.getTextOfLatestToast());
        // Neither refusal opens the verify dialog, and the stored state stays UNVERIFIED.
        assertNull(manage.getSupportFragmentManager().findFragmentByTag(VerifyReceiptConfirmationDialog.class.getName()));
        assertEquals("UNVERIFIED", onlyReceipt().child("state").getValue());
    }

    /** Delete: the menu's delete marks the receipt deleted, queues the charts job and closes the screen. */
    @Test
    public void receiptIsDeletedFromItsMenu() {
        Activity home = home();
        String receipt = seedReceipt("VERIFIED", "Cafe", "12.00", System.currentTimeMillis());
        FragmentActivity manage = openReceipt(home, receipt);

        // Clicks the delete item in the activity's options menu through the shadow, which opens
        // the delete confirmation dialog.
        shadowOf(manage).clickMenuItem(R.id.delete_delete);
        Screens.idle();
        DialogFragment delete = (DialogFragment) manage.getSupportFragmentManager()
                .findFragmentByTag(DeleteReceiptConfirmationDialog.class.getName());
        ((AlertDialog) delete.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();

        DataSnapshot stored = onlyReceipt();
        // Deletion only sets the deleted flag; onlyReceipt still finds the record.
        assertEquals(true, stored.child("deleted").getValue());
        assertEquals(1, queued("CHARTS_AND_GRAPHS").size());
        assertTrue(Screens.read(Screens.db().child("company_feeds").child(company)).getValue().toString()
                .contains("EXPENSE_DELETED"));
        // The manage screen finishes after a confirmed delete.
        assertTrue(manage.isFinishing());
    }

    /** Browse: the list shows receipts that are not deleted, newest first, and a tap opens one. */
    @Test
    public void receiptsListShowsLiveReceiptsNewestFirst() {
        Activity home = home();
        long now = System.currentTimeMillis();
        // 86400000 ms is one day, so Old Store has the earliest receipt date of the three.
        seedReceipt("VERIFIED", "Old Store", "5.00", now - 86400000L);
        String newest = seedReceipt("UNVERIFIED", "New Store", "7.25", now);
        String gone = seedReceipt("VERIFIED", "Gone Store", "1.00", now);
        // Gone Store is flagged deleted after seeding, so the list must hide it even though its
        // date ties with the newest.
        Screens.db().child("receipts").child(company).child(gone).child("deleted").setValue(true);

        FragmentActivity list = receiptsList(home);
        String shown = Screens.text(list);
        assertFalse(shown, shown.contains("Gone Store"));
        // New Store appearing before Old Store in the screen text shows the newest-first order.
        assertTrue(shown, shown.indexOf("New Store") < shown.indexOf("Old Store"));
        // A total stored as "7.25" is shown with a dollar sign.
        assertTrue(shown, shown.contains("$7.25"));

        RecyclerView rows = list.findViewById(R.id.receipt_list_recycler);
        // Row 0 holds the newest live receipt, so tapping it must open New Store.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.receipt_list_item_card).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        // The opened intent carries a FragmentNeededEvent under "fragment", and its arguments hold
        // the receipt_id.
        assertEquals(newest, ((com.zennoza.invoicemakerpro.event.FragmentNeededEvent) opened.getParcelableExtra("fragment"))
                .mArguments.getString("receipt_id"));
    }
}
