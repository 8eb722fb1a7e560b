/*
 * A note added to a record, with who added it, when, and a deleted flag.
 */
package com.zennoza.invoicemakerpro.backend;

public class InternalNote {
    public String firebase_key;
    public String note;
    public String note_adder_email;
    public Long time_added;
    public Boolean deleted;
}
