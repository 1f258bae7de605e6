/*
 * Static flags, false at start, shared process-wide to signal invest or trade list refreshes.
 */
package com.lanvatra.smb4.activity.morefunctions.virtualbook.help;

/**
 * 模拟理财辅助类，用于传递一些参数帮助
 */
public class VirtualHelper {
	
	/** 判断是否刷新投资数据列表 **/
	public static boolean is_refresh_invest = false;
	public static boolean is_refresh_trade = false;
	
}
