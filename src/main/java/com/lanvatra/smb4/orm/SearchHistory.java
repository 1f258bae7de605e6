/*
 * Records one search: the key, a type defaulting to SEARCH_TYPE_FUND, a remark, a time, and the
 * result kept as JSON text in a long-string column. Callers pass result objects in and out through
 * Gson, and the id is assigned by the database on insert.
 */
package com.lanvatra.smb4.orm;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SearchHistory  implements Serializable{

	private static final long serialVersionUID = 8359867226869815584L;

	private static Logger logger = LoggerFactory.getLogger(SearchHistory.class);
	
	public static final String SEARCH_TYPE_FUND = "Search_Fund";
	
	public static final String SEARCH_TYPE_PURCHASABLE_FUND = "Search_Purchasable_Fund";
	
	@DatabaseField(generatedId = true)
	private int id;
	
	@DatabaseField
	private String searchKey;
	
	@DatabaseField
	//搜索类型，默认SEARCH_TYPE_FUND
	private String searchType = SEARCH_TYPE_FUND;
	
	@DatabaseField
	private String remark;
	
	//存储搜搜结果
	@DatabaseField(dataType = DataType.LONG_STRING)
	private String searchReult;
	
	@DatabaseField
	private Date searchTime;
	
	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public String getSearchType() {
		return searchType;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSearchReult() {
		return searchReult;
	}

	public void setSearchReult(String searchReult) {
		this.searchReult = searchReult;
	}

	public <T> T getSearchReultObject(Class<T> classOfT) {
		return (T) getSearchReultObject((Type)classOfT);
	}

	/**
	 * Returns null for a null or empty stored text and when Gson throws, logging a warning in the
	 * last case, so callers must null-check.
	 */
	public <T> Object getSearchReultObject(Type typeOfT) {
		Object obj = null;
		if (!TextUtils.isEmpty(searchReult)) {
			try {
				obj =  getGson().fromJson(searchReult, typeOfT);
			} catch (Exception e) {
				logger.warn("searchReult to obj failed", e);
			}
		}
		return obj;
	}

	public void setSearchReultObject(Object obj) {
		// Null is stored as an empty string, which getSearchReultObject then reads back as null;
		// when toJson fails, the earlier text is kept.
		if(obj == null) {
		    searchReult = "";
		    return;
		}
		
		try {
		    searchReult = getGson().toJson(obj);
        } catch (Exception e) {
            logger.warn("searchReult to obj failed", e);
        }
	}

	/**
	 * Transient, so it is left out of serialization; a deserialized instance builds a new Gson on
	 * first use.
	 */
	private transient Gson gson;
	
	private Gson getGson() {
		if(gson == null) {
			gson = new GsonBuilder().create();
		}
		return gson;
	}
	
	public Date getSearchTime() {
		return searchTime;
	}

	public void setSearchTime(Date searchTime) {
		this.searchTime = searchTime;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
