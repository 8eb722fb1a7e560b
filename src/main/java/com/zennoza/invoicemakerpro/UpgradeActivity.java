/*
 * Hosts the purchase screen in an activity with an up button and closes it once a subscription is
 * bought. The fragment is added only on first creation. Title changes and purchase completion
 * arrive as bus events, and the activity is registered on the bus only between onStart and onStop.
 */
package com.zennoza.invoicemakerpro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.SubscriptionPurchasedEvent;
import com.zennoza.invoicemakerpro.fragment.PurchaseFragment2;

public class UpgradeActivity extends BaseInvoiceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upgrade);
		ButterKnife.bind(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// On recreation the fragment manager restores the existing fragment, so adding again would
		// stack a second copy.
		if (savedInstanceState == null) {
			PurchaseFragment2 fragment = new PurchaseFragment2();
			String fragTag = PurchaseFragment2.class.getName();
			getSupportFragmentManager().beginTransaction()
				.add(R.id.upgrade_container, fragment, fragTag)
				.commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Subscribe
	public void onTitleUpdateNeeded(ActionBarTitleUpdateEvent event) {
		getSupportActionBar().setTitle(event.getTitle());
	}

	/**
	 * Closes the screen when a purchase is reported while it is started.
	 */
	@Subscribe
	public void onSubscriptionPurchased(SubscriptionPurchasedEvent event) {
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		InvoiceMakerBus.BUS.register(this);
	}

	@Override
	protected void onStop() {
		// After this point events are no longer delivered to the stopped activity.
		InvoiceMakerBus.BUS.unregister(this);
		super.onStop();
	}

	public static void newInstance(Context context) {
		Intent intent = new Intent(context, UpgradeActivity.class);
		context.startActivity(intent);
	}
}
