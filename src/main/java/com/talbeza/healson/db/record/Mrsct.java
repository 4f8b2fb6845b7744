/*
 * Pairs one check-category string with its list of Attach images. The list is stored by reference
 * and stays null until it is set.
 */
package com.talbeza.healson.db.record;

import java.util.List;

/**
 * 病历的一类检查(case 病例 / inspect 检查 / assay 化验)及其图片
 */
public class Mrsct {

	private String checkType;
	private List<Attach> photopaths;

	public String getCheckType() {
		return checkType;
	}

	public void setCheckType(String checkType) {
		this.checkType = checkType;
	}

	public List<Attach> getPhotopaths() {
		return photopaths;
	}

	public void setPhotopaths(List<Attach> photopaths) {
		this.photopaths = photopaths;
	}
}
