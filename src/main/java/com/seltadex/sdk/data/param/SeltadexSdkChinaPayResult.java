/*
 * Parses a ChinaPay result string into a response code and a description. The caller gets the
 * parsed object from parseChinaPayResult and asks isSuccessed, which compares the code with
 * "0000".
 */
package com.seltadex.sdk.data.param;

import android.util.Log;
import android.util.Xml;

import com.seltadex.sdk.logging.SeltadexSdkLogger;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 银联支付结果（解析）
 * 
 */
public class SeltadexSdkChinaPayResult {

	private static final String CHINAPAY_RESPCODE_SUCCESS = "0000";
	private static final String CHINAPAY_RESULT_TAG_RESPCODE = "respCode";
	private static final String CHINAPAY_RESULT_TAG_RESPDESC = "respDesc";

	private String respCode;
	private String respDesc;

	/**
	 * A null respCode gives false, so a failed or empty parse never counts as success.
	 */
	public boolean isSuccessed() {
		return CHINAPAY_RESPCODE_SUCCESS.equalsIgnoreCase(respCode);
	}

	public String getRespCode() {
		return respCode;
	}

	public String getRespDesc() {
		return respDesc;
	}

	/**
	 * Never throws and never returns null. On any exception the error is logged and the object is
	 * returned as filled so far, so either getter may return null.
	 */
	public static SeltadexSdkChinaPayResult parseChinaPayResult(
			String inputXmlString) {
		SeltadexSdkChinaPayResult result = new SeltadexSdkChinaPayResult();

		try {
			// The input is wrapped in a chinaPay root so that sibling elements parse as one
			// document. For example, "<respCode>0000</respCode><respDesc>ok</respDesc>" becomes
			// "<chinaPay><respCode>0000</respCode>...</chinaPay>".
			String src = "<" + "chinaPay" + ">" + inputXmlString + "</"
					+ "chinaPay" + ">";

			InputStream input = new ByteArrayInputStream(src.getBytes("utf-8"));

			XmlPullParser xmlParser = Xml.newPullParser();
			xmlParser.setInput(input, "utf-8");

			int evtType = xmlParser.getEventType();
			while (evtType != XmlPullParser.END_DOCUMENT) {
				switch (evtType) {
				case XmlPullParser.START_TAG:
					// Tag names match ignoring case and at any depth. A repeated tag overwrites
					// the earlier value, so the last one wins.
					if (CHINAPAY_RESULT_TAG_RESPCODE.equalsIgnoreCase(xmlParser
							.getName())) {
						result.respCode = xmlParser.nextText();
					} else if (CHINAPAY_RESULT_TAG_RESPDESC
							.equalsIgnoreCase(xmlParser.getName())) {
						result.respDesc = xmlParser.nextText();
					}
					break;
				}

				evtType = xmlParser.next();
			}
		} catch (Exception e) {
			SeltadexSdkLogger.getInstance().logThrowable(Log.ERROR,
					"parseChinaPayResult", e);
		}

		return result;
	}
}
