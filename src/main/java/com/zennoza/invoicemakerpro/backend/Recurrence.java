/*
 * Scheduled job record: next run time as an epoch value, one of three job types, the target
 * entity, and a string map of extras.
 */
package com.zennoza.invoicemakerpro.backend;

import java.util.Map;

public class Recurrence {
    public Long next_recurrence_epoch;

    public String firebase_key;
    public String company_id;

    public Type type;
    public String entity_id;

    public Map<String, String> extras;

    public enum Type {
        RECURRING_INVOICE,
        FINISH_RECURRING_INVOICE,
        SEND_WELCOME_EMAIL
    }
}
