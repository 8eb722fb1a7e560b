package com.zennoza.invoicemakerpro.iface;

/**
 * Lets a holder refresh a fragment without knowing its concrete type.
 */
public interface UpdateableFragment {
	/**
	 * Updates this fragment
	 */
	public void update();
}
