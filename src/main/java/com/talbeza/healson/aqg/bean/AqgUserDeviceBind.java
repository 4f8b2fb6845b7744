/*
 * Holds one user-to-device binding record together with user contact details and latest device
 * readings, extending ArrayRequest with its own type as the type argument. Besides the binding
 * keys it has separate slots for several device kinds: AqgDevice, HjkDevice, KqXxhDevice and
 * JaDevice behind accessors, and BleDevice and MiZongXxhDevice as public fields. The class has no
 * logic of its own, and nothing here links deviceBrand to which device slot is filled.
 */
package com.talbeza.healson.aqg.bean;

import com.talbeza.healson.bledevice.BleDevice;
import com.talbeza.healson.hjk.bean.HjkDevice;
import com.talbeza.healson.ja.bean.JaDevice;
import com.talbeza.healson.kqxxh.bean.KqXxhDevice;
import com.talbeza.healson.load.ArrayRequest;
import com.talbeza.healson.mizong.MiZongXxhDevice;

public class AqgUserDeviceBind extends ArrayRequest<AqgUserDeviceBind>{

	/**
	 * Boxed Integer, so it stays null until set, unlike the primitive deviceBrand.
	 */
	private Integer id;
	
	private Integer uid;
	
	/**
	 * The underscore is part of the accessor names too (getDevice_oid/setDevice_oid), so a rename
	 * must change both.
	 */
	private String device_oid;
	
	/**
	 * Dates are kept as plain strings, and no format is checked or parsed here.
	 */
	private String bindDate;
	
	private Integer operateUid;
	
	private String operateDate;
	
	private String seqNO;
	
	/**
	 * Only one of these device DTO slots is typed AqgDevice; the others hold other device kinds.
	 */
	private AqgDevice deviceDto;
	
	/**
	 * Primitive int, so an unset brand reads as 0 rather than null.
	 */
	private int deviceBrand;
	
	private HjkDevice hjkDeviceDto;
	
	private KqXxhDevice kqDeviceDto;
	
	private JaDevice jaDeviceDto;
    
    private String userName;
	
	private String userPhone;
	
	private String sosNum;
	
	/**
	 * Readings such as heart rate are stored as text, so callers must parse them before doing
	 * arithmetic.
	 */
	private String heartrate;
	
	private String value;
	
	private String sosAddress;
	
	private String barrier;
	
	private String onLine;
	
	private String horl;
	
	private String recordDate;
	
	/**
	 * Coordinates are kept as strings, not numbers.
	 */
	private String pointLng;
	
	private String pointLat;
	
	/**
	 * This field and mzDevice are public and have no getter or setter, unlike every other field,
	 * so callers read and write them directly.
	 */
	public BleDevice geDevice;//BLE设备


	public MiZongXxhDevice mzDevice;//MZ设备

  
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getUid() {
		return uid;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public String getDevice_oid() {
		return device_oid;
	}

	public void setDevice_oid(String device_oid) {
		this.device_oid = device_oid;
	}

	public String getBindDate() {
		return bindDate;
	}

	public void setBindDate(String bindDate) {
		this.bindDate = bindDate;
	}

	public Integer getOperateUid() {
		return operateUid;
	}

	public void setOperateUid(Integer operateUid) {
		this.operateUid = operateUid;
	}

	public String getOperateDate() {
		return operateDate;
	}

	public void setOperateDate(String operateDate) {
		this.operateDate = operateDate;
	}

	public String getSeqNO() {
		return seqNO;
	}

	public void setSeqNO(String seqNO) {
		this.seqNO = seqNO;
	}

	public AqgDevice getDeviceDto() {
		return deviceDto;
	}

	public void setDeviceDto(AqgDevice deviceDto) {
		this.deviceDto = deviceDto;
	}

	public int getDeviceBrand() {
		return deviceBrand;
	}

	public void setDeviceBrand(int deviceBrand) {
		this.deviceBrand = deviceBrand;
	}

	public HjkDevice getHjkDeviceDto() {
		return hjkDeviceDto;
	}

	public void setHjkDeviceDto(HjkDevice hjkDeviceDto) {
		this.hjkDeviceDto = hjkDeviceDto;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getSosNum() {
		return sosNum;
	}

	public void setSosNum(String sosNum) {
		this.sosNum = sosNum;
	}

	public String getHeartrate() {
		return heartrate;
	}

	public void setHeartrate(String heartrate) {
		this.heartrate = heartrate;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getSosAddress() {
		return sosAddress;
	}

	public void setSosAddress(String sosAddress) {
		this.sosAddress = sosAddress;
	}

	public String getBarrier() {
		return barrier;
	}

	public void setBarrier(String barrier) {
		this.barrier = barrier;
	}

	public String getOnLine() {
		return onLine;
	}

	public void setOnLine(String onLine) {
		this.onLine = onLine;
	}

	public String getHorl() {
		return horl;
	}

	public void setHorl(String horl) {
		this.horl = horl;
	}

	public String getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}

	public String getPointLng() {
		return pointLng;
	}

	public void setPointLng(String pointLng) {
		this.pointLng = pointLng;
	}

	public String getPointLat() {
		return pointLat;
	}

	public void setPointLat(String pointLat) {
		this.pointLat = pointLat;
	}

	public KqXxhDevice getKqDeviceDto() {
		return kqDeviceDto;
	}

	public void setKqDeviceDto(KqXxhDevice kqDeviceDto) {
		this.kqDeviceDto = kqDeviceDto;
	}

	public JaDevice getJaDeviceDto() {
		return jaDeviceDto;
	}

	public void setJaDeviceDto(JaDevice jaDeviceDto) {
		this.jaDeviceDto = jaDeviceDto;
	}
	

}
