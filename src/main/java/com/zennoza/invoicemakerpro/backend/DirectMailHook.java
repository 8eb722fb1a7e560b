/*
 * Incoming event message naming an object type and an event, carrying a list of mail records.
 */
package com.zennoza.invoicemakerpro.backend;

import java.util.List;

public class DirectMailHook {

    public String Object;
    public String Event;
    public List<DirectMailData> Data;
}
