package com.lanvatra.dataservice.funddata.beans;

import java.util.List;

public class SMBMobileStockHistoryBean extends FundDataBeanBase {
	/// <summary>
	/// 股票历史数据表
	/// </summary>
	public List<DataItem> datatable;

	/**
	 * Prices are float and read 0 when absent. quantity and amount are boxed Double and stay null.
	 */
	public static class DataItem {
		/// <summary>
		/// 行ID
		/// </summary>
		public int _row_id;
		/// <summary>
		/// 开盘价
		/// </summary>
		public float open_price;
		/// <summary>
		/// 收盘价
		/// </summary>
		public float close_price;

		/// <summary>
		/// 最低价
		/// </summary>
		public float low;

		/// <summary>
		/// 最高价
		/// </summary>
		public float high;

		/// <summary>
		/// 涨跌
		/// </summary>
		public float rise_down;
		/// <summary>
		/// 成交量
		/// </summary>
		public Double quantity;
		/// <summary>
		/// 成交额
		/// </summary>
		public Double amount;
		/// <summary>
		/// 日期
		/// </summary>
		public String date;
		/// <summary>
		/// 涨跌幅
		/// </summary>
		public float rise_down_percent;
	}
}
