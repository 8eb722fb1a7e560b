package com.zennoza.invoicemakerpro.fragment;

/**
 * A fragment that handles Back itself while it is shown in SingleFragmentActivity.
 */
public interface BackHandlingFragment {

    void onBackPressed();
}
