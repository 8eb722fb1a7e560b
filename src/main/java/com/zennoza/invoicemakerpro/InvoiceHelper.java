/*
 * Static helpers for an invoicing backend: date and number formatting by locale and time zone, tax
 * rate lookup and display, fiscal-year arithmetic, file names and portal links, turning recurring
 * invoices into concrete ones, sample data for previews, and email composition from templates.
 * getJavaTimeZone and getJavaLocale map the app's Timezone, DateFormatOption and
 * ClientPortalLanguage enums to java.util types, and the date formatters go through both, falling
 * back to New York and US English. Tax labels flow from describeTaxAtEpoch to displayTax to
 * getCurrentTaxRate, which reads a company's dated rates. No mutable state is shared; each call
 * builds its own formatters and calendars.
 */
package com.zennoza.invoicemakerpro;

import com.zennoza.invoicemakerpro.backend.Attachment;
import com.zennoza.invoicemakerpro.backend.Client;
import com.zennoza.invoicemakerpro.backend.ClientPortalLanguage;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.CompanyInformation;
import com.zennoza.invoicemakerpro.backend.CompanyTax;
import com.zennoza.invoicemakerpro.backend.CurrencyConfiguration;
import com.zennoza.invoicemakerpro.backend.DateFormatOption;
import com.zennoza.invoicemakerpro.backend.Discount;
import com.zennoza.invoicemakerpro.backend.Email;
import com.zennoza.invoicemakerpro.backend.EmailTemplateSettings;
import com.zennoza.invoicemakerpro.backend.Invoice;
import com.zennoza.invoicemakerpro.backend.InvoiceItem;
import com.zennoza.invoicemakerpro.backend.InvoiceSettings;
import com.zennoza.invoicemakerpro.backend.InvoiceTemplate;
import com.zennoza.invoicemakerpro.backend.Month;
import com.zennoza.invoicemakerpro.backend.RecurringInvoice;
import com.zennoza.invoicemakerpro.backend.RecurringInvoiceItem;
import com.zennoza.invoicemakerpro.backend.SendHistory;
import com.zennoza.invoicemakerpro.backend.SingleEmailTemplate;
import com.zennoza.invoicemakerpro.backend.TaxRate;
import com.zennoza.invoicemakerpro.backend.Timezone;
import com.zennoza.invoicemakerpro.backend.YearMonth;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.Normalizer;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class InvoiceHelper {

    /**
     * Cap on characters kept by makeSuggestedDomain, counted before accents are stripped.
     */
    private static final int MAXIMUM_SUBDOMAIN_LENGTH = 30;

    /**
     * Renders epoch millis as a date only, in the given zone and locale, with dateFormat being a
     * DateFormat style such as SHORT or LONG. A null epoch yields an empty string rather than
     * throwing, so callers can pass optional dates straight through.
     */
    public static String formatDate(Timezone timezone, DateFormatOption dateFormatOption, Long epochTime, int dateFormat) {
        if (epochTime == null) {
            return "";
        }
        DateFormat dateFormatter = DateFormat.getDateInstance(dateFormat, getJavaLocale(dateFormatOption));
        // Without an explicit zone the formatter would use the JVM default, so an instant near
        // midnight could print as the neighbouring day.
        dateFormatter.setTimeZone(getJavaTimeZone(timezone));
        return dateFormatter.format(new Date(epochTime));
    }

    /**
     * Builds a PDF name from a three-letter prefix and the display id. The id loses everything but
     * ASCII letters, digits and dots, so "00-12/A" becomes "0012A", and with override on and
     * invoice word "Bill" the result is "BIL0012A.pdf". A two-letter word keeps both letters.
     * Types other than invoice and estimate get the fixed name "PDF.pdf".
     */
    public static String getReturnFileName(Company company, Invoice invoice) {
        String displayId = invoice.display_id.replaceAll("[^a-zA-Z0-9.]", "");
        if (invoice.type == Invoice.Type.INVOICE) {
            String invoiceWord = company.invoice_settings.invoice_word;
            // The custom word applies only when override is exactly TRUE and the word is not blank
            // after trimming; otherwise the default prefix is used.
            if (Boolean.TRUE.equals(company.invoice_settings.override_default_words) && invoiceWord != null && !"".equals(invoiceWord.trim())) {
                return invoiceWord.substring(0, Math.min(3, invoiceWord.length())).toUpperCase() + displayId + ".pdf";
            }
            return "INV" + displayId + ".pdf";
        } else if (invoice.type == Invoice.Type.ESTIMATE) {
            String estimateWord = company.invoice_settings.estimate_word;
            if (Boolean.TRUE.equals(company.invoice_settings.override_default_words) && estimateWord != null && !"".equals(estimateWord.trim())) {
                return estimateWord.substring(0, Math.min(3, estimateWord.length())).toUpperCase() + displayId + ".pdf";
            }
            return "EST" + displayId + ".pdf";
        } else {
            return "PDF.pdf";
        }
    }

    /**
     * Same as formatDate but also prints the time, with timeFormat as its own DateFormat style.
     */
    public static String formatDateWithTime(Timezone timezone, DateFormatOption dateFormatOption, Long epochTime, int dateFormat, int timeFormat) {
        if (epochTime == null) {
            return "";
        }
        DateFormat dateFormatter = DateFormat.getDateTimeInstance(dateFormat, timeFormat, getJavaLocale(dateFormatOption));
        dateFormatter.setTimeZone(getJavaTimeZone(timezone));
        return dateFormatter.format(new Date(epochTime));
    }

    /**
     * Multiplies the subtotal by the fractional rate in force at epoch and rounds half up to
     * scale. Example: 19.99 at a stored rate of 7.5 gives 19.99 × 0.075 = 1.49925, which becomes
     * 1.50 at scale 2.
     */
    public static BigDecimal calculateTaxAtEpoch(CompanyTax companyTax, Long epoch, BigDecimal subtotal, int scale) {
        BigDecimal taxRate = getCurrentTaxRate(companyTax, epoch);
        BigDecimal taxedAmount = subtotal.multiply(taxRate).setScale(scale, RoundingMode.HALF_UP);
        return taxedAmount;
    }

    /**
     * Produces "name (percent)" for the company tax stored under taxKey, using the rate effective
     * at epoch. The percent formatter multiplies by 100, so 0.075 with decimal places "2" in a US
     * locale shows "7.50%". The key must exist in company_taxes and decimal_places must parse as
     * an integer, or this throws.
     */
    public static String displayTax(String taxKey, Long epoch, Company localCompany) {
        CompanyTax companyTax = localCompany.company_taxes.get(taxKey);
        BigDecimal taxRate = getCurrentTaxRate(companyTax, epoch);
        NumberFormat numberFormat = NumberFormat.getPercentInstance(getJavaLocale(localCompany.invoice_settings.date_format_setting));
        numberFormat.setMinimumFractionDigits(Integer.parseInt(localCompany.currency_configuration.decimal_places));
        // Setting a maximum below the current minimum lowers the minimum to match, so decimal
        // places above four still print at most four digits.
        numberFormat.setMaximumFractionDigits(4);
        String percent = numberFormat.format(taxRate.doubleValue());
        return String.format("%s (%s)", companyTax.name, percent);
    }

    /**
     * Returns the rate as a fraction, so a stored "7.5" comes back as 0.075. The order scanned
     * below is the reverse of CompanyTax.RATE_EPOCH_COMPARATOR's order.
     */
    public static BigDecimal getCurrentTaxRate(CompanyTax companyTax, Long epoch) {
        // Take the first rate in the reversed order that is already effective at the epoch;
        // if none is, fall back to the last rate in that order
        ArrayList<CompanyTax.CompanyTaxRate> taxRates = new ArrayList<>(companyTax.tax_rates.values());
        // The values are placed in a new list, so sorting and reversing leave the company's map
        // untouched.
        Collections.sort(taxRates, CompanyTax.RATE_EPOCH_COMPARATOR);
        Collections.reverse(taxRates);
        BigDecimal taxRate = null;
        for (CompanyTax.CompanyTaxRate nextTaxRate : taxRates) {
            if (nextTaxRate.effective_epoch <= epoch) {
                // Dividing by 100 always terminates, so UNLIMITED precision gives an exact result;
                // a rate string that is not a decimal number throws NumberFormatException here.
                taxRate = new BigDecimal(nextTaxRate.rate).divide(new BigDecimal("100"), MathContext.UNLIMITED);
                break;
            }
        }
        if (taxRate == null) {
            // With an empty rate map this get(-1) throws IndexOutOfBoundsException, so a company
            // tax needs at least one rate.
            taxRate = new BigDecimal(taxRates.get(taxRates.size() - 1).rate).divide(new BigDecimal("100"), MathContext.UNLIMITED);
        }
        return taxRate;
    }

    /**
     * Prints the full month name and year, e.g. "January 2000" in a US locale. Three y letters
     * print the whole year because SimpleDateFormat only shortens it for exactly two.
     */
    public static String formatDateOnlyMonthAndYear(Timezone timezone, DateFormatOption dateFormatOption, Long epochTime) {
        if (epochTime == null) {
            return "";
        }
        Locale local = getJavaLocale(dateFormatOption);
        DateFormat dateFormatter = new SimpleDateFormat("MMMM yyy", local);
        dateFormatter.setTimeZone(getJavaTimeZone(timezone));
        return dateFormatter.format(new Date(epochTime));
    }

    /**
     * Picks the Timezone constant whose zone reaches local midnight on 1 January 2000 at the same
     * instant as the given zone, i.e. the same UTC offset on that date. Constants are walked in
     * declaration order and each later match replaces the earlier one, so the last matching
     * constant wins; if none matches, the first constant stays. Only the January offset is
     * compared, so zones that differ only in summer time look alike.
     */
    public static Timezone getNearestInvoiceTimeZone(TimeZone timeZone) {
        final Calendar myCalendar = Calendar.getInstance(timeZone);
        setTo2000(myCalendar);
        Timezone toUse = null;
        for (Timezone next : Timezone.values()) {
            Calendar otherCalendar = Calendar.getInstance(getJavaTimeZone(next));
            setTo2000(otherCalendar);
            if (toUse == null || myCalendar.getTimeInMillis() == otherCalendar.getTimeInMillis()) {
                toUse = next;
            }
        }
        return toUse;
    }

    /**
     * Every field down to the millisecond is set, so the resulting instant depends only on the
     * calendar's zone.
     */
    private static void setTo2000(Calendar calendar) {
        calendar.set(Calendar.YEAR, 2000);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Maps the app's zone enum to a java.util TimeZone by region id; null and any constant without
     * a case fall back to America/New_York.
     */
    public static TimeZone getJavaTimeZone(Timezone timezone) {
        if (timezone == null) {
            return TimeZone.getTimeZone("America/New_York");
        }
        switch (timezone) {
            case AMERICA_NY:
                return TimeZone.getTimeZone("America/New_York");
            case AMERICA_CHICAGO:
                return TimeZone.getTimeZone("America/Chicago");
            case AMERICA_PHOENIX:
                return TimeZone.getTimeZone("America/Phoenix");
            case AMERICA_LA:
                return TimeZone.getTimeZone("America/Los_Angeles");
            case EUROPE_LONDON:
                return TimeZone.getTimeZone("Europe/London");
            case EUROPE_BERLIN:
                return TimeZone.getTimeZone("Europe/Berlin");
            case EUROPE_MOSCOW:
                return TimeZone.getTimeZone("Europe/Moscow");
            case AUSTRALIA_SYDNEY:
                return TimeZone.getTimeZone("Australia/Sydney");
            case BRAZIL_EAST:
                return TimeZone.getTimeZone("Brazil/East");
            case EUROPE_ROME:
                return TimeZone.getTimeZone("Europe/Rome");
            case EUROPE_PARIS:
                return TimeZone.getTimeZone("Europe/Paris");
            case AFRICA_JOHANNESBURG:
                return TimeZone.getTimeZone("Africa/Johannesburg");
        }
        return TimeZone.getTimeZone("America/New_York");
    }

    /**
     * Formats a numeric string with the locale's grouping and decimal marks. The maximum fraction
     * digits is the string length minus the index of the last dot, so "12.345" gives 6 − 2 = 4,
     * enough for its three digits; a string without a dot is rounded to a whole number. Null or
     * empty input gives "".
     */
    public static String formatNumber(DateFormatOption format, String number) {
        if (number == null || "".equals(number)) {
            return "";
        }
        NumberFormat nf = NumberFormat.getNumberInstance(getJavaLocale(format));
        int indexOfDecimalPoint = number.lastIndexOf(".");
        nf.setMaximumFractionDigits(indexOfDecimalPoint < 0 ? 0 : (number.length() - indexOfDecimalPoint));

        if (!CurrencyHelper.isNumericallyValid(number)) {
            // Input that fails validation prints as "0", since the minimum fraction digits stays
            // at its default of zero.
            return nf.format(0.0);
        }
        // Parsing through double rounds very long or high-precision strings to double precision
        // before formatting.
        double numericValue = Double.parseDouble(number);
        return nf.format(numericValue);
    }

    /**
     * Chooses the Locale that drives both date and number formatting in this class; null or any
     * option without a case falls back to US.
     */
    public static Locale getJavaLocale(DateFormatOption dateFormatOption) {
        if (dateFormatOption != null) {
            switch (dateFormatOption) {
                case NORWAY:
                    return new Locale("no", "NO");
                case GERMANY:
                    return Locale.GERMANY;
                case FRANCE:
                    return Locale.FRANCE;
                case CANADA:
                    return Locale.CANADA;
                case ITALY:
                    return Locale.ITALY;
                case US:
                    return Locale.US;
                case UK:
                    return Locale.UK;
                case JAPAN:
                    return Locale.JAPAN;
                case CHINA:
                    return Locale.CHINA;
                case AUSTRALIA:
                    return new Locale("en", "AU");
                case SOUTH_AFRICA:
                    return new Locale("en", "ZA");
                case NETHERLANDS:
                    return new Locale("nl", "NL");
                case IRELAND:
                    return new Locale("en", "IE");
                case RUSSIA:
                    return new Locale("ru", "RU");
                case SPANISH:
                    return new Locale("es", "ES");
                case BRAZIL:
                    return new Locale("pt", "BR");
            }
        }
        return Locale.US;
    }

    /**
     * Uses rates effective at the invoice's creation date, so later rate changes do not alter the
     * tax labels of older invoices.
     */
    public static String describeInvoiceItemTax(InvoiceItem invoiceItem, Invoice invoice, Company company) {
        return describeTaxAtEpoch(invoiceItem.tax_one_firebase_key, invoiceItem.tax_two_firebase_key, invoice.creation_date_epoch, company);
    }

    /**
     * Joins the two tax descriptions with ", " when both keys are non-empty; with one key only
     * that one is shown, and with none the result is "".
     */
    public static String describeTaxAtEpoch(String taxOneFirebaseKey, String taxTwoFirebaseKey, Long epochTime, Company company) {
        StringBuilder builder = new StringBuilder();
        boolean hasTaxOne = taxOneFirebaseKey != null && !"".equals(taxOneFirebaseKey);
        boolean hasTaxTwo = taxTwoFirebaseKey != null && !"".equals(taxTwoFirebaseKey);
        if (hasTaxOne) {
            builder.append(InvoiceHelper.displayTax(taxOneFirebaseKey, epochTime, company));
        }
        if (hasTaxTwo) {
            if (hasTaxOne) {
                builder.append(", ");
            }
            builder.append(InvoiceHelper.displayTax(taxTwoFirebaseKey, epochTime, company));
        }
        return builder.toString();
    }

    /**
     * Recurring items carry no creation date here, so the rates effective at the current time are
     * used.
     */
    public static String describeRecurringInvoiceItemTax(RecurringInvoiceItem invoiceItem, Company company) {
        return describeTaxAtEpoch(invoiceItem.tax_one_firebase_key, invoiceItem.tax_two_firebase_key, System.currentTimeMillis(), company);
    }

    public static void main(String[] args) {
        // Prints the Timezone constant chosen for the "Portugal" zone id.
        System.out.println(getNearestInvoiceTimeZone(TimeZone.getTimeZone("Portugal")));
    }

    /**
     * Client portal languages map to language-only locales, except Brazilian Portuguese, which
     * keeps its country; null or unlisted languages fall back to English.
     */
    public static Locale getJavaLocale(ClientPortalLanguage language) {
        if (language != null) {
            switch (language) {
                case PORTUGUESE_BRAZIL:
                    return new Locale("pt", "BR");
                case ITALIAN:
                    return Locale.ITALIAN;
                case FRENCH:
                    return Locale.FRENCH;
                case GERMAN:
                    return Locale.GERMAN;
                case ENGLISH:
                    return Locale.ENGLISH;
            }
        }
        return Locale.ENGLISH;
    }

    /**
     * Paid means the balance due is zero or below, so overpaid invoices count as paid. balance_due
     * must be a decimal string; null or non-numeric text makes the BigDecimal constructor throw.
     */
    public static boolean invoiceIsPaid(Invoice localInvoice) {
        return new BigDecimal(localInvoice.balance_due).doubleValue() <= 0;
    }

    /**
     * Returns customWord only when override is exactly TRUE and the word is non-empty. Unlike
     * getReturnFileName, a word made only of spaces is not treated as blank here.
     */
    public static String getActualWord(Boolean override, String customWord, String defaultWord) {
        if (Boolean.TRUE.equals(override) && customWord != null && !"".equals(customWord)) {
            return customWord;
        } else {
            return defaultWord;
        }
    }

    /**
     * A tax rate is valid with a non-null, non-empty name and a rate string that CurrencyHelper
     * accepts as numeric.
     */
    public static boolean isValidTaxRate(TaxRate taxRate) {
        return taxRate != null && taxRate.tax_name != null && !taxRate.tax_name.equals("") && CurrencyHelper.isNumericallyValid(taxRate.tax_rate);
    }

    /**
     * Formats name "VAT" and rate "20" as "VAT (20%)". Only emptiness is checked, not whether the
     * rate is numeric, so a rate that fails isValidTaxRate can still be described.
     */
    public static String describeTaxRate(TaxRate taxRate) {
        if (taxRate == null || taxRate.tax_name == null || taxRate.tax_name.equals("") || taxRate.tax_rate == null || taxRate.tax_rate.equals("")) {
            return "";
        }
        return String.format("%s (%s%%)", taxRate.tax_name, taxRate.tax_rate);
    }

    public static String sanitizeEmailForFirebaseKey(String firebaseKey) {
        return firebaseKey.replace(".", ",");
    }

    /**
     * Adds with exact BigDecimal arithmetic; an empty collection gives ZERO, and the result's
     * scale is the largest among the addends, so 1.5 plus 2.25 is 3.75. A null element throws.
     */
    public static BigDecimal summate(Collection<BigDecimal> amounts) {
        BigDecimal sum = BigDecimal.ZERO;
        for (BigDecimal next : amounts) {
            sum = sum.add(next);
        }
        return sum;
    }

    /**
     * Builds an unsaved invoice with fixed sample amounts for previewing a template. The figures
     * are literals and are not computed from createSampleItemsList. Display flags, taxes and
     * template choice come from the company, so it must have invoice_settings and invoice_template
     * set.
     */
    public static Invoice createSampleInvoice(Company company) {
        Invoice invoice = new Invoice();
        invoice.custom_message = "This is a test message!";
        invoice.grand_total = "100";
        invoice.subtotal = "60";
        invoice.parts_subtotal = "30";
        invoice.labor_subtotal = "20";
        invoice.amount_paid = "29.99";
        invoice.balance_due = "39.99";
        invoice.display_id = String.valueOf(company.invoice_settings.next_invoice_id);
        // The due date is now and the creation date is one calendar month earlier.
        Calendar calendar = Calendar.getInstance();
        invoice.due_date_epoch = calendar.getTimeInMillis();
        int lastMonth = calendar.get(Calendar.MONTH);
        // January moves to December and the year drops by one, so the creation date stays before
        // the due date across the year boundary.
        if (lastMonth == Calendar.JANUARY) {
            lastMonth = Calendar.DECEMBER;
            calendar.add(Calendar.YEAR, -1);
        } else {
            lastMonth--;
        }
        calendar.set(Calendar.MONTH, lastMonth);
        invoice.creation_date_epoch = calendar.getTimeInMillis();

        invoice.total_tax1_amount = "9.99";
        invoice.total_tax2_amount = "4.99";
        invoice.tax_one = company.invoice_settings.tax_one;
        invoice.tax_two = company.invoice_settings.tax_two;
        invoice.enable_shipping_handling = Boolean.TRUE.equals(company.invoice_settings.shipping_and_handling_enabled);
        invoice.separate_parts_labor = Boolean.TRUE.equals(company.invoice_settings.separate_parts_labor);
        invoice.show_quantity_rate = Boolean.TRUE.equals(company.invoice_settings.show_quantity_rate_columns);
        invoice.apply_taxes = Boolean.TRUE.equals(company.invoice_settings.apply_taxes);
        invoice.show_item_taxes = Boolean.TRUE.equals(company.invoice_settings.show_item_taxes);
        invoice.discount_option = company.invoice_settings.default_discount_option;
        invoice.template_name = company.invoice_template.template_name;
        invoice.template_color = company.invoice_template.template_html_color;
        invoice.date_format_option = company.invoice_settings.date_format_setting;
        invoice.shipping_fob = "Shipping Point";
        // The ship date reuses the due date, i.e. the current time.
        invoice.ship_date = invoice.due_date_epoch;
        invoice.ship_method = "USPS";
        invoice.shipping_amount = "49.99";
        invoice.tracking_number = "A5615485354";
        invoice.type = Invoice.Type.INVOICE;
        return invoice;
    }

    /**
     * Fixed client with both billing and shipping details, so a preview fills every address block.
     */
    public static Client createSampleClient() {
        Client client = new Client();
        client.name = "Widget Corporation";
        client.email = "user@client.example";
        client.billing_address_line_one = "555 Tech Lane";
        client.billing_address_line_two = "Floor 15";
        client.billing_address_line_three = "Chicago, IL 60607";
        client.shipping_name = "Johnny Receiver";
        client.shipping_address_line_one = "555 Tech Ave.";
        client.shipping_address_line_two = "Floor 14";
        client.shipping_address_line_three = "Chicago, IL 60606";
        client.billing_phone_number = "555-010-0001";
        client.shipping_phone_number = "555-010-0002";
        return client;
    }

    /**
     * Three preview lines: two parts items, one with a percent and one with a dollar discount, and
     * one labor item with neither discount nor taxes. Rates, quantities and discounts are strings
     * like the real model fields.
     */
    public static List<InvoiceItem> createSampleItemsList() {
        InvoiceItem invoiceItem1 = new InvoiceItem();
        invoiceItem1.item_code = "555100064";
        invoiceItem1.title = "Steering Wheel";
        invoiceItem1.rate = "99.99";
        invoiceItem1.quantity = "1";
        invoiceItem1.type = InvoiceItem.Type.PARTS;
        invoiceItem1.apply_tax_1 = true;
        invoiceItem1.apply_tax_2 = false;
        invoiceItem1.discount_type = Discount.Type.PERCENT;
        invoiceItem1.discount_amount = "10";
        invoiceItem1.invoice_discount_option = Discount.Option.DISCOUNT_ITEMS;

        InvoiceItem invoiceItem2 = new InvoiceItem();
        invoiceItem2.item_code = "555100071";
        invoiceItem2.title = "Brake Pad";
        invoiceItem2.rate = "29.99";
        invoiceItem2.quantity = "4";
        invoiceItem2.type = InvoiceItem.Type.PARTS;
        invoiceItem2.apply_tax_1 = true;
        invoiceItem2.apply_tax_2 = true;
        invoiceItem2.discount_type = Discount.Type.DOLLAR;
        invoiceItem2.discount_amount = "4.99";
        invoiceItem2.invoice_discount_option = Discount.Option.DISCOUNT_ITEMS;

        InvoiceItem invoiceItem3 = new InvoiceItem();
        invoiceItem3.item_code = "555100074";
        invoiceItem3.title = "Steering Wheel Installation";
        invoiceItem3.description = "Includes 5-year warranty";
        invoiceItem3.rate = "149.99";
        invoiceItem3.quantity = "1";
        invoiceItem3.type = InvoiceItem.Type.LABOR;
        invoiceItem3.apply_tax_1 = false;
        invoiceItem3.apply_tax_2 = false;


        List<InvoiceItem> invoiceItems = new ArrayList<>();
        invoiceItems.add(invoiceItem1);
        invoiceItems.add(invoiceItem2);
        invoiceItems.add(invoiceItem3);

        return invoiceItems;
    }

    /**
     * Minimal company for previews. Override of default words is on but no custom words are set,
     * so getReturnFileName and getActualWord still fall back to the default words.
     */
    public static Company createSampleCompany() {
        Company company = new Company();
        company.company_information = new CompanyInformation();
        company.company_information.company_name = "ABC Corporation";
        company.company_information.address_line_one = "100 Sample Street";
        company.company_information.address_line_two = "Suite 100";
        company.company_information.address_line_three = "Chicago, IL 60607";
        company.company_information.contact_email = "abc@example.com";
        company.company_information.contact_phone = "555-010-0003";

        company.currency_configuration = new CurrencyConfiguration("$", false, true, ",", ".", "2");

        company.invoice_settings = new InvoiceSettings();
        company.invoice_settings.override_default_words = true;
        company.invoice_settings.next_invoice_id = 1;
        company.invoice_settings.shipping_and_handling_enabled = true;
        company.invoice_settings.invoice_footer = "Thank you for your business!";

        company.invoice_template = new InvoiceTemplate();
        company.invoice_template.template_name = "Classic";
        company.invoice_template.logo_url = "";

        return company;
    }

    /**
     * Names a fiscal year by the calendar year in which it ends. With a JULY start, an epoch in
     * August 2023 belongs to fiscal 2024 and one in March 2023 to fiscal 2023; with a JANUARY
     * start it is the calendar year. The comparison relies on Month ordinals matching Calendar's
     * zero-based months, and the month is read in the given zone so instants near midnight on the
     * 1st fall in the right month.
     */
    public static Integer getActualFiscalYear(Timezone timezone, Long epoch, Month fiscalYearStartMonth) {
        TimeZone javaTimeZone = getJavaTimeZone(timezone);
        Calendar calendar = new GregorianCalendar(javaTimeZone);
        calendar.setTimeInMillis(epoch);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        if (fiscalYearStartMonth == Month.JANUARY) {
            return year;
        }
        if (month >= fiscalYearStartMonth.ordinal()) {
            return year + 1;
        } else {
            return year;
        }
    }

    /**
     * Uses the same naming as getActualFiscalYear: for fiscal year Y starting in JULY, January to
     * June of Y and July to December of Y − 1 qualify. With a JANUARY start only calendar year Y
     * matches.
     */
    public static boolean isInFiscalYear(Timezone timezone, Long epoch, Month fiscalYearStartMonth, Integer year) {
        TimeZone javaTimeZone = getJavaTimeZone(timezone);
        Calendar calendar = new GregorianCalendar(javaTimeZone);
        calendar.setTimeInMillis(epoch);
        Integer epochYear = calendar.get(Calendar.YEAR);
        Integer epochMonth = calendar.get(Calendar.MONTH);
        if (fiscalYearStartMonth == Month.JANUARY) {
            return epochYear.equals(year);
        }
        // Month.values()[ordinal − 1] is the month before the start; the JANUARY return above
        // keeps this index from reaching −1.
        if (epochYear.equals(year) && epochMonth <= Month.values()[fiscalYearStartMonth.ordinal() - 1].ordinal()) {
            // The months in JANUARY to FiscalYearMonth - 1
            return true;
        } else if (epochYear.equals(year - 1) && epochMonth >= fiscalYearStartMonth.ordinal()) {
            // The months in FiscalYearMonth to DECEMBER
            return true;
        }
        return false;
    }

    /**
     * Lists the months of a fiscal year named as in getActualFiscalYear: months before the start
     * month get the named year, the rest the year before. For 2024 starting in JULY that is July
     * to December 2023 plus January to June 2024, then sorted by YearMonth's natural order.
     */
    public static List<YearMonth> listMonthsForFiscalYear(Integer yearOfFiscalYearToList, Month fiscalYearStartMonth) {
        List<YearMonth> months = new ArrayList<>(Month.values().length);
        if (fiscalYearStartMonth == Month.JANUARY) {
            for (Month month : Month.values()) {
                months.add(new YearMonth(yearOfFiscalYearToList, month.ordinal()));
            }
        } else {
            for (Month month : Month.values()) {
                if (month.ordinal() < fiscalYearStartMonth.ordinal()) {
                    months.add(new YearMonth(yearOfFiscalYearToList, month.ordinal()));
                } else {
                    months.add(new YearMonth(yearOfFiscalYearToList - 1, month.ordinal()));
                }
            }
        }
        Collections.sort(months);
        return months;
    }

    /**
     * Copies each recurring item into a fresh invoice item marked as an undeleted INVOICE item.
     * The result is keyed by each item's own firebase_key rather than the input map key, so items
     * sharing a firebase_key collapse into one entry. A null input gives an immutable empty map.
     */
    public static Map<String, InvoiceItem> createInvoiceItemsFromRecurring(Map<String, RecurringInvoiceItem> recurringInvoiceItems, Invoice invoice) {
        if (recurringInvoiceItems == null) {
            return Collections.emptyMap();
        }
        HashMap<String, InvoiceItem> items = new HashMap<>();
        for (String key : recurringInvoiceItems.keySet()) {
            RecurringInvoiceItem recurringInvoiceItem = recurringInvoiceItems.get(key);
            InvoiceItem invoiceItem = new InvoiceItem();
            invoiceItem.order = recurringInvoiceItem.order;
            invoiceItem.is_product = recurringInvoiceItem.is_product;
            invoiceItem.product_firebase_key = recurringInvoiceItem.product_firebase_key;
            invoiceItem.apply_tax_1 = recurringInvoiceItem.apply_tax_1;
            invoiceItem.apply_tax_2 = recurringInvoiceItem.apply_tax_2;
            invoiceItem.tax_one_firebase_key = recurringInvoiceItem.tax_one_firebase_key;
            invoiceItem.tax_two_firebase_key = recurringInvoiceItem.tax_two_firebase_key;
            invoiceItem.item_code = recurringInvoiceItem.item_code;
            invoiceItem.title = recurringInvoiceItem.title;
            invoiceItem.quantity = recurringInvoiceItem.quantity;
            invoiceItem.rate = recurringInvoiceItem.rate;
            // Types other than PARTS and LABOR leave the new item's type as InvoiceItem
            // initialises it.
            if (recurringInvoiceItem.type == RecurringInvoiceItem.Type.PARTS) {
                invoiceItem.type = InvoiceItem.Type.PARTS;
            } else if (recurringInvoiceItem.type == RecurringInvoiceItem.Type.LABOR) {
                invoiceItem.type = InvoiceItem.Type.LABOR;
            }
            invoiceItem.description = recurringInvoiceItem.description;
            invoiceItem.discount_amount = recurringInvoiceItem.discount_amount;
            invoiceItem.discount_type = recurringInvoiceItem.discount_type;
            invoiceItem.firebase_key = recurringInvoiceItem.firebase_key;
            invoiceItem.invoice_type = Invoice.Type.INVOICE;
            invoiceItem.invoice_deleted = false;
            // The discount option is read from the target invoice, so it must be set on the
            // invoice before this call for items to carry it.
            invoiceItem.invoice_discount_option = invoice.discount_option;
            items.put(invoiceItem.firebase_key, invoiceItem);
        }
        return items;
    }

    /**
     * Derives a subdomain from the company name: letters and digits are kept and lower-cased up to
     * the length cap, then NFD decomposition plus removal of combining marks strips accents, so
     * "Café Olé & Co." becomes "cafeoleco". Letters with no decomposition, such as CJK characters,
     * pass through unchanged.
     */
    public static String makeSuggestedDomain(Company company) {
        String company_name = company.company_information.company_name;
        StringBuilder builder = new StringBuilder();
        for(char next : company_name.toCharArray()){
            if((Character.isLetter(next) || Character.isDigit(next)) && builder.length() < MAXIMUM_SUBDOMAIN_LENGTH){
                builder.append(Character.toLowerCase(next));
            }
        }
        return Normalizer.normalize(builder.toString(), Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }

    /**
     * Turns a recurring invoice into a new unsaved invoice dated now. Amounts, taxes, shipping and
     * display settings are copied, placeholders in the custom message are filled, and a random
     * UUID becomes the key. display_id is taken from next_invoice_id without advancing it.
     */
    public static Invoice createInvoiceFromRecurring(Company company, RecurringInvoice recurringInvoice) {
        Invoice invoice = new Invoice();
        invoice.is_recurring_invoice = true;
        invoice.recurring_invoice_id = recurringInvoice.firebase_key;
        invoice.client_firebase_key = recurringInvoice.client_firebase_key;
        invoice.creation_date_epoch = System.currentTimeMillis();
        invoice.owner_user_id = recurringInvoice.owner_user_id;
        invoice.owner_email = recurringInvoice.owner_email;
        invoice.deleted_owner_user_id = "false_" + invoice.owner_user_id;
        invoice.deleted = false;
        // Nothing is paid yet, so the balance due equals the grand total and amount_paid is "0".
        invoice.balance_due = recurringInvoice.grand_total;
        invoice.grand_total = recurringInvoice.grand_total;
        invoice.parts_subtotal = recurringInvoice.parts_subtotal;
        invoice.labor_subtotal = recurringInvoice.labor_subtotal;
        invoice.total_tax1_amount = recurringInvoice.total_tax1_amount;
        invoice.total_tax2_amount = recurringInvoice.total_tax2_amount;
        invoice.amount_paid = "0";
        invoice.entity_version = recurringInvoice.entity_version;
        invoice.tax_amounts = recurringInvoice.tax_amounts;
        invoice.subtotal = recurringInvoice.subtotal;

        // Month and year placeholders use the company's zone with the recurring invoice's locale,
        // while the date placeholders below use the company's date format setting.
        TimeZone javaTimeZone = getJavaTimeZone(company.currency_configuration.timezone);
        Calendar instance = Calendar.getInstance(javaTimeZone);
        instance.setTimeInMillis(invoice.creation_date_epoch);
        Locale locale = getJavaLocale(recurringInvoice.date_format_option);
        // Four or more M letters print the full month name, such as "March".
        SimpleDateFormat monthSDF = new SimpleDateFormat("MMMMM", locale);
        monthSDF.setTimeZone(javaTimeZone);
        SimpleDateFormat yearSDF = new SimpleDateFormat("yyyy", locale);
        yearSDF.setTimeZone(javaTimeZone);
        String month = monthSDF.format(instance.getTimeInMillis());
        String year = yearSDF.format(instance.getTimeInMillis());
        // Each shift is undone right after formatting so the next one starts from the creation
        // date. For a creation date in January 2024: month "January", month+1 "February", month−1
        // "December", year+1 "2025", year−1 "2023".
        instance.add(Calendar.MONTH, 1);
        String nextMonth = monthSDF.format(instance.getTimeInMillis());
        instance.add(Calendar.MONTH, -1);
        instance.add(Calendar.YEAR, 1);
        String nextYear = yearSDF.format(instance.getTimeInMillis());
        instance.add(Calendar.YEAR, -1);
        instance.add(Calendar.MONTH, -1);
        String lastMonth = monthSDF.format(instance.getTimeInMillis());
        instance.add(Calendar.MONTH, 1);
        instance.add(Calendar.YEAR, -1);
        String lastYear = yearSDF.format(instance.getTimeInMillis());
        instance.add(Calendar.YEAR, 1);
        // Month arithmetic clamps the day (31 January 2024 plus one month is 29 February, and
        // minus one month is then 29 January), so the undo steps can drift; resetting to the
        // creation epoch restores the exact instant for the date placeholders.
        instance.setTimeInMillis(invoice.creation_date_epoch);
        // Placeholders are substituted only when a non-blank message exists; otherwise
        // custom_message stays unset.
        if (recurringInvoice.custom_message != null && !"".equals(recurringInvoice.custom_message.trim())) {
            invoice.custom_message = recurringInvoice.custom_message
                    .replace("::longdate::", formatDate(company.currency_configuration.timezone, company.invoice_settings.date_format_setting, instance.getTimeInMillis(), java.text.DateFormat.LONG))
                    .replace("::shortdate::", formatDate(company.currency_configuration.timezone, company.invoice_settings.date_format_setting, instance.getTimeInMillis(), java.text.DateFormat.SHORT))
                    .replace("::year::", year)
                    .replace("::year+1::", nextYear)
                    .replace("::year-1::", lastYear)
                    .replace("::month::", month)
                    .replace("::month+1::", nextMonth)
                    .replace("::month-1::", lastMonth);
        }
        if (recurringInvoice.invoice_terms != null) {
            // Terms are whole 24-hour days added to the creation epoch, so 30 gives creation plus
            // 2,592,000,000 ms; without terms no due date is set.
            invoice.due_date_epoch = TimeUnit.DAYS.toMillis(recurringInvoice.invoice_terms) + invoice.creation_date_epoch;
        }
        invoice.tax_one = recurringInvoice.tax_one;
        invoice.tax_two = recurringInvoice.tax_two;
        invoice.type = Invoice.Type.INVOICE;
        invoice.enable_shipping_handling = recurringInvoice.enable_shipping_handling;
        invoice.shipping_amount = recurringInvoice.shipping_amount;
        invoice.shipping_fob = recurringInvoice.shipping_fob;
        // The ship date is set to the creation date only when autoset is exactly TRUE.
        if (Boolean.TRUE.equals(recurringInvoice.autoset_ship_date)) {
            invoice.ship_date = invoice.creation_date_epoch;
        }
        invoice.ship_method = recurringInvoice.ship_method;
        invoice.show_quantity_rate = recurringInvoice.show_quantity_rate;
        invoice.show_item_taxes = recurringInvoice.show_item_taxes;
        invoice.apply_taxes = recurringInvoice.apply_taxes;
        invoice.separate_parts_labor = recurringInvoice.separate_parts_labor;
        invoice.discount_option = recurringInvoice.discount_option;
        invoice.date_format_option = recurringInvoice.date_format_option;
        invoice.display_id = String.valueOf(company.invoice_settings.next_invoice_id);
        // deleted_type and deleted_type_unpaid join the deleted flag and the type with
        // underscores, the second adding the flag once more; both depend on deleted and type being
        // assigned above.
        invoice.deleted_type = String.format("%s_%s", invoice.deleted, invoice.type);
        invoice.deleted_type_unpaid = String.format("%s_%s", invoice.deleted_type, invoice.deleted);
        invoice.template_name = recurringInvoice.template_name;
        invoice.template_color = recurringInvoice.template_color;
        invoice.firebase_key = UUID.randomUUID().toString();
        return invoice;
    }

    /**
     * One fixed attachment for template previews.
     */
    public static List<Attachment> createSampleAttachments() {
        List<Attachment> list = new ArrayList<>();
        Attachment attachment = new Attachment();
        attachment.description = "Hey.";
        attachment.name = "Tedt";
        attachment.url = "https://images.example/images?blob-key=BLOB_KEY_PLACEHOLDER";
        list.add(attachment);
        return list;
    }

    public static String makeClientAccessTokenLink(Company company, ClientAccessToken clientAccessToken) {
        return String.format("https://%s.portal.example/in/%s", company.subdomain, clientAccessToken.firebase_key);
    }

    /**
     * Joins the given word and the display id as they are; unlike getReturnFileName, the id is not
     * stripped of other characters.
     */
    public static String makePdfFilename(String humanizedInvoice, Invoice invoice) {
        return String.format("%s%s.pdf",
                humanizedInvoice,
                invoice.display_id);
    }

    /**
     * JPG counterpart of makePdfFilename, joined the same way.
     */
    public static String makeJpgFilename(String humanizedInvoice, Invoice invoice) {
        return String.format("%s%s.jpg",
                humanizedInvoice,
                invoice.display_id);
    }

    /**
     * Overload that always appends the signature.
     */
    public static Email composeEmail(Company company, SendHistory sendHistory, Map<String, String> variableMap) {
        return composeEmail(company, sendHistory, true, variableMap);
    }

    /**
     * Takes the company's template for the send history's email type, or SingleEmailTemplate's
     * default when there are no settings or no template for that type. Subject and body get
     * variables substituted, then the optional custom message and the signature are appended in
     * that order. Email types without a case throw IllegalStateException.
     */
    public static Email composeEmail(Company company, SendHistory sendHistory, boolean prependSignature, Map<String, String> variableMap) {
        SingleEmailTemplate singleEmailTemplate;
        EmailTemplateSettings templateSettings = company.email_settings;
        switch (sendHistory.email_type) {
            case NEW_INVOICE:
                if (templateSettings == null || templateSettings.NEW_INVOICE == null) {
                    singleEmailTemplate = SingleEmailTemplate.getDefaultSingleEmailTemplate(sendHistory.email_type);
                } else {
                    singleEmailTemplate = templateSettings.NEW_INVOICE;
                }
                break;
            case INVOICE_FULLY_PAID:
                if (templateSettings == null || templateSettings.INVOICE_FULLY_PAID == null) {
                    singleEmailTemplate = SingleEmailTemplate.getDefaultSingleEmailTemplate(sendHistory.email_type);
                } else {
                    singleEmailTemplate = templateSettings.INVOICE_FULLY_PAID;
                }
                break;
            case NEW_ESTIMATE:
                if (templateSettings == null || templateSettings.NEW_ESTIMATE == null) {
                    singleEmailTemplate = SingleEmailTemplate.getDefaultSingleEmailTemplate(sendHistory.email_type);
                } else {
                    singleEmailTemplate = templateSettings.NEW_ESTIMATE;
                }
                break;
            case STATEMENT:
                if (templateSettings == null || templateSettings.STATEMENT == null) {
                    singleEmailTemplate = SingleEmailTemplate.getDefaultSingleEmailTemplate(sendHistory.email_type);
                } else {
                    singleEmailTemplate = templateSettings.STATEMENT;
                }
                break;
            case RECURRING_INVOICE_AUTOBILL_SUCCESS:
                if (templateSettings == null || templateSettings.RECURRING_INVOICE_AUTOBILL_SUCCESS == null) {
                    singleEmailTemplate = SingleEmailTemplate.getDefaultSingleEmailTemplate(sendHistory.email_type);
                } else {
                    singleEmailTemplate = templateSettings.RECURRING_INVOICE_AUTOBILL_SUCCESS;
                }
                break;
            case RECURRING_INVOICE_AUTOBILL_FAILED:
                if (templateSettings == null || templateSettings.RECURRING_INVOICE_AUTOBILL_FAILED == null) {
                    singleEmailTemplate = SingleEmailTemplate.getDefaultSingleEmailTemplate(sendHistory.email_type);
                } else {
                    singleEmailTemplate = templateSettings.RECURRING_INVOICE_AUTOBILL_FAILED;
                }
                break;
            case RECURRING_INVOICE_NO_CARD:
                if (templateSettings == null || templateSettings.RECURRING_INVOICE_NO_CARD == null) {
                    singleEmailTemplate = SingleEmailTemplate.getDefaultSingleEmailTemplate(sendHistory.email_type);
                } else {
                    singleEmailTemplate = templateSettings.RECURRING_INVOICE_NO_CARD;
                }
                break;
            default:
                throw new IllegalStateException("No template decipherable");
        }

        Email email = new Email();
        email.subject = replaceVariables(singleEmailTemplate.subject, variableMap);
        email.text_body = replaceVariables(singleEmailTemplate.body, variableMap);
        // The custom message is appended after substitution, so placeholders inside it stay
        // literal.
        if (sendHistory.custom_additional_message != null && !"".equals(sendHistory.custom_additional_message)) {
            email.text_body += "\n\n" + sendHistory.custom_additional_message;
        }

        if (prependSignature) {
            // A missing signature adds "Best regards," and the company name; an empty one adds
            // nothing, so clearing the signature turns it off.
            if (templateSettings == null || templateSettings.signature == null) {
                email.text_body += "\n\nBest regards,\n" + company.company_information.company_name;
            } else if (!"".equals(templateSettings.signature)) {
                email.text_body += "\n\n" + templateSettings.signature;
            }
        }

        return email;
    }

    /**
     * Replaces each key literally, not as a regex, with its value, in the map's iteration order.
     * If a value contains another key, whether that key is replaced depends on that order. A null
     * value makes String.replace throw NullPointerException.
     */
    private static String replaceVariables(String subject, Map<String, String> variableMap) {
        String newSubject = subject;
        for (java.lang.String key : variableMap.keySet()) {
            newSubject = newSubject.replace(key, variableMap.get(key));
        }
        return newSubject;
    }
}
