/*
 * Models a response with an error code, an error message and a payload. The payload, Data, carries
 * three record counts and a list of Items, and each Items holds codes, names, net values, yields,
 * sale states and estimate figures for a fund. All three classes keep private fields behind plain
 * getters and setters with no checks, so any value, including null, is stored as given.
 */
package com.lanvatra.smb4.webapi.bean.attentionapi;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure, and
 * any change to the fields alters it.
 */
public class AttentionFund implements Serializable{
	/**
	 * Primitive int, so it reads 0 when never set, and a caller cannot tell an absent code from an
	 * explicit 0.
	 */
	private int errcode;
	private String errmsg;
	
	public int getErrcode() {
		return errcode;
	}
	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}
	public String getErrmsg() {
		return errmsg;
	}
	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}
	/**
	 * Stays null until setData is called, so callers must check it before reading counts or items.
	 */
	private Data data;
	public Data getData() {
		return data;
	}
	public void setData(Data data) {
		this.data = data;
	}
	
	/**
	 * Non-static inner class: each instance holds a hidden reference to an AttentionFund. Building
	 * one in code needs outer.new Data(), and Java serialization writes that enclosing object
	 * along with it.
	 */
	public class Data implements Serializable {
		public int getTotalRecords() {
			return totalRecords;
		}
		public void setTotalRecords(int totalRecords) {
			this.totalRecords = totalRecords;
		}
		public int getFixIncomeFundTotalRecords() {
			return fixIncomeFundTotalRecords;
		}
		public void setFixIncomeFundTotalRecords(int fixIncomeFundTotalRecords) {
			this.fixIncomeFundTotalRecords = fixIncomeFundTotalRecords;
		}
		public int getEquityFundTotalRecords() {
			return equityFundTotalRecords;
		}
		public void setEquityFundTotalRecords(int equityFundTotalRecords) {
			this.equityFundTotalRecords = equityFundTotalRecords;
		}
		public List<Items> getItems() {
			return items;
		}
		/**
		 * Keeps the passed list itself, so later changes the caller makes to that list show
		 * through getItems.
		 */
		public void setItems(List<Items> items) {
			this.items = items;
		}
		/**
		 * The three counts are primitive ints and default to 0 when unset; nothing here ties them
		 * to each other or to the size of items.
		 */
		private int totalRecords;
		private int fixIncomeFundTotalRecords;
		private int equityFundTotalRecords;
		private List<Items> items;
	}
	
	/**
	 * Also a non-static inner class with the same enclosing-instance needs as Data; it is the
	 * element type of the items list in Data.
	 */
	public class Items implements Serializable {
		private String fundcode;
		private String aliascode;
		private String fundname;
		private String fundnameabbr;
		private String categorytag;
		private String curr_date;
		/**
		 * fund_type and investment_type are primitive ints that default to 0, while the state
		 * fields below are Integer and stay null when unset, so only the boxed ones can signal
		 * absence.
		 */
		private int fund_type;
		private int investment_type;
		/**
		 * Figures are boxed Double, so each may be null, and unboxing a null one in arithmetic
		 * throws NullPointerException.
		 */
		private Double netvalue;
		private Double total_netvalue;
		private Double percent;
		private Double income_per_ten_thousand;
		private Double percent_seven_days;
		private Double yield_1m;
		private Double yield_3m;
		private Double yield_6m;
		private Double yield_12m;
		private Double yield_this_year;
		private String cgs_3_year;
		private Double lastest_total_asset;
		/**
		 * Boxed Integer: compare with equals or unbox after a null check, since == between two
		 * Integer objects compares references.
		 */
		private Integer on_sale;
		private String risk_level;
		private String share_type;
		private Integer purchase_state;
		private Integer subscribe_state;
		private String buy_action;
		private String aip_state;
		private Integer is_monetary;
		private Integer is_stf;
		/**
		 * Bean-style accessors isShowCurrDate and setShowCurrDate name this property showCurrDate,
		 * while the field itself is named isShowCurrDate, so field-based and accessor-based
		 * mappers see different keys.
		 */
		private boolean isShowCurrDate;
		private String estimate_time;
		private Double estimatenet_value;
		private Double estimate_percent;

		public boolean isShowCurrDate() {
			return isShowCurrDate;
		}

		public void setShowCurrDate(boolean showCurrDate) {
			isShowCurrDate = showCurrDate;
		}

		public String getFundcode() {
			return fundcode;
		}
		public void setFundcode(String fundcode) {
			this.fundcode = fundcode;
		}
		public String getAliascode() {
			return aliascode;
		}
		public void setAliascode(String aliascode) {
			this.aliascode = aliascode;
		}
		public String getFundname() {
			return fundname;
		}
		public void setFundname(String fundname) {
			this.fundname = fundname;
		}
		public String getFundnameabbr() {
			return fundnameabbr;
		}
		public void setFundnameabbr(String fundnameabbr) {
			this.fundnameabbr = fundnameabbr;
		}
		public String getCategorytag() {
			return categorytag;
		}
		public void setCategorytag(String categorytag) {
			this.categorytag = categorytag;
		}
		public String getCurr_date() {
			return curr_date;
		}
		public void setCurr_date(String curr_date) {
			this.curr_date = curr_date;
		}
		public int getFund_type() {
			return fund_type;
		}
		public void setFund_type(int fund_type) {
			this.fund_type = fund_type;
		}
		public int getInvestment_type() {
			return investment_type;
		}
		public void setInvestment_type(int investment_type) {
			this.investment_type = investment_type;
		}
		public Double getNetvalue() {
			return netvalue;
		}
		public void setNetvalue(Double netvalue) {
			this.netvalue = netvalue;
		}
		public Double getTotal_netvalue() {
			return total_netvalue;
		}
		public void setTotal_netvalue(Double total_netvalue) {
			this.total_netvalue = total_netvalue;
		}
		public Double getPercent() {
			return percent;
		}
		public void setPercent(Double percent) {
			this.percent = percent;
		}
		public Double getIncome_per_ten_thousand() {
			return income_per_ten_thousand;
		}
		public void setIncome_per_ten_thousand(Double income_per_ten_thousand) {
			this.income_per_ten_thousand = income_per_ten_thousand;
		}
		public Double getPercent_seven_days() {
			return percent_seven_days;
		}
		public void setPercent_seven_days(Double percent_seven_days) {
			this.percent_seven_days = percent_seven_days;
		}
		public Double getYield_1m() {
			return yield_1m;
		}
		public void setYield_1m(Double yield_1m) {
			this.yield_1m = yield_1m;
		}
		public Double getYield_3m() {
			return yield_3m;
		}
		public void setYield_3m(Double yield_3m) {
			this.yield_3m = yield_3m;
		}
		public Double getYield_6m() {
			return yield_6m;
		}
		public void setYield_6m(Double yield_6m) {
			this.yield_6m = yield_6m;
		}
		public Double getYield_12m() {
			return yield_12m;
		}
		public void setYield_12m(Double yield_12m) {
			this.yield_12m = yield_12m;
		}
		public Double getYield_this_year() {
			return yield_this_year;
		}
		public void setYield_this_year(Double yield_this_year) {
			this.yield_this_year = yield_this_year;
		}
		public String getCgs_3_year() {
			return cgs_3_year;
		}
		public void setCgs_3_year(String cgs_3_year) {
			this.cgs_3_year = cgs_3_year;
		}
		public Double getLastest_total_asset() {
			return lastest_total_asset;
		}
		public void setLastest_total_asset(Double lastest_total_asset) {
			this.lastest_total_asset = lastest_total_asset;
		}
		/**
		 * Like the other getters, these return the stored boxed value unchanged, so a null passes
		 * straight to the caller.
		 */
		public Integer getOn_sale() {
			return on_sale;
		}

		public void setOn_sale(Integer on_sale) {
			this.on_sale = on_sale;
		}

		public String getRisk_level() {
			return risk_level;
		}

		public void setRisk_level(String risk_level) {
			this.risk_level = risk_level;
		}

		public String getShare_type() {
			return share_type;
		}

		public void setShare_type(String share_type) {
			this.share_type = share_type;
		}

		public Integer getPurchase_state() {
			return purchase_state;
		}

		public void setPurchase_state(Integer purchase_state) {
			this.purchase_state = purchase_state;
		}

		public Integer getSubscribe_state() {
			return subscribe_state;
		}

		public void setSubscribe_state(Integer subscribe_state) {
			this.subscribe_state = subscribe_state;
		}

		public String getBuy_action() {
			return buy_action;
		}

		public void setBuy_action(String buy_action) {
			this.buy_action = buy_action;
		}

		public String getAip_state() {
			return aip_state;
		}

		public void setAip_state(String aip_state) {
			this.aip_state = aip_state;
		}

		public Integer getIs_monetary() {
			return is_monetary;
		}

		public void setIs_monetary(Integer is_monetary) {
			this.is_monetary = is_monetary;
		}

		public Integer getIs_stf() {
			return is_stf;
		}

		public void setIs_stf(Integer is_stf) {
			this.is_stf = is_stf;
		}

		/**
		 * The three estimate fields are set independently; nothing checks that a time comes with
		 * the value or the percent.
		 */
		public String getEstimate_time() {
			return estimate_time;
		}

		public void setEstimate_time(String estimate_time) {
			this.estimate_time = estimate_time;
		}

		public Double getEstimatenet_value() {
			return estimatenet_value;
		}

		public void setEstimatenet_value(Double estimatenet_value) {
			this.estimatenet_value = estimatenet_value;
		}

		public Double getEstimate_percent() {
			return estimate_percent;
		}

		public void setEstimate_percent(Double estimate_percent) {
			this.estimate_percent = estimate_percent;
		}
	}
}
