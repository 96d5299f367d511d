/*
 * Gson wrapper that holds one Data value under the key data; the no-argument constructor leaves it
 * null.
 */
package com.yahoo.flurry.rest.model.railsplitter.alerts.response.create;

import com.google.gson.annotations.Expose;

public class HarkerNotificationCondition {
	@Expose private Data data;
	
	public HarkerNotificationCondition() {
		
	}
	public HarkerNotificationCondition(Data data ) {
		this.data = data;
	}
	public Data getData() {
		return this.data;
	}
}
