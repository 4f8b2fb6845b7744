/*
 * One row of the url cache, built by BaseDBServer from cursors and written back through
 * ContentValues. _id is an Integer so that null can mean not yet stored, and overdue is compared
 * with System.currentTimeMillis in BaseDBServer.isOverdue, so the entry is stale once that moment
 * has passed.
 */
package com.talbeza.healson.db.cache;

import com.talbeza.healson.db.utils.DBFiledAnnotation;

/**
 * url缓存表(T_urlcache)的一行: 同一 url+params 的服务器应答json及其过期时间
 */
public class UrlCache {

	// 自增主键, 新建时为空, 插入后由数据库分配
	@DBFiledAnnotation
	private Integer _id;
	@DBFiledAnnotation
	private String url;
	/**
	 * BaseDBServer stores this as the empty string instead of null, so requests without parameters
	 * still match in queries.
	 */
	@DBFiledAnnotation
	private String params;
	// 过期时刻(毫秒), 0 表示已过期
	@DBFiledAnnotation
	private long overdue;
	@DBFiledAnnotation
	private long startTime;
	// 缓存时长(毫秒)
	@DBFiledAnnotation
	private long cacheTime;
	@DBFiledAnnotation
	private long endTime;
	@DBFiledAnnotation
	private int startId;
	@DBFiledAnnotation
	private int endId;
	// 1 All 2 Time 3 Page
	@DBFiledAnnotation
	private int type;
	/**
	 * The stored response text for this url and params.
	 */
	@DBFiledAnnotation
	private String json;

	/**
	 * Null means the row has not been stored yet; BaseDBServer.updatNew checks this to choose
	 * between insert and update.
	 */
	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public long getOverdue() {
		return overdue;
	}

	public void setOverdue(long overdue) {
		this.overdue = overdue;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getCacheTime() {
		return cacheTime;
	}

	public void setCacheTime(long cacheTime) {
		this.cacheTime = cacheTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public int getStartId() {
		return startId;
	}

	public void setStartId(int startId) {
		this.startId = startId;
	}

	public int getEndId() {
		return endId;
	}

	public void setEndId(int endId) {
		this.endId = endId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}
}
