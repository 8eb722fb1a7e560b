/*
 * Reads the legacy SQLite database budgets.db and copies its clients, saved items, invoices,
 * invoice items and paid amounts into the Firebase database under one company. The helper never
 * creates or alters tables. hasData only checks whether the invoice table can be queried, and each
 * load method turns one legacy table into new model objects, some wrapped with their SQLite ids.
 * migrateData links those lists by SQLite id, fills in company defaults and writes every object
 * under its uuid key. Finally it queues a calculation job for each invoice and one for the
 * company.
 */
package com.zennoza.invoicemakerpro.util.migration;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.backend.Client;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.Discount;
import com.zennoza.invoicemakerpro.backend.Invoice;
import com.zennoza.invoicemakerpro.backend.InvoiceItem;
import com.zennoza.invoicemakerpro.backend.Product;
import com.zennoza.invoicemakerpro.backend.SinglePayment;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ImmutableMap;
import com.zennoza.invoicemakerpro.util.Lists;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class InvoiceSQLiteOpenHelper extends SQLiteOpenHelper {

    public static final String TAG = InvoiceSQLiteOpenHelper.class.getName();

    public InvoiceSQLiteOpenHelper(Application application) {
        // Opens budgets.db at schema version 17 with the default cursor factory.
        super(application, "budgets.db", null, 17);
    }

    /**
     * Creates no tables, so on a device without the legacy file the new database is empty and
     * hasData returns false.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Leaves the legacy tables as they are when the version changes.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns true when a query on the invoice table succeeds, even with zero rows; any failure,
     * such as a missing table, gives false.
     */
    public boolean hasData() {
        boolean gotInvoices = false;
        try {
            // The cursor is closed at once, because only whether the query runs matters.
            getReadableDatabase().rawQuery("SELECT * FROM invoice", null).close();
            gotInvoices = true;

        } catch (Exception ex) {
            //Squash.  This is okay.
        }

        return gotInvoices;
    }

    /**
     * defaultCompany must have invoice_settings and invoice_template set, since each invoice reads
     * them. The writes are issued in this order: clients, products, payments, then each invoice's
     * items followed by the invoice itself. Calculation jobs are queued after all the writes have
     * been issued; the writes are not awaited.
     */
    public void migrateData(String companyId, Company defaultCompany) {
        DatabaseReference firebase = InvoiceMakerService.makeFirebase();

        List<OldClient> clients = loadClients();
        List<Product> allStaticInvoiceItems = loadAllStaticInvoiceItems();
        List<OldInvoiceItem> invoiceItems = loadInvoiceItems();
        List<OldInvoice> invoices = loadInvoices();

        List<CalcJob> pendingCalculations = Lists.newArrayList();
        Map<String, SinglePayment> paymentsToSave = new HashMap<>();

        for (OldInvoice invoice : invoices) {
            // Every migrated invoice takes its tax, column, date and template choices from the
            // company defaults, because loadInvoices reads none of them from SQLite.
            invoice.invoice.date_format_option = defaultCompany.invoice_settings.date_format_setting;
            invoice.invoice.tax_one = defaultCompany.invoice_settings.tax_one;
            invoice.invoice.tax_two = defaultCompany.invoice_settings.tax_two;

            // Boolean.TRUE.equals turns a null setting into false instead of failing on unboxing.
            invoice.invoice.show_quantity_rate = Boolean.TRUE.equals(defaultCompany.invoice_settings.show_quantity_rate_columns);
            invoice.invoice.show_item_taxes = Boolean.TRUE.equals(defaultCompany.invoice_settings.show_item_taxes);
            invoice.invoice.apply_taxes = Boolean.TRUE.equals(defaultCompany.invoice_settings.apply_taxes);

            invoice.invoice.date_format_option = defaultCompany.invoice_settings.date_format_setting;
            invoice.invoice.template_color = defaultCompany.invoice_template.template_html_color;
            invoice.invoice.template_name = defaultCompany.invoice_template.template_name;

            invoice.invoice.separate_parts_labor = Boolean.TRUE.equals(defaultCompany.invoice_settings.separate_parts_labor);

            // Example: amount_paid '25.00' gives one payment of '25.00' dated at the invoice's
            // creation epoch; a zero or null amount gives no payment.
            if (invoice.amountPaid.doubleValue() != 0.0) {
                SinglePayment singlepayment = new SinglePayment();
                singlepayment.amount = invoice.amountPaid.toPlainString();
                singlepayment.note = "Migrated from Invoice Maker Pro 1";
                singlepayment.payment_date_epoch = invoice.invoice.creation_date_epoch;
                singlepayment.firebase_key = UUID.randomUUID().toString();

                // Only documents of type INVOICE have their payment saved.
                if (invoice.invoice.type == Invoice.Type.INVOICE) {
                    // Keyed by the invoice's firebase key, so each invoice gets at most one
                    // migrated payment.
                    paymentsToSave.put(invoice.invoice.firebase_key, singlepayment);
                }
            }

            // Links the invoice to its client by legacy SQLite id; with no match, the client key
            // is left unset.
            for (OldClient client : clients) {
                if (invoice.clientSqlId.equals(client.sqlId)) {
                    invoice.invoice.client_firebase_key = client.client.firebase_key;
                }
            }
        }

        // Each item copies the type of its parent invoice, matched by the invoice's SQLite id.
        for (OldInvoiceItem invoiceItem : invoiceItems) {
            long invoiceId = invoiceItem.invoiceSqlId;
            for (OldInvoice invoice : invoices) {

                // Here invoice.sqlId is unboxed to long; the later loop compares the two Long
                // objects with equals.
                if (invoiceId == invoice.sqlId) {
                    invoiceItem.invoiceItem.invoice_type = invoice.invoice.type;
                }
            }
        }

        for (OldClient client : clients) {
            // Clients are written as not deleted at clients/{company}/{uuid}, replacing any node
            // at that key.
            client.client.deleted = false;
            firebase.child("clients")
                    .child(companyId)
                    .child(client.client.firebase_key)
                    .setValue(client.client);
        }

        // Saved legacy items become products at products/{company}/{uuid}.
        for (Product item : allStaticInvoiceItems) {
            firebase.child("products")
                    .child(companyId)
                    .child(item.firebase_key)
                    .setValue(item);
        }

        for (String invoiceId : paymentsToSave.keySet()) {
            SinglePayment payment = paymentsToSave.get(invoiceId);

            // setValue replaces the whole payments/{company}/{invoice} node with a map that holds
            // the single migrated payment under its own key.
            firebase.child("payments").child(companyId).child(invoiceId).setValue(ImmutableMap.of(payment.firebase_key, payment));
        }

        for (OldInvoice invoice : invoices) {
            // This nested scan matches items to invoices by SQLite id; an item whose invoice id
            // matches no loaded invoice is never written.
            for (OldInvoiceItem invoiceItem : invoiceItems) {
                if (invoiceItem.invoiceSqlId.equals(invoice.sqlId)) {
                    firebase.child("invoice_items")
                            .child(companyId)
                            .child(invoice.invoice.firebase_key)
                            .child(invoiceItem.invoiceItem.firebase_key)
                            .setValue(invoiceItem.invoiceItem);
                }
            }

            firebase.child("invoices")
                    .child(companyId)
                    .child(invoice.invoice.firebase_key)
                    .setValue(invoice.invoice);

            // Each invoice gets a document calculation job, and the company-wide job is added
            // after the loop so it is queued last.
            pendingCalculations.add(CalcJob.documentCalculationsWithoutCompany(companyId, invoice.invoice.firebase_key));
        }

        pendingCalculations.add(CalcJob.companyNumbersCalculations(companyId));

        for (CalcJob calculation : pendingCalculations) {
            InvoiceMakerService.pushCalculationJob(calculation);
        }
    }

    /**
     * Maps each client row to a Client keyed by its uuid column, with the contact info text stored
     * as billing_address_line_one.
     */
    public List<OldClient> loadClients() {
        SQLiteDatabase db = getReadableDatabase();
        List<OldClient> clients = Lists.newArrayList();

        Cursor clientCursor = db.rawQuery("select _id, client_name, email_address, client_contact_info, client_code, uuid from client", null);

        while (clientCursor.moveToNext()) {
            Client client = new Client();
            Long sqlId = clientCursor.getLong(0);

            client.name = clientCursor.getString(1);
            client.email = clientCursor.getString(2);
            client.billing_address_line_one = clientCursor.getString(3);

            client.firebase_key = clientCursor.getString(5);

            clients.add(new OldClient(client, sqlId));
        }

        clientCursor.close();
        return clients;
    }

    /**
     * Each static_invoice_item row becomes a non-inventory PARTS product with zero stock, a blank
     * code and description, and a key taken from its uuid.
     */
    public List<Product> loadAllStaticInvoiceItems() {
        SQLiteDatabase db = getReadableDatabase();

        List<Product> items = new ArrayList<>();

        Cursor itemsCursor = db.rawQuery("select _id, item_name, quantity_double, item_cost, taxable, custom_tax_rate, uuid from static_invoice_item", null);

        while (itemsCursor.moveToNext()) {
            Product item = new Product();

            String itemName = itemsCursor.getString(1);
            // Example: a quantity_double of 3 is read as 3.0 and stored as the string '3.0'.
            Double quantity = itemsCursor.getDouble(2);
            String itemCost = itemsCursor.getString(3);
            String uuid = itemsCursor.getString(6);

            item.firebase_key = uuid;
            item.title = itemName;
            item.client_quantity = String.valueOf(quantity);
            item.client_price = itemCost;
            item.is_inventory_item = false;
            item.product_type = InvoiceItem.Type.PARTS;
            item.quantity_on_hand = "0";

            item.item_code = "";
            item.description = "";
            item.deleted = false;

            items.add(item);
        }

        itemsCursor.close();
        return items;
    }

    /**
     * Turns each invoice row into an Invoice whose totals are all '0' and which has no discount;
     * both the creation and the due date come from due_date_timestamp.
     */
    public List<OldInvoice> loadInvoices() {
        List<OldInvoice> invoices = Lists.newArrayList();

        Cursor invoiceCursor = getReadableDatabase().rawQuery("select _id, client_id, due_date_timestamp, paid, custom_message, invoice_type, display_invoice_id, signature_url, amount_paid, uuid from invoice", null);

        while (invoiceCursor.moveToNext()) {
            Long sqlId = invoiceCursor.getLong(0);
            Long clientSqlId = invoiceCursor.getLong(1);
            Long dueDate = invoiceCursor.getLong(2);

            String customMessage = invoiceCursor.getString(4);
            // valueOf needs invoice_type to hold the exact name of an Invoice.Type constant; any
            // other value throws and ends the load.
            Invoice.Type invoiceType = Invoice.Type.valueOf(invoiceCursor.getString(5));
            String displayInvoiceId = invoiceCursor.getString(6); //Can be null
            // A null amount_paid becomes zero so that migrateData skips the payment; any other
            // value is parsed from its stored text.
            BigDecimal amountPaid = invoiceCursor.isNull(8) ? BigDecimal.ZERO : new BigDecimal(invoiceCursor.getString(8)); //Can be null
            String uuid = invoiceCursor.getString(9);


            Invoice invoice = new Invoice();
            invoice.creation_date_epoch = dueDate;
            invoice.balance_due = "0";
            invoice.grand_total = "0";
            invoice.total_tax1_amount = "0";
            invoice.total_tax2_amount = "0";
            invoice.subtotal = "0";
            invoice.creation_date_epoch = dueDate;
            invoice.due_date_epoch = dueDate;
            invoice.discount_option = Discount.Option.NO_DISCOUNTS;

            invoice.firebase_key = uuid;
            invoice.deleted = false;

            // Example: row _id 42 with an empty or null display_invoice_id gets the display_id
            // '42'.
            invoice.display_id = TextUtils.isEmpty(displayInvoiceId) ? String.valueOf(sqlId) : displayInvoiceId;
            invoice.custom_message = customMessage;

            invoice.type = invoiceType;
            // Joins the deleted flag and the type name, for example 'false_INVOICE'.
            invoice.deleted_type = String.format("%s_%s", false, invoice.type.name());

            invoices.add(new OldInvoice(invoice, amountPaid, clientSqlId, sqlId));
        }

        invoiceCursor.close();
        return invoices;
    }

    /**
     * Loads every invoice_item row as a PARTS item along with its own and its parent invoice's
     * SQLite ids; migrateData fills in invoice_type later.
     */
    public List<OldInvoiceItem> loadInvoiceItems() {
        List<OldInvoiceItem> invoiceItems = new ArrayList<>();

        Cursor cursor = getReadableDatabase().rawQuery("select _id, item_name, quantity_double, item_cost, taxable, custom_tax_rate, sort_index, uuid, invoice_id from invoice_item", null);
        while (cursor.moveToNext()) {
            Long invoiceItemId = cursor.getLong(0);
            String itemName = cursor.getString(1);
            Double quantity = cursor.getDouble(2);
            // item_cost must hold numeric text, because the BigDecimal constructor throws on null
            // or non-numeric strings.
            BigDecimal itemCost = new BigDecimal(cursor.getString(3));
            Integer taxableAsIntBoolean = cursor.getInt(4);
            // Only the value 1 counts as taxable; 0 or any other number gives false.
            Boolean taxable = taxableAsIntBoolean == 1? true: false;
            String uuid = cursor.getString(7);
            Long invoiceId = cursor.getLong(8);

            InvoiceItem item = new InvoiceItem();
            item.title = itemName;
            item.item_code = "";
            item.description = "";
            item.quantity = String.valueOf(quantity);

            item.invoice_discount_option = Discount.Option.NO_DISCOUNTS;
            item.invoice_deleted = false;

            item.is_product = false;

            item.firebase_key = uuid;
            // toPlainString keeps the rate in plain notation, so '10.50' stays '10.50'.
            item.rate = itemCost.toPlainString();

            item.apply_tax_1 = taxable;
            item.apply_tax_2 = false;

            item.type = InvoiceItem.Type.PARTS;

            invoiceItems.add(new OldInvoiceItem(item, invoiceItemId, invoiceId));
        }

        cursor.close();
        return invoiceItems;
    }

    /**
     * Pairs a new Client with its legacy _id, so invoices can find it through their client_id.
     */
    private static class OldClient {
        final Client client;
        final Long sqlId;

        private OldClient(Client client, Long sqlId) {
            this.client = client;
            this.sqlId = sqlId;
        }
    }

    /**
     * Keeps the paid amount and both legacy ids next to the Invoice for the linking and payment
     * steps in migrateData.
     */
    private static class OldInvoice {
        public final Invoice invoice;
        public final BigDecimal amountPaid;
        public final Long clientSqlId;
        public final Long sqlId;

        private OldInvoice(Invoice invoice, BigDecimal amountPaid, Long clientSqlId, Long sqlId) {
            this.invoice = invoice;
            this.amountPaid = amountPaid;
            this.clientSqlId = clientSqlId;
            this.sqlId = sqlId;
        }
    }

    /**
     * invoiceSqlId links the item to its OldInvoice in migrateData.
     */
    private static class OldInvoiceItem {
        final InvoiceItem invoiceItem;
        final Long sqlId;
        final Long invoiceSqlId;

        private OldInvoiceItem(InvoiceItem invoiceItem, Long sqlId, Long invoiceSqlId) {
            this.invoiceItem = invoiceItem;
            this.sqlId = sqlId;
            this.invoiceSqlId = invoiceSqlId;
        }
    }
}
