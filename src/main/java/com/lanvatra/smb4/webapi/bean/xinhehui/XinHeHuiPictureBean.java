/*
 * Holds a picture record as four strings (PrjId, Name, Small, Big) with plain getters and setters;
 * nothing is validated or derived, and every field starts null.
 */
package com.lanvatra.smb4.webapi.bean.xinhehui;

import java.io.Serializable;

public class XinHeHuiPictureBean implements Serializable{

	private String PrjId;
	private String Name;
	private String Small;
	private String Big;
	public String getPrjId() {
		return PrjId;
	}
	public void setPrjId(String prjId) {
		PrjId = prjId;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getSmall() {
		return Small;
	}
	public void setSmall(String small) {
		Small = small;
	}
	public String getBig() {
		return Big;
	}
	public void setBig(String big) {
		Big = big;
	}
}
