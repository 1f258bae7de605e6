package com.lanvatra.smb4.components.trading;

@Deprecated
public class FundTradingData {
	/**
	 * Extra key whose value must be a serialized Module.
	 */
	public static final String ETradingMod = "FundTradingModule";


	// 基金交易模块
	public static enum Module {
		// 赎回
		Redeem,

		// 转换
		Transform,

		// 定投管理
		AutoInvestPlanQuery,

		// 申请记录
		ApplyRecords,

		// 我的定投
		QueryAIP,

		// 单支基金申请记录
		SingleFundApplyRecords
	}
}
