/*
 * Postal send record for one invoice: raw and structured addresses, an epoch creation time, mail
 * record and delivery values, and one of five states including API_ERROR.
 */
package com.zennoza.invoicemakerpro.backend;

public class PhysicalSendRequest {
    public String invoice_id;
    public String raw_company_address;
    public String raw_client_address;
    public Long creation_epoch;
    public String direct_mail_record_id;
    public String estimated_delivery_date;
    public DirectMailAddress direct_mail_to;
    public DirectMailAddress direct_mail_from;
    public State state;

    public enum State {
        PREPARED, FROM_INCOMPLETE, TO_INCOMPLETE, MAILED, API_ERROR
    }
}
