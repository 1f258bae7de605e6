/*
 * Groups code tables for cash transactions: Status and Business map integer codes to Chinese
 * display labels in SparseArrays, and ShareType maps letter codes to labels in a HashMap. Each
 * table is filled once in a static initializer and is only read afterwards. get turns a code into
 * its label, and indexOfValue does the reverse lookup.
 */
package com.lanvatra.dataservice.openapi.trade.beans.helper;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class CashTransactionHelper {

	public static class Status {

		public static final int SUBMIT = 0;
		public static final int CAN_CANCEL = 99;
		public static final int ADMISSIBILITY = 100;
		public static final int FAILURE = 101;
		public static final int CANCELED = 102;
		public static final int SUCCEEDED = 200;

		private static final SparseArray<String> names = new SparseArray<String>();

		static {
			names.put(SUBMIT, "已申请");
			names.put(CAN_CANCEL, "可撤单");
			names.put(ADMISSIBILITY, "已受理");
			names.put(FAILURE, "失败");
			names.put(CANCELED, "已撤单");
			names.put(SUCCEEDED, "成功");
		}

		/**
		 * Returns the label for a status code, or null when the code has no entry.
		 */
		public static String get(int key) {
			return names.get(key);
		}

		/**
		 * Returns the label's position in the key-sorted table, or -1, not the status code.
		 * SparseArray compares values by ==, so only the stored String instance matches; for
		 * example the FAILURE literal gives 3, from the keys 0, 99, 100, 101, 102, 200.
		 */
		public static int indexOfValue(String name) {
			return names.indexOfValue(name);
		}
	}

	// Business类型 0:全部 1:充值 2:提现 4:快速提现 5:收益结算 6:定期充值 7:提现-现金宝买基金
	// 9:赎回到现金宝 255:未知类型
	public static class Business {
		public static final int CASH_ALL = 0;// 全部
		public static final int CASH_CHARGE = 1;// 充值
		public static final int CASH_TAKE = 2;// 提现
		public static final int CHECK_OUT = 4;// 快速提现
		public static final int QUICK_TAKE = 5;// 收益结算
		public static final int CASH_REGULAR_CHARGE = 6;// 定期充值
		public static final int BUY_FUND = 7;// 提现-现金宝买基金
		public static final int REDEEM_TO_CASH = 8;
		public static final int CASH_TAKE_ALL = 9;// 赎回到现金宝
		public static final int UNKNOW = 255;// 未知类型

		private static final SparseArray<String> names = new SparseArray<String>();

		static {
			names.put(CASH_ALL, "全部");
			names.put(CASH_CHARGE, "充值");
			names.put(CASH_TAKE, "提现");
			names.put(CHECK_OUT, "快速提现");
			names.put(QUICK_TAKE, "收益结算");
			names.put(CASH_REGULAR_CHARGE, "定期充值");
			names.put(BUY_FUND, "提现-现金宝买基金");
			names.put(CASH_TAKE_ALL, "赎回到现金宝");
			names.put(UNKNOW, "未知类型");
		}

		/**
		 * Returns null for any code that has no entry in the table above.
		 */
		public static String get(int key) {
			return names.get(key);
		}

		public static int indexOfValue(String name) {
			return names.indexOfValue(name);
		}
	}

	// 份额类型
	public static class ShareType {
		public static final String FRONT_CHARGE = "A";// 前端收费
		public static final String BACK_CHARGE = "B";// 后端收费

		private static final HashMap<String, String> names = new HashMap<String, String>();

		static {
			names.put(FRONT_CHARGE, "前端收费");
			names.put(BACK_CHARGE, "后端收费");
		}

		public static String get(String key) {
			return names.get(key);
		}

		/**
		 * Reverse lookup using equals over the map: it returns the letter code for a known label,
		 * such as B for the back-charge label, and null for a null or unknown name.
		 */
		public static String indexOfValue(String name) {
			String back = null;
			if (name == null)
				return back;
			if (names.containsValue(name)) {
				Set<String> keys = names.keySet();
				Iterator<String> it = keys.iterator();
				while (it.hasNext()) {
					String key = it.next();
					String value = names.get(key);
					if (value != null && value.equals(name)) {
						back = key;
						break;
					}
				}
			}
			return back;
		}
	}

	public static final String CAN_CANCEL = null;

}
