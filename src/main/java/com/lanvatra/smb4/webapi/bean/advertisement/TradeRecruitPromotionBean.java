/*
 * Holder for one promotion on the assets page, exposed through getters only, with an action to run
 * plus its text and banner.
 */
package com.lanvatra.smb4.webapi.bean.advertisement;

import com.lanvatra.smb4.fragments.indexV5.bean.ActionBean;

/**
 * 资产页的招募推广, 无推广时 title 为空
 */
public class TradeRecruitPromotionBean {
    /**
     * Test for empty before showing the promotion, because an empty title means there is none.
     */
    private String title;
    private String content;
    private String bannerUrl;
    private ActionBean action;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public ActionBean getAction() {
        return action;
    }
}
