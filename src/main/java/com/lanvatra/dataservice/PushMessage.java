package com.lanvatra.dataservice;

/**
 * 推送消息的自定义内容 {"type":1,"id":123,"title":"...","message":"...","uri":"...","message_id":456}。
 * type: 1 资讯, 2 弹框消息, 3 网页, 5/6 uri 启动；id 为资讯编号。
 */
public class PushMessage {
	public int type;
	public int id;
	public String title;
	public String message;
	public String uri;
	private int message_id;

	public int getMessage_id() {
		return message_id;
	}
}
