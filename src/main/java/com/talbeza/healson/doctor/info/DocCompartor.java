/*
 * Orders Doc objects for Collections.sort in DocUtils. Doctors are grouped by whether their local
 * type is DOC_TYPE_NOW, and then ordered by title id.
 */
package com.talbeza.healson.doctor.info;

import java.util.Comparator;

/**
 * @function 医生比较器
 * 当前服务的医生在前，其余情况按照职称ID从大到小排序
 *
 */
public class DocCompartor implements Comparator<Doc> {

	@Override
	public int compare(Doc lhs, Doc rhs) {
		DoctorInfo lDoctorInfo = lhs.getDoctorInfo();
		DoctorInfo rDoctorInfo = rhs.getDoctorInfo();
		//比较是否为当前服务
		if (lDoctorInfo.getDocTypeLocal() == DoctorInfo.DOC_TYPE_NOW) {
			if (rDoctorInfo.getDocTypeLocal() == DoctorInfo.DOC_TYPE_NOW) {
				//都是当前服务，查看职称
				if(lDoctorInfo.getProfessionaltitleID() > rDoctorInfo.getProfessionaltitleID()) {
					return -1;
				} else if(lDoctorInfo.getProfessionaltitleID() == rDoctorInfo.getProfessionaltitleID()) {
					return 0;
				} else {
					return 1;
				}
			} else {
				//左边是当前服务
				return -1;
			}
		} else {
			if (rDoctorInfo.getDocTypeLocal() == DoctorInfo.DOC_TYPE_NOW) {
				//右边是当前服务
				return 1;
			} else {
				//都不是当前服务，查看职称
				if(lDoctorInfo.getProfessionaltitleID() > rDoctorInfo.getProfessionaltitleID()) {
					return -1;
				} else if(lDoctorInfo.getProfessionaltitleID() == rDoctorInfo.getProfessionaltitleID()) {
					return 0;
				} else {
					return 1;
				}
			}
		}
	}

}
