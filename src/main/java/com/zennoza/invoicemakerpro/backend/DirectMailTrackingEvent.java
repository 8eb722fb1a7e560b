/*
 * One tracking scan, with its time as a string, city, state, coordinates, description and
 * operation code.
 */
package com.zennoza.invoicemakerpro.backend;

public class DirectMailTrackingEvent {
    public String ScanTime;
    public String City;
    public String State;
    public Double Latitude;
    public Double Longitude;
    public String Description;
    public String TrackingOperationCode;
}
