/*
 * Holds one recurring invoice as a flat record of public fields: owner and client links, money
 * totals kept as text, schedule and sending settings, and layout options. Other code fills and
 * reads these fields directly, and being Serializable lets the whole record be passed around
 * intact. The schedule is described together by frequency, state, the two recurrence counters and
 * the three epochs, but nothing in this class keeps them consistent. equals and hashCode go
 * through every field except pdf_url, in the same order, so two records that differ only in
 * pdf_url are equal. CREATION_DATE_COMPARATOR orders records newest first by creation epoch.
 */
package com.zennoza.invoicemakerpro.backend;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Map;

/**
 * No constructor is declared, so the implicit no-argument one is the only one, and every field
 * starts null until a caller sets it.
 */
public class RecurringInvoice implements Serializable {

    // Firebase Database key
    public String firebase_key;
    // User id of owner
    public String owner_user_id;
    // Email of the owner of this invoice
    public String owner_email;
    // Possible client object relation
    public String client_firebase_key;
    // Custom message at bottom of invoice
    public String custom_message;

    // Has this item been deleted?
    public Boolean deleted;
    public String deleted_clientid;
    public String deleted_owner_user_id;

    // Totals and discounts
    public String grand_total;
    /**
     * Amounts are kept as strings, so equals compares their text rather than their value: "10.0"
     * and "10.00" make two records unequal even though they are the same number.
     */
    public String subtotal;
    public String parts_subtotal;
    public String labor_subtotal;
    /**
     * Although deprecated, these fields are still compared in equals and folded into hashCode, so
     * a record that still carries a value here never equals one that leaves them null.
     */
    @Deprecated
    public String total_tax1_amount;
    @Deprecated
    public String total_tax2_amount;
    // Total for each tax invoice item
    public Map<String, String> tax_amounts;

    // What this invoice is referred to
    public String display_id;
    // Payment terms
    public Integer invoice_terms;

    // How often this recurring invoice is sent
    public Frequency frequency;

    // Current state of the recurring invoice
    public State state;
    // How many recurrences have been made
    public Integer recurrences_made;
    // Number of recurrences to make
    public Integer recurrences;
    // Whether to automatically send the invoice
    public Boolean autosend_to_client;
    // Copy myself on invoices I send off
    public Boolean copy_myself;
    // Id of the credit card to use for payments
    public String stripe_customer_card_id;

    // Epoch of the recurring invoice actual creation
    public Long actual_creation_epoch;
    // Epoch of the first time the recurring invoice was set to be sent out
    public Long start_epoch;
    // Epoch when the recurring invoice was last sent out
    public Long last_sent_epoch;

    // PDF URL
    public String pdf_url;

    // Default tax info
    @Deprecated
    public TaxRate tax_one;
    @Deprecated
    public TaxRate tax_two;

    // Separate the totals between parts and labor
    public Boolean separate_parts_labor;
    // Show quantity and item rates on invoice
    public Boolean show_quantity_rate;
    // Show the taxes on the invoice
    @Deprecated
    public Boolean apply_taxes;
    // Show the taxes of each item
    public Boolean show_item_taxes;

    // Handling and shipping info
    public Boolean enable_shipping_handling;
    public String shipping_amount;
    public String shipping_fob;
    public String ship_method;

    // Will auto set the ship date to the same date as the invoice date
    public Boolean autoset_ship_date;
    // Discount
    public Discount.Option discount_option;

    public String template_name;
    public String template_color;

    public DateFormatOption date_format_option;

    public Integer entity_version;

    /**
     * Negating Long.compareTo reverses ascending order so the newest comes first. For epochs 200
     * and 100, compareTo gives 1, negated to -1, so the record created at 200 sorts ahead. Both
     * records need a non-null actual_creation_epoch, or the call throws NullPointerException.
     */
    public static final Comparator<RecurringInvoice> CREATION_DATE_COMPARATOR = new Comparator<RecurringInvoice>() {
        @Override
        public int compare(RecurringInvoice lhs, RecurringInvoice rhs) {
            return -1 * lhs.actual_creation_epoch.compareTo(rhs.actual_creation_epoch);
        }
    };

    /**
     * Returns true only when o is of exactly this class, so a subclass instance never matches.
     * Each field must also match, with two nulls counting as equal and a null never equal to a
     * value. Checking stops at the first mismatch.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RecurringInvoice that = (RecurringInvoice) o;

        if (firebase_key != null ? !firebase_key.equals(that.firebase_key) : that.firebase_key != null)
            return false;
        if (owner_user_id != null ? !owner_user_id.equals(that.owner_user_id) : that.owner_user_id != null)
            return false;
        if (owner_email != null ? !owner_email.equals(that.owner_email) : that.owner_email != null)
            return false;
        if (client_firebase_key != null ? !client_firebase_key.equals(that.client_firebase_key) : that.client_firebase_key != null)
            return false;
        if (custom_message != null ? !custom_message.equals(that.custom_message) : that.custom_message != null)
            return false;
        if (deleted != null ? !deleted.equals(that.deleted) : that.deleted != null)
            return false;
        if (deleted_clientid != null ? !deleted_clientid.equals(that.deleted_clientid) : that.deleted_clientid != null)
            return false;
        if (deleted_owner_user_id != null ? !deleted_owner_user_id.equals(that.deleted_owner_user_id) : that.deleted_owner_user_id != null)
            return false;
        if (grand_total != null ? !grand_total.equals(that.grand_total) : that.grand_total != null)
            return false;
        if (subtotal != null ? !subtotal.equals(that.subtotal) : that.subtotal != null)
            return false;
        if (parts_subtotal != null ? !parts_subtotal.equals(that.parts_subtotal) : that.parts_subtotal != null)
            return false;
        if (labor_subtotal != null ? !labor_subtotal.equals(that.labor_subtotal) : that.labor_subtotal != null)
            return false;
        if (total_tax1_amount != null ? !total_tax1_amount.equals(that.total_tax1_amount) : that.total_tax1_amount != null)
            return false;
        if (total_tax2_amount != null ? !total_tax2_amount.equals(that.total_tax2_amount) : that.total_tax2_amount != null)
            return false;
        // Map equality compares the entries regardless of insertion order, so two maps built in
        // different orders with the same keys and amounts still match.
        if (tax_amounts != null ? !tax_amounts.equals(that.tax_amounts) : that.tax_amounts != null)
            return false;
        if (display_id != null ? !display_id.equals(that.display_id) : that.display_id != null)
            return false;
        if (invoice_terms != null ? !invoice_terms.equals(that.invoice_terms) : that.invoice_terms != null)
            return false;
        // Enum fields are compared with != because each constant is a single instance, and this
        // also treats two nulls as equal without any extra null check.
        if (frequency != that.frequency) return false;
        if (state != that.state) return false;
        if (recurrences_made != null ? !recurrences_made.equals(that.recurrences_made) : that.recurrences_made != null)
            return false;
        if (recurrences != null ? !recurrences.equals(that.recurrences) : that.recurrences != null)
            return false;
        if (autosend_to_client != null ? !autosend_to_client.equals(that.autosend_to_client) : that.autosend_to_client != null)
            return false;
        if (copy_myself != null ? !copy_myself.equals(that.copy_myself) : that.copy_myself != null)
            return false;
        if (stripe_customer_card_id != null ? !stripe_customer_card_id.equals(that.stripe_customer_card_id) : that.stripe_customer_card_id != null)
            return false;
        if (actual_creation_epoch != null ? !actual_creation_epoch.equals(that.actual_creation_epoch) : that.actual_creation_epoch != null)
            return false;
        if (start_epoch != null ? !start_epoch.equals(that.start_epoch) : that.start_epoch != null)
            return false;
        if (last_sent_epoch != null ? !last_sent_epoch.equals(that.last_sent_epoch) : that.last_sent_epoch != null)
            return false;
        // The deprecated tax rates are compared through TaxRate's own equals, so their result
        // depends on how that class defines equality.
        if (tax_one != null ? !tax_one.equals(that.tax_one) : that.tax_one != null)
            return false;
        if (tax_two != null ? !tax_two.equals(that.tax_two) : that.tax_two != null)
            return false;
        if (separate_parts_labor != null ? !separate_parts_labor.equals(that.separate_parts_labor) : that.separate_parts_labor != null)
            return false;
        if (show_quantity_rate != null ? !show_quantity_rate.equals(that.show_quantity_rate) : that.show_quantity_rate != null)
            return false;
        if (apply_taxes != null ? !apply_taxes.equals(that.apply_taxes) : that.apply_taxes != null)
            return false;
        if (show_item_taxes != null ? !show_item_taxes.equals(that.show_item_taxes) : that.show_item_taxes != null)
            return false;
        if (enable_shipping_handling != null ? !enable_shipping_handling.equals(that.enable_shipping_handling) : that.enable_shipping_handling != null)
            return false;
        if (shipping_amount != null ? !shipping_amount.equals(that.shipping_amount) : that.shipping_amount != null)
            return false;
        if (shipping_fob != null ? !shipping_fob.equals(that.shipping_fob) : that.shipping_fob != null)
            return false;
        if (ship_method != null ? !ship_method.equals(that.ship_method) : that.ship_method != null)
            return false;
        if (autoset_ship_date != null ? !autoset_ship_date.equals(that.autoset_ship_date) : that.autoset_ship_date != null)
            return false;
        if (discount_option != that.discount_option) return false;
        if (template_name != null ? !template_name.equals(that.template_name) : that.template_name != null)
            return false;
        if (template_color != null ? !template_color.equals(that.template_color) : that.template_color != null)
            return false;
        if (date_format_option != that.date_format_option) return false;
        // The last field supplies the result directly instead of ending with another early return;
        // both null counts as a match.
        return entity_version != null ? entity_version.equals(that.entity_version) : that.entity_version == null;

    }

    /**
     * Starts from firebase_key's hash and, for each later field in the same order as equals,
     * multiplies the running total by 31 and adds that field's hash, with null adding 0. Int
     * overflow simply wraps. For example, if every field is null except entity_version = 5, the
     * total stays 0 until the last step and ends at 5. Any field added to equals must also be
     * added here, or equal records could hash differently.
     */
    @Override
    public int hashCode() {
        int result = firebase_key != null ? firebase_key.hashCode() : 0;
        result = 31 * result + (owner_user_id != null ? owner_user_id.hashCode() : 0);
        result = 31 * result + (owner_email != null ? owner_email.hashCode() : 0);
        result = 31 * result + (client_firebase_key != null ? client_firebase_key.hashCode() : 0);
        result = 31 * result + (custom_message != null ? custom_message.hashCode() : 0);
        result = 31 * result + (deleted != null ? deleted.hashCode() : 0);
        result = 31 * result + (deleted_clientid != null ? deleted_clientid.hashCode() : 0);
        result = 31 * result + (deleted_owner_user_id != null ? deleted_owner_user_id.hashCode() : 0);
        result = 31 * result + (grand_total != null ? grand_total.hashCode() : 0);
        result = 31 * result + (subtotal != null ? subtotal.hashCode() : 0);
        result = 31 * result + (parts_subtotal != null ? parts_subtotal.hashCode() : 0);
        result = 31 * result + (labor_subtotal != null ? labor_subtotal.hashCode() : 0);
        result = 31 * result + (total_tax1_amount != null ? total_tax1_amount.hashCode() : 0);
        result = 31 * result + (total_tax2_amount != null ? total_tax2_amount.hashCode() : 0);
        result = 31 * result + (tax_amounts != null ? tax_amounts.hashCode() : 0);
        result = 31 * result + (display_id != null ? display_id.hashCode() : 0);
        result = 31 * result + (invoice_terms != null ? invoice_terms.hashCode() : 0);
        // Enum hash codes come from object identity, so this term and the other enum terms make
        // the total differ from one JVM run to the next. The result must therefore not be stored
        // or compared across processes.
        result = 31 * result + (frequency != null ? frequency.hashCode() : 0);
        result = 31 * result + (state != null ? state.hashCode() : 0);
        result = 31 * result + (recurrences_made != null ? recurrences_made.hashCode() : 0);
        result = 31 * result + (recurrences != null ? recurrences.hashCode() : 0);
        result = 31 * result + (autosend_to_client != null ? autosend_to_client.hashCode() : 0);
        result = 31 * result + (copy_myself != null ? copy_myself.hashCode() : 0);
        result = 31 * result + (stripe_customer_card_id != null ? stripe_customer_card_id.hashCode() : 0);
        result = 31 * result + (actual_creation_epoch != null ? actual_creation_epoch.hashCode() : 0);
        result = 31 * result + (start_epoch != null ? start_epoch.hashCode() : 0);
        result = 31 * result + (last_sent_epoch != null ? last_sent_epoch.hashCode() : 0);
        result = 31 * result + (tax_one != null ? tax_one.hashCode() : 0);
        result = 31 * result + (tax_two != null ? tax_two.hashCode() : 0);
        result = 31 * result + (separate_parts_labor != null ? separate_parts_labor.hashCode() : 0);
        result = 31 * result + (show_quantity_rate != null ? show_quantity_rate.hashCode() : 0);
        result = 31 * result + (apply_taxes != null ? apply_taxes.hashCode() : 0);
        result = 31 * result + (show_item_taxes != null ? show_item_taxes.hashCode() : 0);
        result = 31 * result + (enable_shipping_handling != null ? enable_shipping_handling.hashCode() : 0);
        result = 31 * result + (shipping_amount != null ? shipping_amount.hashCode() : 0);
        result = 31 * result + (shipping_fob != null ? shipping_fob.hashCode() : 0);
        result = 31 * result + (ship_method != null ? ship_method.hashCode() : 0);
        result = 31 * result + (autoset_ship_date != null ? autoset_ship_date.hashCode() : 0);
        result = 31 * result + (discount_option != null ? discount_option.hashCode() : 0);
        result = 31 * result + (template_name != null ? template_name.hashCode() : 0);
        result = 31 * result + (template_color != null ? template_color.hashCode() : 0);
        result = 31 * result + (date_format_option != null ? date_format_option.hashCode() : 0);
        result = 31 * result + (entity_version != null ? entity_version.hashCode() : 0);
        return result;
    }

    /**
     * Declaration order fixes each constant's ordinal, and the sending interval each constant
     * stands for is applied outside this class.
     */
    public static enum Frequency {
        WEEKLY,
        TWO_WEEKS,
        FOUR_WEEKS,
        MONTHLY,
        THREE_MONTHS,
        SIX_MONTHS,
        ANNUALLY
    }

    public static enum State {
        // Haven't set the Invoice to be sent yet
        DRAFT,
        // Recurring invoice in active operation
        ACTIVE,
        // Recurring invoice has finished
        COMPLETED,
        // Recurring invoice stopped
        STOPPED
    }
}
