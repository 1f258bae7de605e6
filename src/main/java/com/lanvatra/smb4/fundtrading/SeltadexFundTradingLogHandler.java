/*
 * Forwards the Seltadex SDK's log messages to the app's SLF4J logger, and for priorities 5 and
 * above also posts them as a LogReportBean to SmbLogApi through Legolas. init creates one shared
 * handler, registers it as an observer on the SDK logger and sets its priority from the debug
 * flag. log then maps each message's numeric priority to a local log call and a report level.
 */
package com.lanvatra.smb4.fundtrading;

import com.lanvatra.smb4.SmbApplication;
import com.lanvatra.smb4.webapi.SmbLogApi;
import com.lanvatra.smb4.webapi.bean.report.LogReportBean;
import com.lanvatra.smb4.webapi.bean.report.LogReportLevel;
import com.seltadex.sdk.logging.SeltadexSdkLogContent;
import com.seltadex.sdk.logging.SeltadexSdkLogHandler;
import com.seltadex.sdk.logging.SeltadexSdkLogger;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.internal.SimpleLegolasListener;
import com.solnorel.legolas.mime.GsonRequestBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SeltadexFundTradingLogHandler extends SeltadexSdkLogHandler {

	private final static Logger logger = LoggerFactory.getLogger(SeltadexFundTradingLogHandler.class);
	
	private static SeltadexFundTradingLogHandler mInstance;
	
	/**
	 * 初始化 并开始观察者监听
	 * 
	 * @param isDebug
	 *            isDebug
	 */
	public static void init(boolean isDebug) {
		if (mInstance == null) {
			mInstance = new SeltadexFundTradingLogHandler();
		}
		// 增加Observer
		SeltadexSdkLogger l = SeltadexSdkLogger.getInstance();
		// Removing before adding re-registers the one instance on every init call, and the new
		// priority below is set on that same instance.
		l.deleteObserver(mInstance);
		l.addObserver(mInstance);
		// 3: DEBUG, 4: INFO
		mInstance.setLogPriority(isDebug ? 3 : 4);
	}
	
	@Override
	public void log(SeltadexSdkLogContent logContent) {
		String tag = logContent.getTag();
		String message = logContent.getMessage();
		// Priorities outside 3 to 6 keep VERBOSE and are traced locally. For example, priority 7
		// still passes the report check below and is sent as VERBOSE, while priority 2 is only
		// traced.
		LogReportLevel level = LogReportLevel.VERBOSE;
		// 优先级：3 DEBUG, 4 INFO, 5 WARN, 6 ERROR
		switch (logContent.getPriority()) {
		case 3:
			level = LogReportLevel.DEBUG;
			logger.debug("{}: {}", tag, message);
			break;
		case 4:
			level = LogReportLevel.INFO;
			logger.info("{}: {}", tag, message);
			break;
		case 5:
			level = LogReportLevel.WARNING;
			// Warnings go to the local error log but are reported with level WARNING.
			logger.error("{}: {}", tag, message);
			break;
		case 6:
			level = LogReportLevel.ERROR;
			logger.error("{}: {}", tag, message);
			break;
		default:
			logger.trace("{}: {}", tag, message);
			break;
		}
		
		if (logContent.getPriority() >= 5) {
			// 日志回报
			LogReportBean logRecord = new LogReportBean(SmbApplication.getInstance());
			logRecord.appendLog(level, message);
			// 发送日志系统
			Legolas legolas = Legolas.getInstance();
			// This local logger is the log API and shadows the static SLF4J field inside this
			// block.
			SmbLogApi logger = legolas.getApi(SmbLogApi.class);
			GsonRequestBody reqBody = new GsonRequestBody(logRecord);
			logger.postReportLog(reqBody, new SimpleLegolasListener<>());
		}
	}
	
}
