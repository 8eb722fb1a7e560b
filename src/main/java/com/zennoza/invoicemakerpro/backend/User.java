/*
 * Per-user account record: email, token and company maps, the active company id, push settings,
 * registration time, per-platform purchase tokens, SKUs and needs flags, plus three server Boolean
 * flags.
 */
package com.zennoza.invoicemakerpro.backend;

import java.util.Map;

public class User {
    public String email;
    public Map<String, String> fcm_tokens;
    public Map<String, Boolean> companies;
    public String active_company_id;
    public PushSettings push_settings;
    public Long registration_epoch;
    public String stripe_customer_id;
    public Long trial_extension;
    public String android_iap_token;
    public String android_sku;
    public Boolean needs_android_iap;
    public String ios_iap_token;
    public String ios_iap_token_hash;
    public String ios_sku;
    public Boolean needs_ios_iap;
    public Boolean needs_stripe_iap;
    public Boolean server_io;
    public Boolean server_au;
    public Boolean server_st;
}
