/*
 * Holds a company's name, three address lines, and contact phone, fax, email and business number,
 * all as public strings.
 */
package com.zennoza.invoicemakerpro.backend;

import java.io.Serializable;

public class CompanyInformation implements Serializable {

    public String company_name;

    public String address_line_one;

    public String address_line_two;

    public String address_line_three;

    public String contact_phone;

    public String contact_fax;

    public String contact_email;

    public String contact_business_number;
}
