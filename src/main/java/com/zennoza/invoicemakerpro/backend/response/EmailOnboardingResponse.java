/*
 * Public-field holder: a user-exists flag plus a pending invite's key and name.
 */
package com.zennoza.invoicemakerpro.backend.response;

public class EmailOnboardingResponse {
    public boolean userExists;
    public String pendingCompanyInviteKey;
    public String pendingCompanyInviteName;
}
