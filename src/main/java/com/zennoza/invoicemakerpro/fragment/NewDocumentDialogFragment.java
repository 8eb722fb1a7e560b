/*
 * Shows a title-less dialog that creates a new invoice, estimate or recurring invoice for the
 * company id in its arguments, optionally preassigned to a client id. Callers build it through
 * instantiate or a makeEvent overload, which fill the argument bundle that getCompanyId and
 * getClientId read later. The invoice and estimate buttons build an Invoice from the cached
 * company's invoice settings. They write it, a company feed entry, a calculation job, the
 * incremented display counter and a creation history record in one multi-path updateChildren call.
 * The recurring button stores the RecurringInvoice alone, adds its feed item and calculation job
 * only after that write succeeds, and bumps its own counter separately; each path dismisses the
 * dialog and then opens the new document's screen.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.InvoiceHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.CompanyFeedItem;
import com.zennoza.invoicemakerpro.backend.DateFormatOption;
import com.zennoza.invoicemakerpro.backend.Discount;
import com.zennoza.invoicemakerpro.backend.Invoice;
import com.zennoza.invoicemakerpro.backend.InvoiceHistory;
import com.zennoza.invoicemakerpro.backend.RecurringInvoice;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.fragment.document.ManageRecurringInvoiceFragment;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ImmutableMap;

import java.util.Calendar;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class NewDocumentDialogFragment extends AppCompatDialogFragment
{
	/**
	 * Argument bundle keys. CLIENT_ID is set only by the two-argument makeEvent, so getClientId
	 * returns null when the dialog came from instantiate or the one-argument makeEvent.
	 */
	private static final String COMPANY_ID = "company_id";
	private static final String CLIENT_ID = "client_id";
	/**
	 * Root database reference created in onCreate. Both click handlers build every path under it,
	 * so they rely on onCreate having run first.
	 */
	DatabaseReference mFirebase;


	/**
	 * Builds the dialog with only a company id, so no client is preassigned.
	 */
	public static NewDocumentDialogFragment instantiate(String companyId)
	{
		NewDocumentDialogFragment fragment = new NewDocumentDialogFragment();

		Bundle args = new Bundle();
		args.putString(COMPANY_ID, companyId);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Wraps the same argument bundle in a FragmentNeededEvent naming this class, so a host can
	 * construct the dialog later instead of holding an instance.
	 */
	public static FragmentNeededEvent makeEvent(String companyId)
	{
		final Bundle fragmentArgs = new Bundle();
		fragmentArgs.putString(COMPANY_ID, companyId);
		return new FragmentNeededEvent(NewDocumentDialogFragment.class, fragmentArgs);
	}

	/**
	 * Like the one-argument overload, but also stores a client id, which both click handlers copy
	 * into client_firebase_key.
	 */
	public static FragmentNeededEvent makeEvent(String companyID, String clientID)
	{
		final Bundle fragmentArgs = new Bundle();
		fragmentArgs.putString(COMPANY_ID, companyID);
		fragmentArgs.putString(CLIENT_ID, clientID);
		return new FragmentNeededEvent(NewDocumentDialogFragment.class, fragmentArgs);
	}

	/**
	 * Reads from the argument bundle, so getArguments must be non-null; instantiate guarantees
	 * this by always setting arguments.
	 */
	private String getCompanyId() {
		return getArguments().getString(COMPANY_ID);
	}

	private String getClientId() {
		return getArguments().getString(CLIENT_ID);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mFirebase = InvoiceMakerService.makeFirebase();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.dialog_new_document, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		// Wires the three buttons in the inflated layout to the OnClick handlers below; without
		// this call no click reaches them.
		ButterKnife.bind(this, view);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Supplies the title-less dialog window that wraps the view returned by onCreateView.
		return new AppCompatDialog(getActivity(), R.style.AlertDialog_NoTitle);
	}

	/**
	 * Serves both the invoice and the estimate button; the clicked view's id decides the document
	 * type.
	 */
	@OnClick({R.id.new_document_invoice, R.id.new_document_estimate})
	public void onCreateNewDocumentClicked(View view)
	{
		// Fetch company
		Company company = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());

		// The cached company must be present, because its invoice_settings and invoice_template
		// are dereferenced below without null checks.
		Invoice.Type type;
		boolean createdInvoice = view.getId() == R.id.new_document_invoice;
		if(createdInvoice) {
			type = Invoice.Type.INVOICE;
		}
		else {
			type = Invoice.Type.ESTIMATE;
		}

		// Record created document
		{
			Bundle params = new Bundle();
			// Logs the lower-cased enum name, for example "invoice" or "estimate", as the
			// document_type parameter.
			params.putString("document_type", type.name().toLowerCase());
			InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent("document_created", params);
		}

		// Write new document
		DatabaseReference newInvoiceRef = mFirebase.child("invoices").child(getCompanyId()).push();
		// The key from the push above is made locally without writing anything; data reaches that
		// path only through updateChildren below.
		Invoice newInvoice = new Invoice();
		newInvoice.creation_date_epoch = System.currentTimeMillis();

		// Set owner properties
		FirebaseUser firebaseUser = InvoiceMakerService.makeAuth().getCurrentUser();
		// getCurrentUser is dereferenced directly, so this handler requires a signed-in user.
		newInvoice.owner_user_id = firebaseUser.getUid();
		newInvoice.owner_email = firebaseUser.getEmail();
		// Combines the deleted flag with the owner uid, e.g. uid abc gives "false_abc", and must
		// stay in step with deleted.
		newInvoice.deleted_owner_user_id = "false_" + newInvoice.owner_user_id;
		newInvoice.deleted = false;

		// Set calculated properties
		newInvoice.balance_due = "0";
		// Totals are stored as strings and start at "0" for the empty document.
		newInvoice.grand_total = "0";
		newInvoice.parts_subtotal = "0";
		newInvoice.labor_subtotal = "0";
		newInvoice.subtotal = "0";

		Integer invoice_payment_terms = company.invoice_settings.default_invoice_terms;
		// A due date is set only for invoices with default terms; estimates, or a company without
		// terms, leave it unset. With 30 days of terms, 30 × 86,400,000 = 2,592,000,000 ms is
		// added to the creation time.
		if(invoice_payment_terms != null && type == Invoice.Type.INVOICE) {
			long termsInMillis = TimeUnit.DAYS.toMillis(invoice_payment_terms);
			newInvoice.due_date_epoch = termsInMillis + newInvoice.creation_date_epoch;
		}
		newInvoice.entity_version = 1;
		newInvoice.type = type;
		// Boolean.TRUE.equals turns a null setting into false instead of throwing on unboxing.
		newInvoice.enable_shipping_handling = Boolean.TRUE.equals(company.invoice_settings.shipping_and_handling_enabled);

		newInvoice.show_quantity_rate = Boolean.TRUE.equals(company.invoice_settings.show_quantity_rate_columns);
		newInvoice.show_item_taxes = Boolean.TRUE.equals(company.invoice_settings.show_item_taxes);
		newInvoice.apply_taxes = Boolean.TRUE.equals(company.invoice_settings.apply_taxes);
		newInvoice.separate_parts_labor = Boolean.TRUE.equals(company.invoice_settings.separate_parts_labor);

		// Set Global Document Settings
		Discount.Option discountOption = company.invoice_settings.default_discount_option;
		// A missing company default falls back to NO_DISCOUNTS.
		newInvoice.discount_option = discountOption == null ? Discount.Option.NO_DISCOUNTS : discountOption;
		newInvoice.date_format_option = company.invoice_settings.date_format_setting;

		// Apply Unique ID
		Integer next_invoice_id = company.invoice_settings.next_invoice_id;
		// Display ids start at "1" when the company has no counter yet; otherwise the stored
		// counter is used, e.g. 42 gives "42".
		String invoice_display_id = "1";
		if(next_invoice_id != null) {
			invoice_display_id = String.valueOf(next_invoice_id);
		}
		newInvoice.display_id = invoice_display_id;

		// Formats the deleted flag and the type with %s. deleted_type_unpaid then appends a second
		// false, so "false_X" becomes "false_X_false".
		newInvoice.deleted_type = String.format("%s_%s", false, newInvoice.type);
		newInvoice.deleted_type_unpaid = String.format("%s_%s", newInvoice.deleted_type, false);

		newInvoice.template_name = company.invoice_template.template_name;
		newInvoice.template_color = company.invoice_template.template_html_color;

		newInvoice.firebase_key = newInvoiceRef.getKey();

		String clientId = getClientId();
		// Set only when the dialog was opened for a client; otherwise the invoice starts with no
		// client.
		if(clientId != null) {
			newInvoice.client_firebase_key = getClientId();
		}

		// Keys are absolute paths so that one updateChildren call applies every write together.
		// The invoice, feed entry, calculation job, counter and history record either all land or
		// none do.
		HashMap<String, Object> topLevelUpdates = new HashMap<>();
		// Update the invoice itself
		topLevelUpdates.put(newInvoiceRef.getPath().toString(), newInvoice);
		// Add a company feed entry
		CompanyFeedItem newDocumentEvent = CompanyFeedItem.documentCreated(getCompanyId(), newInvoice.firebase_key, newInvoice.display_id, type, newInvoice.owner_email);
		// Feed and queue entries get random UUID keys rather than push keys, so their keys carry
		// no time ordering.
		topLevelUpdates.put("/company_feeds/" + getCompanyId() + "/" + UUID.randomUUID().toString(), newDocumentEvent);
		// Send off the new task!
		CalcJob documentCalcJob = CalcJob.documentCalculationsWithCompany(getCompanyId(), newInvoice.firebase_key);
		topLevelUpdates.put("/calculation_queue/" + UUID.randomUUID().toString(), documentCalcJob);
		// Update the next invoice id. If don't have a id saved, set the number to 2. If we do, increment value by 1.
		DatabaseReference companyInvoiceIdDbRef = mFirebase.child("companies").child(getCompanyId()).child("invoice_settings").child("next_invoice_id");
		// The counter moves to the stored value plus one, e.g. 42 becomes 43. When none was stored
		// it becomes 2, because this document took "1".
		topLevelUpdates.put(companyInvoiceIdDbRef.getPath().toString(), next_invoice_id != null ? (next_invoice_id + 1) : 2);

		// Add in an initial creation audit metric
		InvoiceHistory invoiceHistory = new InvoiceHistory();
		// push().getKey() here only mints a unique key for the history record; nothing is written
		// at the root.
		invoiceHistory.firebase_key = mFirebase.push().getKey();
		invoiceHistory.type = InvoiceHistory.Type.CREATED;
		invoiceHistory.creation_epoch = System.currentTimeMillis();
		invoiceHistory.metadata = ImmutableMap.of("document_type", newInvoice.type.name());
		// History records nest by company, then invoice key, then history key.
		topLevelUpdates.put("/invoice_histories/" + getCompanyId() + "/" + newInvoice.firebase_key + "/" + invoiceHistory.firebase_key, invoiceHistory);

		// No completion listener is attached, so the dialog is dismissed and the editor opened
		// without waiting for this write.
		mFirebase.updateChildren(topLevelUpdates);

		// Close the dialog
		dismiss();

		// Open the new document
		SingleFragmentActivity.newInstance(getActivity(), InvoiceApplication.makeDocumentFragmentNeededEvent(getCompanyId(), newInvoice.firebase_key));
	}

	/**
	 * Creates a draft recurring invoice. Unlike the other handler it writes with setValue and adds
	 * the feed item and calculation job only after that write succeeds.
	 */
	@OnClick(R.id.new_document_recurring_invoice)
	public void onCreateNewRecurringInvoiceClicked(View view)
	{

		// Fetch company
		Company company = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());
		RecurringInvoice recurringInvoice = new RecurringInvoice();

		{
			Bundle params = new Bundle();
			params.putString("document_type", "recurring invoice");
			InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent("document_created", params);
		}

		// Write new document
		DatabaseReference newInvoiceRef = mFirebase.child("recurring_invoices").child(getCompanyId()).push();
		// The key comes from the push under recurring_invoices/<companyId>, and setValue below
		// stores the object there.
		recurringInvoice.entity_version = 1;
		recurringInvoice.firebase_key = newInvoiceRef.getKey();

		recurringInvoice.actual_creation_epoch = System.currentTimeMillis();

		// The start is today in the company's time zone with the hour set to 6. Minutes, seconds
		// and milliseconds keep their current clock values.
		Calendar startDate = Calendar.getInstance(InvoiceHelper.getJavaTimeZone(company.currency_configuration.timezone));
		startDate.set(Calendar.HOUR_OF_DAY, 6);
		recurringInvoice.start_epoch = startDate.getTimeInMillis();

		recurringInvoice.show_quantity_rate = Boolean.TRUE.equals(company.invoice_settings.show_quantity_rate_columns);
		recurringInvoice.show_item_taxes = Boolean.TRUE.equals(company.invoice_settings.show_item_taxes);
		recurringInvoice.apply_taxes = Boolean.TRUE.equals(company.invoice_settings.apply_taxes);
		recurringInvoice.separate_parts_labor = Boolean.TRUE.equals(company.invoice_settings.separate_parts_labor);
		recurringInvoice.enable_shipping_handling = Boolean.TRUE.equals(company.invoice_settings.shipping_and_handling_enabled);
		recurringInvoice.autoset_ship_date = true;

		recurringInvoice.template_color = company.invoice_template.template_html_color;
		recurringInvoice.template_name = company.invoice_template.template_name;

		// Apply Unique ID
		Integer next_recurring_id = company.invoice_settings.next_recurring_invoice_id;
		// A missing counter makes this recurring invoice number 1; that value plus one is written
		// back below.
		if(next_recurring_id == null) {
			next_recurring_id = 1;
		}
		recurringInvoice.display_id = String.valueOf(next_recurring_id);

		Discount.Option discountOption = company.invoice_settings.default_discount_option;
		recurringInvoice.discount_option = discountOption != null ? discountOption : Discount.Option.NO_DISCOUNTS;
		// Unlike invoices, a missing date format falls back to DateFormatOption.US.
		recurringInvoice.date_format_option = company.invoice_settings.date_format_setting != null ? company.invoice_settings.date_format_setting : DateFormatOption.US;

		// Set tax rates if applicable
		if(Boolean.TRUE.equals(company.invoice_settings.apply_taxes)) {
			recurringInvoice.tax_one = company.invoice_settings.tax_one;
			recurringInvoice.tax_two = company.invoice_settings.tax_two;
		}

		// Set owner properties
		FirebaseUser user = InvoiceMakerService.makeAuth().getCurrentUser();
		// Requires a signed-in user. The uid also feeds deleted_owner_user_id, e.g. "false_" plus
		// the uid.
		recurringInvoice.owner_user_id = user.getUid();
		recurringInvoice.owner_email = user.getEmail();
		recurringInvoice.deleted_owner_user_id = "false_" + recurringInvoice.owner_user_id;
		recurringInvoice.deleted = false;

		// Set calculated properties
		recurringInvoice.grand_total = "0";
		recurringInvoice.parts_subtotal = "0";
		recurringInvoice.labor_subtotal = "0";
		recurringInvoice.subtotal = "0";

		// Default values
		recurringInvoice.autosend_to_client = true;

		// New recurring invoices begin as weekly drafts with no recurrences made. Auto-send to the
		// client and a copy to the owner are enabled.
		recurringInvoice.copy_myself = true;
		recurringInvoice.frequency = RecurringInvoice.Frequency.WEEKLY;
		recurringInvoice.state = RecurringInvoice.State.DRAFT;
		recurringInvoice.recurrences_made = 0;

		if(getClientId() != null) {
			recurringInvoice.client_firebase_key = getClientId();
		}

		// The callback runs once the write completes. On error it does nothing, so a failed write
		// gets no feed item and no calculation job.
		newInvoiceRef.setValue(recurringInvoice, new DatabaseReference.CompletionListener()
		{
			@Override
			public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference)
			{
				if(databaseError == null) {
					CompanyFeedItem companyFeedItem = CompanyFeedItem.recurringInvoiceCreated(getCompanyId(), recurringInvoice.firebase_key, recurringInvoice.display_id, recurringInvoice.owner_email);
					InvoiceMakerService.pushCompanyFeedItem(companyFeedItem);

					CalcJob calcJob = CalcJob.recurringInvoiceCalculation(getCompanyId(), recurringInvoice.firebase_key);
					InvoiceMakerService.pushCalculationJob(calcJob);
				}
			}
		});

		// Update the next invoice id. If don't have a id saved, set the number to 2. If we do, increment value by 1.
		DatabaseReference companyInvoiceIdDbRef = mFirebase.child("companies")
				.child(getCompanyId())
				.child("invoice_settings")
				.child("next_recurring_invoice_id");
		// Written on its own, without waiting for the recurring invoice write, so the counter
		// advances whatever that write's outcome; e.g. 1 becomes 2.
		int newNextId = next_recurring_id + 1;
		companyInvoiceIdDbRef.setValue(newNextId);

		// Close the dialog
		dismiss();
		// Opens the recurring invoice manager for the new key, not the document editor used for
		// invoices and estimates.
		FragmentNeededEvent fragmentNeededEvent = ManageRecurringInvoiceFragment.makeEvent(getCompanyId(), recurringInvoice.firebase_key);
		SingleFragmentActivity.newInstance(getActivity(), fragmentNeededEvent);
	}
}
