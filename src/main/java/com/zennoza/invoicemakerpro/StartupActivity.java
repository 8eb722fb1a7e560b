/*
 * Decides where the app goes after launch and fills the app-wide caches before opening the main
 * screen. On each resume it checks login, reads the user's active company id from the Realtime
 * Database, then loads and caches that company. It then pulls changed invoices from Firestore,
 * caches them, and opens the main activity or a screen named by push extras. Each step starts the
 * next from its success callback, so the caches are filled before launchApp runs. Every failure
 * callback shows an error panel whose retry button recreates the activity and runs the chain
 * again.
 */
package com.zennoza.invoicemakerpro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.PushNotification;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.AppSupportUtil;

public class StartupActivity extends AppCompatActivity {

	private static final String TAG = StartupActivity.class.getCanonicalName();

	DatabaseReference mFirebase;
	/**
	 * Per-company last-sync timestamps in the "output_epoch" preferences file, keyed by company
	 * id; an absent key reads as 0.
	 */
	SharedPreferences mOutputGenerationEpochPrefs;

	@BindView(R.id.startup_logo)         ImageView mLogo;
	@BindView(R.id.startup_progress_bar) ProgressBar mProgressBar;
	@BindView(R.id.startup_error_text)   TextView mErrorText;
	@BindView(R.id.startup_retry_button) Button mRetryButton;
	@BindView(R.id.startup_contact_button) Button mContactButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_startup);
		ButterKnife.bind(this);
		mFirebase = InvoiceMakerService.makeFirebase();
		mOutputGenerationEpochPrefs = getSharedPreferences("output_epoch", MODE_PRIVATE);
	}

	@OnClick(R.id.startup_retry_button)
	public void onRetryClicked(View view) {
		// Recreating runs onCreate and onPostResume again, so the whole load chain restarts from
		// the login check.
		recreate();
	}

	@OnClick(R.id.startup_contact_button)
	public void onHelpClicked(View view) {
		AppSupportUtil.giveUserSupport(this);
	}

	/**
	 * Swaps the spinner for the error message and both recovery buttons.
	 */
	public void renderError() {
		mProgressBar.setVisibility(View.GONE);
		mErrorText.setVisibility(View.VISIBLE);
		mRetryButton.setVisibility(View.VISIBLE);
		mContactButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Runs on every resume, not just the first, so returning to this activity repeats the lookups
	 * and the invoice sync.
	 */
	@Override
	protected void onPostResume() {
		super.onPostResume();

		if (!InvoiceMakerService.isLoggedIn()) {
			Intent intent = new Intent(this, FreshIntroActivity.class);
			// Clearing the task removes this activity and anything under it, so pressing back on
			// the intro screen does not return here.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
			return;
		}

		mFirebase.child("users")
			.child(InvoiceMakerService.getUserId())
			.addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot dataSnapshot) {
					// A user record without an active company id falls to the branches below:
					// anonymous users go to the intro, other users go to the setup screen.
					if (dataSnapshot.exists() && dataSnapshot.hasChild("active_company_id")) {
						String activeCompany = dataSnapshot
							.child("active_company_id")
							.getValue(String.class);

						mFirebase.child("companies")
							.child(activeCompany)
							.addListenerForSingleValueEvent(new ValueEventListener() {
								@Override
								public void onDataChange(DataSnapshot dataSnapshot) {
									Company company = dataSnapshot.getValue(Company.class);
									// The company is cached before the invoice fetch, so screens
									// opened from launchApp can read it.
									InvoiceApplication.GLOBAL_APP_CONTEXT.cacheCompany(activeCompany,
										company);

									fetchAndCacheInvoices(activeCompany);
								}

								@Override
								public void onCancelled(DatabaseError databaseError) {
									renderError();
								}
							});
					} else if (FirebaseAuth.getInstance().getCurrentUser().isAnonymous()) {
						Intent intent = new Intent(StartupActivity.this, FreshIntroActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
					} else {
						NotSetupActivity.newInstance(StartupActivity.this);
					}
				}

				@Override
				public void onCancelled(DatabaseError databaseError) {
					renderError();
				}
			});
	}

	/**
	 * Incremental invoice sync: only documents whose output_generation_epoch is greater than the
	 * stored epoch for this company are fetched, and the first run compares against 0.
	 */
	private void fetchAndCacheInvoices(final String activeCompany) {
		long epoch = mOutputGenerationEpochPrefs.getLong(activeCompany, 0);
		// Taken before the query is sent rather than when results arrive; e.g. with a start of
		// 1000, an invoice later written with epoch 1005 still satisfies > 1000 on the next run.
		final long queryStartTime = System.currentTimeMillis();
		FirebaseFirestore fs = FirebaseFirestore.getInstance();
		fs.collection("companies")
			.document(activeCompany)
			.collection("invoices")
			.whereGreaterThan("output_generation_epoch", epoch)
			.get()
			.addOnSuccessListener(querySnapshot -> {
				for (DocumentSnapshot ds : querySnapshot.getDocuments()) {
					InvoiceApplication.GLOBAL_APP_CONTEXT.cacheInvoice(activeCompany, ds);
				}

				// The epoch moves forward only after every returned document is cached; on failure
				// the old value stays and the next attempt refetches the same range.
				mOutputGenerationEpochPrefs.edit()
					.putLong(activeCompany, queryStartTime)
					.apply();

				launchApp(activeCompany);
			})
			.addOnFailureListener(e -> renderError());
	}

	private void launchApp(String activeCompany) {
		InvoiceApplication.GLOBAL_APP_CONTEXT.initCompanyCache(activeCompany);

		if (getIntent() != null && getIntent().hasExtra("push_notification_type")) {
			Log.i(TAG, "Processing push " + getIntent().getStringExtra("push_notification_type"));
			try {
				Bundle extras = getIntent().getExtras();
				// A missing or unknown type name makes valueOf throw; the catch below logs it and
				// the method falls through to the normal main screen.
				PushNotification.PushType pushType = PushNotification.PushType.valueOf((String) extras.get("push_notification_type"));
				String               companyId     = extras.getString("company_id");
				String               entityId      = extras.getString("entity_id");
				String               extraStringId = extras.getString("extra_string_id");

				PushNotification pushNotification = new PushNotification();
				pushNotification.push_type = pushType;
				pushNotification.company_id = companyId;
				pushNotification.entity_id = entityId;
				pushNotification.extra_string_id = extraStringId;

				// The push names its own company, which may differ from the active one, so that
				// cache is prepared too.
				InvoiceApplication.GLOBAL_APP_CONTEXT.initCompanyCache(pushNotification.company_id);

				switch (pushNotification.push_type) {
					case SEND_HISTORY_UPDATE:
						// Starting both intents as one stack puts the document screen on top of
						// the main screen, so back leads to the main screen for the push's
						// company.
						startActivities(new Intent[] {
							NewestMainActivity.newInstanceIntent(this, pushNotification.company_id),
							SingleFragmentActivity.newInstanceIntent(this, InvoiceApplication.makeDocumentFragmentNeededEvent(companyId, entityId))
						});
						break;

					default:
						break;
				}
				// Reached for every parsed push type, including ones the switch ignores.
				finish();
				return;

			} catch (Exception e) {
				Log.e(TAG, "Cant handle push", e);
			}
		}

		// Normal launch, also used when push handling threw.
		NewestMainActivity.newInstance(this, activeCompany);
	}
}
