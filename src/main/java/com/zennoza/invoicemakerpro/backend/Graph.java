/*
 * Describes one rendered chart: its kind, the epoch range it covers, an image URL and a total
 * shown as a string.
 */
package com.zennoza.invoicemakerpro.backend;

import java.io.Serializable;

public class Graph implements Serializable {
	public Type type;
	public Long graph_start_epoch;
	public Long graph_end_epoch;
	public String graph_url;
	public String graph_total;

	/**
	 * The chart kinds: revenue by month, revenue by client, and customers owing money.
	 */
	public enum Type {
		REVENUE_BY_MONTH,
		REVENUE_BY_CLIENT,
        CUSTOMERS_OWING
	}
}
