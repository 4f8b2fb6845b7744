/*
 * One code entry: codeTitle names the code table, codeNo and codeName give the entry's value and
 * label, and seqNo holds its position. Every field carries DBFiledAnnotation like the other stored
 * beans here, and the class also passes its own type to ArrayRequest.
 */
package com.talbeza.healson.db.dict;

import com.talbeza.healson.db.utils.DBFiledAnnotation;
import com.talbeza.healson.load.ArrayRequest;

/**
 * 字典项(T_dictionary): 字典标题 codeTitle 下的编码 codeNo 与名称 codeName
 */
public class Dictionary extends ArrayRequest<Dictionary> {

	@DBFiledAnnotation
	private int id;
	@DBFiledAnnotation
	private int urlId;
	@DBFiledAnnotation
	private String codeTitle;
	@DBFiledAnnotation
	private String codeTitleDesc;
	@DBFiledAnnotation
	private String codeNo;
	@DBFiledAnnotation
	private String codeName;
	@DBFiledAnnotation
	private int seqNo;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUrlId() {
		return urlId;
	}

	public void setUrlId(int urlId) {
		this.urlId = urlId;
	}

	public String getCodeTitle() {
		return codeTitle;
	}

	public void setCodeTitle(String codeTitle) {
		this.codeTitle = codeTitle;
	}

	public String getCodeTitleDesc() {
		return codeTitleDesc;
	}

	public void setCodeTitleDesc(String codeTitleDesc) {
		this.codeTitleDesc = codeTitleDesc;
	}

	public String getCodeNo() {
		return codeNo;
	}

	public void setCodeNo(String codeNo) {
		this.codeNo = codeNo;
	}

	public String getCodeName() {
		return codeName;
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}

	public int getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(int seqNo) {
		this.seqNo = seqNo;
	}
}
