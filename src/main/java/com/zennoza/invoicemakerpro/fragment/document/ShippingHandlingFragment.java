/*
 * Edits the shipping fields of one invoice stored under invoices/companyId/documentId in the
 * Firebase database. Firemapper.bind receives this fragment, whose view fields carry Firemap
 * annotations naming child keys, along with the invoice reference and a map that pairs key lists
 * with the job to queue on a change. Totals-related keys queue a calculation job, and the other
 * keys queue a regeneration job. While the fragment is started, a value listener wraps it and it
 * receives DateSetEvent from the bus. The order matters: onCreate builds the reference,
 * onViewCreated binds to it, and onStart attaches the listener.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.squareup.otto.Subscribe;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.InvoiceHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.Invoice;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.DateSetEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.fragment.DatePickerDialogFragment;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.Lists;
import com.zennoza.invoicemakerpro.util.firemapper.Firemapper;
import com.zennoza.invoicemakerpro.util.firemapper.FiremapperValueEventListener;
import com.zennoza.invoicemakerpro.util.firemapper.PathUpdatedListener;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapCheckBox;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapEditText;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapRootMethod;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapVisibilityBoolean;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class ShippingHandlingFragment extends Fragment {

  /**
   * Each Firemap key named on these fields also appears in one of the two lists below, and that
   * list decides which job a change queues.
   */
  @BindView(R.id.shipping_handling_fob)
  @FiremapEditText(firebasePath = "shipping_fob")
  EditText mFobEdit;

  @BindView(R.id.shipping_handling_tracking_number)
  @FiremapEditText(firebasePath = "tracking_number")
  EditText mTrackingNumber;

  @BindView(R.id.shipping_handling_shipping_amount)
  @FiremapEditText(firebasePath = "shipping_amount")
  EditText mShippingAmount;

  @BindView(R.id.shipping_handling_ship_method)
  @FiremapEditText(firebasePath = "ship_method")
  EditText mShippingMethod;

  /**
   * Has no Firemap annotation. onInvoiceUpdate fills it, and it changes only through the date
   * picker.
   */
  @BindView(R.id.shipping_handling_ship_date)
  EditText mShipDate;

  @BindView(R.id.shipping_handling_shipping_switch)
  @FiremapCheckBox(firebasePath = "enable_shipping_handling")
  SwitchCompat mEnableShipping;

  /**
   * Uses the same enable_shipping_handling key as the switch, so the container's visibility
   * follows the same stored boolean.
   */
  @BindView(R.id.shipping_handling_shipping_enabled_container)
  @FiremapVisibilityBoolean(firebasePath = "enable_shipping_handling")
  LinearLayout mShippingEnabledContainer;

  /**
   * Keys whose change queues documentGeneration only, with no recalculation of totals.
   */
  List<String> DOCUMENT_GENERATION_FIELDS = Lists.newArrayList(new String[]{
      "shipping_fob",
      "tracking_number",
      "ship_method"});

  /**
   * Keys that affect totals, so a change to any of them queues documentCalculationsWithCompany.
   */
  List<String> DOCUMENT_CALCULATION_FIELDS = Lists.newArrayList(new String[]{
      "shipping_amount",
      "enable_shipping_handling"});

  /**
   * Holds the listener returned in onStart so that onStop removes exactly that one.
   */
  ValueEventListener mValueListener;

  /**
   * Returns an event holding the class and its arguments, not an instance. Both ids are stored
   * under the keys that getCompanyId and getDocumentId read back.
   */
  public static FragmentNeededEvent makeEvent(String companyId, String documentId) {
    Bundle b = new Bundle();
    b.putString("company_id", companyId);
    b.putString("document_id", documentId);
    return new FragmentNeededEvent(ShippingHandlingFragment.class, b);
  }

  @OnClick({R.id.shipping_handling_select_ship_method, R.id.shipping_handling_select_ship_date})
  public void onButtonClicked(View v) {
    switch (v.getId()) {
      case R.id.shipping_handling_select_ship_date:
        // Reads the invoice once at click time, so the picker opens on the ship date that is
        // stored at that moment.
        mDocumentShippingHandling.addListenerForSingleValueEvent(new ValueEventListener() {
          @Override
          public void onDataChange(DataSnapshot dataSnapshot) {
            // The user may have left the screen while the read was on its way.
            if (!isAdded() || isStateSaved()) return;
            Invoice invoice = dataSnapshot.getValue(Invoice.class);

            // Uses the cached company's timezone, the same one onInvoiceUpdate formats with, so
            // the picked day matches the displayed one.
            final TimeZone javaTimeZone = InvoiceHelper.getJavaTimeZone(InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId()).currency_configuration.timezone);
            Calendar calendar = Calendar.getInstance(javaTimeZone);
            // With no stored ship date, the calendar keeps the current time, so the picker opens
            // on today in that timezone.
            if (invoice.ship_date != null) {
              calendar.setTimeInMillis(invoice.ship_date);
            }
            // Calendar.MONTH is zero-based, for example 0 for January. The picker is given the
            // ship_date child reference.
            DatePickerDialogFragment.instantiate(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                javaTimeZone,
                true,
                mDocumentShippingHandling.child("ship_date")).show(getFragmentManager(), DatePickerDialogFragment.class.getName());
          }
          @Override
          public void onCancelled(DatabaseError databaseError) {

          }
        });
        break;
      case R.id.shipping_handling_select_ship_method:
        SelectShippingMethodDialog.instantiate(getCompanyId(), getDocumentId()).show(getFragmentManager(), "shipping");
        break;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Posted on every resume, so the title comes back when the user returns to this screen.
    InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.shipping_handling_option_title));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_shipping_handling, container, false);
  }

  /**
   * Null until onCreate runs. onViewCreated, onStart, onStop and the ship-date click all use it.
   */
  DatabaseReference mDocumentShippingHandling;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Built in onCreate, where the arguments holding both ids are already available, and before
    // any view callback needs it.
    mDocumentShippingHandling = InvoiceMakerService.makeFirebase()
        .child("invoices")
        .child(getCompanyId())
        .child(getDocumentId());
  }

  /**
   * Marked as the Firemapper root method. It receives the whole invoice snapshot.
   */
  @FiremapRootMethod
  public void onInvoiceUpdate(DataSnapshot snapshot) {
    Invoice invoice = snapshot.getValue(Invoice.class);
    Company company = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());
    // With no ship date stored, the field keeps whatever text it already had.
    if (invoice.ship_date != null) {
      // Formats the stored millisecond value using the company timezone and the invoice's own date
      // format option.
      mShipDate.setText(InvoiceHelper.formatDate(company.currency_configuration.timezone, invoice.date_format_option, invoice.ship_date, 1));
    }
  }


  @Override
  public void onViewCreated(View v, Bundle savedInstanceState) {
    ButterKnife.bind(this, v);
    // Keyed by whole lists, so each group of paths shares a single job-queuing action.
    Map<List<String>, PathUpdatedListener> listenerMap = new HashMap<>();
    listenerMap.put(DOCUMENT_CALCULATION_FIELDS, new PathUpdatedListener() {
      @Override
      public void onPathUpdated(Object updatedValue) {
        InvoiceMakerService.pushCalculationJob(CalcJob.documentCalculationsWithCompany(getCompanyId(), getDocumentId()));
      }
    });
    listenerMap.put(DOCUMENT_GENERATION_FIELDS, new PathUpdatedListener() {
      @Override
      public void onPathUpdated(Object updatedValue) {
        InvoiceMakerService.pushCalculationJob(CalcJob.documentGeneration(getCompanyId(), getDocumentId()));
      }
    });
    Firemapper.bind(
        this,
        mDocumentShippingHandling,
        listenerMap);
  }

  @Override
  public void onStart() {
    super.onStart();
    // addValueEventListener returns the listener it was given, and that listener is kept for
    // removal in onStop.
    mValueListener = this.mDocumentShippingHandling.addValueEventListener(new FiremapperValueEventListener(this));
    // Registered only between onStart and onStop, so a DateSetEvent is received only while the
    // fragment is started.
    InvoiceMakerBus.BUS.register(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    mDocumentShippingHandling.removeEventListener(mValueListener);
    InvoiceMakerBus.BUS.unregister(this);
  }

  @Subscribe
  public void onDateSet(DateSetEvent dateSetEvent) {
    // Queues regeneration for every DateSetEvent it receives, the same job the other non-total
    // fields queue.
    InvoiceMakerService.pushCalculationJob(CalcJob.documentGeneration(getCompanyId(), getDocumentId()));
  }

  private String getDocumentId() {
    // Reads the bundle built in makeEvent. Both getters depend on the fragment having been created
    // with those arguments.
    return getArguments().getString("document_id");
  }

  private String getCompanyId() {
    return getArguments().getString("company_id");
  }
}
