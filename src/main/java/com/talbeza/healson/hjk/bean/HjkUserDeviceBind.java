/*
 * Holds one user–device binding together with the latest readings shown for it, such as heart
 * rate, SOS address, online state and coordinates. Most values are strings stored as given, coded
 * states included, so callers compare and parse them themselves. The device appears twice, as a
 * deviceDto string and as a typed HjkDevice, and the two are set independently.
 */
package com.talbeza.healson.hjk.bean;

import com.talbeza.healson.load.ArrayRequest;

/**
 * Passes itself as the type argument of ArrayRequest, as the alert time record does.
 */
public class HjkUserDeviceBind extends ArrayRequest<HjkUserDeviceBind> {
	//id
	private int id;
	//用户id
	private int uid;
	//设备id
	private String device_oid;
	//设备品牌
	private int deviceBrand;
	//绑定时间
	private String bindDate;
	//解绑时间
	private String unbindDate;
	//最近设置人
	private int operateUid;
	//最近操作时间
	private String operateDate;
	//穿戴序列号
	private String seqNO;
	// 用户Dto
	private String userDto;
	// 设备Dto
	private String deviceDto;
	//家长姓名
	private String userName;
	//家长手机号
	private String userPhone;
	//sos号码
	private String sosNum;
	// 最近一条心率
	private String heartrate;
	//5、4、3、2、1 体检 血压 血糖 心率 体重
	private String value;
	// sos最近一次出现的地址
	private String sosAddress;
	// 限制区域  0:半径100  1:半径200 2:半径300
	private String barrier;
	// 在线 0不在线 1在线
	private String onLine;
	// 心率
	private String horl;

	private String recordDate;

	// 经度
	private String pointLng;
	// 纬度
	private String pointLat;

	/**
	 * Separate from the deviceDto string; setting either one leaves the other unchanged.
	 */
	private HjkDevice hjkDeviceDto;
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
	/**
	 * device_oid is a string, while the id and uid fields are ints that read as 0 when unset.
	 */
	public String getDevice_oid() {
		return device_oid;
	}
	public void setDevice_oid(String device_oid) {
		this.device_oid = device_oid;
	}
	public int getDeviceBrand() {
		return deviceBrand;
	}
	public void setDeviceBrand(int deviceBrand) {
		this.deviceBrand = deviceBrand;
	}
	public String getBindDate() {
		return bindDate;
	}
	public void setBindDate(String bindDate) {
		this.bindDate = bindDate;
	}
	public String getUnbindDate() {
		return unbindDate;
	}
	public void setUnbindDate(String unbindDate) {
		this.unbindDate = unbindDate;
	}
	public int getOperateUid() {
		return operateUid;
	}
	public void setOperateUid(int operateUid) {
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

	public String getUserDto() {
		return userDto;
	}
	public void setUserDto(String userDto) {
		this.userDto = userDto;
	}
	public String getDeviceDto() {
		return deviceDto;
	}
	public void setDeviceDto(String deviceDto) {
		this.deviceDto = deviceDto;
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

	/**
	 * value is a single string, and the coded order in its field comment is not split or mapped
	 * here.
	 */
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

	/**
	 * Returns the coded radius as stored, for example "1" rather than 200, so callers map it
	 * themselves.
	 */
	public String getBarrier() {
		return barrier;
	}

	public void setBarrier(String barrier) {
		this.barrier = barrier;
	}

	/**
	 * Online state is the string "0" or "1", so compare it with equals and not as an int or a
	 * boolean.
	 */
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

	/**
	 * Longitude and latitude stay strings and may be null, so parse them before any numeric use.
	 */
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

	/**
	 * Returns the stored HjkDevice, which is null when none was set.
	 */
	public HjkDevice getHjkDeviceDto() {
		return hjkDeviceDto;
	}

	public void setHjkDeviceDto(HjkDevice hjkDeviceDto) {
		this.hjkDeviceDto = hjkDeviceDto;
	}
}
