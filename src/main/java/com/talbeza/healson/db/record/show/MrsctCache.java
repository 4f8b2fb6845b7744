/*
 * Row bean for one check category of a cached record; its image list is kept only in memory.
 * MdcCacheServer sets cacheUrlId and mdcId on insert and fills photopaths on query.
 */
package com.talbeza.healson.db.record.show;

import com.talbeza.healson.db.record.Attach;
import com.talbeza.healson.db.utils.DBFiledAnnotation;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载的病历中的一类检查(T_mrsctcache 的一行), mdcId 为所属病历id; 图片存于 T_attachcache
 */
public class MrsctCache {

	/**
	 * Images point at this value through their mraid column, so it must be set before the category
	 * is inserted.
	 */
	@DBFiledAnnotation
	private int id;
	@DBFiledAnnotation
	private int cacheUrlId;
	@DBFiledAnnotation
	private int mdcId;
	@DBFiledAnnotation
	private String checkType;
	@DBFiledAnnotation
	private String operateDate;
	private List<Attach> photopaths;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCacheUrlId() {
		return cacheUrlId;
	}

	public void setCacheUrlId(int cacheUrlId) {
		this.cacheUrlId = cacheUrlId;
	}

	public int getMdcId() {
		return mdcId;
	}

	public void setMdcId(int mdcId) {
		this.mdcId = mdcId;
	}

	public String getCheckType() {
		return checkType;
	}

	public void setCheckType(String checkType) {
		this.checkType = checkType;
	}

	public String getOperateDate() {
		return operateDate;
	}

	public void setOperateDate(String operateDate) {
		this.operateDate = operateDate;
	}

	public List<Attach> getPhotopaths() {
		return photopaths;
	}

	public void setPhotopaths(List<Attach> photopaths) {
		this.photopaths = photopaths;
	}

	/**
	 * 图片列表的副本(用于界面传递)
	 */
	public List<Attach> createAttaches() {
		// Returns a fresh ArrayList on each call, empty when photopaths is null, so callers can
		// change it without touching this bean's list. The Attach objects themselves are shared.
		return photopaths == null ? new ArrayList<Attach>() : new ArrayList<Attach>(photopaths);
	}
}
