package com.yahoo.flurry.rest.model.railsplitter.alerts.response.create;

import com.yahoo.flurry.annotation.FieldMapping;

public class HarkerNotificationCondition {
	@FieldMapping private Data data;
	
	public HarkerNotificationCondition() {
		
	}
	public HarkerNotificationCondition(Data data ) {
		this.data = data;
	}
	public Data getData() {
		return this.data;
	}
}
