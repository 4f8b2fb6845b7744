/*
 * Holds one member's medical history together with a list of drug-use records, with a getter and
 * setter for each. It extends ArrayRequest typed with itself.
 */
package com.talbeza.healson.mem;

import com.talbeza.healson.load.ArrayRequest;

import java.util.List;

/**
 * 成员既往史与用药史信息
 *
 */
public class MemMedicalAndUsedrugHistory extends ArrayRequest<MemMedicalAndUsedrugHistory> {
	private MemberMedicalHistory medical;	// 既往史
	private List<UseDrugHistory> drugs;		// 用药史
	
	public MemMedicalAndUsedrugHistory() {
		super();
	}

	public MemberMedicalHistory getMedical() {
		return medical;
	}

	public void setMedical(MemberMedicalHistory medical) {
		this.medical = medical;
	}

	public List<UseDrugHistory> getDrugs() {
		return drugs;
	}

	public void setDrugs(List<UseDrugHistory> drugs) {
		this.drugs = drugs;
	}
}
