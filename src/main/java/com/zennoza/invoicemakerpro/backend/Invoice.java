/*
 * Holds one document of four kinds (invoice, estimate, credit memo, purchase order) as a
 * serializable set of public, mutable fields: amounts as strings, dates as Long epochs, plus
 * nested signature, tax-rate, date-format and discount values. CREATION_DATE_COMPARATOR sorts
 * instances newest first by creation_date_epoch. equals and hashCode cover one identical set of
 * fields and treat two nulls as a match, so instances that are equal also hash alike. Because
 * every field is public, changing a compared field also changes the hash of an instance already
 * stored in a hash-based collection.
 */
package com.zennoza.invoicemakerpro.backend;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Map;

public class Invoice implements Serializable {

    /**
     * The document kind; equals compares it by reference with !=, and hashCode starts its running
     * result from this value's hash, or 0 when it is null.
     */
    public enum Type {
        INVOICE, ESTIMATE, CREDIT_MEMO, PURCHASE_ORDER
    }

    public String firebase_key;
    public String owner_user_id;
    public String owner_email;
    public String client_firebase_key;
    public String old_client_firebase_key; // Old client keys
    public String custom_message;
    public String internal_notes;
    public String deleted_type;
    public String deleted_type_unpaid;
    public String deleted_clientid;
    public String deleted_owner_user_id;
    /**
     * Amounts are held as text, so equality is textual: "10.0" and "10.00" make two invoices
     * unequal even though the amounts match.
     */
    public String grand_total;
    public String subtotal;
    public String parts_subtotal;
    public String labor_subtotal;
    /**
     * Deprecated, yet still compared in equals and folded into hashCode, so a leftover value here
     * keeps two otherwise identical invoices apart.
     */
    @Deprecated
    public String total_tax1_amount;
    @Deprecated
    public String total_tax2_amount;
    /**
     * Compared with Map.equals, so two maps with the same entries are equal whatever their
     * implementation or insertion order; a null map is not equal to an empty one.
     */
    public Map<String, String> tax_amounts;
    public String amount_paid;
    public String stripe_fees;
    public String balance_due;
    public String display_id;
    /**
     * Must be non-null on both sides for CREATION_DATE_COMPARATOR, which calls Long.compareTo and
     * throws NullPointerException on a null receiver or argument.
     */
    public Long creation_date_epoch;
    public Long due_date_epoch;
    public Signature company_signature;
    public Signature client_signature;
    public DateFormatOption date_format_option;
    public String discount_amount;
    /**
     * Primitive, so a newly built instance starts as false; equals compares it with != and needs
     * no null check.
     */
    public boolean deleted;
    /**
     * html_hash, current_hash and the jpg, png and pdf URLs below take no part in equals or
     * hashCode, so changing them leaves equality and the hash unchanged.
     */
    public String html_hash;
    @Deprecated
    public TaxRate tax_one;
    @Deprecated
    public TaxRate tax_two;
    public Integer current_hash;
    public String jpg_url;
    public String png_url;
    public String pdf_url;
    public Type type;
    public String template_name;
    public String template_color;
    public boolean enable_shipping_handling;
    public boolean separate_parts_labor;
    public boolean show_quantity_rate;
    /**
     * Still compared in equals and folded into hashCode.
     */
    @Deprecated
    public boolean apply_taxes; // Legacy, no longer used
    public boolean show_item_taxes;
    public Discount.Option discount_option;
    public Discount.Type discount_type;

    /**
     * Left out of equals and hashCode, as is amount_tipped below.
     */
    public Long output_generation_epoch;

    public String add_payment_amount_paid;
    /**
     * Boxed Boolean, so null, TRUE and FALSE are three distinct values for equals: null does not
     * match FALSE.
     */
    public Boolean add_payment_all_paid;
    public Long add_payment_date_epoch;
    public String add_payment_method;
    public String add_payment_note;
    /**
     * Not compared in equals and not hashed, so invoices that differ only in this amount compare
     * equal.
     */
    public String amount_tipped;

    public String shipping_fob;
    public Long ship_date;
    public String ship_method;
    public String shipping_amount;
    public String tracking_number;

    /**
     * Boxed like add_payment_all_paid, so null and FALSE compare unequal.
     */
    public Boolean is_recurring_invoice;
    public String recurring_invoice_id;

    /**
     * The last field in both equals and hashCode; a null version matches only another null
     * version.
     */
    public Integer entity_version;

    /**
     * Orders newest first by negating Long.compareTo, which returns only -1, 0 or 1, so the
     * negation cannot overflow: epochs 200 and 100 give -(1) = -1, placing 200 first. Ties return
     * 0, so a stable sort keeps their input order.
     */
    public static final Comparator<Invoice> CREATION_DATE_COMPARATOR = new Comparator<Invoice>() {
        @Override
        public int compare(Invoice invoice, Invoice t1) {
            // Sort most recent invoices at the top.
            return -invoice.creation_date_epoch.compareTo(t1.creation_date_epoch);
        }
    };

    /**
     * Checks identity, then exact class, then the primitive booleans and the type field, then the
     * object fields, returning false at the first mismatch. Matching on getClass means an instance
     * of a subclass never equals a plain Invoice, which keeps the relation symmetric.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Null and instances of other classes are rejected here, so the cast below cannot throw
        // ClassCastException.
        if (o == null || getClass() != o.getClass()) return false;

        Invoice invoice = (Invoice) o;

        // Primitive and reference comparisons run first; they make no method calls and cannot
        // throw.
        if (deleted != invoice.deleted) return false;
        if (enable_shipping_handling != invoice.enable_shipping_handling) return false;
        if (separate_parts_labor != invoice.separate_parts_labor) return false;
        if (show_quantity_rate != invoice.show_quantity_rate) return false;
        if (apply_taxes != invoice.apply_taxes) return false;
        if (show_item_taxes != invoice.show_item_taxes) return false;
        if (type != invoice.type) return false;
        // Every object field uses the same null-safe pattern: if this side is null the other must
        // also be null; otherwise the field's own equals decides.
        if (firebase_key != null ? !firebase_key.equals(invoice.firebase_key) : invoice.firebase_key != null)
            return false;
        if (owner_user_id != null ? !owner_user_id.equals(invoice.owner_user_id) : invoice.owner_user_id != null)
            return false;
        if (owner_email != null ? !owner_email.equals(invoice.owner_email) : invoice.owner_email != null)
            return false;
        if (client_firebase_key != null ? !client_firebase_key.equals(invoice.client_firebase_key) : invoice.client_firebase_key != null)
            return false;
        if (old_client_firebase_key != null ? !old_client_firebase_key.equals(invoice.old_client_firebase_key) : invoice.old_client_firebase_key != null)
            return false;
        if (custom_message != null ? !custom_message.equals(invoice.custom_message) : invoice.custom_message != null)
            return false;
        if (internal_notes != null ? !internal_notes.equals(invoice.internal_notes) : invoice.internal_notes != null)
            return false;
        if (deleted_type != null ? !deleted_type.equals(invoice.deleted_type) : invoice.deleted_type != null)
            return false;
        if (deleted_type_unpaid != null ? !deleted_type_unpaid.equals(invoice.deleted_type_unpaid) : invoice.deleted_type_unpaid != null)
            return false;
        if (deleted_clientid != null ? !deleted_clientid.equals(invoice.deleted_clientid) : invoice.deleted_clientid != null)
            return false;
        if (deleted_owner_user_id != null ? !deleted_owner_user_id.equals(invoice.deleted_owner_user_id) : invoice.deleted_owner_user_id != null)
            return false;
        if (grand_total != null ? !grand_total.equals(invoice.grand_total) : invoice.grand_total != null)
            return false;
        if (subtotal != null ? !subtotal.equals(invoice.subtotal) : invoice.subtotal != null) return false;
        if (parts_subtotal != null ? !parts_subtotal.equals(invoice.parts_subtotal) : invoice.parts_subtotal != null)
            return false;
        if (labor_subtotal != null ? !labor_subtotal.equals(invoice.labor_subtotal) : invoice.labor_subtotal != null)
            return false;
        if (total_tax1_amount != null ? !total_tax1_amount.equals(invoice.total_tax1_amount) : invoice.total_tax1_amount != null)
            return false;
        if (total_tax2_amount != null ? !total_tax2_amount.equals(invoice.total_tax2_amount) : invoice.total_tax2_amount != null)
            return false;
        if (tax_amounts != null ? !tax_amounts.equals(invoice.tax_amounts) : invoice.tax_amounts != null)
            return false;
        if (amount_paid != null ? !amount_paid.equals(invoice.amount_paid) : invoice.amount_paid != null)
            return false;
        if (stripe_fees != null ? !stripe_fees.equals(invoice.stripe_fees) : invoice.stripe_fees != null)
            return false;
        if (balance_due != null ? !balance_due.equals(invoice.balance_due) : invoice.balance_due != null)
            return false;
        if (display_id != null ? !display_id.equals(invoice.display_id) : invoice.display_id != null)
            return false;
        if (creation_date_epoch != null ? !creation_date_epoch.equals(invoice.creation_date_epoch) : invoice.creation_date_epoch != null)
            return false;
        if (due_date_epoch != null ? !due_date_epoch.equals(invoice.due_date_epoch) : invoice.due_date_epoch != null)
            return false;
        // Equality of the two deprecated tax rates comes from TaxRate.equals; both still count.
        if (tax_one != null ? !tax_one.equals(invoice.tax_one) : invoice.tax_one != null) return false;
        if (tax_two != null ? !tax_two.equals(invoice.tax_two) : invoice.tax_two != null) return false;
        // discount_option, date_format_option and discount_type are compared by reference with !=,
        // not with equals.
        if (discount_option != invoice.discount_option) return false;
        if (template_name != null ? !template_name.equals(invoice.template_name) : invoice.template_name != null)
            return false;
        if (template_color != null ? !template_color.equals(invoice.template_color) : invoice.template_color != null)
            return false;
        // Each non-null signature delegates to Signature.equals.
        if (company_signature != null ? !company_signature.equals(invoice.company_signature) : invoice.company_signature != null)
            return false;
        if (client_signature != null ? !client_signature.equals(invoice.client_signature) : invoice.client_signature != null)
            return false;
        if (date_format_option != invoice.date_format_option) return false;
        if (discount_amount != null ? !discount_amount.equals(invoice.discount_amount) : invoice.discount_amount != null)
            return false;
        if (discount_type != invoice.discount_type) return false;
        if (add_payment_amount_paid != null ? !add_payment_amount_paid.equals(invoice.add_payment_amount_paid) : invoice.add_payment_amount_paid != null)
            return false;
        if (add_payment_all_paid != null ? !add_payment_all_paid.equals(invoice.add_payment_all_paid) : invoice.add_payment_all_paid != null)
            return false;
        if (add_payment_date_epoch != null ? !add_payment_date_epoch.equals(invoice.add_payment_date_epoch) : invoice.add_payment_date_epoch != null)
            return false;
        if (add_payment_method != null ? !add_payment_method.equals(invoice.add_payment_method) : invoice.add_payment_method != null)
            return false;
        if (add_payment_note != null ? !add_payment_note.equals(invoice.add_payment_note) : invoice.add_payment_note != null)
            return false;
        if (shipping_fob != null ? !shipping_fob.equals(invoice.shipping_fob) : invoice.shipping_fob != null)
            return false;
        if (ship_date != null ? !ship_date.equals(invoice.ship_date) : invoice.ship_date != null) return false;
        if (ship_method != null ? !ship_method.equals(invoice.ship_method) : invoice.ship_method != null)
            return false;
        if (shipping_amount != null ? !shipping_amount.equals(invoice.shipping_amount) : invoice.shipping_amount != null)
            return false;
        if (tracking_number != null ? !tracking_number.equals(invoice.tracking_number) : invoice.tracking_number != null)
            return false;
        if (is_recurring_invoice != null ? !is_recurring_invoice.equals(invoice.is_recurring_invoice) : invoice.is_recurring_invoice != null)
            return false;
        if (recurring_invoice_id != null ? !recurring_invoice_id.equals(invoice.recurring_invoice_id) : invoice.recurring_invoice_id != null)
            return false;
        // The final comparison returns its result directly: true when both versions are null or
        // Integer.equals holds.
        return entity_version != null ? entity_version.equals(invoice.entity_version) : invoice.entity_version == null;
    }

    /**
     * Folds in the same fields that equals compares, using result = 31*result + h, with null
     * mapped to 0 and each boolean to 1 or 0. Equal invoices therefore hash alike as long as the
     * nested types' hashCode agrees with their equals, and any field added to equals must be added
     * here too. Int overflow wraps silently.
     */
    @Override
    public int hashCode() {
        // Seed from type: with type null and firebase_key hashing to 7, the next step gives 31*0 +
        // 7 = 7.
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (firebase_key != null ? firebase_key.hashCode() : 0);
        result = 31 * result + (owner_user_id != null ? owner_user_id.hashCode() : 0);
        result = 31 * result + (owner_email != null ? owner_email.hashCode() : 0);
        result = 31 * result + (client_firebase_key != null ? client_firebase_key.hashCode() : 0);
        result = 31 * result + (old_client_firebase_key != null ? old_client_firebase_key.hashCode() : 0);
        result = 31 * result + (custom_message != null ? custom_message.hashCode() : 0);
        result = 31 * result + (internal_notes != null ? internal_notes.hashCode() : 0);
        // Booleans add 1 or 0. Toggling deleted alone changes the final hash by a power of 31,
        // wrapped to int, and that difference is never zero because any power of the odd number 31
        // is odd and so never 0 modulo 2^32.
        result = 31 * result + (deleted ? 1 : 0);
        result = 31 * result + (deleted_type != null ? deleted_type.hashCode() : 0);
        result = 31 * result + (deleted_type_unpaid != null ? deleted_type_unpaid.hashCode() : 0);
        result = 31 * result + (deleted_clientid != null ? deleted_clientid.hashCode() : 0);
        result = 31 * result + (deleted_owner_user_id != null ? deleted_owner_user_id.hashCode() : 0);
        result = 31 * result + (grand_total != null ? grand_total.hashCode() : 0);
        result = 31 * result + (subtotal != null ? subtotal.hashCode() : 0);
        result = 31 * result + (parts_subtotal != null ? parts_subtotal.hashCode() : 0);
        result = 31 * result + (labor_subtotal != null ? labor_subtotal.hashCode() : 0);
        result = 31 * result + (total_tax1_amount != null ? total_tax1_amount.hashCode() : 0);
        result = 31 * result + (total_tax2_amount != null ? total_tax2_amount.hashCode() : 0);
        result = 31 * result + (tax_amounts != null ? tax_amounts.hashCode() : 0);
        result = 31 * result + (amount_paid != null ? amount_paid.hashCode() : 0);
        result = 31 * result + (stripe_fees != null ? stripe_fees.hashCode() : 0);
        result = 31 * result + (balance_due != null ? balance_due.hashCode() : 0);
        result = 31 * result + (display_id != null ? display_id.hashCode() : 0);
        result = 31 * result + (creation_date_epoch != null ? creation_date_epoch.hashCode() : 0);
        result = 31 * result + (due_date_epoch != null ? due_date_epoch.hashCode() : 0);
        result = 31 * result + (tax_one != null ? tax_one.hashCode() : 0);
        result = 31 * result + (tax_two != null ? tax_two.hashCode() : 0);
        result = 31 * result + (enable_shipping_handling ? 1 : 0);
        result = 31 * result + (separate_parts_labor ? 1 : 0);
        result = 31 * result + (show_quantity_rate ? 1 : 0);
        result = 31 * result + (apply_taxes ? 1 : 0);
        result = 31 * result + (show_item_taxes ? 1 : 0);
        result = 31 * result + (discount_option != null ? discount_option.hashCode() : 0);
        result = 31 * result + (template_name != null ? template_name.hashCode() : 0);
        result = 31 * result + (template_color != null ? template_color.hashCode() : 0);
        result = 31 * result + (company_signature != null ? company_signature.hashCode() : 0);
        result = 31 * result + (client_signature != null ? client_signature.hashCode() : 0);
        result = 31 * result + (date_format_option != null ? date_format_option.hashCode() : 0);
        result = 31 * result + (discount_amount != null ? discount_amount.hashCode() : 0);
        result = 31 * result + (discount_type != null ? discount_type.hashCode() : 0);
        result = 31 * result + (add_payment_amount_paid != null ? add_payment_amount_paid.hashCode() : 0);
        result = 31 * result + (add_payment_all_paid != null ? add_payment_all_paid.hashCode() : 0);
        result = 31 * result + (add_payment_date_epoch != null ? add_payment_date_epoch.hashCode() : 0);
        result = 31 * result + (add_payment_method != null ? add_payment_method.hashCode() : 0);
        result = 31 * result + (add_payment_note != null ? add_payment_note.hashCode() : 0);
        result = 31 * result + (shipping_fob != null ? shipping_fob.hashCode() : 0);
        result = 31 * result + (ship_date != null ? ship_date.hashCode() : 0);
        result = 31 * result + (ship_method != null ? ship_method.hashCode() : 0);
        result = 31 * result + (shipping_amount != null ? shipping_amount.hashCode() : 0);
        result = 31 * result + (tracking_number != null ? tracking_number.hashCode() : 0);
        result = 31 * result + (is_recurring_invoice != null ? is_recurring_invoice.hashCode() : 0);
        result = 31 * result + (recurring_invoice_id != null ? recurring_invoice_id.hashCode() : 0);
        // The last step; the result is returned as is and may be negative after overflow.
        result = 31 * result + (entity_version != null ? entity_version.hashCode() : 0);
        return result;
    }
}
