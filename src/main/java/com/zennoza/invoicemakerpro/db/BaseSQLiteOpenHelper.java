/*
 * Defines the SQLite schema for invoices, invoice items, clients and static invoice items, all in
 * one database file. It also brings older databases up to that schema. onCreate creates the four
 * tables and the two indexes. onUpgrade probes each column added over time and adds any that are
 * missing, and creates the static item table if it is absent. probeColumnIndex closes each probe
 * cursor it is given.
 */
package com.zennoza.invoicemakerpro.db;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.inject.Inject;

import roboguice.util.Ln;

public class BaseSQLiteOpenHelper extends SQLiteOpenHelper {
  public static final String DATABASE_NAME = "budgets.db";
  /**
   * Static, so it is shared by every instance and subclass in the process; once set, later
   * onCreate calls on any helper create nothing.
   */
  private static boolean instantiated = false;

  /**
   * New databases get these columns directly; older ones receive the later columns through
   * onUpgrade, so both paths must stay in step. Money amounts are stored as text.
   */
  private static final String INVOICE_TABLE_CREATE = "create table invoice (" +
      "_id integer primary key autoincrement," +
      "client_id integer not null," +
      "due_date_timestamp integer not null," +
      "paid integer not null," +
      "item_sort_order text not null," +
      "custom_message text not null," +
      "display_invoice_id text," +
      "invoice_type text not null," +
      "signature_url text," +
      "amount_paid text" +
      ");";

  /**
   * Both the integer quantity and the real quantity_double are required; onUpgrade fills the
   * latter from the former on old rows.
   */
  private static final String INVOICE_ITEM_TABLE_CREATE = "create table invoice_item (" +
      "_id integer primary key autoincrement," +
      "item_name text not null," +
      "quantity integer not null," +
      "quantity_double real not null," +
      "item_cost text not null," +
      "taxable integer not null," +
      "custom_tax_rate real," +
      "sort_index integer," +
      "invoice_id integer not null" +
      ");";

  private static final String CLIENT_TABLE_CREATE = "create table client (" +
      "_id integer primary key autoincrement," +
      "client_name text not null," +
      "email_address text not null," +
      "client_contact_info text not null," +
      "client_code text not null" +
      ");";

  private static final String STATIC_INVOICE_ITEM_TABLE_CREATE = "create table static_invoice_item (" +
      "_id integer primary key autoincrement," +
      "quantity_double real not null," +
      "item_name text not null," +
      "item_cost text not null," +
      "taxable integer not null," +
      "custom_tax_rate real" +
      ");";

  /**
   * Raising this makes SQLiteOpenHelper call onUpgrade on any existing database that has a lower
   * stored version.
   */
  private static final Integer DATABASE_VERSION = 14;

  /**
   * Indexes the foreign-key columns used to look up items by invoice and invoices by client.
   */
  private static final String[] INDEXES = {
      "create index invoice_item_invoice_id on invoice_item (invoice_id)",
      "create index invoice_client_id on invoice (client_id)"
  };

  @Inject
  public BaseSQLiteOpenHelper(final Application application) {
    // A null cursor factory makes SQLite use its default cursor.
    super(application, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(final SQLiteDatabase database) {
    // Create all tables and indexes only once
    if (!instantiated) {
      // Locks on the class so that two helpers on different threads cannot both run the create
      // statements.
      synchronized (BaseSQLiteOpenHelper.class) {
        if (!instantiated) {
          database.execSQL(INVOICE_TABLE_CREATE);
          database.execSQL(INVOICE_ITEM_TABLE_CREATE);
          database.execSQL(CLIENT_TABLE_CREATE);
          database.execSQL(STATIC_INVOICE_ITEM_TABLE_CREATE);
          for (String index : INDEXES) {
            database.execSQL(index);
          }
          instantiated = true;
        }
      }
    }
  }

  @Override
  public void onUpgrade(final SQLiteDatabase database, final int oldVersion, final int newVersion) {
    // newVersion is the version passed to the constructor, so this branch runs on every upgrade;
    // each step checks whether its column already exists instead of relying on oldVersion, which
    // makes a repeated step change nothing.
    if (newVersion >= 3) {
      // Add the "client_code" column if it does not yet exist
      try {
        // Selecting a missing column makes rawQuery throw, and a result of -1 is routed to the
        // same catch; any exception therefore counts as "column absent".
        Cursor cursor = database.rawQuery("SELECT client_code FROM client", null);
        if (probeColumnIndex(cursor, "client_code") == -1) {
          throw new IllegalStateException();
        }
      } catch (Exception e) {
        // SQLite requires a default when adding a NOT NULL column; existing clients get an empty
        // code.
        database.execSQL("ALTER TABLE client add column client_code text not null default ''");
        Ln.e("Adding invoice_prefix column....");
      }
      // Add the "taxable" column if it does not yet exist
      try {
        Cursor cursor = database.rawQuery("SELECT taxable FROM invoice_item", null);
        if (probeColumnIndex(cursor, "taxable") == -1) {
          throw new IllegalStateException();
        }
      } catch (Exception e) {
        // Existing items become taxable (1).
        database.execSQL("ALTER TABLE invoice_item add column taxable integer not null default 1");
        Ln.e("Adding invoice_prefix column....");
      }
      try {
        Cursor cursor = database.rawQuery("SELECT custom_message FROM invoice", null);
        if (probeColumnIndex(cursor, "custom_message") == -1) {
          throw new IllegalStateException();
        }
      } catch (Exception e) {
        database.execSQL("ALTER TABLE invoice add column custom_message text not null default ''");
        Ln.e("Adding invoice custom_message column....");
      }
      try {
        Cursor cursor = database.rawQuery("SELECT item_sort_order FROM invoice", null);
        if (probeColumnIndex(cursor, "item_sort_order") == -1) {
          throw new IllegalStateException();
        }
      } catch (Exception e) {
        // Existing invoices sort their items by 'NAME'.
        database.execSQL("ALTER TABLE invoice add column item_sort_order text not null default 'NAME'");
        Ln.e("Adding invoice custom_message column....");
      }
      try {
        Cursor cursor = database.rawQuery("SELECT invoice_type FROM invoice", null);
        if (probeColumnIndex(cursor, "invoice_type") == -1) {
          throw new IllegalStateException();
        }
      } catch (Exception e) {
        // Existing rows become the INVOICE type.
        database.execSQL("ALTER TABLE invoice add column invoice_type text not null default 'INVOICE'");
      }
      // Update "quantity_double" column
      try {
        Cursor cursor = database.rawQuery("SELECT quantity_double FROM invoice_item", null);
        if (probeColumnIndex(cursor, "quantity_double") == -1) {
          throw new IllegalStateException();
        }
      } catch (Exception e) {
        // The column starts at 0.00 and the update copies the integer quantity into it, e.g. 3
        // becomes 3.0; only rows still at 0.00 are touched.
        database.execSQL("ALTER TABLE invoice_item add column quantity_double real not null default 0.00");
        database.execSQL("UPDATE invoice_item SET quantity_double = cast(quantity as real) where quantity_double = 0.00");
      }
      // Add "custom_tax_rate" to invoice_item
      try {
        Cursor cursor = database.rawQuery("SELECT custom_tax_rate FROM invoice_item", null);
        if (probeColumnIndex(cursor, "custom_tax_rate") == -1) {
          throw new IllegalStateException();
        }
      } catch (Exception e) {
        database.execSQL("ALTER TABLE invoice_item add column custom_tax_rate real");
      }
      // Add "static_invoice_item" table
      Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='static_invoice_item'", null);
      boolean hasStaticTable = cursor.moveToNext();
      cursor.close();
      if (!hasStaticTable) {
        System.out.println("Creating static invoice item table....");
        database.execSQL(STATIC_INVOICE_ITEM_TABLE_CREATE);
      }
      // Add "display_invoice_id" to invoice
      try {
        Cursor invoiceCursor = database.rawQuery("SELECT display_invoice_id FROM invoice", null);
        if (probeColumnIndex(invoiceCursor, "display_invoice_id") == -1) {
          throw new IllegalStateException();
        }
      } catch (Exception ex) {
        // Nullable columns need no default, so existing invoices get null here.
        database.execSQL("ALTER TABLE invoice add column display_invoice_id text");
      }
      // Add "signature_url" to invoice
      try {
        Cursor invoiceCursor = database.rawQuery("SELECT signature_url FROM invoice", null);
        if (probeColumnIndex(invoiceCursor, "signature_url") == -1) {
          throw new IllegalStateException();
        }
      } catch (Exception ex) {
        database.execSQL("ALTER TABLE invoice add column signature_url text");
      }
      // Add "sort_index" to invoice_item
      try {
        Cursor invoiceCursor = database.rawQuery("SELECT sort_index FROM invoice_item", null);
        if (probeColumnIndex(invoiceCursor, "sort_index") == -1) {
          throw new IllegalStateException();
        }
      } catch (Exception ex) {
        database.execSQL("ALTER TABLE invoice_item add column sort_index integer");
      }
      // Add "amount_paid" to invoice
      try {
        Cursor invoiceCursor = database.rawQuery("SELECT amount_paid FROM invoice", null);
        if (probeColumnIndex(invoiceCursor, "amount_paid") == -1) {
          throw new IllegalStateException();
        }
      } catch (Exception ex) {
        database.execSQL("ALTER TABLE invoice add column amount_paid text");
      }
    }
  }

  /**
   * Closing in finally releases the cursor whether getColumnIndex returns or throws; a column not
   * in the result gives -1.
   */
  private static int probeColumnIndex(final Cursor cursor, final String column) {
    try {
      return cursor.getColumnIndex(column);
    } finally {
      cursor.close();
    }
  }
}
