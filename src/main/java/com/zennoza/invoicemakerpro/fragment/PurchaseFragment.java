/*
 * Shows three purchase options priced by BillingHelper and, from a live listener on the current
 * user's database record, either an offer to extend the trial or the date the trial ends. A price
 * tap logs an analytics event and posts an IapRequestedEvent with the matching SKU on the bus,
 * which leaves the purchase itself to the handler of that event. The user reference is built in
 * onCreate, the listener is added in onStart and removed in onStop, and views are bound in
 * onViewCreated. onViewCreated also wires the extend-trial tap, which writes an extension time and
 * queues a check job.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.IapRequestedEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.BillingHelper;

import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Shows the purchase options and the trial state of the current user.
 */
public class PurchaseFragment extends Fragment {

  private static final int SPECIAL_SKU_CLICK_COUNT = 5;

  @InjectView(R.id.purchase_monthly_button) Button mMonthlyButton;
  @InjectView(R.id.purchase_yearly_button) Button mYearlyButton;
  @InjectView(R.id.purchase_lifetime_button) Button mLifetimeButton;
  @InjectView(R.id.purchase_trial_expiration_text) TextView mExpirationDate;
  @InjectView(R.id.purchase_extend_trial_button) TextView mExtendTrialButton;
  @InjectView(R.id.purchase_extend_text) TextView mExtendText;

  /**
   * Created in onAttach from the attaching context, so it exists before onViewCreated reads the
   * prices.
   */
  BillingHelper mBillingHelper;

  DatabaseReference mUserFirebase;
  ValueEventListener mUserListener;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    mBillingHelper = new BillingHelper(context);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Assumes a user is signed in when the fragment is created, since getCurrentUser is used
    // directly.
    mUserFirebase = InvoiceMakerService.makeFirebase()
        .child("users")
        .child(InvoiceMakerService.makeAuth().getCurrentUser().getUid());
  }

  @OnClick({R.id.purchase_monthly_button, R.id.purchase_yearly_button, R.id.purchase_lifetime_button})
  public void onSubscribeClicked(View button) {
    // Only the three bound buttons call this, so each tap sets one of the three SKUs.
    String sku = null;
    switch (button.getId()) {
      case R.id.purchase_monthly_button:
        sku = "v3_monthly_trial";
        break;
      case R.id.purchase_yearly_button:
        sku = "v2_yearly_trial";
        break;
      case R.id.purchase_lifetime_button:
        sku = "unlocked_unlimited";
        break;
    }

    Bundle params = new Bundle();
    params.putString("sku", sku);
    InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent(
        "purchase_screen_button_click",
        params
    );

    InvoiceMakerBus.BUS.post(new IapRequestedEvent(sku));
  }

  @Override
  public void onStart() {
    super.onStart();

    // The returned listener is kept so onStop can remove that same instance; it fires with the
    // current record and then on each change.
    mUserListener = mUserFirebase.addValueEventListener(new ValueEventListener() {
      @Override
      public void onDataChange(DataSnapshot dataSnapshot) {
        // Everything is hidden first so each update starts clean and only the matching branch
        // shows views again.
        mExpirationDate.setVisibility(View.GONE);
        mExtendTrialButton.setVisibility(View.GONE);
        mExtendText.setVisibility(View.GONE);

        // A missing or null flag counts as false.
        boolean needsIap = Boolean.TRUE.equals(dataSnapshot.child("needs_android_iap").getValue(Boolean.class));
        boolean trialExpired = Boolean.TRUE.equals(dataSnapshot.child("trial_expired").getValue(Boolean.class));
        boolean extendingTrial = Boolean.TRUE.equals(dataSnapshot.child("on_trial_extension").getValue(Boolean.class));

        // The extension offer appears only when a purchase is required, no extension is running
        // and no trial_extension value has been written, so it can be taken once.
        if (needsIap && !extendingTrial) {
          boolean usedTrialExtension = dataSnapshot.hasChild("trial_extension");
          if (!usedTrialExtension) {
            mExtendTrialButton.setVisibility(View.VISIBLE);
            mExtendText.setVisibility(View.VISIBLE);
          }
        } else if (!needsIap && !dataSnapshot.hasChild("android_iap_token")) {
          long expirationDate = 0;
          if (!trialExpired) {
            // A 21-day trial: registration_epoch 1,000,000 gives 1,000,000 + 1,814,400,000 =
            // 1,815,400,000 ms.
            expirationDate = dataSnapshot.child("registration_epoch").getValue(Long.class)
                + TimeUnit.DAYS.toMillis(21);
          } else {
            // Once the base trial has expired, the end date is the stored extension time.
            expirationDate = dataSnapshot.child("trial_extension").getValue(Long.class);
          }

          // A date already in the past shows nothing.
          if (expirationDate > System.currentTimeMillis()) {
            mExpirationDate.setVisibility(View.VISIBLE);
            mExpirationDate.setText(String.format(
                getString(R.string.trial_will_expire_on),
                DateFormat.getDateInstance(DateFormat.LONG).format(new Date(expirationDate))
            ));
          }
        }
      }

      @Override
      public void onCancelled(DatabaseError firebaseError) {
        // No-op.
      }
    });
  }

  @Override
  public void onStop() {
    super.onStop();
    // Updates stop while the fragment is stopped; onStart adds a new listener the next time.
    mUserFirebase.removeEventListener(mUserListener);
  }

  @Override
  public void onResume() {
    super.onResume();
    InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.upgrade));
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_purchase, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    ButterKnife.inject(this, view);

    // Each label puts its BillingHelper price into that button's string template.
    mMonthlyButton.setText(
        String.format(getString(R.string.monthly_price_unformatted), mBillingHelper.getMonthlyPrice()));
    mYearlyButton.setText(
        String.format(getString(R.string.yearly_price_unformatted), mBillingHelper.getYearlyPrice()));
    mLifetimeButton.setText(
        String.format(getString(R.string.lifetime_price_unformatted), mBillingHelper.getLifetimePrice()));

    mExtendTrialButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent("trial_extended", new Bundle());

        // The extension ends 14 days after the tap, 1,209,600,000 ms from now. The completion
        // callback queues a job that rechecks the user's purchase state whether or not the write
        // succeeded.
        mUserFirebase.child("trial_extension").setValue(
            System.currentTimeMillis() + TimeUnit.DAYS.toMillis(14),
            new DatabaseReference.CompletionListener() {
              @Override
              public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                InvoiceMakerService.pushCalculationJob(CalcJob.checkUserIap(InvoiceMakerService.getUserId()));
              }
            }
        );

        // The activity is finished at once, without waiting for the write to complete.
        getActivity().finish();
        Toast.makeText(getActivity(), R.string.trial_extended, Toast.LENGTH_LONG).show();
      }
    });
  }
}
