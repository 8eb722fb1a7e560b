/*
 * Serializable per-account settings record with only public fields and no behavior: document
 * numbering counters, date and paper format, footers, payment-account values, and a long set of
 * replacement labels for the words printed on invoices, estimates, credit memos and purchase
 * orders. Most flags and counters are boxed Boolean or Integer, so an unset value reads as null
 * and callers must treat null apart from false or 0.
 */
package com.zennoza.invoicemakerpro.backend;

import java.io.Serializable;

public class InvoiceSettings implements Serializable {

    public String we_pay_token;
    public String we_pay_account_id;
    @Deprecated
    public TaxRate tax_one;
    @Deprecated
    public TaxRate tax_two;
    /**
     * Boxed, so an absent counter stays null instead of defaulting to 0.
     */
    public Integer next_invoice_id;
    public Integer next_recurring_invoice_id;
    public DateFormatOption date_format_setting;
    public Integer default_invoice_terms;
    public PaperSize paper_size;
    @Deprecated
    public Boolean use_inventory;
    @Deprecated
    public Boolean apply_taxes;
    public Boolean allow_tips;

    public Boolean show_item_taxes;

    public String invoice_footer;
    public String estimate_footer;

    // Invoice Template Wording
    public Boolean override_default_words;

    /**
     * Each label below is a free-text string, and nothing in this class supplies a default when
     * one is null or empty.
     */
    public String estimate_number_word;
    public String invoice_number_word;
    public String credit_memo_number_word;
    public String purchase_order_number_word;
    public String creation_date_word;
    public String due_date_word;
    public String estimate_word;
    public String invoice_word;
    public String credit_memo_word;
    public String purchase_order_word;

    public String estimate_to_word;
    public String invoice_to_word;

    public String ship_to_word;
    public String shipping_date_word;
    public String shipping_method_word;
    public String shipping_terms_word;
    public String shipping_tracking_number_word;

    public String item_total_word;
    public String hourly_rate_word;
    public String hours_word;
    public String quantity_word;
    public String unit_price_word;
    public String subtotal_word;
    public String subtotal_discount_word;
    public String total_due_word;
    public String pretax_total_word;
    public String payments_word;
    public String grand_total_word;

    public String item_description_word;
    public String item_discount_word;
    public String labor_subtotal_word;
    public String parts_subtotal_word;
    public String sku_word;
    public String parts_sku_word;
    public String labor_sku_word;

    public String additional_notes_word;

    public String shipping_and_handling_word;
    /**
     * The label and the on/off flag are separate fields, so a label can be stored while the
     * feature is off.
     */
    public Boolean shipping_and_handling_enabled;

    public Boolean show_quantity_rate_columns;

    public Boolean separate_parts_labor;

    public ClientPortalLanguage client_portal_language;

    public Discount.Option default_discount_option;
}
