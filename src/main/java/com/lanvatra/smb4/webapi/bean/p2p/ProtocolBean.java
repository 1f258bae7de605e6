/*
 * Holds the protocol text for one order of a project.
 */
package com.lanvatra.smb4.webapi.bean.p2p;

public class ProtocolBean {
	public String PrjId;
	public String OrderId;
	public String ProtocolContent;
}
