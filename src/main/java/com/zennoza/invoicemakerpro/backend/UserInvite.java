/*
 * Invitation to one company, identified by id and name, with an accepted flag.
 */
package com.zennoza.invoicemakerpro.backend;

import java.io.Serializable;

public class UserInvite implements Serializable {
    public Boolean accepted;
    public String companyId;
    public String companyName;
}
