/*
 * Reads and writes invoices, their line items and reusable static items in SQLite, turning cursor
 * rows into entity objects and entities into ContentValues. Each invoice load maps rows through
 * cursorToInvoice. That method fetches the client through the passed-in client helper, then runs a
 * second query for the invoice's items and orders them. Saving an invoice writes the invoice row
 * and every item row in one transaction, and puts the generated row ids back onto the passed
 * objects so a later save updates instead of inserting. Name and simple-item lookups merge the
 * invoice_item and static_invoice_item tables.
 */
package com.zennoza.invoicemakerpro.db;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.zennoza.invoicemakerpro.entity.Client;
import com.zennoza.invoicemakerpro.entity.Invoice;
import com.zennoza.invoicemakerpro.entity.InvoiceItem;
import com.zennoza.invoicemakerpro.entity.SimpleInvoiceItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import roboguice.util.Ln;

/**
 * Guice keeps one instance per injector, so every injecting caller shares this helper.
 */
@Singleton
public class InvoiceSQLiteOpenHelper extends BaseSQLiteOpenHelper {
  @Inject
  public InvoiceSQLiteOpenHelper(final Application context) {
    super(context);
  }

  public List<Invoice> loadInvoices(final ClientSQLiteOpenHelper clientDao) {
    final List<Invoice> invoices = new ArrayList<>();
    // The query has no ORDER BY, so rows arrive in whatever order SQLite yields and the list is
    // then reversed.
    final Cursor cursor = getReadableDatabase().rawQuery("select _id, client_id, due_date_timestamp, "
        + "paid, custom_message, invoice_type, display_invoice_id, signature_url"
        + ", amount_paid from invoice", null);
    // One cache spans all rows, so ten invoices for the same client cost one client lookup instead
    // of ten.
    final SparseArray<Client> clientIdCache = new SparseArray<>();
    while (cursor.moveToNext()) {
      invoices.add(cursorToInvoice(cursor, clientDao, clientIdCache));
    }
    cursor.close();
    
    Collections.reverse(invoices);
    return invoices;
  }

  public List<Invoice> loadInvoicesByClientId(final Long clientId, final ClientSQLiteOpenHelper clientDao) {
    final List<Invoice> invoices = new ArrayList<>();
    final SQLiteDatabase readableDatabase = getReadableDatabase();
    final Cursor cursor = readableDatabase.rawQuery("select _id, client_id, due_date_timestamp, "
        + "paid, custom_message, invoice_type, display_invoice_id, signature_url"
        + ", amount_paid from invoice where client_id = ?", new String[] { String.valueOf(clientId) });
    while (cursor.moveToNext()) {
      // The two-argument overload makes a fresh cache for each row, so the client is loaded once
      // per invoice even though all rows share one client_id.
      invoices.add(cursorToInvoice(cursor, clientDao));
    }
    cursor.close();
    
    Collections.reverse(invoices);
    return invoices;
  }

  /**
   * Template items belong to no invoice and have no sort_index column, so null is passed as the
   * sort index.
   */
  public List<InvoiceItem> loadAllStaticInvoiceItems() {
    final List<InvoiceItem> invoiceItems = new ArrayList<>();
    final Cursor cursor = getReadableDatabase().rawQuery(
        "select _id, item_name, quantity_double, item_cost, taxable, "
            + "custom_tax_rate from static_invoice_item", null);

    while (cursor.moveToNext()) {
      final Long invoiceItemId = cursor.getLong(0);
      final String itemName = cursor.getString(1);
      final Double quantity = cursor.getDouble(2);
      // item_cost is stored as text; text that BigDecimal cannot parse throws
      // NumberFormatException here.
      final BigDecimal itemCost = new BigDecimal(cursor.getString(3));
      final Integer taxableAsIntBoolean = cursor.getInt(4);
      final Boolean taxable;
      // Only the value 1 maps to true; 0, 2 or any other integer reads as false.
      if (taxableAsIntBoolean == 1) {
        taxable = true;
      } else {
        taxable = false;
      }
      final Double customTaxRate = cursor.isNull(5) ? null : cursor.getDouble(5);
      
      invoiceItems.add(new InvoiceItem(invoiceItemId, itemName, quantity, itemCost, taxable, customTaxRate, null));
    }
    cursor.close();

    return invoiceItems;
  }

  /**
   * Returns null when no row has this id.
   */
  public Invoice loadInvoiceById(final Long invoiceId, final ClientSQLiteOpenHelper clientSQLiteOpenHelper) {
    final Cursor cursor = getReadableDatabase().rawQuery("select _id, client_id, due_date_timestamp, "
        + "paid, custom_message, invoice_type, display_invoice_id, signature_url"
        + ", amount_paid from invoice where _id"
        + " = ?", new String[] { String.valueOf(invoiceId) });
    Invoice invoice = null;
    if (cursor.moveToFirst()) {
      invoice = cursorToInvoice(cursor, clientSQLiteOpenHelper);
    }
    cursor.close();

    return invoice;
  }

  public ArrayList<InvoiceItem> loadInvoiceItemsForInvoiceId(final Long invoiceId) {
    final ArrayList<InvoiceItem> invoiceItems = new ArrayList<>();
    final SQLiteDatabase readableDatabase = getReadableDatabase();
    final Cursor cursor = readableDatabase.rawQuery("select _id, item_name, quantity_double, item_cost, taxable, "
        + "custom_tax_rate, sort_index from invoice_item where invoice_id = ?", new String[] { String.valueOf(invoiceId) });
    
    while (cursor.moveToNext()) {
      final Long invoiceItemId = cursor.getLong(0);
      final String itemName = cursor.getString(1);
      final Double quantity = cursor.getDouble(2);
      final BigDecimal itemCost = new BigDecimal(cursor.getString(3));
      final Integer taxableAsIntBoolean = cursor.getInt(4);
      final Boolean taxable;
      if (taxableAsIntBoolean == 1) {
        taxable = true;
      } else {
        taxable = false;
      }
      final Double customTaxRate = cursor.isNull(5) ? null : cursor.getDouble(5);
      // A null sort index is kept here; cursorToInvoice fills it before sorting.
      final Integer sortIndex = cursor.isNull(6) ? null : cursor.getInt(6);
      invoiceItems.add(new InvoiceItem(invoiceItemId, itemName, quantity, itemCost, taxable, customTaxRate, sortIndex));
    }
    cursor.close();

    return invoiceItems;
  }

  /**
   * The client, due date, item list and invoice type must be non-null. Otherwise a
   * NullPointerException escapes inside the try, and endTransaction rolls back without a
   * successful mark.
   */
  public Invoice saveInvoice(final Invoice invoice) {
    final SQLiteDatabase database = getWritableDatabase();
    database.beginTransaction();
    try {

    final ContentValues contentValues = new ContentValues();
    final Long invoiceId = invoice.getInvoiceId();
    contentValues.put("client_id", invoice.getClient().getClientId());
    contentValues.put("due_date_timestamp", invoice.getDueDate().getTime());
    contentValues.put("paid", invoice.getPaid());
    // toPlainString avoids exponent form: an amount of 1.2E+3 is stored as "1200", and a null
    // amount is stored as "0".
    contentValues.put("amount_paid", invoice.getAmountPaid() == null ? "0" : invoice.getAmountPaid().toPlainString());
    contentValues.put("custom_message", invoice.getCustomMessage());
    // The column is still written, with a constant marker, whatever order the invoice uses.
    contentValues.put("item_sort_order", "DEPRECATED");
    contentValues.put("invoice_type", invoice.getInvoiceType().name());
    contentValues.put("display_invoice_id", invoice.getDisplayInvoiceId());
    contentValues.put("signature_url", invoice.getSignatureUrl());
    
    final long newInvoiceId;
    // An existing id means update in place; a null id means insert, where SQLiteDatabase.insert
    // returns the new row id.
    if (invoiceId != null) {
      database.update("invoice", contentValues, "_id = ?", new String[] { String.valueOf(invoice.getInvoiceId()) });
      newInvoiceId = invoiceId;
    } else {
      newInvoiceId = database.insert("invoice", null, contentValues);
    }
    
    // Items are written through the same database inside this transaction. Rows for items no
    // longer in the list are not touched here.
    for(final InvoiceItem invoiceItem : invoice.getInvoiceItems()){
      saveInvoiceItem(invoiceItem, newInvoiceId, database);
    }
    
    // The id is set only after all writes succeed, so if an exception is thrown the invoice object
    // keeps its previous id.
    invoice.setInvoiceId(newInvoiceId);
    // Without this mark, endTransaction rolls back every write above.
    database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
    
    return invoice;
  }
  
  /**
   * Uses the same insert-or-update-by-id pattern as invoice items, but without invoice_id or
   * sort_index.
   */
  public InvoiceItem saveStaticInvoiceItem(final InvoiceItem invoiceItem){
    final SQLiteDatabase database = getWritableDatabase();
    database.beginTransaction();
    try {

    final ContentValues contentValues = new ContentValues();
    final Long invoiceItemId = invoiceItem.getInvoiceItemId();
    contentValues.put("item_name", invoiceItem.getItemName());
    // toString may give exponent form such as "1E+3", which the BigDecimal constructor in the
    // loaders reads back to the same value.
    contentValues.put("item_cost", invoiceItem.getItemCost().toString());
    contentValues.put("quantity_double", invoiceItem.getQuantity());
    contentValues.put("taxable", invoiceItem.getTaxable() ? 1 : 0);
    final Double customTaxRate = invoiceItem.getCustomTaxRate();
    if (customTaxRate != null) {
      contentValues.put("custom_tax_rate", customTaxRate);
    } else {
      contentValues.putNull("custom_tax_rate");
    }
    
    if (invoiceItemId != null) {
      database.update("static_invoice_item", contentValues, "_id = ?", new String[] { String.valueOf(invoiceItemId) });
    } else {
      final long newInvoiceItemId = database.insert("static_invoice_item", null, contentValues);
      invoiceItem.setInvoiceItemId(newInvoiceItemId);
    }
    
    database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
    
    return invoiceItem;
  }

  /**
   * Runs only from saveInvoice, on its database and inside its open transaction, so a failure here
   * rolls back the whole invoice.
   */
  private void saveInvoiceItem(final InvoiceItem invoiceItem, final long invoiceId, final SQLiteDatabase database) {
    final ContentValues contentValues = new ContentValues();
    final Long invoiceItemId = invoiceItem.getInvoiceItemId();
    contentValues.put("item_name", invoiceItem.getItemName());
    contentValues.put("item_cost", invoiceItem.getItemCost().toString());
    // The integer quantity column always gets 0; the real amount lives in quantity_double, which
    // the loaders read.
    contentValues.put("quantity", 0);
    contentValues.put("quantity_double", invoiceItem.getQuantity());
    contentValues.put("invoice_id", invoiceId);
    contentValues.put("taxable", invoiceItem.getTaxable() ? 1 : 0);
    final Double customTaxRate = invoiceItem.getCustomTaxRate();
    if (customTaxRate != null) {
      contentValues.put("custom_tax_rate", customTaxRate);
    } else {
      contentValues.putNull("custom_tax_rate");
    }
    // A null sort index is written as SQL NULL and filled in at load time.
    contentValues.put("sort_index", invoiceItem.getSortIndex());
    if (invoiceItemId != null) {
      database.update("invoice_item", contentValues, "_id = ?", new String[] { String.valueOf(invoiceItemId) });
    } else {
      final long newInvoiceItemId = database.insert("invoice_item", null, contentValues);
      invoiceItem.setInvoiceItemId(newInvoiceItemId);
    }
  }

  /**
   * Removes the invoice row first, then every item whose invoice_id matches; the two deletes run
   * as separate statements.
   */
  public void deleteInvoiceById(final Long invoiceId) {
    Ln.d("Deleting invoice " + invoiceId);

    final SQLiteDatabase writableDatabase = getWritableDatabase();
    String[] invoiceParam = new String[] { String.valueOf(invoiceId) };
    writableDatabase.delete("invoice", "_id = ?", invoiceParam);
    writableDatabase.delete("invoice_item", "invoice_id = ?", invoiceParam);
  }
  
  public void deleteInvoiceItemById(final Long invoiceItemId) {
    Ln.d("Deleting invoice item id" + invoiceItemId);

    final SQLiteDatabase writableDatabase = getWritableDatabase();
    writableDatabase.delete("invoice_item", "_id = ?", new String[] { String.valueOf(invoiceItemId) });
  }
  
  public void deleteStaticInvoiceItemById(long invoiceItemId){
    final SQLiteDatabase writableDatabase = getWritableDatabase();
    writableDatabase.delete("static_invoice_item", "_id = ?", new String[] { String.valueOf(invoiceItemId) });
  }

  /**
   * Each call gets its own empty cache, so nothing is reused across calls.
   */
  private Invoice cursorToInvoice(final Cursor cursor, final ClientSQLiteOpenHelper clientDao) {
    return cursorToInvoice(cursor, clientDao, new SparseArray<Client>());
  }

  private Invoice cursorToInvoice(final Cursor cursor, final ClientSQLiteOpenHelper clientDao, final SparseArray<Client> clientIdCache) {
    final Long invoiceId = cursor.getLong(0);
    // The id is narrowed to int to key the SparseArray; ids above Integer.MAX_VALUE would wrap to
    // a different key.
    final int clientId = (int) cursor.getLong(1);

    // A null result from loadClientById is cached as null, which get cannot tell from a miss, so
    // that client is looked up again on later rows.
    final Client cachedClient = clientIdCache.get(clientId, null);
    final Client client;
    if (cachedClient != null) {
      client = cachedClient;
    } else {
      client = clientDao.loadClientById(clientId);
      clientIdCache.put(clientId, client);
    }

    // The timestamp is epoch milliseconds, as saveInvoice writes it with Date.getTime.
    final Date dueDate = new Date(cursor.getLong(2));

    final Integer paidAsIntBoolean = cursor.getInt(3);
    final Boolean paid;
    if (paidAsIntBoolean == 1) {
      paid = true;
    } else {
      paid = false;
    }

    final BigDecimal amountPaid = cursor.isNull(8) ? BigDecimal.ZERO : new BigDecimal(cursor.getString(8));
    final String customMessage = cursor.getString(4);
    // valueOf throws IllegalArgumentException if the stored name matches no InvoiceType constant.
    final Invoice.InvoiceType invoiceType = Invoice.InvoiceType.valueOf(cursor.getString(5));
    final String displayInvoiceId = cursor.getString(6);
    final String signatureUrl = cursor.getString(7);

    // Costs one extra query per invoice, so loading n invoices runs n + 1 queries plus client
    // lookups.
    final ArrayList<InvoiceItem> invoiceItems = loadInvoiceItemsForInvoiceId(invoiceId);
    // Items saved without a sort index keep their load order
    for(final InvoiceItem invoiceItem : invoiceItems){
      if(invoiceItem.getSortIndex() == null){
        // For items [A(null), B(5), C(null)], A gets 0 and C gets 2 from their list positions,
        // while B keeps 5; the comparator then orders all three.
        invoiceItem.setSortIndex(invoiceItems.indexOf(invoiceItem));
      }
    }
    Collections.sort(invoiceItems, Invoice.ItemSortOrder.SORT_INDEX.getInvoiceItemComparator());
    
    return new Invoice(invoiceId, dueDate, paid, amountPaid, invoiceItems, client, customMessage, invoiceType, displayInvoiceId, signatureUrl, "");
  }

    /**
     * DISTINCT applies within each table only, so a name found in both tables appears twice, first
     * from invoice_item and then from static_invoice_item.
     */
    public List<String> loadInvoiceItemNames() {
        ArrayList<String> strings = new ArrayList<String>();
        strings.addAll(loadItemNames("invoice_item"));
        strings.addAll(loadItemNames("static_invoice_item"));
        return strings;
    }

    private List<String> loadItemNames(final String tableName) {
        LinkedList<String> strings = new LinkedList<String>();
        final SQLiteDatabase readableDatabase = getReadableDatabase();
        // The first argument asks for DISTINCT rows.
        final Cursor itemNames = readableDatabase.query(true, tableName, new String[] { "item_name" }, null, null, null, null, null, null);
        while (itemNames.moveToNext()) {
            strings.add(itemNames.getString(0));
        }
        itemNames.close();
        return strings;
    }
    
    /**
     * One set is shared by both tables, so the first occurrence of a name wins and invoice_item
     * entries take precedence over static ones.
     */
    public List<SimpleInvoiceItem> loadSimpleInvoiceItems() {
        ArrayList<SimpleInvoiceItem> simpleInvoiceItems = new ArrayList<SimpleInvoiceItem>();
        Set<String> uniqueItemNames = new HashSet<String>();
        simpleInvoiceItems.addAll(loadSimpleItems("invoice_item", uniqueItemNames));
        simpleInvoiceItems.addAll(loadSimpleItems("static_invoice_item", uniqueItemNames));
        return simpleInvoiceItems;
    }

    private List<SimpleInvoiceItem> loadSimpleItems(final String tableName, Set<String> uniqueSets) {
        LinkedList<SimpleInvoiceItem> items = new LinkedList<SimpleInvoiceItem>();
        final SQLiteDatabase readableDatabase = getReadableDatabase();
        // DISTINCT covers the name and cost pair, so one name with two costs yields two rows. Only
        // the first of those rows, in SQLite's unspecified order, passes the set check.
        final Cursor itemNames = readableDatabase.query(true, tableName, new String[] { "item_name", "item_cost" }, null, null, null, null, null, null);
        while (itemNames.moveToNext()) {
        	String itemName = itemNames.getString(0);
        	if(uniqueSets.add(itemName)){
	            // Only the name and the cost text are filled; the other two fields are empty
	            // strings.
	            items.add(new SimpleInvoiceItem(itemName,"", itemNames.getString(1),""));
        	}
        }
        itemNames.close();
        readableDatabase.close();
        return items;
    }
}
