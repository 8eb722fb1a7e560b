/*
 * Callback that receives a chosen date as separate year, month and day integers.
 */
package com.zennoza.invoicemakerpro.iface;

public interface DateSelectedListener {
	public void onDateSelected(int year, int month, int day);
}
