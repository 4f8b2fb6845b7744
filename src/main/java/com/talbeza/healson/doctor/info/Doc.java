/*
 * Groups one doctor's info with that doctor's service records and comments. On save it turns the
 * services into DPSLocal rows, then classifies and sorts the doctors with DocUtils.dealMyDocsTwo.
 * Finally it stores them in the database under the id of the cached URL entry for the request.
 */
package com.talbeza.healson.doctor.info;

import android.content.Context;

import com.talbeza.healson.db.base.BaseDBServer;
import com.talbeza.healson.db.cache.UrlCache;
import com.talbeza.healson.db.doc.DPSLocal;
import com.talbeza.healson.db.doc.DocServer;
import com.talbeza.healson.load.ArrayRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.util.HealLog;

import java.util.ArrayList;
import java.util.List;

public class Doc extends ArrayRequest<Doc> {

	private DoctorInfo doctorInfo;
	private List<DPService> doctorPatientServices;
	private List<ServiceComment> serviceComments;
	/**
	 * Filled only by createDpsLocals and stays null until that runs.
	 */
	private List<DPSLocal> dpsLocals;
	private int cacheUrlId;

	public List<DPService> getDoctorPatientServices() {
		return doctorPatientServices;
	}

	public void setDoctorPatientServices(List<DPService> doctorPatientServices) {
		this.doctorPatientServices = doctorPatientServices;
	}

	public DoctorInfo getDoctorInfo() {
		return doctorInfo;
	}

	public void setDoctorInfo(DoctorInfo doctorInfo) {
		this.doctorInfo = doctorInfo;
	}

	public List<ServiceComment> getServiceComments() {
		return serviceComments;
	}

	public void setServiceComments(List<ServiceComment> serviceComments) {
		this.serviceComments = serviceComments;
	}

	public List<DPSLocal> getDpsLocals() {
		return dpsLocals;
	}

	public void setDpsLocals(List<DPSLocal> dpsLocals) {
		this.dpsLocals = dpsLocals;
	}
	
	/**
	 * Replaces dpsLocals with a new list built one-to-one from doctorPatientServices, which must
	 * be non-null.
	 */
	public void createDpsLocals() {
		dpsLocals = new ArrayList<DPSLocal>();
		
		for (DPService dpService : doctorPatientServices) {
			dpsLocals.add(dpService.createDpsLocal());
		}
	}

	public int getCacheUrlId() {
		return cacheUrlId;
	}

	public void setCacheUrlId(int cacheUrlId) {
		this.cacheUrlId = cacheUrlId;
	}
	
	@Override
	public void save(Context context, LoadConfig loadConfig) {
		super.save(context, loadConfig);
		// This must run before dealMyDocsTwo, which iterates each Doc's dpsLocals.
		for (Doc doc : getResults()) {
			doc.createDpsLocals();
		}
		List<Doc> docs = DocUtils.dealMyDocsTwo(getResults());
		
		if (context == null) {HealLog.e("参数错误");return;}
		// The UrlCache row is looked up with the save URL and parameters from loadConfig, and its
		// id links the inserted docs to that cache entry.
		UrlCache urlCache = BaseDBServer.getInstance(context).queryUrl(loadConfig.getSaveUrl(), loadConfig.getSaveParams());
		DocServer.getInstance(context).insertDocs(docs, urlCache.get_id());
	}

}
