/*
 * Row bean for one cached downloaded record. Fields marked with DBFiledAnnotation correspond to
 * T_mdcrecdcache columns. mrscts carries no mark; MdcCacheServer.query fills it from T_mrsctcache,
 * and the caller supplies it before insert.
 */
package com.talbeza.healson.db.record.show;

import com.talbeza.healson.db.utils.DBFiledAnnotation;

import java.util.List;

/**
 * 下载的病历(T_mdcrecdcache 的一行)及其各类检查
 */
public class MdcRecdCache {

	/**
	 * id comes from the downloaded data, not from SQLite. MdcCacheServer pages on it, matches
	 * categories by it, and deletes by it together with cacheUrlId.
	 */
	@DBFiledAnnotation
	private int id;
	/**
	 * MdcCacheServer.insert overwrites this with the URL cache's id, so any value set beforehand
	 * is lost.
	 */
	@DBFiledAnnotation
	private int cacheUrlId;
	@DBFiledAnnotation
	private int uid;
	@DBFiledAnnotation
	private int fid;
	@DBFiledAnnotation
	private int checkuid;
	@DBFiledAnnotation
	private String medicalname;
	@DBFiledAnnotation
	private String checkDate;
	@DBFiledAnnotation
	private String operateDate;
	private List<MrsctCache> mrscts;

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

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public int getCheckuid() {
		return checkuid;
	}

	public void setCheckuid(int checkuid) {
		this.checkuid = checkuid;
	}

	public String getMedicalname() {
		return medicalname;
	}

	public void setMedicalname(String medicalname) {
		this.medicalname = medicalname;
	}

	public String getCheckDate() {
		return checkDate;
	}

	public void setCheckDate(String checkDate) {
		this.checkDate = checkDate;
	}

	public String getOperateDate() {
		return operateDate;
	}

	public void setOperateDate(String operateDate) {
		this.operateDate = operateDate;
	}

	public List<MrsctCache> getMrscts() {
		return mrscts;
	}

	public void setMrscts(List<MrsctCache> mrscts) {
		this.mrscts = mrscts;
	}
}
