package com.yahoo.flurry.rest.model.railsplitter.alerts.response.create;

import com.yahoo.flurry.annotation.FieldMapping;

public class User {
	@FieldMapping private Data data;
	
	public User() {
		
	}
	public User(Data data ) {
		this.data = data;
	}
	public Data getData() {
		return this.data;
	}
}
