/*
 * Shows the per-document advanced settings screen and binds its two switches and four spinners to
 * the document's node under invoices/companyId/documentId. onCreate builds that reference. onStart
 * attaches a value listener carrying SPINNER_CALCS and onStop removes it. onViewCreated fills the
 * spinner adapters, then hands views, reference and path listeners to Firemapper.bind. Changes to
 * the listed paths queue calculation or generation jobs through InvoiceMakerService. A discount
 * change also rewrites each item under invoice_items in a transaction.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapSpinner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdvancedOptionsFragment extends Fragment {
  /**
   * Paths whose change affects totals; their listener queues a documentCalculationsWithCompany job
   * for this company and document.
   */
  private static final List<String> DOCUMENT_CALCULATION_UPDATES = Lists.newArrayList(
      "discount_option");
  /**
   * Paths that only affect the rendered document; their listener queues a documentGeneration job
   * rather than a recalculation.
   */
  private static final List<String> DOCUMENT_GENERATION_UPDATES = Lists.newArrayList(
      "separate_parts_labor", "show_quantity_rate",
      "template_color", "template_name",
      "date_format_option");
  /**
   * Turns a stored value into the adapter position for each spinner, keyed by the spinner's view
   * id. Results line up with the adapters because both use the same sources: the enum adapters use
   * values(), which is in ordinal order, and the template adapters copy their lists to arrays in
   * list order.
   */
  private static final Map<Integer, FirebaseSpinnerIndexValueCalculator> SPINNER_CALCS =
      ImmutableMap.of(
          R.id.advanced_options_discount_spinner, new FirebaseSpinnerIndexValueCalculator() {
            @Override
            public int onIndexCalculationNeeded(Object t) {
              // The value is stored as the constant's name, so "NO_DISCOUNTS" maps to
              // NO_DISCOUNTS.ordinal(), its position in values(). An unknown name makes valueOf
              // throw IllegalArgumentException.
              return Discount.Option.valueOf((String) t).ordinal();
            }
          },
          R.id.advanced_options_template_color_spinner, new FirebaseSpinnerIndexValueCalculator() {
            @Override
            public int onIndexCalculationNeeded(Object t) {
              // indexOf returns -1 for a color that is not in INVOICE_COLORS.
              return InvoiceTemplate.INVOICE_COLORS.indexOf(t);
            }
          },
          R.id.advanced_options_date_format_option, new FirebaseSpinnerIndexValueCalculator() {
            @Override
            public int onIndexCalculationNeeded(Object t) {
              return DateFormatOption.valueOf((String) t).ordinal();
            }
          },
          R.id.advanced_options_template_name_spinner, new FirebaseSpinnerIndexValueCalculator() {
            @Override
            public int onIndexCalculationNeeded(Object t) {
              return InvoiceTemplate.AVAILABLE_TEMPLATES.indexOf(t);
            }
          });
  /**
   * Each Firemap annotation names the child key of the document node paired with that view. Every
   * key also appears in one of the two update lists above.
   */
  @BindView(R.id.advanced_options_separate_parts_labor)
  @FiremapCheckBox(firebasePath = "separate_parts_labor")
  SwitchCompat mSeparatePartsLabor;
  @BindView(R.id.advanced_options_show_rate_quantiy)
  @FiremapCheckBox(firebasePath = "show_quantity_rate")
  SwitchCompat mShowRateQuantiy;
  @BindView(R.id.advanced_options_discount_spinner)
  @FiremapSpinner(firebasePath = "discount_option")
  Spinner mDiscountSpinner;
  @BindView(R.id.advanced_options_template_name_spinner)
  @FiremapSpinner(firebasePath = "template_name")
  Spinner mTemplateNameSpinner;
  @BindView(R.id.advanced_options_template_color_spinner)
  @FiremapSpinner(firebasePath = "template_color")
  Spinner mTemplateColorSpinner;
  @BindView(R.id.advanced_options_date_format_option)
  @FiremapSpinner(firebasePath = "date_format_option")
  Spinner mDateFormatSpinner;
  /**
   * Rows holding the color and template spinners; setVisibility(VISIBLE) is only called on them
   * for logged-in users.
   */
  @BindView(R.id.advanced_options_color_container)
  View mColorContainer;
  @BindView(R.id.advanced_options_template_container)
  View mTemplateContainer;

  /**
   * Points at invoices/companyId/documentId. It is set in onCreate and used by onViewCreated,
   * onStart, onStop and the discount transaction.
   */
  private DatabaseReference mDatabaseReference;
  /**
   * Kept from addValueEventListener so onStop can detach the same instance.
   */
  private ValueEventListener mListener;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_document_advanced_options, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // Fields must be bound before the setup methods below touch the spinners and containers.
    ButterKnife.bind(this, view);

    setupDiscountSpinner();
    setupDateFormatSpinner();
    // Without a login, the template name and color spinners get no adapter and their containers
    // keep the visibility set in the layout.
    if (InvoiceMakerService.isLoggedIn()) {
      setupTemplateNameSpinner();
      setupTemplateColorSpinner();
    }

    // Each entry pairs a list of document child keys with the listener to run for them. The map is
    // passed to Firemapper.bind along with mDatabaseReference.
    Map<List<String>, PathUpdatedListener> listenerMap = new HashMap<>();
    listenerMap.put(DOCUMENT_CALCULATION_UPDATES, new PathUpdatedListener() {
      @Override
      public void onPathUpdated(Object t) {
        InvoiceMakerService.pushCalculationJob(
            CalcJob.documentCalculationsWithCompany(getCompanyId(), getDocumentId()));
      }
    });
    listenerMap.put(DOCUMENT_GENERATION_UPDATES, new PathUpdatedListener() {
      @Override
      public void onPathUpdated(Object t) {
        InvoiceMakerService.pushCalculationJob(
            CalcJob.documentGeneration(getCompanyId(), getDocumentId()));
      }
    });
    // Propagate the chosen discount option to every item of this document
    listenerMap.put(Lists.newArrayList("discount_option"), new PathUpdatedListener() {
      @Override
      public void onPathUpdated(final Object t) {
        // Works from the database root on invoice_items/companyId/documentId, a tree beside
        // invoices. Passing false keeps local events from firing for intermediate transaction
        // states.
        mDatabaseReference.getRoot()
            .child("invoice_items")
            .child(getCompanyId())
            .child(getDocumentId())
            .runTransaction(new Transaction.Handler() {
              @Override
              public Transaction.Result doTransaction(MutableData mutableData) {
                // With no items the loop does nothing and the transaction still succeeds.
                for (MutableData data : mutableData.getChildren()) {
                  data.child("invoice_discount_option").setValue(t);
                }
                return Transaction.success(mutableData);
              }

              @Override
              public void onComplete(
                  DatabaseError databaseError, boolean b, DataSnapshot dataSnapshot) {
                // Stops on error or when the transaction was not committed, so no jobs are queued
                // for a change that was not written.
                if (databaseError != null || !b) {
                  return;
                }

                InvoiceMakerService.pushCalculationJob(
                    CalcJob.documentCalculationsWithCompany(getCompanyId(), getDocumentId()));

                // After the recalculation job, one productDeduction job is queued for each item
                // whose is_product is true, keyed by the item's key. For example, items a (true)
                // and b (false) queue one deduction, for a.
                for (DataSnapshot itemSnapshot : dataSnapshot.getChildren()) {
                  if (itemSnapshot.child("is_product").getValue(Boolean.class).booleanValue()) {
                    InvoiceMakerService.pushCalculationJob(
                        CalcJob.productDeduction(getCompanyId(), itemSnapshot.getKey(),
                            getDocumentId()));
                  }
                }
              }
            }, false);
      }
    });
    Firemapper.bind(this, mDatabaseReference, listenerMap);
  }

  private void setupTemplateColorSpinner() {
    // Shows the color row, then builds its adapter from INVOICE_COLORS in list order, using the
    // map for the localized label of each hex code it contains.
    mColorContainer.setVisibility(View.VISIBLE);
    Map<String, String> colorNames = new HashMap<>();
    colorNames.put("#000000", getString(R.string.black));
    colorNames.put("#2196F3", getString(R.string.blue));
    colorNames.put("#F44336", getString(R.string.red));
    colorNames.put("#E91E63", getString(R.string.pink));
    colorNames.put("#9C27B0", getString(R.string.purple));
    colorNames.put("#4CAF50", getString(R.string.green));
    EnumColorSpinnerAdapter templateColorAdapter = new EnumColorSpinnerAdapter(getActivity(),
        InvoiceTemplate.INVOICE_COLORS.toArray(new String[InvoiceTemplate.INVOICE_COLORS.size()]),
        colorNames);
    mTemplateColorSpinner.setAdapter(templateColorAdapter);
  }

  private void setupTemplateNameSpinner() {
    mTemplateContainer.setVisibility(View.VISIBLE);
    Map<String, String> templateNames = new HashMap<>();
    templateNames.put("Classic", getString(R.string.classic));
    templateNames.put("Modern", getString(R.string.modern));
    templateNames.put("Lite", getString(R.string.lite));
    EnumLocalizedSpinner<String> templateNameAdapter =
        new EnumLocalizedSpinner<>(getActivity(), InvoiceTemplate.AVAILABLE_TEMPLATES.toArray(
            new String[InvoiceTemplate.AVAILABLE_TEMPLATES.size()]), templateNames);
    mTemplateNameSpinner.setAdapter(templateNameAdapter);
  }

  /**
   * Uses DateFormatOption.values(), so positions equal ordinals, matching this spinner's
   * SPINNER_CALCS entry.
   */
  private void setupDateFormatSpinner() {
    EnumLocalizedSpinner<DateFormatOption> dateOptionAdapter =
        new EnumLocalizedSpinner<>(getActivity(), DateFormatOption.values(),
            InvoiceUtil.getDateFormatNames(getActivity()));
    mDateFormatSpinner.setAdapter(dateOptionAdapter);
  }

  /**
   * Only DISCOUNT_ITEMS and NO_DISCOUNTS get labels here, yet every Discount.Option constant is
   * passed as an item.
   */
  private void setupDiscountSpinner() {
    Map<Discount.Option, String> discountOptions = new HashMap<>();
    discountOptions.put(Discount.Option.DISCOUNT_ITEMS, getString(R.string.discount_items));
    discountOptions.put(Discount.Option.NO_DISCOUNTS, getString(R.string.no_discounts));
    EnumLocalizedSpinner<Discount.Option> options = new EnumLocalizedSpinner<Discount.Option>(
        getActivity(), Discount.Option.values(), discountOptions);
    mDiscountSpinner.setAdapter(options);
  }

  @Override public void onResume() {
    super.onResume();
    // Posted on every resume, so the title is set again whenever this screen becomes active.
    InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.advanced_options_title));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs before onViewCreated and onStart, which both rely on this reference. It needs the
    // company_id and document_id arguments that makeEvent packs.
    mDatabaseReference = InvoiceMakerService.makeFirebase()
        .child("invoices")
        .child(getCompanyId())
        .child(getDocumentId());
  }

  @Override
  public void onStart() {
    super.onStart();
    // Attached on each start and removed in onStop, so updates reach the views only while the
    // fragment is started. SPINNER_CALCS lets the listener map stored values to spinner positions.
    mListener =
        mDatabaseReference.addValueEventListener(new FiremapperValueEventListener(this, SPINNER_CALCS));
  }

  @Override
  public void onStop() {
    super.onStop();
    mDatabaseReference.removeEventListener(mListener);
  }

  private String getCompanyId() {
    // Reads the arguments bundle filled by makeEvent.
    return getArguments().getString("company_id");
  }

  private String getDocumentId() {
    return getArguments().getString("document_id");
  }

  /**
   * Packs the ids under the keys that getCompanyId and getDocumentId read. Returns an event naming
   * this class with that bundle.
   */
  public static FragmentNeededEvent makeEvent(String companyId, String documentId) {
    Bundle bundle = new Bundle();
    bundle.putString("company_id", companyId);
    bundle.putString("document_id", documentId);
    return new FragmentNeededEvent(AdvancedOptionsFragment.class, bundle);
  }
}
