/*
 * Static helpers around Firebase Auth, Realtime Database and Firestore for company setup and job
 * queueing. Company creation runs as a chain of callbacks. createCompany writes the company under
 * a push key, then clears the user's simple setup, stamps the server creation time, logs a feed
 * item and calls finishJoinCompany. finishJoinCompany links the user to the company and waits for
 * the Firestore copy of the company before caching it and opening the main screen.
 * turnSimpleSetupIntoFullCompany and getCurrencyConfiguration build a Company with default
 * wording, email templates and currency from the onboarding answers.
 */
package com.zennoza.invoicemakerpro.service;

import android.app.Activity;
import android.content.res.Resources;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.InvoiceHelper;
import com.zennoza.invoicemakerpro.NewestMainActivity;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.backend.ClientPortalLanguage;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.CompanyFeedItem;
import com.zennoza.invoicemakerpro.backend.CompanyInformation;
import com.zennoza.invoicemakerpro.backend.CurrencyConfiguration;
import com.zennoza.invoicemakerpro.backend.DateFormatOption;
import com.zennoza.invoicemakerpro.backend.EmailTemplateSettings;
import com.zennoza.invoicemakerpro.backend.InvoiceSettings;
import com.zennoza.invoicemakerpro.backend.InvoiceTemplate;
import com.zennoza.invoicemakerpro.backend.Month;
import com.zennoza.invoicemakerpro.backend.PaperSize;
import com.zennoza.invoicemakerpro.backend.SimpleCurrencyOption;
import com.zennoza.invoicemakerpro.backend.SingleEmailTemplate;
import com.zennoza.invoicemakerpro.backend.Timezone;
import com.zennoza.invoicemakerpro.util.ImmutableMap;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

public class InvoiceMakerService {
  /**
   * Returns the root reference of the shared default database instance on every call.
   */
  public static DatabaseReference makeFirebase() {
    return FirebaseDatabase.getInstance().getReference();
  }

  public static FirebaseAuth makeAuth() {
    return FirebaseAuth.getInstance();
  }

  /**
   * The only helper here that tolerates a signed-out user; the user-based helpers below
   * dereference getCurrentUser directly.
   */
  public static boolean isLoggedIn() {
    return makeAuth().getCurrentUser() != null;
  }

  /**
   * Requires a signed-in user, since getUserId dereferences the current user. The passed company
   * is mutated: its authorized uids are replaced by a map holding only the creator, who also
   * becomes the owner.
   */
  public static void createCompany(final Activity activity, Company company) {
    DatabaseReference root = makeFirebase();
    String userId = getUserId();
    company.authorized_uids = new HashMap<>();
    company.authorized_uids.put(userId, true);
    company.owner_user_id = userId;
    // Make the company.
    DatabaseReference newCompany = root.child("companies").push();
    // push() generates the key on the client immediately, so the id is known before the write
    // completes.
    final String companyId = newCompany.getKey();
    newCompany.setValue(company, (databaseError, databaseReference) -> {
      // On write failure the error goes to Crashlytics and the chain stops: the user is not linked
      // and no screen opens.
      if (databaseError != null) {
        FirebaseCrashlytics.getInstance().recordException(databaseError.toException());
        return;
      }
      // Undo the simple setup
      root.child("simple_setups").child(userId).removeValue();
      // Put the creation date in there
      newCompany.updateChildren(ImmutableMap.of("creation_date", ServerValue.TIMESTAMP), (databaseError1, databaseReference1) -> {
        // Runs after the timestamp update completes, whether or not it failed, because its error
        // argument is ignored; company_information must be non-null here.
        pushCompanyFeedItem(CompanyFeedItem.companyCreated(companyId, company.company_information.company_name));
      });

      // Called right after the creation date is requested, without waiting for that update or the
      // feed item.
      finishJoinCompany(activity, root, companyId);
    });
  }

  /**
   * Marks the user as a member and makes the company active; both Realtime Database writes are
   * fire-and-forget. Moving on then waits for the company document to appear in Firestore.
   */
  public static void finishJoinCompany(Activity activity, DatabaseReference root, String companyId) {
    Map<String, Object> activeCompanyMap = ImmutableMap.of("active_company_id", companyId);
    DatabaseReference currentUser = root.child("users").child(makeAuth().getCurrentUser().getUid());
    currentUser.child("companies").child(companyId).setValue(true);
    currentUser.updateChildren(activeCompanyMap);

    // Delay until the cache exists to make the next activity.
    DocumentReference documentReference = FirebaseFirestore.getInstance().collection("companies").document(companyId);
    // The AtomicReference lets the lambda reach its own registration, which exists only after
    // addSnapshotListener returns.
    AtomicReference<ListenerRegistration> listeningSubscription = new AtomicReference<>();
    // Scoping the listener to the activity makes Firestore detach it when the activity stops.
    ListenerRegistration listenerRegistration = documentReference.addSnapshotListener(activity, (documentSnapshot, e) -> {
      if (e != null) {
        FirebaseCrashlytics.getInstance().recordException(e);
        return;
      }

      // A snapshot without the document is ignored, and the listener keeps waiting for a later
      // one.
      if (documentSnapshot != null && documentSnapshot.exists()) {
        // The registration is still null if a snapshot arrives before set() below runs; removal is
        // then skipped and the listener stays attached.
        if (listeningSubscription.get() != null) {
          listeningSubscription.get().remove();
        }

        // The cache is filled before the activity launches so the next screen finds the company.
        InvoiceApplication.GLOBAL_APP_CONTEXT.cacheCompany(companyId, documentSnapshot.toObject(Company.class));
        InvoiceApplication.GLOBAL_APP_CONTEXT.initCompanyCache(companyId);

        NewestMainActivity.newInstance(activity, companyId);
      }
    });
    listeningSubscription.set(listenerRegistration);
  }

  /**
   * Enqueues a calculation job under a new push key; the write is not awaited.
   */
  public static void pushCalculationJob(CalcJob calcJob) {
    makeFirebase().child("calculation_queue").push().setValue(calcJob);
  }

  /**
   * Same enqueue, but the listener is told when the write completes or fails.
   */
  public static void pushCalculationJob(CalcJob calcJob, DatabaseReference.CompletionListener listener) {
    makeFirebase().child("calculation_queue").push().setValue(calcJob, listener);
  }

  public static void pushCompanyFeedItem(CompanyFeedItem item) {
    // Feed items are grouped per company, so item.company_id must be set.
    makeFirebase().child("company_feeds").child(item.company_id).push().setValue(item);
  }

  /**
   * Builds an unsaved Company from the simple-setup snapshot. Contact details and currency come
   * from step_one, and logo and template come from step_three. Optional answers that are missing
   * fall back to defaults.
   */
  public static Company turnSimpleSetupIntoFullCompany(Resources resources, DataSnapshot simpleSetupSnapshot) {
    Company company = new Company();
    DataSnapshot stepOneSnapshot = simpleSetupSnapshot.child("step_one");
    DataSnapshot stepThreeSnapshot = simpleSetupSnapshot.child("step_three");

    company.company_information = new CompanyInformation();
    company.invoice_settings = new InvoiceSettings();
    company.invoice_template = new InvoiceTemplate();
    company.email_settings = new EmailTemplateSettings();

    // First transform the "SimpleSetup" portion
    if (stepOneSnapshot.hasChild("company_name")) {
      // Name and email are trimmed only when present; the other contact fields are copied as-is
      // and are null when absent.
      company.company_information.company_name = stepOneSnapshot.child("company_name").getValue(String.class).trim();
    }
    if (stepOneSnapshot.hasChild("company_email")) {
      company.company_information.contact_email = stepOneSnapshot.child("company_email").getValue(String.class).trim();
    }
    company.company_information.address_line_one = stepOneSnapshot.child("address_line_one").getValue(String.class);
    company.company_information.address_line_two = stepOneSnapshot.child("address_line_two").getValue(String.class);
    company.company_information.address_line_three = stepOneSnapshot.child("address_line_three").getValue(String.class);
    company.company_information.contact_fax = stepOneSnapshot.child("fax").getValue(String.class);
    company.company_information.contact_phone = stepOneSnapshot.child("phone").getValue(String.class);
    company.company_information.contact_business_number = stepOneSnapshot.child("business_number").getValue(String.class);

    // Each email template's subject and body come from string resources.
    company.email_settings.NEW_ESTIMATE = SingleEmailTemplate.fromStrings(
        resources.getString(R.string.new_estimate_email_subject),
        resources.getString(R.string.new_estimate_email_body));
    company.email_settings.NEW_INVOICE = SingleEmailTemplate.fromStrings(
        resources.getString(R.string.new_invoice_email_subject),
        resources.getString(R.string.new_invoice_email_body));
    company.email_settings.INVOICE_FULLY_PAID = SingleEmailTemplate.fromStrings(
        resources.getString(R.string.paid_invoice_email_subject),
        resources.getString(R.string.paid_invoice_email_body));
    company.email_settings.RECURRING_INVOICE_AUTOBILL_FAILED = SingleEmailTemplate.fromStrings(
        resources.getString(R.string.recurring_autobill_failure_subject),
        resources.getString(R.string.recurring_autobill_failure_body));
    company.email_settings.RECURRING_INVOICE_AUTOBILL_SUCCESS = SingleEmailTemplate.fromStrings(
        resources.getString(R.string.recurring_autobill_success_subject),
        resources.getString(R.string.recurring_autobill_success_body));
    company.email_settings.RECURRING_INVOICE_NO_CARD = SingleEmailTemplate.fromStrings(
        resources.getString(R.string.recurring_autobill_no_card_subject),
        resources.getString(R.string.recurring_autobill_no_card_body));
    company.email_settings.STATEMENT = SingleEmailTemplate.fromStrings(
        resources.getString(R.string.statement_email_subject),
        resources.getString(R.string.statement_email_body));

    // The signature format is filled with the company name read above.
    company.email_settings.signature = String.format(resources.getString(R.string.company_email_signature_unformatted), company.company_information.company_name);

    // Enum defaults are stored as resource strings, so each must match a constant name exactly or
    // valueOf throws IllegalArgumentException.
    company.invoice_settings.client_portal_language = ClientPortalLanguage.valueOf(resources.getString(R.string.default_client_portal_language));
    company.invoice_settings.paper_size = PaperSize.valueOf(resources.getString(R.string.default_paper_size));
    company.invoice_settings.override_default_words = true;
    // Document wording is copied from resources, so a new company starts with the labels of the
    // device's current configuration.
    company.invoice_settings.invoice_word = resources.getString(R.string.invoice_word);
    company.invoice_settings.estimate_word = resources.getString(R.string.estimate_word);
    company.invoice_settings.purchase_order_word = resources.getString(R.string.purchase_order_word);
    company.invoice_settings.credit_memo_word = resources.getString(R.string.credit_memo_word);

    company.invoice_settings.invoice_number_word = resources.getString(R.string.invoice_number_word);
    company.invoice_settings.estimate_number_word = resources.getString(R.string.estimate_number_word);
    company.invoice_settings.purchase_order_number_word = resources.getString(R.string.purchase_order_number_word);
    company.invoice_settings.credit_memo_number_word = resources.getString(R.string.credit_memo_number_word);

    company.invoice_settings.invoice_to_word = resources.getString(R.string.invoice_to_word);
    company.invoice_settings.ship_to_word = resources.getString(R.string.ship_to_word);

    company.invoice_settings.shipping_date_word = resources.getString(R.string.shipping_date_word);
    company.invoice_settings.shipping_method_word = resources.getString(R.string.shipping_method_word);
    company.invoice_settings.shipping_terms_word = resources.getString(R.string.shipping_terms_word);
    company.invoice_settings.shipping_tracking_number_word = resources.getString(R.string.tracking_number_word);
    company.invoice_settings.shipping_and_handling_word = resources.getString(R.string.shipping_handling_word);

    company.invoice_settings.estimate_to_word = resources.getString(R.string.estimate_to_word);
    company.invoice_settings.creation_date_word = resources.getString(R.string.creation_date_word);
    company.invoice_settings.due_date_word = resources.getString(R.string.due_date_word);

    company.invoice_settings.item_description_word = resources.getString(R.string.item_description_word);
    company.invoice_settings.unit_price_word = resources.getString(R.string.unit_price_word);
    company.invoice_settings.quantity_word = resources.getString(R.string.quantity_word);
    company.invoice_settings.hours_word = resources.getString(R.string.hours_word);
    company.invoice_settings.hourly_rate_word = resources.getString(R.string.rate_word);
    company.invoice_settings.item_total_word = resources.getString(R.string.item_total_word);

    company.invoice_settings.grand_total_word = resources.getString(R.string.grand_total_word);
    company.invoice_settings.payments_word = resources.getString(R.string.payments_word);

    company.invoice_settings.parts_subtotal_word = resources.getString(R.string.parts_subtotal_word);
    company.invoice_settings.labor_subtotal_word = resources.getString(R.string.labor_subtotal_word);
    company.invoice_settings.subtotal_word = resources.getString(R.string.subtotal_word);

    company.invoice_settings.item_discount_word = resources.getString(R.string.item_discount_word);
    company.invoice_settings.sku_word = resources.getString(R.string.sku_word);

    company.invoice_settings.parts_sku_word = resources.getString(R.string.parts_sku_word);
    company.invoice_settings.labor_sku_word = resources.getString(R.string.labor_sku_word);

    company.invoice_settings.additional_notes_word = resources.getString(R.string.additional_notes_word);
    company.invoice_settings.total_due_word = resources.getString(R.string.total_due_word);

    company.invoice_settings.date_format_setting = DateFormatOption.valueOf(resources.getString(R.string.date_format_option));

    // A chosen currency selects a preset. Without one, the company gets the US preset with the
    // device's nearest time zone and a January fiscal year.
    if (stepOneSnapshot.hasChild("simple_currency")) {
      company.currency_configuration = getCurrencyConfiguration(SimpleCurrencyOption.valueOf(stepOneSnapshot.child("simple_currency").getValue(String.class)), resources);
    } else {
      // The preset is a shared object, and the fields assigned here change it for every holder of
      // the same reference.
      company.currency_configuration = CurrencyConfiguration.UNITED_STATES;
      company.currency_configuration.timezone = InvoiceHelper.getNearestInvoiceTimeZone(TimeZone.getDefault());
      company.currency_configuration.fiscal_year_start_month = Month.JANUARY;
    }

    // Re-creates the template allocated earlier; that instance was still empty, so no values are
    // lost.
    company.invoice_template = new InvoiceTemplate();
    if (stepThreeSnapshot.hasChild("logo_url")) {
      company.invoice_template.logo_url = stepThreeSnapshot.child("logo_url").getValue(String.class);
    }
    if (stepThreeSnapshot.hasChild("template_name")) {
      company.invoice_template.template_name = stepThreeSnapshot.child("template_name").getValue(String.class);
    } else {
      // With no choice made, the first available template and the first color are used.
      company.invoice_template.template_name = InvoiceTemplate.AVAILABLE_TEMPLATES.get(0);
    }
    if (stepThreeSnapshot.hasChild("template_color")) {
      company.invoice_template.template_html_color = stepThreeSnapshot.child("template_color").getValue(String.class);
    } else {
      company.invoice_template.template_html_color = InvoiceTemplate.INVOICE_COLORS.get(0);
    }

    // Numbering starts at 1, and the quantity/rate columns and inventory start enabled.
    company.invoice_settings.next_invoice_id = 1;
    company.invoice_settings.show_quantity_rate_columns = true;
    company.invoice_settings.use_inventory = true;

    return company;
  }

  /**
   * Maps a currency choice to a preset and a time zone. USD, CAD, AUD and OTHER use the US preset
   * with the device's nearest zone. EUR picks Germany, Italy or France by locale country, each
   * with its own zone, and otherwise Ireland with the device zone. Example: EUR with locale
   * country DE gives GERMANY with EUROPE_BERLIN.
   */
  public static CurrencyConfiguration getCurrencyConfiguration(SimpleCurrencyOption currencyOption, Resources resources) {
    CurrencyConfiguration currencyConfiguration = null;
    Timezone invoiceTimeZone = null;
    // A null option throws NullPointerException at the switch.
    switch (currencyOption) {
      case USD:
        currencyConfiguration = CurrencyConfiguration.UNITED_STATES;
        break;
      case CAD:
        currencyConfiguration = CurrencyConfiguration.UNITED_STATES;
        break;
      case AUD:
        currencyConfiguration = CurrencyConfiguration.UNITED_STATES;
        break;
      case EUR: {
        // Codes are compared ignoring case, so a locale country of DE matches "de".
        String country = resources.getConfiguration().locale.getCountry();
        if ("de".equalsIgnoreCase(country)) {
          currencyConfiguration = CurrencyConfiguration.GERMANY;
          invoiceTimeZone = Timezone.EUROPE_BERLIN;
        } else if ("it".equalsIgnoreCase(country)) {
          currencyConfiguration = CurrencyConfiguration.ITALY;
          invoiceTimeZone = Timezone.EUROPE_ROME;
        } else if ("fr".equalsIgnoreCase(country)) {
          currencyConfiguration = CurrencyConfiguration.FRANCE;
          invoiceTimeZone = Timezone.EUROPE_PARIS;
        } else {
          currencyConfiguration = CurrencyConfiguration.IRELAND;
        }
        break;
      }
      case GBP:
        currencyConfiguration = CurrencyConfiguration.UNITED_KINGDOM;
        invoiceTimeZone = Timezone.EUROPE_LONDON;
        break;
      case BRL:
        currencyConfiguration = CurrencyConfiguration.BRAZIL;
        invoiceTimeZone = Timezone.BRAZIL_EAST;
        break;
      case ZAR:
        currencyConfiguration = CurrencyConfiguration.SOUTH_AFRICA;
        invoiceTimeZone = Timezone.AFRICA_JOHANNESBURG;
        break;
      case OTHER:
        currencyConfiguration = CurrencyConfiguration.UNITED_STATES;
        break;
    }

    // The returned preset object has its timezone overwritten, so it keeps the zone chosen by the
    // most recent call.
    if (invoiceTimeZone != null) {
      currencyConfiguration.timezone = invoiceTimeZone;
    } else {
      currencyConfiguration.timezone = InvoiceHelper.getNearestInvoiceTimeZone(TimeZone.getDefault());
    }

    return currencyConfiguration;
  }

  /**
   * Requires a signed-in user; otherwise it throws NullPointerException.
   */
  public static String getUserEmail() {
    return makeAuth().getCurrentUser().getEmail();
  }

  /**
   * Requires a signed-in user; otherwise it throws NullPointerException.
   */
  public static String getUserId() {
    return makeAuth().getCurrentUser().getUid();
  }
}
