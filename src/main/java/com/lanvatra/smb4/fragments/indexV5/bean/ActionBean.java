/*
 * Serializable holder for one activity entry: a name, profile text, image and URL strings, an id
 * and an opened flag, each read and written only through its getter and setter, with no checks or
 * derived values.
 */
package com.lanvatra.smb4.fragments.indexV5.bean;

import java.io.Serializable;

public class ActionBean implements Serializable {
    private String activityName;
    private String activityProfile;
    private String activityImage;
    private String activityURL;
	private String activityId;
    /**
     * Primitive, so it reads false until set and is never null; its getter uses the is-prefix
     * form, isActivityIsOpened.
     */
    private boolean activityIsOpened;


    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityProfile() {
        return activityProfile;
    }

    public void setActivityProfile(String activityProfile) {
        this.activityProfile = activityProfile;
    }

    public String getActivityImage() {
        return activityImage;
    }

    public void setActivityImage(String activityImage) {
        this.activityImage = activityImage;
    }

    public String getActivityURL() {
        return activityURL;
    }

    public void setActivityURL(String activityURL) {
        this.activityURL = activityURL;
    }

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public boolean isActivityIsOpened() {
		return activityIsOpened;
	}

	public void setActivityIsOpened(boolean activityIsOpened) {
		this.activityIsOpened = activityIsOpened;
	}
}
