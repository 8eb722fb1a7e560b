/*
 * Shows which stage of card-payment setup a company is in by switching a ViewFlipper among five
 * panels, and offers the actions for each panel. onCreate builds the database reference for the
 * company whose id arrives in the arguments Bundle that makeEvent fills. onStart attaches a value
 * listener to that node and onStop detaches it, so the panel follows live data only while the
 * fragment is started. Each change maps the stored stripe status onto a panel index. The buttons
 * delete the stripe child, open the Stripe connection screen, open a disconnect dialog, or start
 * user support.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.stripe.StripeStatus;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.AppSupportUtil;

public class SetupPaymentsFragment extends Fragment {

  /**
   * Child indices of the ViewFlipper; setDisplayedChild selects by position, so these must match
   * the order of the panels in fragment_setup_payments.
   */
  private static final int NOT_SETUP_POSITION = 0;
  private static final int SETUP_POSITION = 1;
  private static final int SETTING_UP_POSITION = 2;
  private static final int ERROR_POSITION = 3;
  private static final int SETUP_DEFERRED_POSITION = 4;

  /**
   * Points at companies/<company id>; it is set in onCreate and used by the listener, the restart
   * button and onStop.
   */
  DatabaseReference mCompanyFirebase;
  /**
   * Kept so onStop can remove exactly the listener object that onStart added.
   */
  ValueEventListener mListener;

  @BindView(R.id.setup_payments_flipper) ViewFlipper mFlipper;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mCompanyFirebase = InvoiceMakerService.makeFirebase().child("companies").child(getCompanyId());
  }

  @OnClick(R.id.setup_payments_error_contact_button)
  public void onContactClicked(View v) {
    AppSupportUtil.giveUserSupport(getActivity());
  }

  @Override public void onStart() {
    super.onStart();
    // A fresh listener is added each time the fragment starts, and Firebase reports the current
    // value right away, so the panel is correct on return to the screen.
    mListener = mCompanyFirebase.addValueEventListener(new ValueEventListener() {
      @Override public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        Company company = dataSnapshot.getValue(Company.class);
        // A missing company and a missing stripe node both mean payments were never set up, so
        // panel 0 is shown.
        if (company == null || company.stripe == null) {
          mFlipper.setDisplayedChild(NOT_SETUP_POSITION);
        } else if (company.stripe.status != null) {
          if (company.stripe.status == StripeStatus.CONNECTED) {
            mFlipper.setDisplayedChild(SETUP_POSITION);
          } else if (company.stripe.status == StripeStatus.ERROR) {
            mFlipper.setDisplayedChild(ERROR_POSITION);
          } else if (company.stripe.status == StripeStatus.CONNECTED_DEFERRED) {
            mFlipper.setDisplayedChild(SETUP_DEFERRED_POSITION);
          } else if (company.stripe.status == StripeStatus.SETUP_IN_PROGRESS) {
            mFlipper.setDisplayedChild(SETTING_UP_POSITION);
          }
        }
      }

      @Override public void onCancelled(@NonNull DatabaseError databaseError) {
      }
    });
  }

  @Override public void onStop() {
    super.onStop();
    // This pairs with the add in onStart; without it the listener would keep driving mFlipper
    // after the fragment stops.
    mCompanyFirebase.removeEventListener(mListener);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_setup_payments, container, false);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    ButterKnife.bind(this, view);
  }

  @OnClick(R.id.setup_payments_error_restart_button)
  public void onRestartClicked(View v) {
    // Deleting the whole stripe child makes the listener see stripe == null and flip back to the
    // not-set-up panel, so the user can start over.
    mCompanyFirebase.child("stripe").removeValue();
  }

  @OnClick(R.id.setup_payments_connect_existing_stripe_button)
  public void onConnectExistingAccountClicked(View v) {
    // Opens the OAuth web page in its own activity, passing the same company id through
    // SetupStripeFragment.makeEvent.
    SingleFragmentActivity.newInstance(getActivity(), SetupStripeFragment.makeEvent(getCompanyId()));
  }

  /**
   * The disconnect buttons on the connected panel and the deferred panel both lead to the same
   * dialog.
   */
  @OnClick({R.id.setup_payments_disconnect_stripe, R.id.setup_payments_disconnect_deferred_stripe})
  public void onDisconnectStripeClicked(View v) {
    DisconnectStripeDialogFragment.instantiate(getCompanyId()).show(getFragmentManager(), DisconnectStripeDialogFragment.class.getName());
  }

  @Override public void onResume() {
    super.onResume();
    // Posted on every resume, so the action bar title is set again when the user comes back from
    // the Stripe screen.
    InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.accept_credit_cards));
  }

  /**
   * Stores the company id under the key that getCompanyId reads; getCompanyId needs these
   * arguments to be present.
   */
  public static FragmentNeededEvent makeEvent(String companyId) {
    Bundle args = new Bundle();
    args.putString("company_id", companyId);
    return new FragmentNeededEvent(SetupPaymentsFragment.class, args);
  }

  private String getCompanyId() {
    return getArguments().getString("company_id");
  }


}
