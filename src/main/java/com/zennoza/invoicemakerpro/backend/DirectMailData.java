/*
 * Status and details of one mailed piece: cost, page counts, print options, postal class and
 * carrier, mailing and delivery dates, tracking events, sender and recipient addresses and
 * variable substitutions.
 */
package com.zennoza.invoicemakerpro.backend;

import java.util.List;
import java.util.Map;

public class DirectMailData {
    public String Status;
    public String Description;
    public Double Cost;
    public String Size;
    public Boolean Duplex;
    public String PrintRecord;
    public String RenderedPdf;
    public Integer PrintPages;
    public Integer PdfPages;
    public Boolean BlankFirstPage;
    public String PostalClass;
    public String PostalCarrier;
    public Boolean DryRun;
    public Boolean Canceled;
    /**
     * The mailing, delivery and creation dates are kept as raw strings, so callers must parse them
     * to compare or sort.
     */
    public String MailingDate;
    public String EstimatedDeliveryDate;
    public String ActualDeliveryDate;
    public String Data;
    public String Created;
    /**
     * Scan events for this piece, each with its time, place and operation code.
     */
    public List<DirectMailTrackingEvent> TrackingEvents;
    public DirectMailAddress To;
    public DirectMailAddress From;
    public Map<String, String> VariablePayload;
}
