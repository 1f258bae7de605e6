/*
 * Holds one parsed JSON reply about how a fund's shares are split between holders. Gson fills each
 * public field from the key in its @SerializedName, so the annotation decides the binding, not the
 * Java field name. The top level carries an error code, a message, a record count and a list of
 * per-period rows.
 */
package com.lanvatra.smb4.webapi.bean.mobileapi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 基金持有人信息
 */
public class HolderInfo {
	/**
	 * Primitive int, so a reply without this key leaves it at 0.
	 */
	@SerializedName("errcode")
	public int errcode;

	@SerializedName("errmsg")
	public String errmsg;

	@SerializedName("totalrecords")
	public int totalrecords;

	/**
	 * Null, not empty, when the key is absent; check it before iterating.
	 */
	@SerializedName("datatable")
	public List<Datatable> datatable;

	public static class Datatable {
		/** 截止日期 */
		@SerializedName("end_date")
		public String endDate;

		/** 基金代码 */
		@SerializedName("fundcode")
		public String fundcode;

        /** 机构持有份额 */
        @SerializedName("institution_hold_shares")
        public Double institutionHoldShares;

        /** 持有人账户户数 */
        @SerializedName("holder_account_number")
        public Integer holderAccountNumber;

        /** 机构持有比例 */
        @SerializedName("institution_hold_ratio")
        public Double institutionHoldRatio;

        /** 个人持有份额 */
        @SerializedName("individual_hold_shares")
        public Double  individualHoldShares;

        /** 个人持有比例 */
        @SerializedName("individual_hold_ratio")
        public Double individualHoldRatio;

        /** 户均持有份额 */
        @SerializedName("average_hold_shares")
        public  Double averageHoldShares;

        /** 总份额 */
        @SerializedName("total_shares")
        public Double totalShares;

        /** 本期申购 */
        @SerializedName("period_apply_shares")
        public Double period_apply_shares;

        /** 本期赎回 */
        @SerializedName("period_redeem_shares")
        public Double periodRedeemShares;
	}
}
