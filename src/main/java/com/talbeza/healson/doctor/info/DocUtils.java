/*
 * Prepares doctor lists for display. It marks each of the user's own doctors as current or history
 * from their service dates, and sorts those lists with DocCompartor. It removes already-known
 * doctors from recommendation lists and marks the rest as recommended. It also computes each
 * doctor's star rating from the comments.
 */
package com.talbeza.healson.doctor.info;

import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.db.doc.DPSLocal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 处理医生的类
 *
 */
public class DocUtils {
	
	//从我的接口中获取到所有医生，区分之前的和当前的
	public static List<Doc> dealMyDocs(List<Doc> docs) {
		// A Doc with null doctor info is dropped. Every other Doc starts as DOC_TYPE_HISTORY and
		// becomes DOC_TYPE_NOW at the first service, in list order, whose start and end
		// CalendarUtils.isBetween accepts for the current system date; later services are not
		// examined.
		List<Doc> result = new ArrayList<Doc>();
		for (Doc doc : docs) {
			DoctorInfo doctorInfo = doc.getDoctorInfo();
			List<ServiceComment> scs = doc.getServiceComments();
			if (doctorInfo == null) continue;
			
			result.add(doc);
			countComments(doctorInfo, scs);
			doctorInfo.setDocTypeLocal(DoctorInfo.DOC_TYPE_HISTORY);
			
			//遍历此医生的所有服务看是否有当前服务，有的话设为当前服务类型
			for(DPService dpService : doc.getDoctorPatientServices()) {
				String start = dpService.getServiceDateStart();
				String end = dpService.getServiceDateEnd();
				
				if (CalendarUtils.isBetween(start, end, HealsonApplication.getCurSysDate())) {
					doctorInfo.setNowServiceStart(start);
					doctorInfo.setNowServiceEnd(end);
					doctorInfo.setDocTypeLocal(DoctorInfo.DOC_TYPE_NOW);
				break;
				}
			}
			
		}
		
		//医生排序
		Collections.sort(result, new DocCompartor());
		
		return result;
	}
	
	//从我的接口中获取到所有医生，区分之前的和当前的
	public static List<Doc> dealMyDocsTwo(List<Doc> docs) {
		// Classifies as dealMyDocs does, but over each Doc's DPSLocal list, which must already be
		// built. It also records the matching DPSLocal id as nowServiceId, or leaves 0 when none
		// matches.
		List<Doc> result = new ArrayList<Doc>();
		for (Doc doc : docs) {
			DoctorInfo doctorInfo = doc.getDoctorInfo();
			List<ServiceComment> scs = doc.getServiceComments();
			if (doctorInfo == null) continue;
			
			result.add(doc);
			countComments(doctorInfo, scs);
			doctorInfo.setDocTypeLocal(DoctorInfo.DOC_TYPE_HISTORY);
			doctorInfo.setNowServiceId(0);
			
			//遍历此医生的所有服务看是否有当前服务，有的话设为当前服务类型
			for(DPSLocal dpsLocal : doc.getDpsLocals()) {
				String start = dpsLocal.getServiceDateStart();
				String end = dpsLocal.getServiceDateEnd();
				
				if (CalendarUtils.isBetween(start, end, HealsonApplication.getCurSysDate())) {
					doctorInfo.setNowServiceStart(start);
					doctorInfo.setNowServiceEnd(end);
					doctorInfo.setDocTypeLocal(DoctorInfo.DOC_TYPE_NOW);
					doctorInfo.setNowServiceId(dpsLocal.getId());
				break;
				}
			}
			
		}
		
		//医生排序
		Collections.sort(result, new DocCompartor());
		
		return result;
	}
	
	public static List<RecommendDoc.ReDoc> dealRecommendDocs(List<RecommendDoc.ReDoc> redocs, List<Doc> myDocs) {
		// Keeps only recommended doctors whose user id matches no doctor user id in myDocs, then
		// marks each kept one DOC_TYPE_RECOMMEND and rates it. Every pair is compared, so the cost
		// grows with both list sizes.
		List<RecommendDoc.ReDoc> result = new ArrayList<RecommendDoc.ReDoc>();
		for (RecommendDoc.ReDoc reDoc : redocs) {
			DoctorInfo doctorInfo = reDoc.getDoctorInfo();
			if (doctorInfo == null) continue;
			
			boolean isIn = false;
			for (Doc doc : myDocs) {
				if (doctorInfo.getUser().getId() == doc.getDoctorInfo().getUser().getId()) {
					isIn = true;
					break;
				}
			}
			
			if (!isIn) {
				doctorInfo.setDocTypeLocal(DoctorInfo.DOC_TYPE_RECOMMEND);
				List<ServiceComment> scs = reDoc.getServiceComments();
				countComments(doctorInfo, scs);
				result.add(reDoc);
			}
		}
		return result;
	}
	
	public static List<RecommendDoc.ReDoc> dealRecommendDocsTwo(List<RecommendDoc.ReDoc> redocs, List<DoctorInfo> dbDocs) {
		// Works like dealRecommendDocs, but the exclusion list holds DoctorInfo rows compared by
		// getUid, and kept doctors also get nowServiceId 0.
		List<RecommendDoc.ReDoc> result = new ArrayList<RecommendDoc.ReDoc>();
		for (RecommendDoc.ReDoc reDoc : redocs) {
			DoctorInfo doctorInfo = reDoc.getDoctorInfo();
			if (doctorInfo == null) continue;
			
			boolean isIn = false;
			for (DoctorInfo di : dbDocs) {
				if (doctorInfo.getUser().getId() == di.getUid()) {
					isIn = true;
					break;
				}
			}
			
			if (!isIn) {
				List<ServiceComment> scs = reDoc.getServiceComments();
				doctorInfo.setDocTypeLocal(DoctorInfo.DOC_TYPE_RECOMMEND);
				doctorInfo.setNowServiceId(0);
				countComments(doctorInfo, scs);
				result.add(reDoc);
			}
		}
		return result;
	}
	
	//没有评价时星级设为-1，否则取三项评分平均值并保留一位小数
	public static void countComments(DoctorInfo doctorInfo, List<ServiceComment> scs) {
		// scs must be non-null; an empty list gives the -1 marker.
		if (scs.isEmpty()) doctorInfo.setStar(-1f);
		else {
			float star = 0;
			float attitudeSum = 0;
			float medicalSum = 0;
			
			for (ServiceComment serviceComment : scs) {
				star += serviceComment.getRecommendLevel();
				attitudeSum += serviceComment.getServiceAttitude();
				medicalSum += serviceComment.getMedicalLevel();
			}
			
			// Example: recommend levels 5 and 4, attitude 4 and 4, and medical 3 and 5 give means
			// of 4.5, 4 and 4. Their average is about 4.1667, times 10 rounds to 42, and 4.2 is
			// stored.
			star = (star/scs.size()+attitudeSum/scs.size()+medicalSum/scs.size())/3;
			star = Math.round(star*10)/10f;
			doctorInfo.setStar(star);
		}
	}
}
