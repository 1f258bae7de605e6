package com.lanvatra.dataservice.funddata.beans;

import java.util.List;

public class SMBMobileSubsectionStockBean extends FundDataBeanBase {
	/// <summary>
	/// 股票数据列表
	/// </summary>
	public List<DataItem> datatable;

	/**
	 * time_id is an int in HHmm form, so leading zeros are lost: 09:30 arrives as 930. hq_time
	 * keeps the same value as text.
	 */
	public static class DataItem {

		/// <summary>
		/// 行号
		/// </summary>
		public int _row_id;
		/// <summary>
		/// 规则为HHmm ，分时图用
		/// </summary>
		public int time_id;
		/// <summary>
		/// 最新价
		/// </summary>
		public float last_price;
		/// <summary>
		/// 涨跌
		/// </summary>
		public float rise_down;
		/// <summary>
		/// 涨跌幅
		/// </summary>
		public float rise_down_percent;
		/// <summary>
		/// 累计成交量
		/// </summary>
		public Double quantity;
		/// <summary>
		/// 累计成交额
		/// </summary>
		public Double amount;
		/// <summary>
		/// 当前分钟成交量
		/// </summary>
		public Double now_quantity;
		/// <summary>
		/// 当前分钟成交额
		/// </summary>
		public Double now_amount;
		/// <summary>
		/// 时间 HHmm，上证要单独处理
		/// </summary>
		public String hq_time;
	}

}
