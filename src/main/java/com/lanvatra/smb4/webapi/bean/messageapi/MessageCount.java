/*
 * Extends MessageApiBase with a single boxed Integer Result field, which stays null until
 * populated.
 */
package com.lanvatra.smb4.webapi.bean.messageapi;

import com.lanvatra.smb4.webapi.bean.MessageApiBase;

public class MessageCount extends MessageApiBase {
	private static final long serialVersionUID = -8450958690666501246L;
	/**
	 * 未读消息条数
	 */
	public Integer Result;
}
