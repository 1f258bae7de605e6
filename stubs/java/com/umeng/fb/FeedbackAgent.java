// Stand-in for the Umeng feedback SDK (com.umeng.fb, no registry serves it): there is no feedback
// service here, so the contact info is only kept on the agent and no feedback screen opens.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {
    private UserInfo userInfo;

    public FeedbackAgent(Context context) {
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void startFeedbackActivity() {
    }
}
