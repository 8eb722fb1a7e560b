/*
 * Record of a request to export one kind of business data, with its title, parameters, owner,
 * carbon-copy addresses, status and a URL for the produced CSV. Two nested enums fix which data
 * kinds and which status values can appear. equals and hashCode cover all twelve fields, so two
 * exports are equal only when every field matches.
 */
package com.zennoza.invoicemakerpro.backend;

import java.util.Map;

public class DataExport {

    /**
     * The data kinds an export can cover, one per export.
     */
    public enum Type {
        INVOICES,
        CLIENTS,
        PRODUCTS,
        EXPENSES;
    }

    /**
     * Status values an export can hold; nothing in this class moves an export from one status to
     * another.
     */
    public enum Status {
        NEW,
        PROCESSING,
        PROCESSED,
        FAILED;
    }

    public String firebase_key;
    public Long creation_date_epoch;
    public String export_title;
    public Type export_type;
    public Status export_status;
    /**
     * Free-form string parameters; map equality means both maps must hold the same keys with equal
     * values.
     */
    public Map<String, String> export_params;
    public Boolean copy_owner;
    public String cc_one;
    public String cc_two;
    public String owner_user_id;
    public String owner_email;
    public String csv_url;

    /**
     * Checks fields in declaration order and returns false at the first difference.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DataExport that = (DataExport) o;

        if (firebase_key != null ? !firebase_key.equals(that.firebase_key) : that.firebase_key != null) return false;
        if (creation_date_epoch != null ? !creation_date_epoch.equals(that.creation_date_epoch) : that.creation_date_epoch != null)
            return false;
        if (export_title != null ? !export_title.equals(that.export_title) : that.export_title != null) return false;
        // Enum fields are compared with ==, which also treats two nulls as equal.
        if (export_type != that.export_type) return false;
        if (export_status != that.export_status) return false;
        if (export_params != null ? !export_params.equals(that.export_params) : that.export_params != null)
            return false;
        if (copy_owner != null ? !copy_owner.equals(that.copy_owner) : that.copy_owner != null) return false;
        if (cc_one != null ? !cc_one.equals(that.cc_one) : that.cc_one != null) return false;
        if (cc_two != null ? !cc_two.equals(that.cc_two) : that.cc_two != null) return false;
        if (owner_user_id != null ? !owner_user_id.equals(that.owner_user_id) : that.owner_user_id != null)
            return false;
        if (owner_email != null ? !owner_email.equals(that.owner_email) : that.owner_email != null) return false;
        return csv_url != null ? csv_url.equals(that.csv_url) : that.csv_url == null;

    }

    /**
     * Same twelve fields as equals, combined with the usual 31 multiplier so that field order
     * affects the result.
     */
    @Override
    public int hashCode() {
        int result = firebase_key != null ? firebase_key.hashCode() : 0;
        result = 31 * result + (creation_date_epoch != null ? creation_date_epoch.hashCode() : 0);
        result = 31 * result + (export_title != null ? export_title.hashCode() : 0);
        result = 31 * result + (export_type != null ? export_type.hashCode() : 0);
        result = 31 * result + (export_status != null ? export_status.hashCode() : 0);
        result = 31 * result + (export_params != null ? export_params.hashCode() : 0);
        result = 31 * result + (copy_owner != null ? copy_owner.hashCode() : 0);
        result = 31 * result + (cc_one != null ? cc_one.hashCode() : 0);
        result = 31 * result + (cc_two != null ? cc_two.hashCode() : 0);
        result = 31 * result + (owner_user_id != null ? owner_user_id.hashCode() : 0);
        result = 31 * result + (owner_email != null ? owner_email.hashCode() : 0);
        result = 31 * result + (csv_url != null ? csv_url.hashCode() : 0);
        return result;
    }
}
