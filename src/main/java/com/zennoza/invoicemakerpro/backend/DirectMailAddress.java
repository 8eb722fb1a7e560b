/*
 * Postal address with name, two street lines, city, state and zip, all kept as strings.
 */
package com.zennoza.invoicemakerpro.backend;

public class DirectMailAddress {
    public String Name;
    public String AddressLine1;
    public String AddressLine2;
    public String City;
    public String State;
    public String Zip;
}
