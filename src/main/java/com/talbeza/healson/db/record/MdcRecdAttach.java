/*
 * Mutable row bean for one medical-record attachment. It links a local record id and a category
 * string to a server attachment id and a local file path, and has no logic beyond its accessors.
 */
package com.talbeza.healson.db.record;

/**
 * 病历附件(T_mdcrecdattach 的一行): mrId 为所属病历的 _id, type 为 case/inspect/assay, attachId 为服务器附件id(0 为未上传)
 */
public class MdcRecdAttach {

	private int id;
	private int mrId;
	private String type;
	private int attachId;
	/**
	 * path is independent of attachId, so a row keeps its file location whether or not attachId is
	 * still 0.
	 */
	private String path;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMrId() {
		return mrId;
	}

	public void setMrId(int mrId) {
		this.mrId = mrId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getAttachId() {
		return attachId;
	}

	public void setAttachId(int attachId) {
		this.attachId = attachId;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
