package com.yahoo.flurry.rest.model.railsplitter.alerts.response.create;

import com.yahoo.flurry.annotation.FieldMapping;

public class HarkerNotification {
	@FieldMapping private Data data;
	
	public HarkerNotification() {
		
	}
	public HarkerNotification(Data data ) {
		this.data = data;
	}
	public Data getData() {
		return this.data;
	}
}
