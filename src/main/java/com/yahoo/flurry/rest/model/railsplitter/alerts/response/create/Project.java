package com.yahoo.flurry.rest.model.railsplitter.alerts.response.create;

import com.yahoo.flurry.annotation.FieldMapping;

public class Project {
	@FieldMapping private Data data;
	
	public Project() {
		
	}
	public Project(Data data ) {
		this.data = data;
	}
	public Data getData() {
		return this.data;
	}
}
