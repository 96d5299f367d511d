/*
 * Gson model that groups the related resources of a created alert, each wrapping a Data value. No
 * constructor sets all four fields, and any field left unset stays null in its getter.
 */
package com.yahoo.flurry.rest.model.railsplitter.alerts.response.create;

import com.google.gson.annotations.Expose;

public class Relationships {
	@Expose private Project project;
	@Expose private User user;
	@Expose private HarkerNotificationCondition harkerNotificationCondition;
	@Expose private HarkerNotification harkerNotification;
	
	public Relationships() {
		
	}
	/**
	 * Condition shape: sets project, user and condition, and leaves harkerNotification null.
	 */
	public Relationships(Project project, User user, HarkerNotificationCondition harkerNotificationCondition ) {
		this.project = project;
		this.user = user;
		this.harkerNotificationCondition = harkerNotificationCondition;
	}
	/**
	 * Notification shape: sets only harkerNotification, so project, user and condition stay null.
	 */
	public Relationships(HarkerNotification harkerNotification ) {
		this.harkerNotification = harkerNotification;
	}
	public Project getProject() {
		return this.project;
	}
	public User getUser() {
		return this.user;
	}
	public HarkerNotificationCondition getHarkerNotificationCondition() {
		return this.harkerNotificationCondition;
	}
	public HarkerNotification getHarkerNotification() {
		return this.harkerNotification;
	}
}
