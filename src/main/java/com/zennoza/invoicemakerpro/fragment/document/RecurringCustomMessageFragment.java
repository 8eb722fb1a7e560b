/*
 * Edits the custom_message of one recurring invoice at recurring_invoices/<companyId>/<invoiceId>.
 * While the fragment is started, a FiremapperValueEventListener fills the message field from the
 * database. Choosing Done writes the trimmed text, queues a recurringInvoiceGeneration job and
 * closes the activity.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.firemapper.FiremapperValueEventListener;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapEditText;

public class RecurringCustomMessageFragment extends Fragment {

  /**
   * Built in onCreate from the fragment arguments; onStart, onStop and onDoneClicked all use it
   * afterwards.
   */
  DatabaseReference mDatabaseReference;

  @BindView(R.id.recurring_custom_message_message)
  @FiremapEditText(firebasePath = "custom_message")
  EditText mMessage;

  /**
   * Holds the listener registered in onStart, so onStop removes that same instance.
   */
  ValueEventListener mListener;

  /**
   * The keys written here are the ones getCompanyId and getDocumentId read back.
   */
  public static FragmentNeededEvent makeEvent(String companyId, String invoiceId) {
    Bundle args = new Bundle();
    args.putString("company_id", companyId);
    args.putString("document_id", invoiceId);
    return new FragmentNeededEvent(RecurringCustomMessageFragment.class, args);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this, onCreateOptionsMenu is not called and the Done item never appears.
    setHasOptionsMenu(true);
    mDatabaseReference = InvoiceMakerService
        .makeFirebase()
        .child("recurring_invoices")
        .child(getCompanyId())
        .child(getDocumentId());
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.done_menu, menu);
  }

  @Override
  public void onResume() {
    super.onResume();
    InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.additional_notes_word));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // Done is handled here and reports true; any other item goes to the superclass.
      case R.id.done:
        onDoneClicked();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /**
   * Throws if the fragment was created without an arguments bundle, since getArguments then
   * returns null.
   */
  private String getCompanyId() {
    return getArguments().getString("company_id");
  }

  private String getDocumentId() {
    return getArguments().getString("document_id");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_recurring_custom_message, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // Only binds views; the message is saved solely in onDoneClicked.
    ButterKnife.bind(this, view);
  }

  /**
   * The message is trimmed before saving. A generation job is queued and the activity is closed
   * only when the write succeeds; on a databaseError the screen stays open.
   */
  public void onDoneClicked() {
    mDatabaseReference.child("custom_message")
        .setValue(mMessage.getText().toString().trim(), new DatabaseReference.CompletionListener() {
          @Override
          public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
            if (databaseError != null) {
              return;
            }
            InvoiceMakerService.pushCalculationJob(CalcJob
                .recurringInvoiceGeneration(getCompanyId(), getDocumentId()));
            // The callback can arrive after the fragment has detached, when getActivity returns
            // null.
            if (getActivity() != null) {
              getActivity().finish();
            }
          }
        });
  }

  @Override
  public void onStart() {
    super.onStart();
    // Given no spinner converters, since the only mapped view is the EditText.
    mListener = mDatabaseReference.addValueEventListener(new FiremapperValueEventListener(this));
  }

  @Override
  public void onStop() {
    super.onStop();
    mDatabaseReference.removeEventListener(mListener);
  }
}
