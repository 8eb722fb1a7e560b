/*
 * Exercises sending an invoice under Robolectric, from the document screen through each send
 * option to what the app writes and starts. seed fills the database with a signed-in owner, a
 * company, a client and an invoice and keeps their keys in fields. openDocument then walks
 * launcher, home and document screen, and sendChooser and choose pick a send option by list
 * position. Tests read back send histories, queued server jobs, access tokens, started intents,
 * toasts and dialogs. seed must run before any helper that reads the key fields, and every opened
 * screen is torn down after each test.
 */
package com.zennoza.invoicemakerpro;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.otto.Subscribe;
import com.sun.net.httpserver.HttpServer;
import com.zennoza.invoicemakerpro.backend.Client;
import com.zennoza.invoicemakerpro.backend.Invoice;
import com.zennoza.invoicemakerpro.backend.SendHistory;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.event.ReviewNeededEvent;
import com.zennoza.invoicemakerpro.event.ReviewReadyEvent;
import com.zennoza.invoicemakerpro.fragment.MyAccountFragment;
import com.zennoza.invoicemakerpro.fragment.PushReceivedDialogFragment;
import com.zennoza.invoicemakerpro.fragment.SubdomainSetupFragment;
import com.zennoza.invoicemakerpro.fragment.document.DocumentSentDialogFragment;
import com.zennoza.invoicemakerpro.fragment.document.ManageDocumentFragment;
import com.zennoza.invoicemakerpro.fragment.document.NewSendDocumentFragment;
import com.zennoza.invoicemakerpro.fragment.document.SendDocumentContainerFragment;
import com.zennoza.invoicemakerpro.fragment.document.SendHistoryFragment;
import com.zennoza.invoicemakerpro.gcm.FirebaseListenerService;
import com.zennoza.invoicemakerpro.service.DownloadAndShareService;
import com.zennoza.invoicemakerpro.service.PngAndShareService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SendDocumentTest {

    /**
     * Keys written by seed and read by openDocument, seedHistory and the assertions; they stay
     * null until seed runs.
     */
    String uid;
    String company;
    String document;
    String client;
    /**
     * Set by openHome; openDocument and the logout test use its activity as the context for the
     * intents they build.
     */
    ActivityController<NewestMainActivity> home;
    /**
     * Every controller opened through open or openHome, in opening order, kept so closeScreens can
     * destroy them.
     */
    final List<ActivityController<?>> screens = new ArrayList<>();

    /** FileProvider keeps the files folder of the first test that used it; each test has its own. */
    @Before
    public void forgetFileProviderPaths() throws Exception {
        // sCache is static, so get(null) reads it without an instance; after clearing, the next
        // content URI resolves against the current test's files folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Closes every screen the test opened, so none stays on the app's bus for the next test. */
    @After
    public void closeScreens() {
        // Walks backwards so the screens opened last, which sit on top, close before the ones
        // beneath them.
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                // A screen a test already paused or stopped, such as home in openDocument, can
                // make this chain throw; destroy alone then finishes it.
                screens.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                screens.get(i).destroy();
            }
        }
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start and resume; idling afterwards lets posted tasks and database
        // callbacks settle before the test reads the screen.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        Screens.idle();
        return controller.get();
    }

    /** Opens the next screen the app started, as Android would. */
    FragmentActivity next() throws Exception {
        // Each call removes the intent it returns, so consecutive calls step through the screens
        // the app started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        // Opens the named class with the very intent the app built, so its extras arrive as the
        // app set them; a started screen that is not a FragmentActivity fails the cast.
        return (FragmentActivity) open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** A signed-in owner with a company, a client and an invoice the server has rendered. */
    void seed(boolean withClient, String subdomain, String pdfUrl, String jpgUrl) {
        // Uses the app's own setup code, so the company carries the fields the app fills and is
        // already the user's active company.
        uid = Screens.signInWithEmail("owner@example.com");
        company = Screens.seedCompany(uid, "Acme Plumbing");
        DatabaseReference root = Screens.db();
        root.child("companies").child(company).child("subdomain").setValue(subdomain);
        // push() makes a fresh unique key; client and invoice are stored under the company's key,
        // and both keys are kept for the assertions.
        DatabaseReference clientRef = root.child("clients").child(company).push();
        client = clientRef.getKey();
        Client c = new Client();
        c.firebase_key = client;
        c.name = "Bob Builder";
        c.email = "bob@example.com";
        // The additional address becomes the CC in the managed and PDF sends, and the phone number
        // becomes the text-message address.
        c.additional_email_one = "accounts@example.com";
        c.billing_phone_number = "5551234";
        c.deleted = false;
        clientRef.setValue(c);
        DatabaseReference docRef = root.child("invoices").child(company).push();
        document = docRef.getKey();
        Invoice invoice = new Invoice();
        invoice.firebase_key = document;
        invoice.owner_user_id = uid;
        invoice.type = Invoice.Type.INVOICE;
        invoice.display_id = "1042";
        invoice.deleted = false;
        invoice.grand_total = "100.00";
        invoice.balance_due = "100.00";
        invoice.subtotal = "100.00";
        invoice.parts_subtotal = "100.00";
        invoice.labor_subtotal = "0";
        // With withClient false the invoice names no client, which makes the send button show a
        // hint instead of the options.
        invoice.client_firebase_key = withClient ? client : null;
        // Both URLs stay null unless a test serves the rendered file on loopback.
        invoice.pdf_url = pdfUrl;
        invoice.jpg_url = jpgUrl;
        invoice.creation_date_epoch = System.currentTimeMillis();
        docRef.setValue(invoice);
        // Idles so every write has reached local listeners before any screen opens.
        Screens.idle();
    }

    /** The launcher, then the home screen it opens, then the document as the home lists open it. */
    FragmentActivity openDocument() throws Exception {
        // Home is paused and stopped first, as when the user leaves it for a document, and its
        // activity serves as the context of the document intent.
        openHome().pause().stop();
        return open(SingleFragmentActivity.class, SingleFragmentActivity.newInstanceIntent(home.get(),
                InvoiceApplication.makeDocumentFragmentNeededEvent(company, document)));
    }

    ActivityController<NewestMainActivity> openHome() throws Exception {
        // Takes it that the startup screen starts home: NewestMainActivity is built with whatever
        // intent came next, without checking its target class.
        open(StartupActivity.class, RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        home = Robolectric.buildActivity(NewestMainActivity.class, next).setup();
        screens.add(home);
        Screens.idle();
        return home;
    }

    static <T extends Fragment> T dialog(FragmentActivity activity, Class<T> type) {
        // Finds a dialog by a fragment tag equal to its class name, the tag these screens are
        // expected to use; a missing dialog gives null, which cast passes through.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(type.getName());
        return type.cast(fragment);
    }

    /** Clicks a send option in the send dialog, as listed. */
    static void choose(NewSendDocumentFragment chooser, int position) {
        // A RecyclerView in a test has no view holders until it is measured and laid out, and the
        // box 1000 wide and up to 3000 tall fits every row. In these tests position 0 is the
        // managed e-mail, 1 the PDF share, 2 the picture message and 3 the link copy.
        RecyclerView options = chooser.getDialog().findViewById(R.id.send_invoice_options_recycler);
        options.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        options.layout(0, 0, 1000, 3000);
        // A position past the laid-out rows gives a null holder and fails here with a
        // NullPointerException.
        options.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.send_option_root).performClick();
        Screens.idle();
    }

    NewSendDocumentFragment sendChooser(FragmentActivity doc) {
        // The send button opens the chooser as a dialog fragment; the assertion reports a missing
        // chooser clearly instead of a later null pointer.
        doc.findViewById(R.id.manage_document_send_button).performClick();
        Screens.idle();
        NewSendDocumentFragment chooser = dialog(doc, NewSendDocumentFragment.class);
        assertNotNull("the send options did not open", chooser);
        return chooser;
    }

    /**
     * With a client and a subdomain, the chooser offers exactly four options, and the plain mail
     * option is not among them.
     */
    @Test
    public void sendButtonOffersTheWaysToSend() throws Exception {
        seed(true, "acme", null, null);
        FragmentActivity doc = openDocument();
        NewSendDocumentFragment chooser = sendChooser(doc);
        RecyclerView options = chooser.getDialog().findViewById(R.id.send_invoice_options_recycler);
        // Measured and laid out the same way as in choose, so every row exists before its text is
        // gathered.
        options.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        options.layout(0, 0, 1000, 3000);
        String shown = text(options);
        int[] listed = {R.string.send_option_managed_email_title, R.string.send_option_email_pdf_title,
                R.string.send_option_picture_message_title, R.string.send_option_copy_link_title};
        for (int title : listed) {
            assertTrue(shown, shown.contains(doc.getString(title)));
        }
        // The child count checks that no fifth row is laid out beyond the four titles.
        assertEquals(4, options.getChildCount());
        assertFalse(shown, shown.contains(doc.getString(R.string.send_option_mail_title)));
    }

    /**
     * Unlike Screens.text, writes a line for every visible TextView, empty ones included, and
     * skips a hidden view together with everything inside it.
     */
    static String text(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(text(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }

    /** Serves one file on loopback, as the server's rendered PDF or picture would be. */
    static HttpServer serve(String path, byte[] body) throws Exception {
        // Port 0 lets the system choose a free port, which url reads back; binding to loopback
        // keeps the server off other interfaces.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context matches every path that starts with path; requests to other paths get the
        // server's default 404, which the unreachable-file test relies on.
        server.createContext(path, exchange -> {
            // Sends the exact body length and then the bytes, and closes the exchange so the
            // client sees the response end.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Runs the service the app started, as Android would, until its result is on the screen. */
    static void runService(Class<? extends android.app.Service> type, Runnable whenDone) throws Exception {
        // Checks that the app started the expected service, then runs it directly with flags 0 and
        // start id 1, since Robolectric records started services without running them.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(type.getName(), started.getComponent().getClassName());
        Robolectric.buildService(type, started).create().startCommand(0, 1);
        // Polls for up to 100 rounds of 50 ms, about five seconds, idling each round so results
        // the service posts reach the main thread; on timeout it returns quietly and the caller's
        // own assertions fail.
        for (int i = 0; i < 100 && !done(whenDone); i++) {
            Thread.sleep(50);
            Screens.idle();
        }
    }

    /**
     * Treats an AssertionError as not done yet; any other exception from the check propagates.
     */
    private static boolean done(Runnable check) {
        try {
            check.run();
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    @Test
    public void sendWithoutClientShowsTheClientHint() throws Exception {
        // Without a client, the send button shows a hint: no chooser dialog opens, and a
        // TapTargetView becomes the topmost child of the window's decor view.
        seed(false, "acme", null, null);
        FragmentActivity doc = openDocument();
        doc.findViewById(R.id.manage_document_send_button).performClick();
        Screens.idle();
        assertNull(dialog(doc, NewSendDocumentFragment.class));
        ViewGroup decor = (ViewGroup) doc.getWindow().getDecorView();
        assertEquals(TapTargetView.class, decor.getChildAt(decor.getChildCount() - 1).getClass());
    }

    @Test
    public void emailThroughTheService() throws Exception {
        seed(true, "acme", null, null);
        NewSendDocumentFragment chooser = sendChooser(openDocument());
        // Option 0 opens the managed e-mail screen, prefilled with the client's two addresses and
        // a preview naming the company and a portal link on its subdomain.
        choose(chooser, 0);
        FragmentActivity send = next();
        assertEquals("bob@example.com", ((EditText) send.findViewById(R.id.send_document_send_to)).getText().toString());
        assertEquals("accounts@example.com", ((EditText) send.findViewById(R.id.send_document_additional_email_one)).getText().toString());
        assertEquals("Acme Plumbing", ((TextView) send.findViewById(R.id.send_document_preview_company_name)).getText().toString());
        String preview = ((TextView) send.findViewById(R.id.send_document_preview_email_body)).getText().toString();
        assertTrue(preview, preview.startsWith("To view your invoice from Acme Plumbing with a balance of "));
        assertTrue(preview, preview.contains("https://acme.docs-portal.example/in/"));
        ((EditText) send.findViewById(R.id.send_document_message)).setText("Thanks for your business");
        // Idles so the preview reacts to the typed message, which then shows as a visible custom
        // paragraph.
        Screens.idle();
        TextView custom = send.findViewById(R.id.send_document_preview_email_custom_message);
        assertEquals(View.VISIBLE, custom.getVisibility());
        assertEquals("Thanks for your business", custom.getText().toString());
        ((CheckBox) send.findViewById(R.id.send_document_copy_myself)).setChecked(true);
        // Copy-myself is checked, so the saved history carries the owner's own address as the
        // blind copy.
        send.findViewById(R.id.send_document_send_button).performClick();
        Screens.idle();

        // One send writes exactly one history, in status SENDING, and queues one server job
        // linking the document, that history's key and the company.
        DataSnapshot histories = Screens.read(Screens.db().child("send_histories").child(company).child(document));
        assertEquals(1, histories.getChildrenCount());
        DataSnapshot history = histories.getChildren().iterator().next();
        assertEquals("bob@example.com", history.child("sent_to").getValue());
        assertEquals("accounts@example.com", history.child("cc_1").getValue());
        assertEquals("owner@example.com", history.child("bcc_1").getValue());
        assertEquals("SENDING", history.child("status").getValue());
        assertEquals("NEW_INVOICE", history.child("email_type").getValue());
        assertEquals("Thanks for your business", history.child("custom_additional_message").getValue());
        List<DataSnapshot> queued = Screens.jobs("NEW_PORTAL_DOCUMENT_SEND");
        assertEquals(1, queued.size());
        assertEquals(document, queued.get(0).child("entity_id").getValue());
        assertEquals(history.getKey(), queued.get(0).child("extra_string_id").getValue());
        assertEquals(company, queued.get(0).child("company_id").getValue());

        DocumentSentDialogFragment sent = dialog(send, DocumentSentDialogFragment.class);
        assertNotNull(sent);
        ViewFlipper flipper = sent.getView().findViewById(R.id.document_sent_dialog_flipper);
        // The sent dialog flips from its sending page, child 0, to the delivered page, child 1,
        // once the history's status turns DELIVERED in the database.
        assertEquals(0, flipper.getDisplayedChild());
        history.getRef().child("status").setValue("DELIVERED");
        Screens.idle();
        assertEquals(1, flipper.getDisplayedChild());
        assertTrue(text(sent.getView()), text(sent.getView()).contains(
                send.getString(R.string.invoice_delivered_body, "1042", "bob@example.com")));
        // After 4200 ms of main-looper time following delivery, the send screen is finishing on
        // its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4200));
        assertTrue(send.isFinishing());
    }

    @Test
    public void sendChecksTheAddressesAndNeedsASubdomain() throws Exception {
        seed(true, "acme", null, null);
        choose(sendChooser(openDocument()), 0);
        FragmentActivity send = next();
        EditText to = send.findViewById(R.id.send_document_send_to);
        EditText one = send.findViewById(R.id.send_document_additional_email_one);
        EditText two = send.findViewById(R.id.send_document_additional_email_two);
        // Each row holds the to, first additional and second additional addresses, then the toast
        // expected on send.
        String[][] cases = {
                {"bob@", "", "", send.getString(R.string.document_send_email_required)},
                {"bob@example.com", "accounts", "", send.getString(R.string.document_send_cc_one_invalid)},
                {"bob@example.com", "", "x@y", send.getString(R.string.document_send_cc_two_invalid)},
        };
        // Every case sets all three fields, so no earlier value carries over; the last case leaves
        // the second field invalid, hence the clear after the loop.
        for (String[] c : cases) {
            to.setText(c[0]);
            one.setText(c[1]);
            two.setText(c[2]);
            send.findViewById(R.id.send_document_send_button).performClick();
            Screens.idle();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        two.setText("");
        // With valid addresses but no subdomain, sending opens subdomain setup, writes no history
        // and queues no job.
        Screens.db().child("companies").child(company).child("subdomain").removeValue();
        Screens.idle();
        send.findViewById(R.id.send_document_send_button).performClick();
        Screens.idle();
        assertNotNull(dialog(send, SubdomainSetupFragment.class));
        assertFalse(Screens.read(Screens.db().child("send_histories")).exists());
        assertTrue(Screens.jobs("NEW_PORTAL_DOCUMENT_SEND").isEmpty());
    }

    @Test
    public void failedDeliveryShowsTheError() throws Exception {
        // A FAILED status moves the sent dialog to its third page, child 2, whose body names the
        // document number and the recipient.
        seed(true, "acme", null, null);
        choose(sendChooser(openDocument()), 0);
        FragmentActivity send = next();
        send.findViewById(R.id.send_document_send_button).performClick();
        Screens.idle();
        DocumentSentDialogFragment sent = dialog(send, DocumentSentDialogFragment.class);
        DataSnapshot history = Screens.read(Screens.db().child("send_histories").child(company).child(document))
                .getChildren().iterator().next();
        history.getRef().child("status").setValue("FAILED");
        Screens.idle();
        assertEquals(2, ((ViewFlipper) sent.getView().findViewById(R.id.document_sent_dialog_flipper)).getDisplayedChild());
        assertTrue(text(sent.getView()).contains(send.getString(R.string.failed_to_send_invoice_body, "1042", "bob@example.com")));
    }

    @Test
    public void sendHistoryTabListsTheSends() throws Exception {
        seed(true, "acme", null, null);
        // Two histories are pushed: an opened send made two hours ago (7200000 ms) and opened one
        // hour ago, then a failed send made now.
        DatabaseReference histories = Screens.db().child("send_histories").child(company).child(document);
        SendHistory opened = new SendHistory();
        opened.sent_to = "bob@example.com";
        opened.status = SendHistory.Status.OPENED;
        opened.time_sent = System.currentTimeMillis() - 7200000L;
        opened.time_opened = System.currentTimeMillis() - 3600000L;
        histories.push().setValue(opened);
        SendHistory failed = new SendHistory();
        failed.sent_to = "wrong@example.com";
        failed.status = SendHistory.Status.FAILED;
        failed.time_sent = System.currentTimeMillis();
        histories.push().setValue(failed);
        choose(sendChooser(openDocument()), 0);
        FragmentActivity send = next();
        ViewPager pager = send.findViewById(R.id.send_container_pager);
        // smoothScroll false switches pages at once; the pages are child fragments of the fragment
        // in single_fragment_container, searched below for the history page.
        pager.setCurrentItem(SendDocumentContainerFragment.HISTORY_POSITION, false);
        Screens.idle();
        ListView list = null;
        for (Fragment page : send.getSupportFragmentManager().findFragmentById(R.id.single_fragment_container)
                .getChildFragmentManager().getFragments()) {
            if (page instanceof SendHistoryFragment) {
                list = ((SendHistoryFragment) page).getListView();
            }
        }
        assertNotNull(list);
        // Laid out so the list creates its rows; the later, failed send must appear above the
        // earlier opened one, each with its status label.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 3000);
        String shown = text(list);
        assertTrue(shown, shown.indexOf("wrong@example.com") < shown.indexOf("bob@example.com"));
        assertTrue(shown, shown.contains(send.getString(R.string.failed_sending)));
        assertTrue(shown, shown.contains(send.getString(R.string.opened)));
    }

    @Test
    public void sharePdfThroughOwnMailApp() throws Exception {
        // The served bytes are compared byte for byte with the file the app saves.
        byte[] pdf = "%PDF-1.4 invoice 1042".getBytes();
        HttpServer server = serve("/invoice-1042.pdf", pdf);
        try {
            seed(true, "acme", url(server, "/invoice-1042.pdf"), null);
            FragmentActivity doc = openDocument();
            // Option 1 starts DownloadAndShareService; the wait ends once it has started an
            // activity.
            choose(sendChooser(doc), 1);
            Intent[] chooser = new Intent[1];
            runService(DownloadAndShareService.class, () -> {
                chooser[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                assertNotNull(chooser[0]);
            });
            // The service wraps a PDF send intent in a chooser, addressed to the client with the
            // additional address as CC, and shares a FileProvider URI under the pdf path whose
            // file holds the served bytes.
            assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
            Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("application/pdf", share.getType());
            assertEquals("bob@example.com", share.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
            assertEquals("accounts@example.com", share.getStringArrayExtra(Intent.EXTRA_CC)[0]);
            Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content://com.zennoza.invoicemakerpro.pdfprovider/pdf/invoice-1042.pdf", stream.toString());
            assertArrayEquals(pdf, Files.readAllBytes(new File(doc.getFilesDir(), "pdf/invoice-1042.pdf").toPath()));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void textThePicture() throws Exception {
        byte[] jpg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        HttpServer server = serve("/invoice-1042.jpg", jpg);
        try {
            seed(true, "acme", null, url(server, "/invoice-1042.jpg"));
            FragmentActivity doc = openDocument();
            // Option 2 starts PngAndShareService, which ends in a send intent typed image/png,
            // with the client's phone number in the address extra and a FileProvider URI under the
            // jpg path holding the served bytes.
            choose(sendChooser(doc), 2);
            Intent[] sms = new Intent[1];
            runService(PngAndShareService.class, () -> {
                sms[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                assertNotNull(sms[0]);
            });
            assertEquals(Intent.ACTION_SEND, sms[0].getAction());
            assertEquals("image/png", sms[0].getType());
            assertEquals("5551234", sms[0].getStringExtra("address"));
            Uri stream = sms[0].getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content://com.zennoza.invoicemakerpro.pdfprovider/jpg/invoice-1042.jpg", stream.toString());
            assertArrayEquals(jpg, Files.readAllBytes(new File(doc.getFilesDir(), "jpg/invoice-1042.jpg").toPath()));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aFileTheServerCannotGiveIsReported() throws Exception {
        // Only /other is served, so both rendered-file URLs get a 404; each service then shows its
        // own error toast and starts no activity.
        HttpServer server = serve("/other", new byte[0]);
        try {
            seed(true, "acme", url(server, "/missing.pdf"), url(server, "/missing.jpg"));
            FragmentActivity doc = openDocument();
            choose(sendChooser(doc), 1);
            runService(DownloadAndShareService.class, () -> assertEquals(
                    doc.getString(R.string.error_sharing_document), ShadowToast.getTextOfLatestToast()));
            // Checked again after the wait, since runService returns quietly if the toast never
            // appears.
            assertEquals(doc.getString(R.string.error_sharing_document), ShadowToast.getTextOfLatestToast());
            // A second chooser is opened for the picture option, with the same unreachable URLs.
            choose(sendChooser(doc), 2);
            runService(PngAndShareService.class, () -> assertEquals(
                    doc.getString(R.string.error_sharing_png), ShadowToast.getTextOfLatestToast()));
            assertEquals(doc.getString(R.string.error_sharing_png), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void copyThePortalLink() throws Exception {
        // Option 3 writes one access token under the company that points at the client and this
        // invoice and holds its own key, copies the portal link ending in that key to the
        // clipboard, and confirms with a toast.
        seed(true, "acme", null, null);
        FragmentActivity doc = openDocument();
        choose(sendChooser(doc), 3);
        DataSnapshot tokens = Screens.read(Screens.db().child("client_access_tokens").child(company));
        assertEquals(1, tokens.getChildrenCount());
        DataSnapshot token = tokens.getChildren().iterator().next();
        assertEquals(client, token.child("client_id").getValue());
        assertEquals(token.getKey(), token.child("firebase_key").getValue());
        assertEquals("INVOICE", token.child("post_auth_redirect").getValue());
        assertEquals(document, token.child("post_auth_redirect_entity_id").getValue());
        ClipboardManager clipboard = (ClipboardManager) doc.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://acme.invoice-portal.example/in/" + token.getKey(),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(doc.getString(R.string.send_document_copy_link), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Adds the four extras that describe a send-history push, namely type, company, document and
     * history key, and returns the same intent for chaining or getExtras.
     */
    static Intent pushExtras(Intent intent, String company, String document, String history) {
        return intent.putExtra("push_notification_type", "SEND_HISTORY_UPDATE")
                .putExtra("company_id", company)
                .putExtra("entity_id", document)
                .putExtra("extra_string_id", history);
    }

    /**
     * Pushes a send history for the seeded document, stores the push key in firebase_key and
     * returns it as the value a push carries in extra_string_id.
     */
    String seedHistory(SendHistory.Status status) {
        DatabaseReference ref = Screens.db().child("send_histories").child(company).child(document).push();
        SendHistory history = new SendHistory();
        history.firebase_key = ref.getKey();
        history.sent_to = "bob@example.com";
        history.status = status;
        history.time_sent = System.currentTimeMillis();
        ref.setValue(history);
        Screens.idle();
        return ref.getKey();
    }

    /**
     * A document-opening intent targets SingleFragmentActivity and carries, under fragment, an
     * event for ManageDocumentFragment whose arguments name the company and the invoice.
     */
    static void assertOpensTheDocument(Intent intent, String company, String document) {
        assertEquals(SingleFragmentActivity.class.getName(), intent.getComponent().getClassName());
        FragmentNeededEvent event = intent.getParcelableExtra("fragment");
        assertEquals(ManageDocumentFragment.class, event.mFragmentClass);
        assertEquals(company, event.mArguments.getString("company_id"));
        assertEquals(document, event.mArguments.getString("invoice_firebase_id"));
    }

    @Test
    public void pushWhileTheAppIsOpenOffersTheDocument() throws Exception {
        // A push received while home is open shows the received dialog over home, with the opened
        // title and a body naming the document number and the client; its positive button starts
        // the document screen.
        seed(true, "acme", null, null);
        NewestMainActivity main = openHome().get();
        String history = seedHistory(SendHistory.Status.OPENED);
        Bundle data = pushExtras(new Intent(), company, document, history).getExtras();
        data.putString("from", "sender");
        // The push is delivered by calling the listener service directly with a message built from
        // the extras bundle.
        Robolectric.buildService(FirebaseListenerService.class).create().get().onMessageReceived(new RemoteMessage(data));
        Screens.idle();
        PushReceivedDialogFragment alert = dialog(main, PushReceivedDialogFragment.class);
        assertNotNull(alert);
        String shown = text(alert.getDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains(main.getString(R.string.invoice_opened_title)));
        assertTrue(shown, shown.contains(main.getString(R.string.invoice_opened_body, "1042", "Bob Builder")));
        ((AlertDialog) alert.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertOpensTheDocument(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), company, document);
    }

    @Test
    public void notificationTapFromTheLauncherStacksHomeAndDocument() throws Exception {
        // Launching from the launcher intent with push extras makes the startup screen start two
        // screens: the document is dequeued first, then home for the same company.
        seed(true, "acme", null, null);
        String history = seedHistory(SendHistory.Status.OPENED);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        open(StartupActivity.class, pushExtras(launcher, company, document, history));
        Intent top = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertOpensTheDocument(top, company, document);
        Intent below = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewestMainActivity.class.getName(), below.getComponent().getClassName());
        assertEquals(company, below.getStringExtra("company_id"));
        // Opening the dequeued document intent shows the invoice's send button, so the intent's
        // arguments reach the screen.
        FragmentActivity doc = open(SingleFragmentActivity.class, top);
        assertEquals(doc.getString(R.string.send_invoice),
                ((TextView) doc.findViewById(R.id.manage_document_send_button)).getText().toString());
    }

    @Test
    public void notificationTapShowsWhatHappenedThenOpensTheDocument() throws Exception {
        seed(true, "acme", null, null);
        String history = seedHistory(SendHistory.Status.OPENED);
        Context app = RuntimeEnvironment.getApplication();
        // A tapped notification opens HandleNotificationActivity, which shows the push dialog
        // first; its positive button starts the document and home screens and finishes the tapped
        // screen.
        FragmentActivity tapped = open(HandleNotificationActivity.class,
                pushExtras(new Intent(app, HandleNotificationActivity.class), company, document, history));
        PushReceivedDialogFragment alert = dialog(tapped, PushReceivedDialogFragment.class);
        assertNotNull(alert);
        assertTrue(text(alert.getDialog().getWindow().getDecorView()).contains(
                app.getString(R.string.invoice_opened_body, "1042", "bob@example.com")));
        ((AlertDialog) alert.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertOpensTheDocument(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), company, document);
        assertEquals(NewestMainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tapped.isFinishing());
    }

    @Test
    public void failedDeliveryNotificationAndClose() throws Exception {
        seed(true, "acme", null, null);
        // A failed delivery shows the failure title and body; the negative button starts nothing
        // and finishes the screen.
        String history = seedHistory(SendHistory.Status.FAILED);
        Context app = RuntimeEnvironment.getApplication();
        FragmentActivity tapped = open(HandleNotificationActivity.class,
                pushExtras(new Intent(app, HandleNotificationActivity.class), company, document, history));
        PushReceivedDialogFragment alert = dialog(tapped, PushReceivedDialogFragment.class);
        String shown = text(alert.getDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains(app.getString(R.string.delivery_failure)));
        assertTrue(shown, shown.contains(app.getString(R.string.failed_to_send_invoice_body, "1042", "bob@example.com")));
        ((AlertDialog) alert.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(tapped.isFinishing());

        // An unknown push type also leaves the screen finishing.
        FragmentActivity unknown = open(HandleNotificationActivity.class, new Intent(app, HandleNotificationActivity.class)
                .putExtra("push_notification_type", "NO_SUCH_TYPE"));
        assertTrue(unknown.isFinishing());
    }

    @Test
    public void deviceIsRegisteredOnHomeAndRemovedOnLogout() throws Exception {
        // Opening home queues one registration job holding the user and the current messaging
        // token.
        seed(true, "acme", null, null);
        openHome();
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        List<DataSnapshot> registered = Screens.jobs("PROCESS_FCM_REGISTRATION");
        assertEquals(1, registered.size());
        assertEquals(uid, registered.get(0).child("user_id").getValue());
        assertEquals(token, registered.get(0).child("extra_string_id").getValue());

        // A new token queues a second job; jobs come back in queue order, so index 1 holds the new
        // token.
        Robolectric.buildService(FirebaseListenerService.class).create().get().onNewToken("refreshed-token");
        Screens.idle();
        assertEquals(2, Screens.jobs("PROCESS_FCM_REGISTRATION").size());
        assertEquals("refreshed-token", Screens.jobs("PROCESS_FCM_REGISTRATION").get(1).child("extra_string_id").getValue());

        // Home is paused and stopped before the account screen opens over it; logging out there
        // queues one removal job with the user and the token read at the start, and signs the user
        // out.
        home.pause().stop();
        FragmentActivity account = open(SingleFragmentActivity.class,
                SingleFragmentActivity.newInstanceIntent(home.get(), MyAccountFragment.makeEvent(company)));
        account.findViewById(R.id.my_account_logout).performClick();
        Screens.idle();
        List<DataSnapshot> removed = Screens.jobs("REMOVE_FCM_REGISTRATION");
        assertEquals(1, removed.size());
        assertEquals(uid, removed.get(0).child("user_id").getValue());
        assertEquals(token, removed.get(0).child("extra_string_id").getValue());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    /** The served review library answers PLAY_STORE_NOT_FOUND here, as on a device without the Play Store. */
    @Test
    public void rateTheAppAfterSending() throws Exception {
        seed(true, "acme", null, null);
        choose(sendChooser(openDocument()), 0);
        FragmentActivity send = next();
        // Collects both kinds of rating event the bus carries while sending; the listener is
        // unregistered in finally so it does not stay on the bus into later tests.
        List<Object> seen = new ArrayList<>();
        Object listener = new Object() {
            @Subscribe
            public void onReviewNeeded(ReviewNeededEvent event) {
                seen.add(event);
            }

            @Subscribe
            public void onReviewReady(ReviewReadyEvent event) {
                seen.add(event);
            }
        };
        InvoiceMakerBus.BUS.register(listener);
        try {
            send.findViewById(R.id.send_document_send_button).performClick();
            // Gives work off the main thread about one second, 20 rounds of 50 ms, to post its
            // events.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                Screens.idle();
            }
        } finally {
            InvoiceMakerBus.BUS.unregister(listener);
        }
        // Exactly one event arrives, the request for a rating, with no ready event, no started
        // activity and the sent dialog still shown.
        assertEquals(1, seen.size());
        assertTrue(seen.get(0) instanceof ReviewNeededEvent);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNotNull(dialog(send, DocumentSentDialogFragment.class));
    }
}
