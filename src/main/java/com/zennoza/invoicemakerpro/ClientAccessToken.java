/*
 * Holds the public fields of a client access token, including an optional redirect target after
 * authentication.
 */
package com.zennoza.invoicemakerpro;

public class ClientAccessToken {
    public Long creation_epoch;
    public String client_id;
    public String firebase_key;
    public PostAuthRedirect post_auth_redirect;
    public String post_auth_redirect_entity_id;

    public enum PostAuthRedirect {
        INVOICE,
        STATEMENT
    }
}
