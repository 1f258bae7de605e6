/*
 * ORMLite row for one network request, holding its identity and host, the request text and
 * headers, outcome flags, timings and the response. uuid is the id column, so saving the same uuid
 * again targets the existing row, and finishTime is indexed. Only the request text and the start
 * and end times have getters; every other column is set through setters only.
 */
package com.lanvatra.smb4.orm;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

/**
 * 一次网络请求的记录, 由请求分析器写入
 */
public class RequestRecord {

	/**
	 * 请求的uuid, 同一请求的多次保存只更新这一行
	 */
	@DatabaseField(id = true)
	private String uuid;

	@DatabaseField
	private String host;

	@DatabaseField
	private String description;

	@DatabaseField
	private String method;

	/**
	 * LONG_STRING stores bodies and header dumps in a long text column instead of the default
	 * length-limited VARCHAR.
	 */
	@DatabaseField(dataType = DataType.LONG_STRING)
	private String request;

	@DatabaseField(dataType = DataType.LONG_STRING)
	private String requestHeaders;

	@DatabaseField(dataType = DataType.LONG_STRING)
	private String headers;

	/**
	 * Primitive flags default to false, so a record saved before its request ends reads as not
	 * finished, cancelled or successful.
	 */
	@DatabaseField
	private boolean async;

	@DatabaseField
	private boolean finish;

	@DatabaseField
	private boolean cancel;

	@DatabaseField
	private boolean success;

	@DatabaseField
	private boolean fromCache;

	@DatabaseField
	private Date birthTime;

	@DatabaseField
	private Date startTime;

	@DatabaseField
	private Date endTime;

	/**
	 * 记录完成的时间, 按它清理过期记录
	 */
	@DatabaseField(index = true)
	private Date finishTime;

	/**
	 * 准备请求所用毫秒数
	 */
	@DatabaseField
	private long ready;

	/**
	 * 请求耗时(毫秒)
	 */
	@DatabaseField
	private long spend;

	@DatabaseField
	private String responseStatus;

	@DatabaseField
	private String responseCharset;

	@DatabaseField(dataType = DataType.LONG_STRING)
	private String responseHeaders;

	/**
	 * Primitive, so it is stored as 0 when never set.
	 */
	@DatabaseField
	private long contentLength;

	@DatabaseField
	private String contentType;

	@DatabaseField(dataType = DataType.LONG_STRING)
	private String response;

	@DatabaseField
	private String remark;

	public String getRequest() {
		return request;
	}

	public Date getStartTime() {
		return startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	/**
	 * Must be set before saving, since it is the primary key; reusing a uuid addresses the same
	 * row.
	 */
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setRequest(String request) {
		this.request = request;
	}

	public void setRequestHeaders(String requestHeaders) {
		this.requestHeaders = requestHeaders;
	}

	public void setHeaders(String headers) {
		this.headers = headers;
	}

	public void setAsync(boolean async) {
		this.async = async;
	}

	public void setFinish(boolean finish) {
		this.finish = finish;
	}

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setFromCache(boolean fromCache) {
		this.fromCache = fromCache;
	}

	public void setBirthTime(Date birthTime) {
		this.birthTime = birthTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public void setFinishTime(Date finishTime) {
		this.finishTime = finishTime;
	}

	public void setReady(long ready) {
		this.ready = ready;
	}

	public void setSpend(long spend) {
		this.spend = spend;
	}

	public void setResponseStatus(String responseStatus) {
		this.responseStatus = responseStatus;
	}

	public void setResponseCharset(String responseCharset) {
		this.responseCharset = responseCharset;
	}

	public void setResponseHeaders(String responseHeaders) {
		this.responseHeaders = responseHeaders;
	}

	public void setContentLength(long contentLength) {
		this.contentLength = contentLength;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
