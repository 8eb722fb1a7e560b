/*
 * Robolectric tests that drive the payments screens through their views and check what they write
 * to the database: recording, refusing and deleting manual payments, queueing refunds, charging a
 * card through Stripe, and connecting or disconnecting a Stripe account. Each test first calls
 * start, which signs in and seeds a company with an optional stripe node and one invoice, then
 * launches the home screen. The fields company, invoice and home that start sets are read by every
 * later helper. Tests then open a screen, act on its views, call Screens.idle between steps and
 * read nodes back with Screens.read. Where the server would change a status, the tests write that
 * value themselves and check that the screens follow it.
 */
package com.zennoza.invoicemakerpro.payments;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.braintreepayments.cardform.view.CardForm;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.Screens;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.fragment.ConfirmChargeFragment;
import com.zennoza.invoicemakerpro.fragment.DisconnectStripeDialogFragment;
import com.zennoza.invoicemakerpro.fragment.document.ChargeAttemptStatusDialogFragment;
import com.zennoza.invoicemakerpro.fragment.document.ConfirmDeletePaymentDialogFragment;
import com.zennoza.invoicemakerpro.fragment.document.ManageDocumentFragment;
import com.zennoza.invoicemakerpro.fragment.document.SelectPaymentMethodDialog;
import com.zennoza.invoicemakerpro.fragment.document.StripeRefundWarningDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaymentsTest {

    /**
     * Key of the company seeded by start; also the state value expected in the Stripe connect URL.
     */
    private String company;
    /**
     * Push key of the seeded invoice, stored as its firebase_key and used as the child path under
     * payments, invoice_histories and charge attempts.
     */
    private String invoice;
    /**
     * Home activity from start, used as the parent of every SingleFragmentActivity intent and by
     * setupPayments to reach the set-up card.
     */
    private Activity home;

    /** An invoice as NewDocumentDialogFragment writes it, with the totals the server computed. */
    private void start(String balanceDue, Map<String, Object> stripe) {
        // Must run first in each test: the other helpers read company, invoice and home, which
        // stay null until this method sets them.
        String uid = Screens.signInWithEmail("owner@example.com");
        company = Screens.seedCompany(uid, "Acme Plumbing");
        // Null leaves the company with no stripe node, which the charge tab shows as its set-up
        // prompt (flipper child 0).
        if (stripe != null) {
            Screens.db().child("companies").child(company).child("stripe").setValue(stripe);
        }
        // push() makes the key locally, so the key can be stored inside the record before setValue
        // writes it.
        DatabaseReference ref = Screens.db().child("invoices").child(company).push();
        invoice = ref.getKey();
        Map<String, Object> fields = new HashMap<>();
        fields.put("firebase_key", invoice);
        fields.put("type", "INVOICE");
        fields.put("display_id", "7");
        fields.put("deleted", false);
        fields.put("creation_date_epoch", System.currentTimeMillis());
        fields.put("discount_option", "NO_DISCOUNTS");
        fields.put("date_format_option", "US");
        // Totals are given as ready-made strings. With grand_total 100.00 and amount_paid 0, the
        // caller's balance_due picks the case, for example 60.00 when one 40 payment is seeded.
        fields.put("grand_total", "100.00");
        fields.put("subtotal", "100.00");
        fields.put("amount_paid", "0");
        fields.put("balance_due", balanceDue);
        ref.setValue(fields);
        home = Screens.launchThenNext();
    }

    /**
     * Builds the company's stripe node: a status string that the settings and charge screens
     * follow, and credentials holding the key used for the card token request.
     */
    private static Map<String, Object> stripe(String status, String key) {
        Map<String, Object> stripe = new HashMap<>();
        stripe.put("status", status);
        stripe.put("credentials", java.util.Collections.singletonMap("stripe_publishable_key", key));
        return stripe;
    }

    /**
     * Opens PaymentsFragment for the seeded invoice in a new SingleFragmentActivity. Each call
     * starts a fresh activity, so paymentAmountRules gets one that reads the changed balance.
     */
    private FragmentActivity payments() {
        return (FragmentActivity) Screens.start(SingleFragmentActivity.newInstanceIntent(home,
                com.zennoza.invoicemakerpro.fragment.PaymentsFragment.makeEvent(company, invoice)));
    }

    private static <T extends Fragment> T find(FragmentActivity screen, Class<T> type) {
        // Idles first so that dialogs shown by the previous click have been added. The search
        // covers the top-level fragments and one level of their children, and returns null when
        // nothing matches.
        Screens.idle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return type.cast(child);
                }
            }
        }
        return null;
    }

    /**
     * Casts to the appcompat AlertDialog, so it only fits dialogs built with that class;
     * SelectPaymentMethodDialog's dialog is read as the platform AlertDialog instead.
     */
    private static void yes(DialogFragment dialog) {
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }

    private static void type(Activity screen, int id, String text) {
        // Focuses the field before setting its text, as a user would tap it before typing.
        EditText field = screen.findViewById(id);
        field.requestFocus();
        field.setText(text);
        Screens.idle();
    }

    /**
     * The whole calculation_queue node as one string. Callers only test it with contains for a job
     * type or key, so the order and shape of the jobs do not matter.
     */
    private String queue() {
        return String.valueOf(Screens.read(Screens.db().child("calculation_queue")).getValue());
    }

    /**
     * Reads path/company/invoice, the layout shared by payments and invoice_histories.
     */
    private DataSnapshot payments(String path) {
        return Screens.read(Screens.db().child(path).child(company).child(invoice));
    }

    /**
     * Writes one payment straight to the database, bypassing the form. The stripe flag sets both
     * the method label (Card or Cash) and is_stripe_payment, which decides whether the row's
     * delete button asks to delete or to refund.
     */
    private String seedPayment(String amount, boolean stripe) {
        DatabaseReference ref = Screens.db().child("payments").child(company).child(invoice).push();
        Map<String, Object> payment = new HashMap<>();
        payment.put("firebase_key", ref.getKey());
        payment.put("amount", amount);
        payment.put("payment_method", stripe ? "Card" : "Cash");
        payment.put("payment_date_epoch", System.currentTimeMillis());
        payment.put("is_stripe_payment", stripe);
        ref.setValue(payment);
        return ref.getKey();
    }

    private FragmentActivity history() {
        // Page 2 of the payments ViewPager is the History tab that holds payments_list_recycler.
        FragmentActivity screen = payments();
        ((ViewPager) screen.findViewById(R.id.payments_viewpager)).setCurrentItem(2);
        Screens.idle();
        return screen;
    }

    private View paymentRow(FragmentActivity screen, int position) {
        // Measures and lays out the list at a fixed 1000 by 2000 pixels, because RecyclerView
        // creates view holders only during layout; without this, findViewHolderForAdapterPosition
        // returns null.
        RecyclerView list = screen.findViewById(R.id.payments_list_recycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Record a payment: from the invoice's payments row, the form writes the payment, its jobs, feed and history, then resets. */
    @Test
    public void paymentIsRecordedFromTheInvoice() {
        start("100.00", null);
        FragmentActivity document = (FragmentActivity) Screens.start(SingleFragmentActivity.newInstanceIntent(home,
                ManageDocumentFragment.makeEvent(company, invoice)));
        document.findViewById(R.id.manage_invoice_payments_keyvalue).performClick();
        FragmentActivity screen = (FragmentActivity) Screens.next();

        // 40 is below the 100.00 balance, so the amount check passes.
        type(screen, R.id.manage_payments_amount_paid, "40");
        screen.findViewById(R.id.manage_payments_select_payment_method).performClick();
        ListView methods = ((android.app.AlertDialog) find(screen, SelectPaymentMethodDialog.class).getDialog()).getListView();
        // The item at position 1 of the method list is expected to be stored as "Check". A view is
        // built from the adapter because performItemClick takes one.
        methods.performItemClick(methods.getAdapter().getView(1, null, methods), 1, 1);
        Screens.idle();
        type(screen, R.id.manage_payments_note, "Cheque 1001");
        screen.findViewById(R.id.manage_payments_add_payment).performClick();
        Screens.idle();

        // Only one payment exists, so the first child is the one just added.
        DataSnapshot payment = payments("payments").getChildren().iterator().next();
        assertEquals("40", payment.child("amount").getValue());
        assertEquals("Check", payment.child("payment_method").getValue());
        assertEquals("Cheque 1001", payment.child("note").getValue());
        assertTrue(payment.child("payment_date_epoch").getValue() instanceof Long);
        assertTrue(queue().contains("DOCUMENT_CALCULATION"));
        assertTrue(payments("invoice_histories").getValue().toString().contains("PAYMENT_RECORDED"));
        assertTrue(Screens.read(Screens.db().child("company_feeds").child(company)).getValue().toString().contains("PAYMENT_RECORDED"));
        DataSnapshot stored = Screens.read(Screens.db().child("invoices").child(company).child(invoice));
        // After saving, the draft amount kept on the invoice as add_payment_amount_paid is
        // expected to be cleared as part of the form's reset.
        assertEquals("", stored.child("add_payment_amount_paid").getValue());
        assertEquals(screen.getString(R.string.payment_recorded), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    /** The form refuses no amount and an amount above the balance; "all paid" records the balance; a paid invoice shows no form. */
    @Test
    public void paymentAmountRules() {
        start("100.00", null);
        FragmentActivity screen = payments();
        // With no amount typed, the click is refused with a toast before anything is written.
        screen.findViewById(R.id.manage_payments_add_payment).performClick();
        assertEquals(screen.getString(R.string.payment_amount_required), ShadowToast.getTextOfLatestToast());
        // 150 exceeds the 100.00 balance due, so this amount is refused too. The exists check
        // confirms that neither click wrote a payment.
        type(screen, R.id.manage_payments_amount_paid, "150");
        screen.findViewById(R.id.manage_payments_add_payment).performClick();
        assertEquals(screen.getString(R.string.payment_would_exceed_balance), ShadowToast.getTextOfLatestToast());
        assertFalse(payments("payments").exists());

        ((CheckBox) screen.findViewById(R.id.manage_payments_completely_paid)).performClick();
        // Checking completely paid hides the amount field. The saved amount is then the full
        // balance, 100.00, not the 150 typed earlier.
        Screens.idle();
        assertEquals(View.GONE, screen.findViewById(R.id.manage_payments_amount_paid).getVisibility());
        screen.findViewById(R.id.manage_payments_add_payment).performClick();
        Screens.idle();
        assertEquals("100.00", payments("payments").getChildren().iterator().next().child("amount").getValue());

        // With balance_due 0, a newly opened payments screen hides the entry form and shows the
        // all-paid text instead.
        Screens.db().child("invoices").child(company).child(invoice).child("balance_due").setValue("0");
        FragmentActivity paid = payments();
        assertEquals(View.GONE, paid.findViewById(R.id.manage_payments_enter_payment_container).getVisibility());
        assertEquals(View.VISIBLE, paid.findViewById(R.id.manage_payments_all_paid_text).getVisibility());
    }

    /** History and delete: the History tab lists payments and the balance; deleting one writes the removal, job, feed and history. */
    @Test
    public void paymentHistoryShowsAndDeletesPayments() {
        // Balance 60.00 with one 40 cash payment, so the history should list "$40.00 - Cash" and a
        // $60.00 balance.
        start("60.00", null);
        String payment = seedPayment("40", false);
        FragmentActivity screen = history();
        String shown = Screens.text(screen);
        assertTrue(shown, shown.contains("$40.00 - Cash"));
        assertTrue(shown, shown.contains("$60.00"));

        // A non-Stripe row's delete button opens ConfirmDeletePaymentDialogFragment.
        paymentRow(screen, 0).findViewById(R.id.payment_list_item_delete).performClick();
        yes(find(screen, ConfirmDeletePaymentDialogFragment.class));

        assertFalse(payments("payments").child(payment).exists());
        assertTrue(queue().contains("DOCUMENT_CALCULATION"));
        assertTrue(payments("invoice_histories").getValue().toString().contains("PAYMENT_DELETED"));
        assertTrue(Screens.read(Screens.db().child("company_feeds").child(company)).getValue().toString().contains("PAYMENT_DELETED"));
        // The list adapter follows the removal, leaving zero rows.
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.payments_list_recycler)).getAdapter().getItemCount());
    }

    /** Refund: an online payment's row asks to refund and queues REFUND_PAYMENT; the payment stays until the server acts. */
    @Test
    public void onlinePaymentRefundIsQueued() {
        // A 50 Stripe payment against a 50.00 balance; its row's delete button opens the refund
        // warning instead of the delete confirmation.
        start("50.00", null);
        String payment = seedPayment("50", true);
        FragmentActivity screen = history();
        paymentRow(screen, 0).findViewById(R.id.payment_list_item_delete).performClick();
        yes(find(screen, StripeRefundWarningDialogFragment.class));

        List<DataSnapshot> refunds = Screens.jobs("REFUND_PAYMENT");
        // Takes the last REFUND_PAYMENT job returned. Its company_id, entity_id and
        // extra_string_id carry the company, invoice and payment keys.
        DataSnapshot job = refunds.get(refunds.size() - 1);
        assertEquals(company, job.child("company_id").getValue());
        assertEquals(invoice, job.child("entity_id").getValue());
        assertEquals(payment, job.child("extra_string_id").getValue());
        // The payment is still present: the app only queues the refund and does not remove the
        // record itself.
        assertTrue(payments("payments").child(payment).exists());
    }

    private static void fillCard(FragmentActivity screen) {
        // Types a card number, expiry and CVV into the CardForm, then idles so the submit button's
        // enabled state is updated.
        CardForm form = screen.findViewById(R.id.charge_card_card_form);
        form.getCardEditText().setText("4242424242424242");
        form.getExpirationDateEditText().setText("1230");
        form.getCvvEditText().setText("123");
        Screens.idle();
    }

    /** Charge a card: with Stripe connected, the card form's token makes a PENDING attempt and a CHARGE_CARD job; the status dialog follows it. */
    @Test
    public void cardIsChargedAndTheAttemptFollowed() {
        // CONNECTED with a publishable key makes the charge flipper show child 1, the card form,
        // and labels the button with the 100.00 balance.
        start("100.00", stripe("CONNECTED", "pk_test_acme"));
        FragmentActivity screen = payments();
        assertEquals(1, ((ViewFlipper) screen.findViewById(R.id.charge_card_flipper)).getDisplayedChild());
        Button submit = screen.findViewById(R.id.charge_card_submit_button);
        assertEquals("Charge $100.00", submit.getText().toString());
        fillCard(screen);
        assertTrue(submit.isEnabled());
        submit.performClick();
        // Confirming requests a card token with the stored key. On success, a PENDING attempt and
        // a CHARGE_CARD job are written.
        yes(find(screen, ConfirmChargeFragment.class));

        DataSnapshot attempt = Screens.read(Screens.db().child("charge_attempts").child(company)).getChildren().iterator().next();
        assertEquals("PENDING", attempt.child("status").getValue());
        assertEquals("100.00", attempt.child("amount").getValue());
        assertEquals(invoice, attempt.child("invoice_id").getValue());
        assertTrue(((String) attempt.child("card_token").getValue()).startsWith("tok_"));
        // The queued job carries the attempt's key, which ties it to this charge_attempts record.
        assertTrue(queue(), queue().contains("CHARGE_CARD") && queue().contains(attempt.getKey()));

        ChargeAttemptStatusDialogFragment status = find(screen, ChargeAttemptStatusDialogFragment.class);
        ViewFlipper flipper = status.getDialog().findViewById(R.id.charge_attempt_status_flipper);
        // Status dialog flipper: 0 while PENDING, 2 on FAILURE with the error text, 1 on SUCCESS.
        // Only SUCCESS finishes the screen.
        assertEquals(0, flipper.getDisplayedChild());
        assertFalse(screen.isFinishing());

        // error_code is written before status, so the code is already there when the dialog reacts
        // to FAILURE; card_declined is shown as R.string.card_declined.
        attempt.getRef().child("error_code").setValue("card_declined");
        attempt.getRef().child("status").setValue("FAILURE");
        Screens.idle();
        assertEquals(2, flipper.getDisplayedChild());
        assertEquals(screen.getString(R.string.card_declined),
                ((android.widget.TextView) status.getDialog().findViewById(R.id.charge_attempt_error_text)).getText().toString());
        assertFalse(screen.isFinishing());

        // A later SUCCESS on the same attempt moves the dialog on from the failure page and closes
        // the payments screen.
        attempt.getRef().child("status").setValue("SUCCESS");
        Screens.idle();
        assertEquals(1, flipper.getDisplayedChild());
        assertTrue(screen.isFinishing());
    }

    /** The Charge button stays off until the card form holds a valid card, so an empty form is never charged. */
    @Test
    public void chargeIsOffUntilAValidCardIsTyped() {
        start("100.00", stripe("CONNECTED", "pk_test_acme"));
        FragmentActivity screen = payments();
        Button submit = screen.findViewById(R.id.charge_card_submit_button);
        // Before any card is typed, the button is disabled, so no click can reach the token
        // request.
        assertFalse(submit.isEnabled());
        fillCard(screen);
        assertTrue(submit.isEnabled());
    }

    /** The token call fails with a key Stripe refuses: the app shows its error and records no attempt; without Stripe the tab offers set-up. */
    @Test
    public void chargeErrorsAndTheSetupPrompt() {
        // A secret-style key in place of a publishable one makes the token call fail, so the app
        // shows error_charging_card and writes no charge_attempts.
        start("100.00", stripe("CONNECTED", "sk_live_wrong"));
        FragmentActivity screen = payments();
        fillCard(screen);
        screen.findViewById(R.id.charge_card_submit_button).performClick();
        yes(find(screen, ConfirmChargeFragment.class));
        assertEquals(screen.getString(R.string.error_charging_card), ShadowToast.getTextOfLatestToast());
        assertFalse(Screens.read(Screens.db().child("charge_attempts")).exists());

        // Removing the stripe node while the screen is open switches the charge flipper back to
        // child 0, the set-up prompt. Its button opens the payments set-up screen.
        Screens.db().child("companies").child(company).child("stripe").removeValue();
        Screens.idle();
        assertEquals(0, ((ViewFlipper) screen.findViewById(R.id.charge_card_flipper)).getDisplayedChild());
        screen.findViewById(R.id.charge_card_accept_cc_button).performClick();
        Activity setup = Screens.next();
        assertNotNull(setup.findViewById(R.id.setup_payments_flipper));
    }

    private FragmentActivity setupPayments() {
        // Reaches payments set-up from home: card 5 of the home card list, then option 1 of the
        // company set-up list. The list is scrolled and laid out at 4000 by 400 so that the view
        // holder for position 5 exists.
        RecyclerView cards = home.findViewById(R.id.newest_main_cards_recycler);
        cards.scrollToPosition(5);
        cards.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 4000, 400);
        cards.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.home_top_card_card).performClick();
        Activity setup = Screens.next();
        RecyclerView options = setup.findViewById(R.id.setup_company_scrollview);
        options.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.company_setup_option_card).performClick();
        return (FragmentActivity) Screens.next();
    }

    /** Connect Stripe: the settings screen follows stripe/status; the Stripe page opens and closes once the server writes CONNECTED. */
    @Test
    public void stripeIsConnected() {
        // Balance 0 and no stripe node, so the settings flipper starts at child 0.
        start("0", null);
        FragmentActivity setup = setupPayments();
        ViewFlipper flipper = setup.findViewById(R.id.setup_payments_flipper);
        assertEquals(0, flipper.getDisplayedChild());

        setup.findViewById(R.id.setup_payments_connect_existing_stripe_button).performClick();
        Activity stripePage = Screens.next();
        // The connect page loads Stripe's OAuth authorize URL with the company key as state, which
        // links the returned authorization to this company.
        String url = shadowOf((WebView) stripePage.findViewById(R.id.setup_stripe_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://connect.stripe.com/oauth/authorize") && url.contains("state=" + company));

        DatabaseReference status = Screens.db().child("companies").child(company).child("stripe").child("status");
        // The flipper follows stripe/status: SETUP_IN_PROGRESS shows child 2 and leaves the Stripe
        // page open; CONNECTED shows child 1 and finishes the page.
        status.setValue("SETUP_IN_PROGRESS");
        Screens.idle();
        assertEquals(2, flipper.getDisplayedChild());
        assertFalse(stripePage.isFinishing());
        status.setValue("CONNECTED");
        Screens.idle();
        assertTrue(stripePage.isFinishing());
        assertEquals(1, flipper.getDisplayedChild());
    }

    /** Set-up states: an error can be restarted, a deferred account shows its own state, and disconnect removes the stripe node. */
    @Test
    public void stripeStatesRestartAndDisconnect() {
        // Status ERROR opens the settings on child 3. The restart button deletes the whole stripe
        // node and returns to child 0.
        start("0", stripe("ERROR", "pk_test_acme"));
        FragmentActivity setup = setupPayments();
        ViewFlipper flipper = setup.findViewById(R.id.setup_payments_flipper);
        assertEquals(3, flipper.getDisplayedChild());
        setup.findViewById(R.id.setup_payments_error_restart_button).performClick();
        Screens.idle();
        assertFalse(Screens.read(Screens.db().child("companies").child(company).child("stripe")).exists());
        assertEquals(0, flipper.getDisplayedChild());

        // CONNECTED_DEFERRED shows child 4. Disconnecting there, once confirmed, also removes the
        // stripe node and returns to child 0.
        Screens.db().child("companies").child(company).child("stripe").setValue(stripe("CONNECTED_DEFERRED", "pk_test_acme"));
        Screens.idle();
        assertEquals(4, flipper.getDisplayedChild());
        setup.findViewById(R.id.setup_payments_disconnect_deferred_stripe).performClick();
        yes(find(setup, DisconnectStripeDialogFragment.class));
        assertFalse(Screens.read(Screens.db().child("companies").child(company).child("stripe")).exists());
        assertEquals(0, flipper.getDisplayedChild());
    }
}
