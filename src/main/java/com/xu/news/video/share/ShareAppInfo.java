/*
 * Holds what is needed to show and launch one share target: the package and activity names, which
 * together name the component, plus the label and icon shown in the grid.
 */
package com.xu.news.video.share;

import android.graphics.drawable.Drawable;

public class ShareAppInfo {

	private String packageName;
	private String label;
	private String activityName;
	private Drawable icon;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

}
