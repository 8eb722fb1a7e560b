/*
 * Robolectric tests for the products screens: creating, editing, taxing, deleting, listing,
 * searching and restocking products, plus the stock movements view. Products are seeded straight
 * into products/company by seedProduct, and movements into product_figures by transaction, before
 * the list is opened. The screens are then driven through their views, and what they write is read
 * back from the database. company() seeds the signed-in owner's company once and caches its key,
 * so seedProduct and openProducts can run in either order within a test.
 */
package com.zennoza.invoicemakerpro.products;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.Screens;
import com.zennoza.invoicemakerpro.backend.InvoiceItem;
import com.zennoza.invoicemakerpro.backend.Product;
import com.zennoza.invoicemakerpro.backend.ProductTransaction;
import com.zennoza.invoicemakerpro.data.HomeCard;
import com.zennoza.invoicemakerpro.fragment.AddQuantityDialog;
import com.zennoza.invoicemakerpro.fragment.DeleteProductConfirmationDialog;
import com.zennoza.invoicemakerpro.fragment.NewProductDialogFragment;
import com.zennoza.invoicemakerpro.fragment.ProductsListFilteredFragment;
import com.zennoza.invoicemakerpro.fragment.ProductsListFragment;
import com.zennoza.invoicemakerpro.fragment.document.CreateTaxDialogFragment;
import com.zennoza.invoicemakerpro.fragment.document.SelectTaxRateFragment;
import com.zennoza.invoicemakerpro.fragment.product.ManageProductFragment;
import com.zennoza.invoicemakerpro.fragment.product.ProductTransactionsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static com.zennoza.invoicemakerpro.Screens.db;
import static com.zennoza.invoicemakerpro.Screens.idle;
import static com.zennoza.invoicemakerpro.Screens.read;
import static com.zennoza.invoicemakerpro.clients.ListScreens.dialog;
import static com.zennoza.invoicemakerpro.clients.ListScreens.fragment;
import static com.zennoza.invoicemakerpro.clients.ListScreens.openCard;
import static com.zennoza.invoicemakerpro.clients.ListScreens.openRow;
import static com.zennoza.invoicemakerpro.clients.ListScreens.queued;
import static com.zennoza.invoicemakerpro.clients.ListScreens.rows;
import static com.zennoza.invoicemakerpro.clients.ListScreens.search;
import static com.zennoza.invoicemakerpro.clients.ListScreens.settle;
import static com.zennoza.invoicemakerpro.clients.ListScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    /**
     * Key of the seeded company, filled lazily by company(); null until the first seedProduct or
     * openProducts call.
     */
    private String company;

    @Test
    public void createProductFromTheProductsList() {
        // openProducts seeds the company, so the products node read below starts empty.
        Activity list = openProducts();
        assertTrue(fragment(list) instanceof ProductsListFragment);

        list.findViewById(R.id.product_list_add_new).performClick();
        idle();
        View form = dialog(list, NewProductDialogFragment.class).getView();
        // Creating with no name shows product_name_is_required and writes nothing.
        form.findViewById(R.id.new_product_create).performClick();
        idle();
        assertEquals(text(R.string.product_name_is_required), ShadowToast.getTextOfLatestToast());
        assertFalse(read(db().child("products").child(company)).exists());

        ((EditText) form.findViewById(R.id.new_product_name)).setText("Copper pipe");
        ((CheckBox) form.findViewById(R.id.new_product_is_inventory)).setChecked(true);
        // With a name and the inventory box checked, create writes the defaults (quantity_on_hand
        // 0, client_quantity 1, type PARTS, deleted false) and a PRODUCT_CREATED feed entry.
        form.findViewById(R.id.new_product_create).performClick();
        idle();

        DataSnapshot product = read(db().child("products").child(company)).getChildren().iterator().next();
        assertEquals("Copper pipe", product.child("title").getValue());
        assertEquals(true, product.child("is_inventory_item").getValue());
        assertEquals("0", product.child("quantity_on_hand").getValue());
        assertEquals("1", product.child("client_quantity").getValue());
        assertEquals("PARTS", product.child("product_type").getValue());
        assertEquals(false, product.child("deleted").getValue());
        assertEquals("PRODUCT_CREATED", read(db().child("company_feeds").child(company)).getChildren().iterator().next().child("type").getValue());

        // After creating, the app opens the manage screen for the new product; inventory features
        // show because is_inventory_item is true.
        Activity manage = Screens.next();
        settle();
        assertTrue(fragment(manage) instanceof ManageProductFragment);
        assertEquals("Copper pipe", ((EditText) manage.findViewById(R.id.manage_product_title)).getText().toString());
        assertEquals("0", ((TextView) manage.findViewById(R.id.manage_product_quantity_on_hand)).getText().toString());
        assertEquals(View.VISIBLE, manage.findViewById(R.id.manage_product_inventory_features).getVisibility());
    }

    @Test
    public void editProductWithTaxes() {
        // A non-inventory product, so the inventory section is hidden.
        DatabaseReference product = seedProduct("Copper pipe", "CP-1", "12.5", false);
        Activity manage = openRow(openProducts(), "Copper pipe");
        assertEquals(View.GONE, manage.findViewById(R.id.manage_product_inventory_features).getVisibility());

        Screens.type(manage, R.id.manage_product_description, "Half inch");
        Screens.type(manage, R.id.manage_product_client_price, "14.25");
        // Clearing the title does not save it: the stored title stays Copper pipe, while
        // description, price and type save as edited.
        Screens.type(manage, R.id.manage_product_title, "");
        ((Spinner) manage.findViewById(R.id.manage_product_item_type_spinner)).setSelection(InvoiceItem.Type.LABOR.ordinal());
        settle();
        Product saved = read(product).getValue(Product.class);
        assertEquals("Half inch", saved.description);
        assertEquals("14.25", saved.client_price);
        assertEquals("Copper pipe", saved.title);
        assertEquals(InvoiceItem.Type.LABOR, saved.product_type);
        // With type LABOR, the price label reads rate_word. The second tax row stays hidden until
        // tax one is set.
        assertEquals(text(R.string.rate_word), ((TextView) manage.findViewById(R.id.manage_product_default_price_label)).getText().toString());
        assertEquals(View.GONE, manage.findViewById(R.id.manage_product_tax_two_container).getVisibility());

        // The tax one button opens the tax picker, and its positive button opens
        // CreateTaxDialogFragment for a new rate.
        manage.findViewById(R.id.manage_product_tax_one_button).performClick();
        idle();
        ((AlertDialog) dialog(manage, SelectTaxRateFragment.class).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        View taxForm = dialog(manage, CreateTaxDialogFragment.class).getView();
        ((EditText) taxForm.findViewById(R.id.new_tax_rate_name)).setText("GST");
        ((EditText) taxForm.findViewById(R.id.new_tax_rate_rate)).setText("5");
        taxForm.findViewById(R.id.new_tax_rate_create).performClick();
        // Creating GST at 5 adds it under company_taxes, sets it as the product's tax one and
        // reveals the tax two row.
        settle();

        DataSnapshot tax = read(db().child("companies").child(company).child("company_taxes")).getChildren().iterator().next();
        assertEquals("GST", tax.child("name").getValue());
        assertEquals(tax.getKey(), read(product.child("tax_one_firebase_key")).getValue());
        assertTrue(((Button) manage.findViewById(R.id.manage_product_tax_one_button)).getText().toString().contains("GST"));
        assertEquals(View.VISIBLE, manage.findViewById(R.id.manage_product_tax_two_container).getVisibility());

        manage.findViewById(R.id.manage_product_tax_two_button).performClick();
        idle();
        AlertDialog select = (AlertDialog) dialog(manage, SelectTaxRateFragment.class).getDialog();
        // In the picker, position 1 is the created GST and position 0 is no tax. Picking 1 for tax
        // two stores GST's key there; picking 0 for tax one below removes tax_one_firebase_key and
        // labels the button no_tax.
        select.getListView().performItemClick(null, 1, 1);
        settle();
        assertEquals(tax.getKey(), read(product.child("tax_two_firebase_key")).getValue());

        manage.findViewById(R.id.manage_product_tax_one_button).performClick();
        idle();
        ((AlertDialog) dialog(manage, SelectTaxRateFragment.class).getDialog()).getListView().performItemClick(null, 0, 0);
        settle();
        assertFalse(read(product.child("tax_one_firebase_key")).exists());
        assertEquals(text(R.string.no_tax), ((Button) manage.findViewById(R.id.manage_product_tax_one_button)).getText().toString());
    }

    @Test
    public void deleteProduct() {
        // Seeded with no code or price; only the title is needed to find the row.
        DatabaseReference product = seedProduct("Copper pipe", null, null, false);
        Activity list = openProducts();
        Activity manage = openRow(list, "Copper pipe");

        manage.findViewById(R.id.manage_product_delete_product).performClick();
        idle();
        ((AlertDialog) dialog(manage, DeleteProductConfirmationDialog.class).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Delete only sets deleted to true, keeping the record. It also writes a PRODUCT_DELETED
        // feed entry, closes the manage screen and drops the row from the list.
        assertEquals(true, read(product.child("deleted")).getValue());
        assertEquals("PRODUCT_DELETED", read(db().child("company_feeds").child(company)).getChildren().iterator().next().child("type").getValue());
        assertTrue(manage.isFinishing());
        assertEquals(0, rows(list).size());
    }

    @Test
    public void browseAndSearchProducts() {
        // Three products are seeded and one is then marked deleted. The list shows the other two,
        // Copper pipe ahead of Valve although Valve was seeded first, with prices at two decimals
        // (12.5 as 12.50) and Valve's seeded quantity 4.
        seedProduct("Valve", "V-20", "30", true);
        seedProduct("Copper pipe", "CP-1", "12.5", false);
        seedProduct("Old valve", "V-01", "1", false).child("deleted").setValue(true);
        Activity list = openProducts();

        List<String> rows = rows(list);
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Copper pipe") && rows.get(0).contains("12.50"));
        assertTrue(rows.get(1), rows.get(1).startsWith("Valve") && rows.get(1).contains("30.00") && rows.get(1).contains("4"));

        // Search opens a separate filtered screen. The query " v-2 ", with spaces and in
        // lowercase, is expected to match item code V-20, so only Valve is found.
        search(list, R.id.product_list_menu_search, " v-2 ");
        Activity found = Screens.next();
        assertTrue(fragment(found) instanceof ProductsListFilteredFragment);
        assertEquals(1, rows(found).size());
        assertTrue(rows(found).get(0).startsWith("Valve"));

        // A query that matches nothing shows an empty list and no_products_found.
        search(list, R.id.product_list_menu_search, "hammer");
        Activity none = Screens.next();
        assertEquals(0, rows(none).size());
        assertTrue(Screens.text(none).contains(text(R.string.no_products_found)));
    }

    @Test
    public void addStock() {
        DatabaseReference product = seedProduct("Valve", "V-20", "30", true);
        Activity manage = openRow(openProducts(), "Valve");

        // Quantity 0 is refused, and so is a non-numeric cost; neither writes to
        // product_acquisitions.
        addQuantity(manage, "0", "9.5");
        assertEquals(text(R.string.invalid_quantity_entered), ShadowToast.getTextOfLatestToast());
        addQuantity(manage, "6", "abc");
        assertEquals(text(R.string.invalid_cost_entered_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(read(db().child("product_acquisitions")).exists());

        // 6 at 9.5 records total_price 57.0 (6 × 9.5) and queues a PRODUCT_ACQUISITION job keyed
        // by company, product and acquisition.
        addQuantity(manage, "6", "9.5");
        DataSnapshot acquisition = read(db().child("product_acquisitions").child(company).child(product.getKey()))
                .getChildren().iterator().next();
        assertEquals("6", acquisition.child("quantity_acquired").getValue());
        assertEquals("9.5", acquisition.child("price_per_item").getValue());
        assertEquals("57.0", acquisition.child("total_price").getValue());
        DataSnapshot job = queued("PRODUCT_ACQUISITION");
        assertEquals(company, job.child("company_id").getValue());
        assertEquals(product.getKey(), job.child("entity_id").getValue());
        assertEquals(acquisition.getKey(), job.child("extra_string_id").getValue());
        // quantity_on_hand is still the seeded 4: the app does not add the 6 itself.
        assertEquals("4", read(product.child("quantity_on_hand")).getValue());
    }

    @Test
    public void stockMovements() {
        DatabaseReference product = seedProduct("Valve", "V-20", "30", true);
        // The totals under figures are set directly, 60.00 sales and 57.00 acquisitions, so the
        // header profit should read 60.00 − 57.00 = 3.00.
        DatabaseReference figures = db().child("product_figures").child(company).child(product.getKey());
        figures.child("figures").child("sales_amount").setValue("60.00");
        figures.child("figures").child("acquisition_amount").setValue("57.00");
        figures.child("figures").child("is_inventory").setValue(true);
        transaction(figures, ProductTransaction.Type.ACQUISITION, "6", "9.50", 1000L, false);
        // This second acquisition is marked deleted and must not appear as a row.
        transaction(figures, ProductTransaction.Type.ACQUISITION, "1", "1.00", 2000L, true);
        DatabaseReference invoice = db().child("invoices").child(company).push();
        invoice.setValue(Map.of("firebase_key", invoice.getKey(), "display_id", "42", "type", "INVOICE",
                "deleted", false, "entity_version", 1));
        // The sale links to invoice 42 through associated_entity_id, so its row is titled with
        // that invoice's display id; 2 at 30.00 totals 60.00.
        transaction(figures, ProductTransaction.Type.SALE, "2", "30.00", 3000L, false)
                .child("associated_entity_id").setValue(invoice.getKey());
        Activity manage = openRow(openProducts(), "Valve");

        manage.findViewById(R.id.manage_product_view_transactions).performClick();
        idle();
        Activity movements = Screens.next();
        assertTrue(fragment(movements) instanceof ProductTransactionsFragment);
        assertTrue(((TextView) movements.findViewById(R.id.transactions_header_total_sales)).getText().toString().contains("60.00"));
        assertTrue(((TextView) movements.findViewById(R.id.transactions_header_acquisition_costs)).getText().toString().contains("57.00"));
        assertTrue(((TextView) movements.findViewById(R.id.transactions_header_total_profit)).getText().toString().contains("3.00"));

        // Two rows: the sale (time 3000) comes before the acquisition (time 1000), whose 6 at 9.50
        // totals 57.00.
        List<String> rows = rows(movements);
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith(text(R.string.invoice) + " 42") && rows.get(0).contains("60.00"));
        assertTrue(rows.get(1), rows.get(1).startsWith(text(R.string.product_acquision)) && rows.get(1).contains("57.00"));
    }

    private Activity openProducts() {
        // Seeds the company if needed, launches home and opens its products card.
        company();
        return openCard(Screens.launchThenNext(), HomeCard.PRODUCTS);
    }

    private String company() {
        // Seeds on the first call only; later calls return the cached key.
        if (company == null) {
            company = Screens.seedCompany(Screens.signInWithEmail("owner@example.com"), "Acme Plumbing");
        }
        return company;
    }

    /**
     * Writes a Product object. Every seeded product gets quantity_on_hand 4, client_quantity 1 and
     * type PARTS; code and price may be null.
     */
    private DatabaseReference seedProduct(String title, String code, String price, boolean inventory) {
        DatabaseReference ref = db().child("products").child(company()).push();
        Product product = new Product();
        product.firebase_key = ref.getKey();
        product.title = title;
        product.item_code = code;
        product.client_price = price;
        product.is_inventory_item = inventory;
        product.quantity_on_hand = "4";
        product.client_quantity = "1";
        product.product_type = InvoiceItem.Type.PARTS;
        product.deleted = false;
        ref.setValue(product);
        // Idles after the write so the product is in place before a screen reads it.
        idle();
        return ref;
    }

    private static DatabaseReference transaction(DatabaseReference figures, ProductTransaction.Type type, String quantity,
                                    String price, long time, boolean deleted) {
        // Pushes one transaction under figures/transactions. The returned ref lets callers add
        // fields such as associated_entity_id.
        DatabaseReference ref = figures.child("transactions").push();
        ProductTransaction transaction = new ProductTransaction();
        transaction.firebase_key = ref.getKey();
        transaction.type = type;
        transaction.quantity = quantity;
        transaction.price_per_item = price;
        transaction.updated_time = time;
        transaction.deleted = deleted;
        ref.setValue(transaction);
        idle();
        return ref;
    }

    private static void addQuantity(Activity manage, String quantity, String price) {
        // Opens the add-quantity dialog from the manage screen, fills in quantity and price per
        // item and confirms. The dialog is looked up again on each call, so the helper can be
        // repeated within one test.
        manage.findViewById(R.id.manage_product_add_more_quantity).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) dialog(manage, AddQuantityDialog.class).getDialog();
        ((EditText) dialog.findViewById(R.id.add_quantity_quantity)).setText(quantity);
        ((EditText) dialog.findViewById(R.id.add_quantity_price_per_item)).setText(price);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
