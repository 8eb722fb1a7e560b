/*
 * Shows a dialog where the user names a data export, picks its type and, for invoice or expense
 * exports, a date range, then queues the export for the company in its arguments. mStartDate and
 * mEndDate hold the range in epoch milliseconds. onCreate restores them from saved state or
 * defaults them to the company's creation date and the current time; the date picker listeners
 * overwrite them and onSaveInstanceState persists them. Pressing create stores a PROCESSING
 * DataExport, queues its calculation job once that write succeeds, and opens the export's
 * management screen.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.InvoiceHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.DataExport;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ImmutableMap;
import com.zennoza.invoicemakerpro.util.ToastUtil;

import java.util.Calendar;
import java.util.TimeZone;

public class NewExportDialogFragment extends AppCompatDialogFragment
{
	@BindView(R.id.new_export_title) TextView mTitle;
	/**
	 * Spinner positions map to DataExport.Type by ordinal, so the spinner's entries must follow
	 * the enum's order.
	 */
	@BindView(R.id.new_export_type_spinner) Spinner mExportType;
	@BindView(R.id.new_export_invoices_start_date) DatePicker mInvoicesStartDate;
	@BindView(R.id.new_export_invoices_end_date) DatePicker mInvoicesEndDate;
	@BindView(R.id.new_export_invoice_data_container) View mInvoiceExportOptionsContainer;

	/**
	 * Range bounds in epoch milliseconds, sent as strings in export_params and kept across
	 * recreation under the start and end keys.
	 */
	long mStartDate;
	long mEndDate;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Saved values win over the defaults, so a recreated dialog keeps the range the user
		// picked.
		if(savedInstanceState != null && savedInstanceState.containsKey("start")) {
			mStartDate =savedInstanceState.getLong("start");
		}
		else {
			Company company = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());
			// Without saved state the range opens at the company's creation date, which requires
			// the company to be cached.
			mStartDate = company.creation_date;
		}

		if(savedInstanceState != null && savedInstanceState.containsKey("end")) {
			mEndDate = savedInstanceState.getLong("end");
		}
		else {
			mEndDate = System.currentTimeMillis();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putLong("start", mStartDate);
		outState.putLong("end", mEndDate);
	}

	public static NewExportDialogFragment instantiate(String companyID)
	{
		NewExportDialogFragment newExportDialogFragment = new NewExportDialogFragment();

		Bundle args = new Bundle();
		args.putString("company_id", companyID);
		newExportDialogFragment.setArguments(args);

		return newExportDialogFragment;
	}

	private String getCompanyId() {
		return getArguments().getString("company_id");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.dialog_new_export, container ,false);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		return new AppCompatDialog(getActivity(), R.style.AlertDialog_NoTitle);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		ButterKnife.bind(this, view);
		mExportType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				int visibility = View.GONE;
				// Only invoice and expense exports show the date options; other types hide them,
				// yet mStartDate and mEndDate are still sent.
				if(position == DataExport.Type.INVOICES.ordinal() || position == DataExport.Type.EXPENSES.ordinal()) {
					visibility = View.VISIBLE;
				}
				mInvoiceExportOptionsContainer.setVisibility(visibility);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});

		Company company = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());
		// Both pickers and their listeners use the company's time zone, so a picked day is read as
		// a date in that zone rather than the device's.
		final TimeZone javaTimeZone = InvoiceHelper.getJavaTimeZone(company.currency_configuration.timezone);
		final Calendar startCal = Calendar.getInstance(javaTimeZone);
		startCal.setTimeInMillis(company.creation_date);
		final Calendar endCal = Calendar.getInstance(javaTimeZone);

		// The picker opens on the company's creation date even when a restored mStartDate differs.
		// Its listener changes mStartDate only on a pick, keeping the current time of day: picking
		// 3 March at 14:25 gives 3 March 14:25 in the company zone.
		mInvoicesStartDate.init(startCal.get(Calendar.YEAR), startCal.get(Calendar.MONTH), startCal.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener()
		{
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
			{
				Calendar calendar = Calendar.getInstance(javaTimeZone);
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, monthOfYear);
				calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				mStartDate = calendar.getTimeInMillis();
			}
		});

		// The end picker opens on today, and its listener updates mEndDate the same way.
		mInvoicesEndDate.init(endCal.get(Calendar.YEAR), endCal.get(Calendar.MONTH), endCal.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener()
		{
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
			{
				Calendar calendar = Calendar.getInstance(javaTimeZone);
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, monthOfYear);
				calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				mEndDate = calendar.getTimeInMillis();
			}
		});
	}

	@OnClick(R.id.new_export_create)
	public void onRequestExportClicked(View v) {
		String companyId = getCompanyId();
		int position = mExportType.getSelectedItemPosition();
		// The key is reserved under exports/<companyId> before the title check; nothing is written
		// there unless the title is non-empty.
		DatabaseReference dataExportRef = InvoiceMakerService.makeFirebase().child("exports").child(companyId).push();

		String title = mTitle.getText().toString().trim();
		if(!TextUtils.isEmpty(title)) {
			final DataExport dataExport = new DataExport();
			dataExport.export_type = DataExport.Type.values()[position];
			dataExport.export_status = DataExport.Status.PROCESSING;
			dataExport.creation_date_epoch = System.currentTimeMillis();
			dataExport.firebase_key = dataExportRef.getKey();
			dataExport.export_title = title;
			dataExport.copy_owner = true;
			dataExport.owner_email = InvoiceMakerService.getUserEmail();
			dataExport.owner_user_id = InvoiceMakerService.getUserId();
			// Both bounds travel as decimal strings of their millisecond values.
			dataExport.export_params = ImmutableMap.of(
					"start_date", String.valueOf(mStartDate),
					"end_date", String.valueOf(mEndDate)
			);


			// The calculation job is pushed only after the export record is stored; on error no
			// job is queued.
			dataExportRef.setValue(dataExport, new DatabaseReference.CompletionListener()
			{
				@Override
				public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference)
				{
					if(databaseError == null) {
						CalcJob calcJob = CalcJob.processDataExport(getCompanyId(), dataExport.firebase_key);
						InvoiceMakerService.pushCalculationJob(calcJob);
					}

				}
			});
			// The export screen opens and the dialog closes without waiting for the write to
			// finish.
			InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent("data_exported", null);
			FragmentNeededEvent fragmentNeededEvent = ManageExportFragment.makeEvent(getCompanyId(), dataExport.firebase_key);
			SingleFragmentActivity.newInstance(getActivity(), fragmentNeededEvent);
			dismiss();
		}
		else {
			// An empty or whitespace-only title shows a toast and keeps the dialog open with
			// nothing stored.
			ToastUtil.showCenteredToast(getActivity(), R.string.export_title_required, Toast.LENGTH_LONG);
		}

	}
}
