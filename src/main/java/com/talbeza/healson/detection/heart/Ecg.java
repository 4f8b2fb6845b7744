/*
 * Plain record for one ECG result, with a getter and setter per field and no other logic; every
 * field carries DBFiledAnnotation. EcgByPage stores lists of these locally, stamping each with the
 * cache row it came from, and the heart detection screen reads advice, diagnosisTime, cardiograph
 * and caseId to show, bind or delete a record.
 */
package com.talbeza.healson.detection.heart;

import com.talbeza.healson.db.utils.DBFiledAnnotation;

public class Ecg {
	@DBFiledAnnotation
	private int id;
	/**
	 * Sent as the caseId parameter when the heart detection screen binds or deletes this record on
	 * the server.
	 */
	@DBFiledAnnotation
	private String caseId;
	@DBFiledAnnotation
	private String subscriberId;
	@DBFiledAnnotation
	private int uid;
	@DBFiledAnnotation
	private int relationuid;
	@DBFiledAnnotation
	private int fid;
	@DBFiledAnnotation
	private int deviceno;
	@DBFiledAnnotation
	private int cardIdType;
	@DBFiledAnnotation
	private int cardId;
	@DBFiledAnnotation
	private String receivingTime;
	@DBFiledAnnotation
	private String recordingTime;
	/**
	 * Shown as the check time when the record is on screen.
	 */
	@DBFiledAnnotation
	private String diagnosisTime;
	@DBFiledAnnotation
	private String heartRhythm;
	@DBFiledAnnotation
	private int symptomType;
	@DBFiledAnnotation
	private String symptom;
	/**
	 * Shown as the record's main text on the heart detection screen.
	 */
	@DBFiledAnnotation
	private String advice;
	/**
	 * Text form of the ECG image; the screen turns it into a Bitmap with
	 * DeviceUtils.stringToBitmap and keeps the previous image when that gives null.
	 */
	@DBFiledAnnotation
	private String cardiograph;
	@DBFiledAnnotation
	private int resultError;
	/**
	 * Set by EcgByPage to the id of the UrlCache row for the request that fetched this record, so
	 * EcgServer.delete with that id can clear a cached page before it is written again.
	 */
	@DBFiledAnnotation
	private int cacheUrlId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCaseId() {
		return caseId;
	}

	public void setCaseId(String caseId) {
		this.caseId = caseId;
	}

	public String getSubscriberId() {
		return subscriberId;
	}

	public void setSubscriberId(String subscriberId) {
		this.subscriberId = subscriberId;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getRelationuid() {
		return relationuid;
	}

	public void setRelationuid(int relationuid) {
		this.relationuid = relationuid;
	}

	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public int getDeviceno() {
		return deviceno;
	}

	public void setDeviceno(int deviceno) {
		this.deviceno = deviceno;
	}

	public int getCardIdType() {
		return cardIdType;
	}

	public void setCardIdType(int cardIdType) {
		this.cardIdType = cardIdType;
	}

	public int getCardId() {
		return cardId;
	}

	public void setCardId(int cardId) {
		this.cardId = cardId;
	}

	public String getReceivingTime() {
		return receivingTime;
	}

	public void setReceivingTime(String receivingTime) {
		this.receivingTime = receivingTime;
	}

	public String getRecordingTime() {
		return recordingTime;
	}

	public void setRecordingTime(String recordingTime) {
		this.recordingTime = recordingTime;
	}

	public String getDiagnosisTime() {
		return diagnosisTime;
	}

	public void setDiagnosisTime(String diagnosisTime) {
		this.diagnosisTime = diagnosisTime;
	}

	public String getHeartRhythm() {
		return heartRhythm;
	}

	public void setHeartRhythm(String heartRhythm) {
		this.heartRhythm = heartRhythm;
	}

	public int getSymptomType() {
		return symptomType;
	}

	public void setSymptomType(int symptomType) {
		this.symptomType = symptomType;
	}

	public String getSymptom() {
		return symptom;
	}

	public void setSymptom(String symptom) {
		this.symptom = symptom;
	}

	public String getAdvice() {
		return advice;
	}

	public void setAdvice(String advice) {
		this.advice = advice;
	}

	public String getCardiograph() {
		return cardiograph;
	}

	public void setCardiograph(String cardiograph) {
		this.cardiograph = cardiograph;
	}

	public int getResultError() {
		return resultError;
	}

	public void setResultError(int resultError) {
		this.resultError = resultError;
	}

	public int getCacheUrlId() {
		return cacheUrlId;
	}

	public void setCacheUrlId(int cacheUrlId) {
		this.cacheUrlId = cacheUrlId;
	}

}
