/*
 * Holds one customer record as public fields: the owning user and storage key, contact emails,
 * billing and shipping addresses, a payment-provider customer id, a deleted flag, and running
 * money totals kept as strings. The fields are meant to be set directly, since the class has no
 * constructor or setters. NAME_COMPARATOR orders clients for display. equals and hashCode both
 * walk every instance field in the same order, so two clients are equal only when each field
 * matches. Clients can then serve as map keys or set members. toString prints only a subset of the
 * fields.
 */
package com.zennoza.invoicemakerpro.backend;

import java.io.Serializable;
import java.util.Comparator;

/**
 * A {@link Client} represents a customer of business, which can be assigned to {@link Invoice}s.
 */
public class Client implements Serializable {

    // Any attribute that starts with shipping is the client's shipping info. Billing attributes are
    // the client's billing address info

    /****************** Firebase relationship attributes BEGIN *******************/
    /**
     * The primary key for the {@link Client} object in Firebase.
     */
    public String firebase_key;

    /**
     * The user_id that owns the Client.
     */
    public String owner_user_id;

    /**
     * The email address of the owner of the client.
     */
    public String owner_email;
    /*****************  Firebase relationship attributes END ********************/


    /**************** Contact information BEGIN ******************/
    /**
     * The name of the client that will be displayed on the invoices and in the Client list.
     */
    public String name;

    /**
     * A general company email address.
     */
    public String email;

    /**
     * A second email alongside email. It is compared in equals, hashed and printed by toString
     * like the main address.
     */
    public String additional_email_one;

    /**
     * A third email. It is treated the same way as additional_email_one in equals, hashCode and
     * toString.
     */
    public String additional_email_two;

    /**************** Contact information END ******************/

    /**
     * If a {@link Client} has been deleted by the user.
     */
    public Boolean deleted;
    /*************** Billing address BEGIN *******************/
    public String billing_address_line_one;

    public String billing_address_line_two;

    public String billing_address_line_three;

    /**
     * Billing lines and phone are plain strings with no format checks. They count toward equality
     * but do not appear in toString.
     */
    public String billing_phone_number;
    /**************** Billing address END ******************/

    /**************** Shipping address BEGIN ******************/
    public String shipping_name;

    public String shipping_address_line_one;

    public String shipping_address_line_two;

    public String shipping_address_line_three;

    /**
     * Shipping name, lines and phone are kept apart from the billing fields. A client may hold two
     * different addresses, and a change to either set makes the client unequal to its old copy.
     */
    public String shipping_phone_number;
    /**************** Shipping address END ******************/


    public String stripe_customer_id;

    /**
     * The total balance due for this client.
     */
    public String balance_due;

    /**
     * The total amount of money this client has ever paid you.
     */
    public String all_time_revenue;

    /**
     * The total amount this client has ever been billed.
     */
    public String total_billed;


    /**
     * A single shared instance created with every field null. Its fields are public, so any code
     * holding it can change them, and every other user then sees those changes.
     */
    public static final Client SAMPLE_CLIENT = new Client();

    /**
     * Sorts alphabetically using {@link #name}, ignoring case. Clients without a name come first.
     */
    public static final Comparator<Client> NAME_COMPARATOR = new Comparator<Client>() {
        // Name order, for example: null vs "acme" gives -1, and "Acme" vs "acme" gives 0. So names
        // that differ only in case sort as ties, even though equals compares name
        // case-sensitively.
        @Override
        public int compare(Client first, Client second) {
            String name1 = first.name;
            String name2 = second.name;
            // Two unnamed clients compare as 0, so their relative order is left to the sorting
            // algorithm.
            if (name1 == null) {
                return name2 == null ? 0 : -1;
            } else if (name2 == null) {
                return 1;
            }
            // Compares character by character after case folding, so a prefix sorts first: "Ann"
            // comes before "Anna", and "beta" comes after "Acme".
            return name1.compareToIgnoreCase(name2);
        }
    };

    /**
     * Uses an exact getClass match rather than instanceof, so an instance of a subclass never
     * equals a plain Client. The fields are then checked one by one, returning false at the first
     * mismatch.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Client client = (Client) o;

        // Null-safe pattern repeated for every field below. If this field is set, it must equal
        // the other's value; if it is null, the other's must also be null.
        if (firebase_key != null ? !firebase_key.equals(client.firebase_key) : client.firebase_key != null) {
            return false;
        }
        if (owner_user_id != null ? !owner_user_id.equals(client.owner_user_id) : client.owner_user_id != null) {
            return false;
        }
        if (owner_email != null ? !owner_email.equals(client.owner_email) : client.owner_email != null) {
            return false;
        }
        if (name != null ? !name.equals(client.name) : client.name != null) {
            return false;
        }
        if (email != null ? !email.equals(client.email) : client.email != null) {
            return false;
        }
        if (billing_address_line_one != null ? !billing_address_line_one.equals(client.billing_address_line_one) : client.billing_address_line_one != null) {
            return false;
        }
        if (billing_address_line_two != null ? !billing_address_line_two.equals(client.billing_address_line_two) : client.billing_address_line_two != null) {
            return false;
        }
        if (billing_address_line_three != null ? !billing_address_line_three.equals(client.billing_address_line_three) : client.billing_address_line_three != null) {
            return false;
        }
        if (billing_phone_number != null ? !billing_phone_number.equals(client.billing_phone_number) : client.billing_phone_number != null) {
            return false;
        }
        if (shipping_name != null ? !shipping_name.equals(client.shipping_name) : client.shipping_name != null) {
            return false;
        }
        if (shipping_address_line_one != null ? !shipping_address_line_one.equals(client.shipping_address_line_one) : client.shipping_address_line_one != null) {
            return false;
        }
        if (shipping_address_line_two != null ? !shipping_address_line_two.equals(client.shipping_address_line_two) : client.shipping_address_line_two != null) {
            return false;
        }
        if (shipping_address_line_three != null ? !shipping_address_line_three.equals(client.shipping_address_line_three) : client.shipping_address_line_three != null) {
            return false;
        }
        if (shipping_phone_number != null ? !shipping_phone_number.equals(client.shipping_phone_number) : client.shipping_phone_number != null) {
            return false;
        }
        if (additional_email_one != null ? !additional_email_one.equals(client.additional_email_one) : client.additional_email_one != null) {
            return false;
        }
        if (additional_email_two != null ? !additional_email_two.equals(client.additional_email_two) : client.additional_email_two != null) {
            return false;
        }
        // Boolean.equals means TRUE, FALSE and null are three distinct values here. A client with
        // deleted null is not equal to one with deleted FALSE.
        if (deleted != null ? !deleted.equals(client.deleted) : client.deleted != null) {
            return false;
        }
        if (stripe_customer_id != null ? !stripe_customer_id.equals(client.stripe_customer_id) : client.stripe_customer_id != null) {
            return false;
        }
        // The money totals are strings, so they are compared as text: "10.0" and "10.00" count as
        // different, and so do "5" and "5.00".
        if (balance_due != null ? !balance_due.equals(client.balance_due) : client.balance_due != null) {
            return false;
        }
        if (all_time_revenue != null ? !all_time_revenue.equals(client.all_time_revenue) : client.all_time_revenue != null) {
            return false;
        }
        // The last field's comparison is returned directly, which finishes the chain of checks.
        return total_billed != null ? total_billed.equals(client.total_billed) : client.total_billed == null;

    }

    /**
     * Starts from the first field's hash, then for each later field multiplies by 31 and adds that
     * field's hash, with 0 for null. A client with every field null hashes to 0. Int overflow
     * wraps silently. The field list matches equals, so equal clients always get equal hashes.
     */
    @Override
    public int hashCode() {
        int result = firebase_key != null ? firebase_key.hashCode() : 0;
        result = 31 * result + (owner_user_id != null ? owner_user_id.hashCode() : 0);
        result = 31 * result + (owner_email != null ? owner_email.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (email != null ? email.hashCode() : 0);
        result = 31 * result + (billing_address_line_one != null ? billing_address_line_one.hashCode() : 0);
        result = 31 * result + (billing_address_line_two != null ? billing_address_line_two.hashCode() : 0);
        result = 31 * result + (billing_address_line_three != null ? billing_address_line_three.hashCode() : 0);
        result = 31 * result + (billing_phone_number != null ? billing_phone_number.hashCode() : 0);
        result = 31 * result + (shipping_name != null ? shipping_name.hashCode() : 0);
        result = 31 * result + (shipping_address_line_one != null ? shipping_address_line_one.hashCode() : 0);
        result = 31 * result + (shipping_address_line_two != null ? shipping_address_line_two.hashCode() : 0);
        result = 31 * result + (shipping_address_line_three != null ? shipping_address_line_three.hashCode() : 0);
        result = 31 * result + (shipping_phone_number != null ? shipping_phone_number.hashCode() : 0);
        result = 31 * result + (additional_email_one != null ? additional_email_one.hashCode() : 0);
        result = 31 * result + (additional_email_two != null ? additional_email_two.hashCode() : 0);
        result = 31 * result + (deleted != null ? deleted.hashCode() : 0);
        result = 31 * result + (stripe_customer_id != null ? stripe_customer_id.hashCode() : 0);
        result = 31 * result + (balance_due != null ? balance_due.hashCode() : 0);
        result = 31 * result + (all_time_revenue != null ? all_time_revenue.hashCode() : 0);
        result = 31 * result + (total_billed != null ? total_billed.hashCode() : 0);
        return result;
    }

    /**
     * Null fields print as the word null, and quoted ones appear as name='null'. Addresses,
     * phones, shipping_name and stripe_customer_id are left out.
     */
    @Override
    public String toString() {
        return "Client{" +
                "firebase_key='" + firebase_key + '\'' +
                ", owner_user_id='" + owner_user_id + '\'' +
                ", owner_email='" + owner_email + '\'' +
                ", name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", additional_email_one='" + additional_email_one + '\'' +
                ", additional_email_two='" + additional_email_two + '\'' +
                ", deleted=" + deleted +
                ", balance_due='" + balance_due + '\'' +
                ", all_time_revenue='" + all_time_revenue + '\'' +
                ", total_billed='" + total_billed + '\'' +
                '}';
    }
}
