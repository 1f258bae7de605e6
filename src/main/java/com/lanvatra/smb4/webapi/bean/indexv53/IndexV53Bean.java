/*
 * Top-level holder of the home-page featured response, grouping activities, products, P2P projects
 * and the bestseller board. Each getter hands back its list as stored, with no copy and no
 * substitute, so a list that was never set comes back as null.
 */
package com.lanvatra.smb4.webapi.bean.indexv53;

import com.lanvatra.smb4.fragments.indexV5.bean.ActionBean;
import com.lanvatra.smb4.fragments.indexV5.bean.XinHeHuiIndexBean;

import java.util.List;

/**
 * 首页精选(indexPageV53): 活动、推荐产品、信和汇项目、热销榜
 */
public class IndexV53Bean {
    private List<ActionBean> action;
    private List<Fund> fund;
    private List<XinHeHuiIndexBean> p2p;
    private List<BillBoardBean> billboard;

    public List<ActionBean> getAction() {
        return action;
    }

    public List<Fund> getFund() {
        return fund;
    }

    public List<XinHeHuiIndexBean> getP2p() {
        return p2p;
    }

    public List<BillBoardBean> getBillboard() {
        return billboard;
    }
}
