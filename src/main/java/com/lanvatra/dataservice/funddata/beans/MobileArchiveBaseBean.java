package com.lanvatra.dataservice.funddata.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Archive base response. Gson fills data from the "datatable" key; code, errmsg and totalrecords
 * come from MobileFundDataBean.
 */
public class MobileArchiveBaseBean extends MobileFundDataBean {

	/// <summary>
	/// 公募基金数据列表
	/// </summary>
	@SerializedName("datatable")
	public List<DataItem> data;

	/**
	 * One fund record. The int fields read 0 when their key is absent, so a missing fund_state or
	 * isdeleted cannot be told apart from an explicit 0.
	 */
	public static class DataItem {

		/// <summary>
		/// 原基础资料唯一ID
		/// </summary>
		@SerializedName("sm_guid")
		public String sm_guid;
		/// <summary>
		/// 基金代码
		/// </summary>
		@SerializedName("fund_code")
		public String fund_code;
		/// <summary>
		/// 交易代码
		/// </summary>
		@SerializedName("alias_code")
		public String alias_code;
		@SerializedName("fund_name_abbr")
		public String fund_name_abbr;
		@SerializedName("fund_name_abbr2")
		public String fund_name_abbr2;
		/// <summary>
		/// 模糊搜索用,拼音索引 范例：zsjjzj
		/// </summary>
		@SerializedName("pin_yin_code")
		public String pin_yin_code;
		/// <summary>
		/// 基金状态:1启用、2停用
		/// </summary>
		@SerializedName("fund_state")
		public int fund_state;
		/// <summary>
		/// 0.基金、1.股票、2。债券、3.定向增发
		/// </summary>
		@SerializedName("fund_type")
		public int fund_type;
		/// <summary>
		/// 投资类型ID
		/// </summary>
		@SerializedName("investment_type")
		public int investment_type;
		/// <summary>
		/// 投顾ID
		/// </summary>
		@SerializedName("invest_advisor_guid")
		public String invest_advisor_guid;
		/// <summary>
		/// 是否证监会独立账户证券投资基金 （0 表示否，1 表示是）
		/// </summary>
		@SerializedName("is_stf")
		public int is_stf;
		/// <summary>
		/// 是否货币型基金（0 表示否，1 表示是）
		/// </summary>
		@SerializedName("is_monetary")
		public int is_monetary;
		/// <summary>
		/// 数据是否删除（0 表示否，1 表示是）
		/// </summary>
		@SerializedName("isdeleted")
		public int isdeleted;
		/// <summary>
		/// 更新日期
		/// </summary>
		@SerializedName("updatetime")
		public String updatetime;

		@Override
		public String toString() {
			// Lists every field for logging. Add new fields here too, or they will not appear in
			// logs.
			return "DataItem [sm_guid=" + sm_guid + ", fund_code=" + fund_code
					+ ", alias_code=" + alias_code + ", fund_name_abbr="
					+ fund_name_abbr + ", fund_name_abbr2=" + fund_name_abbr2
					+ ", pin_yin_code=" + pin_yin_code + ", fund_state="
					+ fund_state + ", fund_type=" + fund_type
					+ ", investment_type=" + investment_type
					+ ", invest_advisor_guid=" + invest_advisor_guid
					+ ", is_stf=" + is_stf + ", is_monetary=" + is_monetary
					+ ", isdeleted=" + isdeleted + ", updatetime=" + updatetime
					+ "]";
		}

	}
}
