/*
 * Extends MessageApiBase with a field named Result whose type is the nested Result class, which
 * holds a list of message items and a total count.
 */
package com.lanvatra.smb4.webapi.bean.messageapi;

import com.lanvatra.smb4.webapi.bean.MessageApiBase;

import java.util.List;

public class MessageInfo extends MessageApiBase {
	private static final long serialVersionUID = 3788362177117732330L;
	public Result Result;

	public static class Result {
		public List<item> Messages;
		public Integer TotalCount;

		public static class item {
			public Integer ID;
			public String Title;
			public String Summary;
			public String Url;
			public String UpdateTime;
			public Boolean isRead;
		}
	}
}
