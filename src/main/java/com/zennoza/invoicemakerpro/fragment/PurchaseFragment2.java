/*
 * Upgrade screen that offers yearly, monthly and lifetime purchases. A BillingHelper created in
 * onAttach loads product details, and its callback writes the yearly and monthly prices on the UI
 * thread. Tapping a card logs an analytics event with the chosen sku and then starts the purchase
 * through the same helper. onViewCreated binds the views and writes two bullet lines of highlights
 * per plan. onResume sets the action bar title through the bus, and onDestroy releases the helper.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.card.MaterialCardView;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.util.AppSupportUtil;
import com.zennoza.invoicemakerpro.util.BillingHelper;

public class PurchaseFragment2 extends Fragment {
	@BindView(R.id.purchase2_yearly_card)
	MaterialCardView mYearlyCard;
	@BindView(R.id.purchase2_yearly_price)
	TextView mYearlyPrice;
	@BindView(R.id.purchase2_monthly_card)
	MaterialCardView mMonthlyCard;
	@BindView(R.id.purchase2_monthly_price)
	TextView mMonthlyPrice;
	@BindView(R.id.purchase2_lifetime_price)
	TextView mLifetimePrice;
	/**
	 * Created in onAttach and destroyed in onDestroy, so it spans the fragment's whole attached
	 * life, which can outlast any single view.
	 */
	BillingHelper mBillingHelper;

	@BindView(R.id.purchase2_annual_highlights)
	TextView mAnnualHighlights;
	@BindView(R.id.purchase2_monthly_highlights)
	TextView mMonthlyHighlights;
	@BindView(R.id.purchase2_lifetime_highlights)
	TextView mLifetimeHighlights;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The callback's UI work is posted with runOnUiThread. It writes mMonthlyPrice and
		// mYearlyPrice, which are filled by ButterKnife.bind in onViewCreated.
		mBillingHelper = new BillingHelper(context, productIds -> getActivity().runOnUiThread(() -> {
			// These sku strings match the ones chosen in onTimeframeClicked, so each displayed
			// price belongs to the product that tapping its card buys.
			mMonthlyPrice.setText(mBillingHelper.getSku("v3_monthly_trial").getPrice());
			mYearlyPrice.setText(mBillingHelper.getSku("v2_yearly_trial").getPrice());
		}));
	}

	@Override
	public void onDestroy() {
		mBillingHelper.destroy();
		super.onDestroy();
	}

	@OnClick({ R.id.purchase2_yearly_card, R.id.purchase2_monthly_card, R.id.purchase2_lifetime_card })
	public void onTimeframeClicked(View w) {
		// Each bound card id maps to exactly one product id; for example, tapping
		// purchase2_monthly_card gives "v3_monthly_trial".
		String sku = null;
		switch (w.getId()) {
			case R.id.purchase2_yearly_card:
				sku = "v2_yearly_trial";
				break;
			case R.id.purchase2_monthly_card:
				sku = "v3_monthly_trial";
				break;
			case R.id.purchase2_lifetime_card:
				sku = "unlocked_unlimited";
				break;
		}

		Bundle params = new Bundle();
		params.putString("sku", sku);
		// The analytics event carries the chosen sku under the "sku" key and is logged before the
		// purchase flow starts.
		InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent("purchase_screen_button_click", params);
		// subscribe takes an Activity, so the tapped card's context is cast to one.
		mBillingHelper.subscribe((Activity) w.getContext(), sku);
	}

	@OnClick(R.id.purchase2_message_team)
	public void onHelpClicked(View w) {
		AppSupportUtil.giveUserSupport(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Posting on every resume restores the upgrade title when the user returns from another
		// screen.
		InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.upgrade));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_purchase2, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		ButterKnife.bind(this, view);
		// Each plan gets two bullet lines built from string resources, e.g. "- <billed
		// annually>\n- <free trial>" for the yearly plan.
		mAnnualHighlights.setText(String.format("- %s\n- %s", getString(R.string.purchase_billed_annually), getString(R.string.purchase_free_trial)));
		mMonthlyHighlights.setText(String.format("- %s\n- %s", getString(R.string.purchase_billed_monthly), getString(R.string.purchase_cancel_anytime)));
		mLifetimeHighlights.setText(String.format("- %s\n- %s", getString(R.string.purchase_one_time), getString(R.string.purchase_no_fees)));
	}
}
