/*
 * Medical record: id where 0 marks a device-only record in the queries, uid, fid, checkuid, name,
 * dates, a list of Mrsct sections each with a check type and Attach list, and _id, the local row
 * key. createAttachs flattens the sections into attachment rows for MdcRecdDBServer to store.
 * parseAttachs rebuilds the sections from the stored rows.
 */
package com.talbeza.healson.db.record;

import com.talbeza.healson.load.ObjectRequest;

import java.util.ArrayList;
import java.util.List;

public class MdcRecord extends ObjectRequest<MdcRecord> {
	private int id;
	private int uid;
	private int fid;
	private int checkuid;
	private String medicalname;
	private String checkDate;
	private String operateDate;
	private List<Mrsct> mrscts;
	private int _id;
	
	public static final String TYPE_CASE = "case";
	public static final String TYPE_INSPECT = "inspect";
	public static final String TYPE_ASSAY = "assay";
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public List<Mrsct> getMrscts() {
		return mrscts;
	}

	public void setMrscts(List<Mrsct> mrscts) {
		this.mrscts = mrscts;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}
	
	/**
	 * Builds one attachment row for each Attach, and the row takes its type from the Attach's
	 * section. The mrId is left unset, and MdcRecdDBServer fills it in with the new record's _id.
	 * mrscts and each section's photo list must be non-null.
	 */
	public List<MdcRecdAttach> createAttachs() {
		List<MdcRecdAttach> mdcRecdAttachs = new ArrayList<MdcRecdAttach>();
		for (Mrsct mrsct : mrscts) {
			List<Attach> attachs = mrsct.getPhotopaths();
			for (Attach attach : attachs) {
				MdcRecdAttach mrAttach = new MdcRecdAttach();
				mrAttach.setAttachId(attach.getId());
				mrAttach.setPath(attach.getPath());
				mrAttach.setType(mrsct.getCheckType());
				mdcRecdAttachs.add(mrAttach);
			}
		}
		return mdcRecdAttachs;
	}
	
	/**
	 * Always replaces mrscts with exactly three sections in the order case, inspect, assay, even
	 * when a section is empty. Each row's type must be non-null. A row whose type matches none of
	 * the three is dropped. For example, rows typed case, assay, case give sections of 2, 0 and 1
	 * attachments.
	 */
	public void parseAttachs(List<MdcRecdAttach> mdcRecdAttachs) {
		mrscts = new ArrayList<Mrsct>();
		List<Attach> caseAttachs = new ArrayList<Attach>();
		List<Attach> inspectAttachs = new ArrayList<Attach>();
		List<Attach> assayAttachs = new ArrayList<Attach>();
		for (MdcRecdAttach mrAttach : mdcRecdAttachs) {
			Attach attach = new Attach();
			// The attachment table id goes to mraid and attachid goes to id, which is the reverse
			// of createAttachs.
			attach.setMraid(mrAttach.getId());
			attach.setPath(mrAttach.getPath());
			attach.setId(mrAttach.getAttachId());
			
			if(mrAttach.getType().equals(TYPE_CASE)) {
				caseAttachs.add(attach);
			} else if(mrAttach.getType().equals(TYPE_INSPECT)) {
				inspectAttachs.add(attach);
			} else if(mrAttach.getType().equals(TYPE_ASSAY)) {
				assayAttachs.add(attach);
			}
		}
		
		Mrsct caseMrsct = new Mrsct();
		caseMrsct.setCheckType(TYPE_CASE);
		caseMrsct.setPhotopaths(caseAttachs);
		mrscts.add(caseMrsct);
		Mrsct inspectMrsct = new Mrsct();
		inspectMrsct.setCheckType(TYPE_INSPECT);
		inspectMrsct.setPhotopaths(inspectAttachs);
		mrscts.add(inspectMrsct);
		Mrsct assayMrsct = new Mrsct();
		assayMrsct.setCheckType(TYPE_ASSAY);
		assayMrsct.setPhotopaths(assayAttachs);
		mrscts.add(assayMrsct);
	}
	
	
	@Override
	public String toString() {
		return "MdcRecord [_id=" + _id + ", id=" + id + ", uid=" + uid
				+ ", fid=" + fid + ", checkuid=" + checkuid + ", medicalname="
				+ medicalname + ", checkDate=" + checkDate + ", operateDate="
				+ operateDate + ", mrscts=" + mrscts + "]";
	}
	
}
