/*
 * Keeps a local cache of a company's invoices, clients and company record, and sets up app-wide
 * services when the process starts. onCreate builds the analytics wrapper, the
 * SharedPreferences-backed StringSavingDatabaseHelper and the Picasso instance, and turns off
 * Firebase's own disk persistence; every cache method depends on that helper, so none can run
 * before onCreate. initCompanyCache attaches live listeners: a Realtime Database listener for the
 * company and one for its clients, and a Firestore query for its invoices. Each update is turned
 * into a JSON string and written under a key of the form "invoice-<companyId>-<id>",
 * "client-<companyId>-<id>" or "company-<companyId>". Most writes go through a single-thread
 * executor. The getCached methods read those strings back with Gson.
 */
package com.zennoza.invoicemakerpro;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.zennoza.invoicemakerpro.backend.Client;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.Discount;
import com.zennoza.invoicemakerpro.backend.Invoice;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.fragment.document.ManageDocumentFragment;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceApplication extends Application {

    /**
     * Assigned in onCreate, so it is null until the process's Application object has been created.
     */
    public static InvoiceApplication GLOBAL_APP_CONTEXT;
    public static final boolean MOCK_DATA = false;

    private static final String TAG = InvoiceApplication.class.getName();
    public Gson mGson = new Gson();

    /**
     * Company ids that already have listeners attached; initCompanyCache uses the return value of
     * add so each id is subscribed at most once for the life of the process.
     */
    Set<String> mInitializedCompanies = new HashSet<>();

    /**
     * Filled by cacheCompany and checked first by getCachedCompany; companies loaded from
     * SharedPreferences are not put back into this map.
     */
    Map<String, Company> mMemoryCompanyCache = new HashMap<>();

    Picasso mPicasso;
    EventLogger mAnalytics;
    /**
     * A single worker thread runs submitted writes one at a time in submission order, so if two
     * updates for the same key are queued, the later one is what remains on disk.
     */
    ExecutorService SQL_LITE_EXECUTOR = Executors.newSingleThreadExecutor();

    StringSavingDatabaseHelper mStringSavingDatabaseHelper;

    public static FragmentNeededEvent makeDocumentFragmentNeededEvent(String id, String type) {
        return ManageDocumentFragment.makeEvent(id, type);
    }

    public Picasso getPicasso() {
        return mPicasso;
    }

    /**
     * Copies a fixed set of invoice fields from a Realtime Database snapshot into a JSON string
     * that Gson later reads as an Invoice. Android's JSONObject.put removes the key when the value
     * is null, so absent children are left out. A snapshot with none of these fields yields "{}",
     * which saveString refuses to store.
     */
    private static String serializeInvoice(DataSnapshot dataSnapshot) {
        try {
            JSONObject invoiceObject = new JSONObject();

            Discount.Option discountOption = dataSnapshot.child("discount_option").getValue(Discount.Option.class);
            invoiceObject.put("discount_option", discountOption);

            String invoiceId = dataSnapshot.child("display_id").getValue(String.class);
            invoiceObject.put("display_id", invoiceId);

            Long creationDate = dataSnapshot.child("creation_date_epoch").getValue(Long.class);
            invoiceObject.put("creation_date_epoch", creationDate);

            Long dueDateEpoch = dataSnapshot.child("due_date_epoch").getValue(Long.class);
            invoiceObject.put("due_date_epoch", dueDateEpoch);

            // The type is read only when present, because valueOf(null) would throw. An
            // unrecognised type string still throws IllegalArgumentException, and this method does
            // not catch that, since it catches only JSONException.
            if (dataSnapshot.hasChild("type")) {
                Invoice.Type invoiceType = Invoice.Type.valueOf(dataSnapshot.child("type").getValue(String.class));
                invoiceObject.put("type", invoiceType);
            }

            Boolean deleted = dataSnapshot.child("deleted").getValue(Boolean.class);
            invoiceObject.put("deleted", deleted);

            String balanceDue = dataSnapshot.child("balance_due").getValue(String.class);
            invoiceObject.put("balance_due", balanceDue);

            String grandTotal = dataSnapshot.child("grand_total").getValue(String.class);
            invoiceObject.put("grand_total", grandTotal);

            Long addPaymentDateEpoch = dataSnapshot.child("add_payment_date_epoch").getValue(Long.class);
            invoiceObject.put("add_payment_date_epoch", addPaymentDateEpoch);

            String pdfUrl = dataSnapshot.child("pdf_url").getValue(String.class);
            invoiceObject.put("pdf_url", pdfUrl);

            String jpgUrl = dataSnapshot.child("jpg_url").getValue(String.class);
            invoiceObject.put("jpg_url", jpgUrl);

            String pngUrl = dataSnapshot.child("png_url").getValue(String.class);
            invoiceObject.put("png_url", pngUrl);

            Integer entityVersion = dataSnapshot.child("entity_version").getValue(Integer.class);
            invoiceObject.put("entity_version", entityVersion);

            String clientFirebaseKey = dataSnapshot.child("client_firebase_key").getValue(String.class);
            invoiceObject.put("client_firebase_key", clientFirebaseKey);

            String firebaseKey = dataSnapshot.child("firebase_key").getValue(String.class);
            invoiceObject.put("firebase_key", firebaseKey);

            return invoiceObject.toString();
        } catch (JSONException e) {
            // Rethrown unchecked so that callers need no try block.
            throw new IllegalStateException("Error serializing invoice", e);
        }
    }

    /**
     * Firestore counterpart of the method above, using the same keys. Values are read as plain
     * strings and longs instead of enums and Integer, and null values are dropped in the same way.
     */
    private static String serializeInvoice(DocumentSnapshot dataSnapshot) {
        try {
            JSONObject invoiceObject = new JSONObject();

            invoiceObject.put("discount_option", dataSnapshot.getString("discount_option"));
            invoiceObject.put("display_id", dataSnapshot.getString("display_id"));
            invoiceObject.put("creation_date_epoch", dataSnapshot.getLong("creation_date_epoch"));
            invoiceObject.put("due_date_epoch", dataSnapshot.getLong("due_date_epoch"));

            if (dataSnapshot.contains("type")) {
                invoiceObject.put("type", dataSnapshot.getString("type"));
            }

            invoiceObject.put("deleted", dataSnapshot.getBoolean("deleted"));
            invoiceObject.put("balance_due", dataSnapshot.getString("balance_due"));
            invoiceObject.put("grand_total", dataSnapshot.getString("grand_total"));
            invoiceObject.put("add_payment_date_epoch", dataSnapshot.getLong("add_payment_date_epoch"));
            invoiceObject.put("pdf_url", dataSnapshot.getString("pdf_url"));
            invoiceObject.put("jpg_url", dataSnapshot.getString("jpg_url"));
            invoiceObject.put("png_url", dataSnapshot.getString("png_url"));
            invoiceObject.put("entity_version", dataSnapshot.getLong("entity_version"));
            invoiceObject.put("client_firebase_key", dataSnapshot.getString("client_firebase_key"));
            invoiceObject.put("firebase_key", dataSnapshot.getString("firebase_key"));

            return invoiceObject.toString();
        } catch (JSONException e) {
            throw new IllegalStateException("Error serializing invoice", e);
        }
    }


    /**
     * Serialises the six client fields read by getCachedClient. Missing children are omitted, and
     * if all of them are missing the result is "{}".
     */
    private static String serializeClient(DataSnapshot clientData) {
        try {
            JSONObject clientObject = new JSONObject();

            String name = clientData.child("name").getValue(String.class);
            clientObject.put("name", name);

            String email = clientData.child("email").getValue(String.class);
            clientObject.put("email", email);

            String firebaseKey = clientData.child("firebase_key").getValue(String.class);
            clientObject.put("firebase_key", firebaseKey);

            String additionalEmailOne = clientData.child("additional_email_one").getValue(String.class);
            clientObject.put("additional_email_one", additionalEmailOne);

            String additionalEmailTwo = clientData.child("additional_email_two").getValue(String.class);
            clientObject.put("additional_email_two", additionalEmailTwo);

            String billingPhoneNumber = clientData.child("billing_phone_number").getValue(String.class);
            clientObject.put("billing_phone_number", billingPhoneNumber);

            return clientObject.toString();
        } catch (JSONException e) {
            throw new IllegalStateException("Error serializing client", e);
        }
    }

    /**
     * Keeps only the display id, the discount option and the entity version of a recurring
     * invoice.
     */
    private static String serializeRecurringInvoice(DataSnapshot recurringInvoiceData) {
        try {
            JSONObject object = new JSONObject();
            object.put("display_id", recurringInvoiceData.child("display_id").getValue(String.class));
            object.put("discount_option", recurringInvoiceData.child("discount_option").getValue(Discount.Option.class));
            object.put("entity_version", recurringInvoiceData.child("entity_version").getValue(Integer.class));
            return object.toString();
        } catch (JSONException e) {
            throw new IllegalStateException("Error serializing recurring invoice", e);
        }
    }

    /**
     * Example: for company "c1" and snapshot key "inv9", the key is "invoice-c1-inv9".
     * getCachedInvoice reads this exact format, and getAllCachedInvoices filters on it by prefix.
     * Serialisation runs on the caller's thread; only the disk write is queued.
     */
    public void cacheInvoice(String companyId, DataSnapshot dataSnapshot) {
        String key = String.format("invoice-%s-%s", companyId, dataSnapshot.getKey());
        String object = serializeInvoice(dataSnapshot);
        SQL_LITE_EXECUTOR.submit(saveStringRunnable(key, object, StringSavingDatabaseHelper.StringType.INVOICE));
    }

    /**
     * Writes on the caller's thread, so the entry can be read as soon as this returns. A write for
     * the same key that is still queued on the executor can later overwrite it.
     */
    public void cacheInvoiceImmediate(String companyId, DataSnapshot dataSnapshot) {
        String key = String.format("invoice-%s-%s", companyId, dataSnapshot.getKey());
        String object = serializeInvoice(dataSnapshot);
        mStringSavingDatabaseHelper.saveString(key, object, StringSavingDatabaseHelper.StringType.INVOICE);
    }

    /**
     * Uses the Firestore document id as the invoice part of the key.
     */
    public void cacheInvoice(String companyId, DocumentSnapshot dataSnapshot) {
        String key = String.format("invoice-%s-%s", companyId, dataSnapshot.getId());
        String object = serializeInvoice(dataSnapshot);
        SQL_LITE_EXECUTOR.submit(saveStringRunnable(key, object, StringSavingDatabaseHelper.StringType.INVOICE));
    }

    /**
     * Stores the response text as it is, without the field selection done by serializeInvoice.
     * Whatever keys the response holds are what Gson maps later.
     */
    public void cacheInvoice(String companyId, String invoiceId, JSONObject webResponse) {
        String key = String.format("invoice-%s-%s", companyId, invoiceId);
        String object = webResponse.toString();
        SQL_LITE_EXECUTOR.submit(saveStringRunnable(key, object, StringSavingDatabaseHelper.StringType.INVOICE));
    }

    private Runnable saveStringRunnable(final String key,
                                        final String object,
                                        final StringSavingDatabaseHelper.StringType stringType) {
        // The lambda captures key and object, so the strings are built before the task reaches the
        // executor.
        return () -> mStringSavingDatabaseHelper.saveString(key, object, stringType);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GLOBAL_APP_CONTEXT = this;

        // Collection is enabled explicitly, and the instance is wrapped in EventLogger, which
        // getAnalytics hands out.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mAnalytics = new EventLogger(firebaseAnalytics);

        mStringSavingDatabaseHelper = new StringSavingDatabaseHelper(this);
        // RGB_565 uses 2 bytes per pixel with no alpha, half of ARGB_8888, so transparent image
        // areas are not kept. The listener only logs load failures.
        mPicasso = new Picasso.Builder(this)
                .downloader(new OkHttp3Downloader(this))
                .defaultBitmapConfig(Bitmap.Config.RGB_565)
                .listener((picasso, uri, e) ->
                        Log.e(TAG, "Unable to load image " + uri.toString(), e)
                )
                .build();

        // Both Firebase SDKs accept these settings only before any other use of their instances,
        // so they are applied at startup. With persistence off, the SharedPreferences cache is the
        // only local copy.
        FirebaseDatabase.getInstance().setPersistenceEnabled(false);

        FirebaseFirestore.getInstance().setFirestoreSettings(new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(false)
                .build());
    }

    /**
     * Safe to call repeatedly for the same company; later calls return at once. The listeners
     * attached here are never removed.
     */
    public void initCompanyCache(String companyId) {
        if (!mInitializedCompanies.add(companyId)) {
            return;
        }
        InvoiceMakerService.makeFirebase()
                .child("companies")
                .child(companyId)
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot companyData) {
                        // A company node that does not exist is skipped, so an earlier cached copy
                        // is not overwritten.
                        if (companyData.exists()) {
                            String key = companyData.getKey();
                            Company company = companyData.getValue(Company.class);
                            cacheCompany(key, company);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        Log.e(TAG, "Company listener lost");
                    }
                });
        subscribeAndCacheClients(companyId);
        subscribeAndCacheInvoices(companyId);
    }

    private void subscribeAndCacheInvoices(String companyId) {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        CollectionReference invoicesRef = firestore
                .collection("companies")
                .document(companyId)
                .collection("invoices");
        // On an error the listener logs it, reports it to Crashlytics and returns. On a valid
        // snapshot it re-caches every matching document, not only the changed ones.
        EventListener<QuerySnapshot> listener = (value, error) -> {
            if (error != null) {
                Log.e(TAG, "Error listening to Firestore invoices", error);
                FirebaseCrashlytics.getInstance().recordException(error);
                return;
            }

            if (value == null) {
                return;
            }

            List<DocumentSnapshot> documentSnapshots = value.getDocuments();
            for (DocumentSnapshot documentSnapshot : documentSnapshots) {
                cacheInvoice(companyId, documentSnapshot);
            }
        };
        // The bound is fixed when the subscription is made. Subscribing at time T matches only
        // invoices whose output_generation_epoch is greater than T, and T does not advance later.
        invoicesRef.whereGreaterThan("output_generation_epoch", System.currentTimeMillis())
                .addSnapshotListener(listener);
    }

    private void subscribeAndCacheClients(String companyId) {
        Query clientQuery = InvoiceMakerService.makeFirebase().child("clients").child(companyId);
        clientQuery.addChildEventListener(new ChildEventListener() {

            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                cacheClient(companyId, snapshot);
            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
                cacheClient(companyId, snapshot);
            }

            // Removed clients stay in the local cache.
            @Override
            public void onChildRemoved(DataSnapshot snapshot) {
                // Do nothing
            }

            @Override
            public void onChildMoved(DataSnapshot snapshot, String previousChildName) {
                // Do nothing
            }

            // The listener is not re-attached, and the company id stays in mInitializedCompanies,
            // so a later initCompanyCache call for it returns early.
            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e(TAG, "Clients listener lost", databaseError.toException());
                getAnalytics().logEvent("app_listener_lost_client", null);
            }
        });
    }

    private void cacheClient(String companyId, DataSnapshot snapshot) {
        String key = String.format("client-%s-%s", companyId, snapshot.getKey());
        String clientObject = serializeClient(snapshot);
        SQL_LITE_EXECUTOR.submit(saveStringRunnable(key, clientObject, StringSavingDatabaseHelper.StringType.CLIENT));
    }

    /**
     * Updates the memory map first, then writes the Gson JSON synchronously on the caller's thread
     * rather than through the executor.
     */
    public void cacheCompany(String companyId, Company company) {
        mMemoryCompanyCache.put(companyId, company);
        String companyObject = mGson.toJson(company);
        mStringSavingDatabaseHelper.saveString(String.format("company-%s", companyId), companyObject, StringSavingDatabaseHelper.StringType.COMPANY);
    }

    /**
     * When the company is not in memory and has no stored string, loadString returns "{}". Gson
     * turns that into a Company with default field values, not null.
     */
    public Company getCachedCompany(String companyId) {
        Company cachedCompany;
        if (mMemoryCompanyCache.containsKey(companyId)) {
            cachedCompany = mMemoryCompanyCache.get(companyId);
        } else {
            String companyStringObject = mStringSavingDatabaseHelper.loadString("company-" + companyId, StringSavingDatabaseHelper.StringType.COMPANY);
            cachedCompany = mGson.fromJson(companyStringObject, Company.class);
        }
        return cachedCompany;
    }

    public boolean isTablet7() {
        // The value comes from resources, so it follows the resource qualifiers that match the
        // current device configuration.
        return getResources().getBoolean(R.bool.is_tablet_seven);
    }

    public boolean isTablet10() {
        return getResources().getBoolean(R.bool.is_tablet_ten);
    }

    public boolean isTablet() {
        return isTablet7() || isTablet10();
    }

    /**
     * An invoice that is not cached still yields a non-null Invoice built from "{}" with default
     * fields.
     */
    public Invoice getCachedInvoice(String companyId, String invoiceId) {
        String key = String.format("invoice-%s-%s", companyId, invoiceId);
        String requestedInvoiceObject = mStringSavingDatabaseHelper.loadString(key, StringSavingDatabaseHelper.StringType.INVOICE);
        return mGson.fromJson(requestedInvoiceObject, Invoice.class);
    }

    /**
     * For an unknown client this returns the name field of a Client built from "{}", which holds
     * its default value.
     */
    public String getCachedClientName(String companyId, String clientId) {
        Client cachedClient = getCachedClient(companyId, clientId);
        return cachedClient.name;
    }

    public Client getCachedClient(String companyId, String clientId) {
        String key = String.format("client-%s-%s", companyId, clientId);
        String clientObject = mStringSavingDatabaseHelper.loadString(key, StringSavingDatabaseHelper.StringType.CLIENT);
        return mGson.fromJson(clientObject, Client.class);
    }


    public EventLogger getAnalytics() {
        return mAnalytics;
    }

    /**
     * Loads every cached invoice and keeps those for this company. The trailing dash in the prefix
     * matters: "invoice-a-" does not match "invoice-ab-x". The cast holds because saveString only
     * ever stores strings.
     */
    public List<Invoice> getAllCachedInvoices(String companyId) {
        List<Invoice> invoices = new ArrayList<>();
        Map<String,?> invoiceMap = mStringSavingDatabaseHelper.loadAll(StringSavingDatabaseHelper.StringType.INVOICE);

        String prefix = "invoice-" + companyId + "-";
        for (String key : invoiceMap.keySet()) {
            if (key.startsWith(prefix)) {
                invoices.add(mGson.fromJson((String) invoiceMap.get(key), Invoice.class));
            }
        }
        return invoices;
    }


    /**
     * Stores each kind of cached object in its own SharedPreferences file, chosen by StringType.
     */
    private static class StringSavingDatabaseHelper {

        private final SharedPreferences invoicePrefs;
        private final SharedPreferences clientPrefs;
        private final SharedPreferences companyPrefs;

        public StringSavingDatabaseHelper(Context context) {
            invoicePrefs = context.getSharedPreferences("probooks_invoices", Context.MODE_PRIVATE);
            clientPrefs = context.getSharedPreferences("probooks_clients", Context.MODE_PRIVATE);
            companyPrefs = context.getSharedPreferences("probooks_companies", Context.MODE_PRIVATE);
        }

        public void saveString(final String key, String stringObject, StringType type) {
            // Null, empty and "{}" strings are logged and not stored, so an empty serialisation
            // never replaces an existing entry.
            if (TextUtils.isEmpty(stringObject) || "{}".equals(stringObject)) {
                Log.w(TAG, "Tried saving null object with key " + key);
            } else {
                // commit writes to disk synchronously on the calling thread; its success result is
                // ignored.
                getPrefsForType(type).edit()
                        .putString(key, stringObject)
                        .commit();
            }
        }

        private SharedPreferences getPrefsForType(StringType type) {
            switch (type) {
                case INVOICE:
                    return invoicePrefs;
                case CLIENT:
                    return clientPrefs;
                case COMPANY:
                    return companyPrefs;
                default:
                    throw new IllegalArgumentException("Unidentifiable string type");
            }
        }

        /**
         * A missing key is logged and returned as "{}" rather than null, so Gson callers always
         * get an object.
         */
        public String loadString(String key, StringType type) {
            SharedPreferences prefs = getPrefsForType(type);
            String stringObject = prefs.getString(key, null);
            if (stringObject == null) {
                Log.e(TAG, "Requesting null key " + key);
                return "{}";
            }
            return stringObject;
        }

        public Map<String, ?> loadAll(StringType type) {
            return getPrefsForType(type).getAll();
        }

        public enum StringType {
            INVOICE,
            CLIENT,
            COMPANY
        }
    }

    /**
     * A thin wrapper that passes events straight to FirebaseAnalytics.
     */
    public static class EventLogger {

        private final FirebaseAnalytics firebase;

        public EventLogger(FirebaseAnalytics firebase) {
            this.firebase = firebase;
        }

        public void logEvent(String eventName, Bundle bundle) {
            firebase.logEvent(eventName, bundle);
        }
    }

    /**
     * Returns a fixed constant; nothing is read from the installed package.
     */
    public static int getAppVersionCode() {
        return 8800000;
    }
}
