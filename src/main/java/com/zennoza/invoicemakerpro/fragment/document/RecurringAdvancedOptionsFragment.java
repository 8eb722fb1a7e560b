/*
 * Shows and edits the advanced settings of one recurring invoice stored at
 * recurring_invoices/<companyId>/<invoiceId>. The settings are a terms field, two switches and
 * four spinners, each tied to a child key by a Firemap annotation. onCreate builds the database
 * reference from the fragment arguments. onViewCreated binds the views, gives each spinner its
 * adapter, then passes Firemapper.bind a map from lists of keys to listeners that queue
 * recalculation or regeneration jobs, or copy a new discount option onto the invoice's items.
 * onStart and onStop attach and detach a FiremapperValueEventListener that uses SPINNER_CALCS to
 * turn stored values into spinner rows.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.adapter.EnumColorSpinnerAdapter;
import com.zennoza.invoicemakerpro.adapter.EnumLocalizedSpinner;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.backend.DateFormatOption;
import com.zennoza.invoicemakerpro.backend.Discount;
import com.zennoza.invoicemakerpro.backend.InvoiceTemplate;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ImmutableMap;
import com.zennoza.invoicemakerpro.util.InvoiceUtil;
import com.zennoza.invoicemakerpro.util.Lists;
import com.zennoza.invoicemakerpro.util.firemapper.Firemapper;
import com.zennoza.invoicemakerpro.util.firemapper.FiremapperValueEventListener;
import com.zennoza.invoicemakerpro.util.firemapper.PathUpdatedListener;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FirebaseSpinnerIndexValueCalculator;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapCheckBox;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapEditText;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapSpinner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Advanced options fragment used to configure recurring invoices.
 */
public class RecurringAdvancedOptionsFragment extends Fragment {

  /**
   * Maps each spinner's view id to a converter from the raw stored value to the row to select. The
   * enum entries rely on adapters built from values(), so a constant's ordinal is its row. The
   * string entries rely on adapters built from the same lists in the same order, so indexOf gives
   * the row.
   */
  private static final Map<Integer, FirebaseSpinnerIndexValueCalculator> SPINNER_CALCS =
      ImmutableMap.of(
          R.id.recurring_advanced_options_discount_spinner,
          new FirebaseSpinnerIndexValueCalculator() {
            @Override
            public int onIndexCalculationNeeded(Object firebaseData) {
              // Expects the constant's name as a String. A name that matches no constant makes
              // valueOf throw IllegalArgumentException, null makes it throw NullPointerException,
              // and a non-String value fails the cast.
              return Discount.Option.valueOf((String) firebaseData).ordinal();
            }
          },
          R.id.recurring_advanced_options_template_color_spinner,
          new FirebaseSpinnerIndexValueCalculator() {
            @Override
            public int onIndexCalculationNeeded(Object firebaseData) {
              // indexOf compares with equals, so a color string not in INVOICE_COLORS yields -1
              // instead of an exception.
              return InvoiceTemplate.INVOICE_COLORS.indexOf(firebaseData);
            }
          },
          R.id.recurring_advanced_options_date_format_option,
          new FirebaseSpinnerIndexValueCalculator() {
            @Override
            public int onIndexCalculationNeeded(Object firebaseData) {
              // Same contract as the discount entry: the stored name must match a DateFormatOption
              // constant exactly.
              return DateFormatOption.valueOf((String) firebaseData).ordinal();
            }
          },
          R.id.recurring_advanced_options_template_name_spinner,
          new FirebaseSpinnerIndexValueCalculator() {
            @Override
            public int onIndexCalculationNeeded(Object firebaseData) {
              // Same lookup as the color entry, against the template list; an unknown template
              // name yields -1.
              return InvoiceTemplate.AVAILABLE_TEMPLATES.indexOf(firebaseData);
            }
          });
  /**
   * Keys whose change affects calculated totals. In onViewCreated this list is paired with the
   * listener that queues a recurringInvoiceCalculation job.
   */
  private static final List<String> DOCUMENT_CALCULATION_UPDATES =
      Lists.newArrayList(
          "discount_option"
      );

  /**
   * Keys that affect the generated document. This list is paired with the listener that queues a
   * recurringInvoiceGeneration job; discount_option is not in it.
   */
  private static final List<String> DOCUMENT_GENERATION_UPDATES =
      Lists.newArrayList(
          "separate_parts_labor",
          "show_quantity_rate",
          "template_color",
          "template_name",
          "date_format_option",
          "invoice_terms"
      );

  /**
   * Set in onCreate. The Fragment lifecycle runs onCreate before onViewCreated and onStart, the
   * two methods that read this field.
   */
  private DatabaseReference mDatabaseReference;

  /**
   * valueType makes the terms stored under invoice_terms an Integer rather than the raw text.
   */
  @FiremapEditText(
      firebasePath = "invoice_terms",
      valueType = Integer.class
  )
  @BindView(R.id.recurring_advanced_options_terms)
  EditText mDefaultTerms;

  @FiremapCheckBox(firebasePath = "separate_parts_labor")
  @BindView(R.id.recurring_advanced_options_separate_parts_labor)
  SwitchCompat mSeparatePartsLabor;

  @FiremapCheckBox(firebasePath = "show_quantity_rate")
  @BindView(R.id.recurring_advanced_options_show_rate_quantiy)
  SwitchCompat mShowRateQuantiy;

  @FiremapSpinner(firebasePath = "discount_option")
  @BindView(R.id.recurring_advanced_options_discount_spinner)
  Spinner mDiscountSpinner;

  @FiremapSpinner(firebasePath = "template_name")
  @BindView(R.id.recurring_advanced_options_template_name_spinner)
  Spinner mTemplateNameSpinner;

  @FiremapSpinner(firebasePath = "template_color")
  @BindView(R.id.recurring_advanced_options_template_color_spinner)
  Spinner mTemplateColorSpinner;

  @FiremapSpinner(firebasePath = "date_format_option")
  @BindView(R.id.recurring_advanced_options_date_format_option)
  Spinner mDateFormatSpinner;

  /**
   * Holds the listener that onStart registers, so onStop removes that same instance; a new one is
   * made on every start.
   */
  private ValueEventListener mListener;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_recurring_advanced_options, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // Must run first, because the setup methods and Firemapper.bind read the view fields, which
    // stay null until ButterKnife fills them.
    ButterKnife.bind(this, view);
    setupDiscountSpinner();
    setupDateFormatSpinner();
    setupTemplateNameSpinner();
    setupTemplateColorSpinner();

    // Each entry pairs a list of child keys with the listener to run when they update.
    // discount_option appears under two keys: DOCUMENT_CALCULATION_UPDATES and the single-key list
    // further down.
    Map<List<String>, PathUpdatedListener> listenerMap = new HashMap<>();
    listenerMap.put(DOCUMENT_CALCULATION_UPDATES, new PathUpdatedListener() {
      @Override
      public void onPathUpdated(Object dataSnapshotValue) {
        InvoiceMakerService.pushCalculationJob(
            CalcJob.recurringInvoiceCalculation(getCompanyId(), getRecurringInvoiceId()));
      }
    });

    listenerMap.put(DOCUMENT_GENERATION_UPDATES, new PathUpdatedListener() {
      @Override
      public void onPathUpdated(Object dataSnapshotValue) {
        InvoiceMakerService.pushCalculationJob(
            CalcJob.recurringInvoiceGeneration(getCompanyId(), getRecurringInvoiceId()));
      }
    });

    // Copies the new discount option onto every item of this recurring invoice, then queues a
    // calculation.
    listenerMap.put(Lists.newArrayList("discount_option"), new PathUpdatedListener() {
      @Override
      public void onPathUpdated(final Object snapshotValue) {
        // The items live outside this invoice's node, at
        // recurring_invoice_items/<companyId>/<invoiceId>, so the path starts from the root. The
        // trailing false passed to runTransaction stops intermediate local states from firing
        // local events.
        mDatabaseReference.getRoot()
                .child("recurring_invoice_items")
                .child(getCompanyId())
                .child(getRecurringInvoiceId())
                .runTransaction(new Transaction.Handler() {
                  @Override
                  public Transaction.Result doTransaction(MutableData mutableData) {
                    // Firebase may run doTransaction more than once, for example when the stored
                    // data changed meanwhile. With no items there are no children, so nothing is
                    // written and the transaction still succeeds.
                    for (MutableData item : mutableData.getChildren()) {
                      item.child("invoice_discount_option").setValue(snapshotValue);
                    }

                    return Transaction.success(mutableData);
                  }

                  @Override
                  public void onComplete(DatabaseError databaseError, boolean b, DataSnapshot dataSnapshot) {
                    // b is the committed flag. The calculation is queued only when the copy
                    // committed without error, so it sees the updated item discounts.
                    if (databaseError == null && b) {
                      InvoiceMakerService.pushCalculationJob(CalcJob.recurringInvoiceCalculation(getCompanyId(), getRecurringInvoiceId()));
                    }
                  }
                }, false);
      }
    });

    // Runs on each view creation, after every spinner has its adapter.
    Firemapper.bind(this, mDatabaseReference, listenerMap);
  }

  /**
   * Adapter rows follow INVOICE_COLORS order, which the color entry of SPINNER_CALCS depends on.
   * enumToName supplies a localized label for each stored color string.
   */
  private void setupTemplateColorSpinner() {
    Map<String, String> enumToName = new HashMap<>();
    enumToName.put("#000000", getString(R.string.black));
    enumToName.put("#2196F3", getString(R.string.blue));
    enumToName.put("#F44336", getString(R.string.red));
    enumToName.put("#E91E63", getString(R.string.pink));
    enumToName.put("#9C27B0", getString(R.string.purple));
    enumToName.put("#4CAF50", getString(R.string.green));

    List<String> colors = InvoiceTemplate.INVOICE_COLORS;
    EnumColorSpinnerAdapter adapter;
    adapter = new EnumColorSpinnerAdapter(
        getActivity(),
        colors.toArray(new String[colors.size()]),
        enumToName);

    mTemplateColorSpinner.setAdapter(adapter);
  }

  /**
   * Rows follow AVAILABLE_TEMPLATES order, which matches the indexOf lookup in SPINNER_CALCS. Each
   * stored template name gets a localized label.
   */
  private void setupTemplateNameSpinner() {
    Map<String, String> enumToName = new HashMap<>();
    enumToName.put("Classic", getString(R.string.classic));
    enumToName.put("Modern", getString(R.string.modern));
    enumToName.put("Lite", getString(R.string.lite));

    List<String> names = InvoiceTemplate.AVAILABLE_TEMPLATES;
    EnumLocalizedSpinner<String> adapter;
    adapter = new EnumLocalizedSpinner<>(
        getActivity(),
        names.toArray(new String[names.size()]),
        enumToName);

    mTemplateNameSpinner.setAdapter(adapter);
  }

  /**
   * Rows are DateFormatOption.values() in ordinal order, matching the ordinal lookup in
   * SPINNER_CALCS; InvoiceUtil supplies the labels.
   */
  private void setupDateFormatSpinner() {
    EnumLocalizedSpinner<DateFormatOption> adapter = new EnumLocalizedSpinner<>(
        getActivity(),
        DateFormatOption.values(),
        InvoiceUtil.getDateFormatNames(getActivity()));

    mDateFormatSpinner.setAdapter(adapter);
  }

  /**
   * Built from Discount.Option.values(), so a row's position equals its constant's ordinal. Only
   * two constants get labels here.
   */
  private void setupDiscountSpinner() {
    Map<Discount.Option, String> enumToName = new HashMap<>();
    enumToName.put(Discount.Option.DISCOUNT_ITEMS, getString(R.string.discount_items));
    enumToName.put(Discount.Option.NO_DISCOUNTS, getString(R.string.no_discounts));

    EnumLocalizedSpinner<Discount.Option> adapter = new EnumLocalizedSpinner<>(
        getActivity(),
        Discount.Option.values(),
        enumToName);

    mDiscountSpinner.setAdapter(adapter);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Posted on every resume, so the action bar shows this screen's title again when the user
    // comes back to it.
    InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.advanced_options_title));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mDatabaseReference = InvoiceMakerService
        .makeFirebase()
        .child("recurring_invoices")
        .child(getCompanyId())
        .child(getRecurringInvoiceId());
  }

  @Override
  public void onStart() {
    super.onStart();
      // Passing SPINNER_CALCS lets the listener convert stored values into spinner rows as it
      // fills the views.
      mListener = mDatabaseReference.addValueEventListener(new FiremapperValueEventListener(this, SPINNER_CALCS));
  }

  @Override
  public void onStop() {
    super.onStop();
      // Removes the listener added in onStart, so no updates reach the views while the fragment is
      // stopped.
      mDatabaseReference.removeEventListener(mListener);
  }

  /**
   * The key must match the one written by makeEvent. getArguments returns null when no arguments
   * were set, and this call then throws.
   */
  private String getCompanyId() {
    return getArguments().getString("company_id");

  }

  private String getRecurringInvoiceId() {
    return getArguments().getString("document_id");
  }

  /**
   * Puts the company and invoice ids into a bundle under the keys that getCompanyId and
   * getRecurringInvoiceId read, and wraps it with this class in a FragmentNeededEvent.
   */
  public static FragmentNeededEvent makeEvent(String companyId, String invoiceId) {
    Bundle args = new Bundle();
    args.putString("company_id", companyId);
    args.putString("document_id", invoiceId);
    return new FragmentNeededEvent(RecurringAdvancedOptionsFragment.class, args);
  }
}
