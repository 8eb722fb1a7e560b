/*
 * Reads and writes rows of the client table through the shared schema helper: load one by id, load
 * all, save and delete. clientToCursor maps a Client to column values, and saveClient uses that
 * mapping for both insert and update. The Singleton annotation asks the injector for a single
 * shared instance.
 */
package com.zennoza.invoicemakerpro.db;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.zennoza.invoicemakerpro.entity.Client;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class ClientSQLiteOpenHelper extends BaseSQLiteOpenHelper {
  @Inject
  public ClientSQLiteOpenHelper(final Application application) {
    super(application);
  }

  /**
   * Returns null when no row has this id; the id is not selected because it is already known, and
   * the last constructor argument is always an empty string.
   */
  public Client loadClientById(final long clientId) {
    // Load the client based on ID
    SQLiteDatabase sqLiteDatabase = getReadableDatabase();

    Cursor cursor = sqLiteDatabase.rawQuery(
        "select client_name, email_address, client_contact_info, client_code from client where _id = ?",
        new String[]{
            String.valueOf(clientId)
        });

    Client returnClient = null;
    if (cursor.moveToNext()) {
      String clientName = cursor.getString(0);
      String emailAddress = cursor.getString(1);
      String contactInfo = cursor.getString(2);
      String clientCode = cursor.getString(3);
      returnClient = new Client(clientId, clientName, emailAddress, contactInfo, clientCode, "");
    }
    cursor.close();

    return returnClient;
  }

  /**
   * A null client id means a new row; insert returns the new row id, which is written back to the
   * client so that a later save updates that row instead of inserting another.
   */
  public long saveClient(final Client client) {
    SQLiteDatabase sqLiteDatabase = getWritableDatabase();
    ContentValues contentValues = clientToCursor(client);

    long id;
    if (client.getClientId() != null) {
      id = client.getClientId();
      sqLiteDatabase.update("client", contentValues, "_id = ?", new String[]{
          String.valueOf(client.getClientId())
      });
    } else {
      // Android's insert returns -1 when the row could not be added, and that value is then stored
      // as the client's id.
      id = sqLiteDatabase.insert("client", null, contentValues);
      client.setClientId(id);
    }

    sqLiteDatabase.close();
    return id;
  }

  public List<Client> loadClients() {
    // Initiate an empty Client list for the return results
    List<Client> listToReturn = new ArrayList<Client>();

    // Load all clients
    SQLiteDatabase sqLiteDatabase = getReadableDatabase();

    Cursor cursor = sqLiteDatabase.rawQuery(
        "select _id, client_name, email_address, client_contact_info, client_code from client",
        null);

    // The query has no ORDER BY, so the list order is whatever SQLite returns.
    while (cursor.moveToNext()) {
      Long id = cursor.getLong(0);
      String name = cursor.getString(1);
      String emailAddress = cursor.getString(2);
      String contactInfo = cursor.getString(3);
      String clientCode = cursor.getString(4);

      Client client = new Client(id, name, emailAddress, contactInfo, clientCode, "");
      listToReturn.add(client);
    }
    cursor.close();

    return listToReturn;
  }

  /**
   * Deletes nothing if no row matches; invoices that refer to this client are not changed here.
   */
  public void deleteClient(final long clientId) {
    SQLiteDatabase sqLiteDatabase = getWritableDatabase();
    sqLiteDatabase.delete("client", "_id = ?", new String[]{
        String.valueOf(clientId)
    });
  }

  /**
   * _id is left out so that insert lets autoincrement assign it and update leaves it unchanged.
   */
  public static ContentValues clientToCursor(final Client client) {
    ContentValues client_cursor = new ContentValues();
    client_cursor.put("client_name", client.getName());
    client_cursor.put("email_address", client.getEmailAddress());
    client_cursor.put("client_contact_info", client.getContactInformation());
    client_cursor.put("client_code", client.getClientCode());
    return client_cursor;
  }
}
