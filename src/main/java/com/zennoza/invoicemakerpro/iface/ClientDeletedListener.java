/*
 * Declares a single no-argument callback, onClientDeleted, for implementers.
 */
package com.zennoza.invoicemakerpro.iface;

public interface ClientDeletedListener {
	public void onClientDeleted();
}
