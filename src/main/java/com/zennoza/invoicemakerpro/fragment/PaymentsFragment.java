/*
 * Hosts three payment tabs for one company's document: adding a payment, charging a card and the
 * payment history. makeEvent packs the company and document ids into arguments, and the inner
 * adapter hands those same ids to each page's instantiate method. The pager and tab strip are
 * joined in onViewCreated, so the tab titles come from the adapter.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.fragment.document.ManagePaymentsFragment;

/**
 * Top level view for managing payments.
 */
public class PaymentsFragment extends Fragment {

  /**
   * Tab order. getItem and getPageTitle switch on these values, and getCount must equal how many
   * there are.
   */
  private static final int ADD_PAYMENT_POSITION = 0;
  private static final int PROCESS_CC_POSITION = 1;
  private static final int HISTORY_POSITION = 2;

  @BindView(R.id.payments_tabs) TabLayout mTabStrip;
  @BindView(R.id.payments_viewpager) ViewPager mViewPager;

  Handler mHandler = new Handler();

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_payments, container, false);
  }

  @Override public void onResume() {
    super.onResume();
    // Posted on every resume, so the title comes back when the user returns from another screen.
    InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.payment_option_title));
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    ButterKnife.bind(this, view);

    mViewPager.setAdapter(new PaymentsAdapter());
    mTabStrip.setupWithViewPager(mViewPager);
  }

  private String getDocumentId() {
    return getArguments().getString("document_id");
  }

  private String getCompanyId() {
    return getArguments().getString("company_id");
  }

  /**
   * Keys must match getCompanyId and getDocumentId, which read them back from the arguments.
   */
  public static FragmentNeededEvent makeEvent(String companyId, String documentId) {
    Bundle args = new Bundle();
    args.putString("company_id", companyId);
    args.putString("document_id", documentId);
    return new FragmentNeededEvent(PaymentsFragment.class, args);
  }

  private class PaymentsAdapter extends FragmentPagerAdapter {

    public PaymentsAdapter() {
      // The child manager keeps the page fragments nested in this fragment rather than in the
      // activity.
      super(getChildFragmentManager());
    }

    @Override
    public Fragment getItem(int position) {
      // The pager calls this only when it has no fragment stored for a position, so each page is
      // built with the ids read at that moment.
      switch (position) {
        case ADD_PAYMENT_POSITION: return ManagePaymentsFragment.instantiate(getCompanyId(), getDocumentId());
        case PROCESS_CC_POSITION: return ChargeCardFragment.instantiate(getCompanyId(), getDocumentId());
        case HISTORY_POSITION: return PaymentHistoryFragment.instantiate(getCompanyId(), getDocumentId());
        default:
          // Reached only if getCount grows without a matching case.
          throw new IllegalStateException();
      }
    }

    @Override
    public CharSequence getPageTitle(int position) {
      switch (position) {
        case ADD_PAYMENT_POSITION: return getString(R.string.add_new);
        case PROCESS_CC_POSITION: return getString(R.string.charge_tab_header);
        case HISTORY_POSITION: return getString(R.string.history);
        default:
          throw new IllegalStateException();
      }
    }

    @Override
    public int getCount() {
      return 3;
    }
  }
}
