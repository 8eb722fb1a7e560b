/*
 * Shows the Stripe Connect authorization page inside a WebView and closes its activity once the
 * company's stripe status becomes CONNECTED. The company id from the arguments Bundle is used two
 * ways: as the database path watched from onStart to onStop, and as the state parameter in the
 * authorization URL. Nothing in this class records the page's result, so the activity closes only
 * when the watched node reports CONNECTED.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.stripe.StripeStatus;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;

public class SetupStripeFragment extends Fragment {

  /**
   * Sent as the client_id query parameter of the authorization URL.
   */
  private static final String STRIPE_CLIENT_ID = "YOUR_STRIPE_CLIENT_ID";

  private DatabaseReference mCompanyFirebase;
  private ValueEventListener mListener;

  @BindView(R.id.setup_stripe_webview) WebView mWebView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_setup_stripe, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    ButterKnife.bind(this, view);
    // JavaScript is turned on for the authorization page, and a plain WebViewClient keeps link
    // navigation inside this WebView instead of handing it to an external browser.
    mWebView.getSettings().setJavaScriptEnabled(true);
    mWebView.setWebViewClient(new WebViewClient());
    mWebView.loadUrl(makeOAuthUrl());
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Built from the default database root, not through InvoiceMakerService.makeFirebase() as in
    // SetupPaymentsFragment.
    mCompanyFirebase = FirebaseDatabase.getInstance().getReference().child("companies").child(getCompanyId());
  }

  @Override public void onStart() {
    super.onStart();
    mListener = mCompanyFirebase.addValueEventListener(new ValueEventListener() {
      @Override public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        Company company = dataSnapshot.getValue(Company.class);
        // Only CONNECTED closes the screen; ERROR, deferred and in-progress statuses leave the web
        // page open.
        if (company != null && company.stripe != null && company.stripe.status == StripeStatus.CONNECTED) {
          // Finishes the host activity, not just this fragment; when the screen was opened from
          // SetupPaymentsFragment, this returns the user to its payments panel.
          getActivity().finish();
        }
      }

      @Override public void onCancelled(@NonNull DatabaseError databaseError) {

      }
    });
  }

  @Override public void onStop() {
    // Removed before super.onStop(), pairing with the add in onStart, so a stopped fragment never
    // finishes the activity.
    mCompanyFirebase.removeEventListener(mListener);
    super.onStop();
  }

  @Override public void onResume() {
    super.onResume();
    InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.accept_credit_cards));
  }

  private String makeOAuthUrl() {
    // The first %s receives the company id as state and the second receives the client id; for
    // example, an id abc gives ...&state=abc&client_id=...&scope=read_write.
    String url = "https://connect.stripe.com/oauth/authorize?response_type=code&state=%s&client_id=%s&scope=read_write";
    return String.format(url, getCompanyId(), STRIPE_CLIENT_ID);
  }

  private String getCompanyId() {
    return getArguments().getString("company_id");
  }

  public static FragmentNeededEvent makeEvent(String companyId) {
    Bundle args = new Bundle();
    args.putString("company_id", companyId);
    return new FragmentNeededEvent(SetupStripeFragment.class, args);
  }


}
