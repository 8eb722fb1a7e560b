/*
 * Shows an AlertDialog previewing how a company's email template of one type reads with sample
 * values filled in. onCreateDialog reads the cached Company, builds a sample invoice and a send
 * history stamped with the current time, and maps each ::placeholder:: to a sample value. It
 * passes the company, the send history and that map to InvoiceHelper.composeEmail, whose subject
 * and text body become the dialog's title and message.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zennoza.invoicemakerpro.CurrencyHelper;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.InvoiceHelper;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.Email;
import com.zennoza.invoicemakerpro.backend.Invoice;
import com.zennoza.invoicemakerpro.backend.SendHistory;
import com.zennoza.invoicemakerpro.backend.SingleEmailTemplate;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;

import java.math.BigDecimal;
import java.util.HashMap;

public class SingleEmailTemplatePreviewFragment extends DialogFragment {
    /**
     * The same key marks the sample invoice and ends the sample link.
     */
    public static final String SAMPLE_FIREBASE_KEY = "-AdlkzxiZ-CXz32z";

    /**
     * Packs the same argument keys that getCompanyId and getType read.
     */
    public static FragmentNeededEvent makeEvent(String companyId, SingleEmailTemplate.Type type) {
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        args.putSerializable("type", type);
        return new FragmentNeededEvent(SingleEmailTemplatePreviewFragment.class, args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The company must already be cached for this id; a null result would throw on the first
        // field access below.
        Company cachedCompany = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());
        Invoice sampleInvoice = makeSampleInvoice(cachedCompany);
        SendHistory sampleSendHistory = makeSampleSendHistory();
        // An empty or null subdomain falls back to a fixed placeholder, and one link is reused for
        // the invoice, statement and estimate placeholders.
        String invoiceLink = String.format("https://%s.invoices.example/in/%s", TextUtils.isEmpty(cachedCompany.subdomain) ? "mycompany" : cachedCompany.subdomain, SAMPLE_FIREBASE_KEY);
        HashMap<String, String> shortCodes = new HashMap<>();
        shortCodes.put("::client name::", "Sample Client");
        shortCodes.put("::company name::", cachedCompany.company_information.company_name);
        shortCodes.put("::invoice number::", sampleInvoice.display_id);
        shortCodes.put("::estimate number::", sampleInvoice.display_id);
        shortCodes.put("::invoice link::", invoiceLink);
        shortCodes.put("::statement link::", invoiceLink);
        shortCodes.put("::estimate link::", invoiceLink);
        // With the sample invoice, the amount placeholders show 200 and the balance shows 125,
        // each in the company's currency format.
        BigDecimal sampleAmount = new BigDecimal(sampleInvoice.grand_total);
        shortCodes.put("::statement date::", InvoiceHelper.formatDate(cachedCompany.currency_configuration.timezone, cachedCompany.invoice_settings.date_format_setting, sampleSendHistory.time_sent, 1));
        shortCodes.put("::invoice amount::", CurrencyHelper.formatCurrency(cachedCompany.currency_configuration, sampleAmount));
        shortCodes.put("::estimate amount::", CurrencyHelper.formatCurrency(cachedCompany.currency_configuration, sampleAmount));
        shortCodes.put("::statement amount::", CurrencyHelper.formatCurrency(cachedCompany.currency_configuration, sampleAmount));
        shortCodes.put("::invoice balance::", CurrencyHelper.formatCurrency(cachedCompany.currency_configuration, new BigDecimal(sampleInvoice.balance_due)));
        // The payment amount is half the total, rounded half-even to the company's decimal places:
        // 200 / 2 with decimal_places "2" gives 100.00. decimal_places is a string, so a
        // non-numeric value makes parseInt throw NumberFormatException.
        shortCodes.put("::payment amount::", CurrencyHelper.formatCurrency(cachedCompany.currency_configuration, sampleAmount.divide(new BigDecimal(2), Integer.parseInt(cachedCompany.currency_configuration.decimal_places), BigDecimal.ROUND_HALF_EVEN)));

        Email composedEmail = InvoiceHelper.composeEmail(cachedCompany, sampleSendHistory, shortCodes);
        return new AlertDialog.Builder(getActivity())
                .setTitle(composedEmail.subject)
                .setMessage(composedEmail.text_body)
                .create();
    }

    /**
     * Only the template type and the send time are set; that time also feeds the statement date
     * placeholder.
     */
    private SendHistory makeSampleSendHistory() {
        SendHistory sendHistory = new SendHistory();
        sendHistory.email_type = getType();
        sendHistory.time_sent = System.currentTimeMillis();
        return sendHistory;
    }

    private Invoice makeSampleInvoice(Company cachedCompany) {
        Invoice invoice = new Invoice();
        invoice.balance_due = "125";
        invoice.grand_total = "200";
        // The estimate template gets an estimate and every other type an invoice; the display id
        // is the company's next invoice id.
        invoice.type = getType() == SingleEmailTemplate.Type.NEW_ESTIMATE ? Invoice.Type.ESTIMATE : Invoice.Type.INVOICE;
        invoice.display_id = String.valueOf(cachedCompany.invoice_settings.next_invoice_id);
        invoice.firebase_key = SAMPLE_FIREBASE_KEY;
        return invoice;
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    private SingleEmailTemplate.Type getType() {
        return (SingleEmailTemplate.Type) getArguments().getSerializable("type");
    }
}
