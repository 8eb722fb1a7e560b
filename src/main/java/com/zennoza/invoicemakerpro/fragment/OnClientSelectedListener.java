/*
 * Callback for picking a client: it reports either a chosen client or a request for a new one,
 * each tagged with the caller's request code.
 */
package com.zennoza.invoicemakerpro.fragment;

import com.zennoza.invoicemakerpro.backend.Client;

public interface OnClientSelectedListener {
    void onClientSelected(Client client, int requestCode);
    void onNewClientRequested(int requestCode);
}
