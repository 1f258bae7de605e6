/*
 * Holds one page of a project listing: totalRecords gives the overall count, and data holds the
 * project entries as nested Date objects. The fields are public and carry no annotations, so JSON
 * keys must match the field names.
 */
package com.lanvatra.smb4.webapi.bean.p2p;

import java.math.BigDecimal;
import java.util.List;

public class P2PListBean {

    public Integer totalRecords;

    public List<Date> data;

    public static class Date {
        public String prjId;

        public String prjName;

        public String prjNo;

        public String prjType;

        public String prjTypeCN;

        /**
         * BigDecimal keeps the rates and amounts as exact decimals, without double rounding.
         */
        public BigDecimal yearRate;

        /**
         * Each bid time comes both as a string and as a Long offset, and nothing here relates the
         * two.
         */
        public String startBidTime;
        public Long startBidTimeOffset;
        public String endBidTime;
        public Long endBidTimeOffset;

        public String prjStatus;
        public String prjStatusCN;

        public BigDecimal demandAmount;
        public BigDecimal loanTotalMoney;
        public BigDecimal remainingAmount;
        public String timeLimit;

        /**
         * This is a primitive, so it defaults to false when absent.
         */
        public boolean isRecruit;
        public Integer investCount;
        public Integer projProgress;
    }

}
