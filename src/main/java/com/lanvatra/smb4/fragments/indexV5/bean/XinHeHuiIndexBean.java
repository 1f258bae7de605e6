/*
 * Holds one featured project for the home page: a title and a nested Data with id, name, rates,
 * term and fundraising progress, read through getters only. Both classes are Serializable and fix
 * serialVersionUID at 1.
 */
package com.lanvatra.smb4.fragments.indexV5.bean;

import java.io.Serializable;

/**
 * 首页精选推荐的信和汇项目
 */
public class XinHeHuiIndexBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private Data data;

    public String getTitle() {
        return title;
    }

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        private String prjId;
        private String prjName;
        //年化收益率
        private Double yearRate;
        //活动奖励收益率
        private Double additionalYearRate;
        //项目期限
        private String timeLimit;
        //募集进度 0~1
        private double projProgress;

        public String getPrjId() {
            return prjId;
        }

        public String getPrjName() {
            return prjName;
        }

        /**
         * Both rates are boxed and are null when absent, so callers must check before unboxing.
         */
        public Double getYearRate() {
            return yearRate;
        }

        public Double getAdditionalYearRate() {
            return additionalYearRate;
        }

        public String getTimeLimit() {
            return timeLimit;
        }

        /**
         * Primitive, so a missing value reads as 0; a value of 0.35 means 35% raised.
         */
        public double getProjProgress() {
            return projProgress;
        }
    }
}
