/*
 * Serializable data holder for activity configuration: one item, lists of page and activity-record
 * items, and a nested instance of the same type under app, so a configuration can contain further
 * configurations. Each accessor stores or returns the reference directly, with no copying or null
 * checks.
 */
package com.zenriza.pwrd.sdk.util.bean;

import java.io.Serializable;
import java.util.List;

public class ActivityConfigBean implements Serializable{

	/**
	 * The fixed version id keeps earlier serialized instances readable as long as field changes
	 * stay compatible.
	 */
	private static final long serialVersionUID = -2187531473380144810L;

	private ActivityConfigItemBean activity;
	
	/**
	 * Self-typed field: a configuration may nest another one here with no depth limit, and it
	 * stays null unless set.
	 */
	private ActivityConfigBean app;
	
	private List<ActivityConfigItemBean> pages;
	
	private List<ActivityConfigItemBean> activityRecord;
	
	

	public ActivityConfigItemBean getActivity() {
		return activity;
	}

	public void setActivity(ActivityConfigItemBean activity) {
		this.activity = activity;
	}

	
	public ActivityConfigBean getApp() {
		return app;
	}

	public void setApp(ActivityConfigBean app) {
		this.app = app;
	}

	public List<ActivityConfigItemBean> getPages() {
		return pages;
	}

	public void setPages(List<ActivityConfigItemBean> pages) {
		this.pages = pages;
	}

	public List<ActivityConfigItemBean> getActivityRecord() {
		return activityRecord;
	}

	public void setActivityRecord(List<ActivityConfigItemBean> activityRecord) {
		this.activityRecord = activityRecord;
	}

	
	
}
