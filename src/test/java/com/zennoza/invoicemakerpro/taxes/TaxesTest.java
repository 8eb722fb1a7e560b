/*
 * Robolectric tests that drive the company-tax screens through real clicks and then check both the
 * shown text and what was written under companies/<company>/company_taxes. Each test signs in and
 * seeds a company, which stores its key in the company field that taxes() and seedTax() build
 * their paths from. Some tests also seed taxes, products, invoices or invoice items straight into
 * the database. The helpers row, dialog, fillNewTax, changeRate and pick do the view layout and
 * the dialog work that the tests share. Every database check follows a Screens.idle() call, so it
 * reads state taken after the click.
 */
package com.zennoza.invoicemakerpro.taxes;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.Screens;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.fragment.ChangeTaxRateDialog;
import com.zennoza.invoicemakerpro.fragment.ConfirmDeleteTaxDialog;
import com.zennoza.invoicemakerpro.fragment.document.CreateTaxDialogFragment;
import com.zennoza.invoicemakerpro.fragment.document.ManageInvoiceItemFragment;
import com.zennoza.invoicemakerpro.fragment.document.SelectTaxRateFragment;
import com.zennoza.invoicemakerpro.fragment.product.ManageProductFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Robolectric runs the activities on the JVM, and native graphics mode lets views be measured and
 * laid out for real.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TaxesTest {

    /**
     * Key of the seeded company, set by home() or directly in taxIsAppliedToAnInvoiceItem; it is
     * null until then, so taxes() and seedTax() must only be called afterwards.
     */
    private String company;

    /**
     * Signs in first because seedCompany needs the returned uid, then launches the app and returns
     * the screen that comes up after the first one.
     */
    private FragmentActivity home() {
        String uid = Screens.signInWithEmail("owner@example.com");
        company = Screens.seedCompany(uid, "Acme Plumbing");
        return (FragmentActivity) Screens.launchThenNext();
    }

    /**
     * Scrolls to the position, then forces an exact 1000 by 4000 pixel measure and layout so the
     * adapter binds a holder for that position; without the layout pass
     * findViewHolderForAdapterPosition can return null and the itemView access would throw.
     */
    private static View row(Activity screen, int recycler, int position) {
        RecyclerView list = screen.findViewById(recycler);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reaches the company taxes list through the card at position 5 on home and then the option at
     * position 5 on the setup screen; each click starts an activity that Screens.next() returns.
     */
    private FragmentActivity companyTaxes(Activity home) {
        row(home, R.id.newest_main_cards_recycler, 5).findViewById(R.id.home_top_card_card).performClick();
        Activity setup = Screens.next();
        row(setup, R.id.setup_company_scrollview, 5).findViewById(R.id.company_setup_option_card).performClick();
        return (FragmentActivity) Screens.next();
    }

    /**
     * Idles first so a dialog shown by the previous click has been attached before the search.
     */
    private static <T extends DialogFragment> T dialog(FragmentActivity screen, Class<T> type) {
        Screens.idle();
        // Searches the activity's fragments and one level of their child fragments only, returning
        // the first instance of the type; deeper nesting or no match gives null.
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            for (androidx.fragment.app.Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return type.cast(child);
                }
            }
        }
        return null;
    }

    /**
     * Fills both fields and presses create; a rejected entry leaves the dialog open, so the same
     * fragment can be filled again.
     */
    private static void fillNewTax(CreateTaxDialogFragment create, String name, String rate) {
        ((EditText) create.getDialog().findViewById(R.id.new_tax_rate_name)).setText(name);
        ((EditText) create.getDialog().findViewById(R.id.new_tax_rate_rate)).setText(rate);
        create.getDialog().findViewById(R.id.new_tax_rate_create).performClick();
        Screens.idle();
    }

    /**
     * Snapshot of every tax of the current company, deleted ones included.
     */
    private DataSnapshot taxes() {
        return Screens.read(Screens.db().child("companies").child(company).child("company_taxes"));
    }

    /**
     * The whole queue rendered as one string, or "null" when it is empty, so callers can only
     * check with contains for type names and keys anywhere in it.
     */
    private String queuedTypes() {
        return String.valueOf(Screens.read(Screens.db().child("calculation_queue")).getValue());
    }

    /**
     * Writes a tax the way the app reads it: the push key is also stored as firebase_key, and the
     * single rate sits under the fixed child "first" with an effective epoch of 1000 ms, so it is
     * already in force for any later date.
     */
    private String seedTax(String name, String rate) {
        DatabaseReference ref = Screens.db().child("companies").child(company).child("company_taxes").push();
        Map<String, Object> taxRate = new HashMap<>();
        taxRate.put("effective_epoch", 1000L);
        taxRate.put("rate", rate);
        Map<String, Object> tax = new HashMap<>();
        tax.put("firebase_key", ref.getKey());
        tax.put("name", name);
        tax.put("deleted", false);
        tax.put("compounded", false);
        tax.put("added_at", 1000L);
        tax.put("tax_rates", java.util.Collections.singletonMap("first", taxRate));
        ref.setValue(tax);
        Screens.idle();
        return ref.getKey();
    }

    /** Create: Settings, Taxes, the FAB and the new-tax dialog write the tax with its first rate, then open it. */
    @Test
    public void taxIsCreatedFromCompanyTaxes() {
        FragmentActivity list = companyTaxes(home());
        list.findViewById(R.id.company_taxes_fab).performClick();
        CreateTaxDialogFragment create = dialog(list, CreateTaxDialogFragment.class);
        ((android.widget.CheckBox) create.getDialog().findViewById(R.id.new_tax_compounded)).setChecked(true);
        fillNewTax(create, "GST", "7.5");

        // Takes the first child, which assumes the dialog wrote exactly one tax.
        DataSnapshot tax = taxes().getChildren().iterator().next();
        assertEquals("GST", tax.child("name").getValue());
        assertEquals(false, tax.child("deleted").getValue());
        assertEquals(true, tax.child("compounded").getValue());
        DataSnapshot rate = tax.child("tax_rates").getChildren().iterator().next();
        assertEquals("7.5", rate.child("rate").getValue());
        // The first rate takes effect at the moment the tax was added.
        assertEquals(tax.child("added_at").getValue(), rate.child("effective_epoch").getValue());

        Activity manage = Screens.next();
        // The tax screen shows the rate as entered ("7.5"), while the list row pads it to two
        // decimals ("7.50").
        assertTrue(Screens.text(manage), Screens.text(manage).contains("(7.5%)"));
        assertEquals("GST (7.50%)", ((android.widget.TextView) row(list, R.id.company_taxes_recycler, 0)).getText().toString());
    }

    /** The new-tax dialog refuses an empty name and a rate that is not a number. */
    @Test
    public void newTaxNeedsANameAndANumericRate() {
        FragmentActivity list = companyTaxes(home());
        list.findViewById(R.id.company_taxes_fab).performClick();
        CreateTaxDialogFragment create = dialog(list, CreateTaxDialogFragment.class);
        // Empty name with a valid rate hits the name check.
        fillNewTax(create, "", "5");
        assertEquals(list.getString(R.string.no_tax_name), ShadowToast.getTextOfLatestToast());
        // Valid name with a non-numeric rate hits the rate check.
        fillNewTax(create, "VAT", "five");
        assertEquals(list.getString(R.string.invalid_tax_rate), ShadowToast.getTextOfLatestToast());
        // After both refusals nothing was written and the dialog is still open.
        assertFalse(taxes().exists());
        assertTrue(create.getDialog().isShowing());
    }

    /** Change the rate from a date: a past date puts the new rate in force now, a future one does not; bad rates are refused. */
    @Test
    public void rateIsChangedFromADate() {
        FragmentActivity home = home();
        String tax = seedTax("VAT", "20");
        // Opens the tax screen directly with the seeded key instead of navigating through the
        // settings screens.
        FragmentActivity manage = (FragmentActivity) Screens.start(SingleFragmentActivity.newInstanceIntent(home,
                com.zennoza.invoicemakerpro.fragment.ManageTaxFragment.makeEvent(company, tax)));
        // First line of the screen before any change, used to show that a future rate does not
        // alter it.
        String before = Screens.text(manage);

        Calendar future = Calendar.getInstance();
        future.add(Calendar.YEAR, 1);
        // A rate dated one year ahead is stored, giving two rates, but the first line still shows
        // 20%.
        changeRate(manage, future, "25");
        assertEquals(before.split("\n")[0], Screens.text(manage).split("\n")[0]);
        assertEquals(2, taxes().child(tax).child("tax_rates").getChildrenCount());

        Calendar past = Calendar.getInstance();
        past.add(Calendar.MONTH, -1);
        // A rate dated one month back is in force now, so 10% is shown.
        changeRate(manage, past, "10");
        String shown = Screens.text(manage);
        assertTrue(shown, shown.contains("10%"));
        // All three rates appear in the history, and the 10% entry comes before the 25% one, which
        // takes effect later.
        assertTrue(shown, shown.contains("(20%)") && shown.contains("(10%)") && shown.contains("(25%)"));
        assertTrue(shown.indexOf("(10%)") < shown.indexOf("(25%)"));

        manage.findViewById(R.id.manage_tax_change_rate_button).performClick();
        ChangeTaxRateDialog change = dialog(manage, ChangeTaxRateDialog.class);
        ((EditText) change.getDialog().findViewById(R.id.change_tax_rate_new_rate_edit)).setText("ten");
        change.getDialog().findViewById(R.id.change_tax_rate_set_button).performClick();
        assertEquals(manage.getString(R.string.please_enter_valid_tax_rate), ShadowToast.getTextOfLatestToast());
        assertEquals(3, taxes().child(tax).child("tax_rates").getChildrenCount());
    }

    /**
     * DatePicker months are zero-based like Calendar.MONTH, so the fields pass straight through.
     */
    private static void changeRate(FragmentActivity manage, Calendar date, String rate) {
        manage.findViewById(R.id.manage_tax_change_rate_button).performClick();
        ChangeTaxRateDialog change = dialog(manage, ChangeTaxRateDialog.class);
        ((DatePicker) change.getDialog().findViewById(R.id.change_tax_rate_new_date))
                .updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        ((EditText) change.getDialog().findViewById(R.id.change_tax_rate_new_rate_edit)).setText(rate);
        change.getDialog().findViewById(R.id.change_tax_rate_set_button).performClick();
        Screens.idle();
    }

    /** Delete: the tax is flagged deleted, PROCESS_TAX_DELETION is queued and the tax screen closes. */
    @Test
    public void taxIsDeleted() {
        FragmentActivity home = home();
        String tax = seedTax("VAT", "20");
        FragmentActivity list = companyTaxes(home);
        // Row 0 is the only tax that was seeded.
        row(list, R.id.company_taxes_recycler, 0).performClick();
        FragmentActivity manage = (FragmentActivity) Screens.next();
        manage.findViewById(R.id.manage_tax_delete_button).performClick();
        ConfirmDeleteTaxDialog confirm = dialog(manage, ConfirmDeleteTaxDialog.class);
        ((AlertDialog) confirm.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();

        assertEquals(true, taxes().child(tax).child("deleted").getValue());
        // The queue entry must name both the deletion task type and this tax's key.
        assertTrue(queuedTypes(), queuedTypes().contains("PROCESS_TAX_DELETION") && queuedTypes().contains(tax));
        assertTrue(manage.isFinishing());
        // The list drops the tax once it is flagged deleted, leaving zero rows.
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.company_taxes_recycler)).getAdapter().getItemCount());
    }

    /** Apply to a product: pick a tax, make a new one for the second slot, then clear the first. */
    @Test
    public void taxesAreAppliedToAProduct() {
        FragmentActivity home = home();
        String vat = seedTax("VAT", "20");
        // Products live under products/<company>, beside the company record rather than inside it.
        DatabaseReference product = Screens.db().child("products").child(company).push();
        Map<String, Object> fields = new HashMap<>();
        fields.put("firebase_key", product.getKey());
        fields.put("title", "Pipe");
        fields.put("product_type", "PARTS");
        fields.put("deleted", false);
        product.setValue(fields);
        FragmentActivity manage = (FragmentActivity) Screens.start(SingleFragmentActivity.newInstanceIntent(home,
                ManageProductFragment.makeEvent(company, product.getKey())));

        manage.findViewById(R.id.manage_product_tax_one_button).performClick();
        // Position 1 is the first tax; position 0 is the entry that clears the slot, as used
        // further down.
        pick(dialog(manage, SelectTaxRateFragment.class), 1);
        assertEquals(vat, Screens.read(product.child("tax_one_firebase_key")).getValue());
        assertEquals("VAT (20.00%)", ((Button) manage.findViewById(R.id.manage_product_tax_one_button)).getText().toString());

        manage.findViewById(R.id.manage_product_tax_two_button).performClick();
        ((AlertDialog) dialog(manage, SelectTaxRateFragment.class).getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        fillNewTax(dialog(manage, CreateTaxDialogFragment.class), "City", "1.5");
        String city = (String) Screens.read(product.child("tax_two_firebase_key")).getValue();
        assertEquals("City", taxes().child(city).child("name").getValue());

        manage.findViewById(R.id.manage_product_tax_one_button).performClick();
        pick(dialog(manage, SelectTaxRateFragment.class), 0);
        // Clearing removes the key entirely instead of storing an empty value.
        assertNull(Screens.read(product.child("tax_one_firebase_key")).getValue());
        assertEquals(manage.getString(R.string.no_tax), ((Button) manage.findViewById(R.id.manage_product_tax_one_button)).getText().toString());
    }

    /** Apply to an invoice item: the picker labels the rate in force on the invoice's date; the pick queues DOCUMENT_CALCULATION. */
    @Test
    public void taxIsAppliedToAnInvoiceItem() {
        // Signs in and seeds by hand instead of through home(), because the tax, invoice and item
        // must exist before the app is launched.
        String uid = Screens.signInWithEmail("owner@example.com");
        company = Screens.seedCompany(uid, "Acme Plumbing");
        String vat = seedTax("VAT", "20");
        DatabaseReference rates = Screens.db().child("companies").child(company).child("company_taxes").child(vat).child("tax_rates");
        Map<String, Object> later = new HashMap<>();
        // Second rate in force from one second ago; the invoice's creation_date_epoch of 5000 ms
        // falls after the first rate (1000 ms) and long before this one, so the picker must show
        // 20, not 25.
        later.put("effective_epoch", System.currentTimeMillis() - 1000);
        later.put("rate", "25");
        rates.push().setValue(later);
        DatabaseReference invoice = Screens.db().child("invoices").child(company).push();
        Map<String, Object> fields = new HashMap<>();
        fields.put("firebase_key", invoice.getKey());
        fields.put("type", "INVOICE");
        fields.put("display_id", "1");
        fields.put("deleted", false);
        fields.put("creation_date_epoch", 5000L);
        fields.put("balance_due", "0");
        fields.put("amount_paid", "0");
        fields.put("discount_option", "NO_DISCOUNTS");
        invoice.setValue(fields);
        DatabaseReference item = Screens.db().child("invoice_items").child(company).child(invoice.getKey()).push();
        Map<String, Object> itemFields = new HashMap<>();
        itemFields.put("firebase_key", item.getKey());
        itemFields.put("title", "Labour");
        itemFields.put("type", "PARTS");
        itemFields.put("rate", "10");
        itemFields.put("quantity", "1");
        item.setValue(itemFields);
        // Launches only now so the screens start with all seeded data in place.
        Activity home = Screens.launchThenNext();
        FragmentActivity manage = (FragmentActivity) Screens.start(SingleFragmentActivity.newInstanceIntent(home,
                ManageInvoiceItemFragment.makeEvent(item.getKey(), company, invoice.getKey())));

        manage.findViewById(R.id.manage_invoice_item_tax_one_button).performClick();
        SelectTaxRateFragment select = dialog(manage, SelectTaxRateFragment.class);
        ListView choices = ((AlertDialog) select.getDialog()).getListView();
        // Position 1 is the seeded tax, labelled with the rate in force on the invoice date rather
        // than today's 25%.
        assertEquals("VAT (20.00%)", choices.getAdapter().getItem(1).toString());
        pick(select, 1);

        assertEquals(vat, Screens.read(item.child("tax_one_firebase_key")).getValue());
        // Setting the item's tax queues a recalculation of the invoice.
        assertTrue(queuedTypes().contains("DOCUMENT_CALCULATION"));
    }

    /**
     * Builds the row view for the position and clicks it, passing the position as the item id as
     * well, then idles so the pick's writes land before the caller reads them.
     */
    private static void pick(SelectTaxRateFragment select, int position) {
        ListView choices = ((AlertDialog) select.getDialog()).getListView();
        choices.performItemClick(choices.getAdapter().getView(position, null, choices), position, position);
        Screens.idle();
    }
}
