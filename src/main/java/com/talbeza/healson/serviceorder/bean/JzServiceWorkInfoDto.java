/*
 * Holds one service work order as a flat bean, covering fees, customer and provider contacts,
 * schedule, status, attachments, feedback and the assigned person, and lets it be passed through
 * an Android Parcel. Getters and setters only store and return fields, with no checks or
 * conversions. writeToParcel flattens every field in a fixed order, and the protected Parcel
 * constructor reads them back in that same order. CREATOR connects that constructor to the Parcel
 * framework. Any field added must be written and read at the same position in both methods, or
 * every later field is restored wrongly.
 */
package com.talbeza.healson.serviceorder.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.load.ObjectRequest;

import java.util.List;

/**
 * 服务工单信息Dto
 */
public class JzServiceWorkInfoDto extends ObjectRequest<JzServiceWorkInfoDto> implements Parcelable {

    /**
     * Nullable Integer identifiers and codes such as this one are parceled with writeValue, so a
     * missing value survives the round trip as null instead of turning into 0.
     */
    private Integer id;
    /**
     * Fees and amounts are kept as text exactly as set. Nothing in this class parses, validates or
     * adds them, so any numeric handling and format rules belong to callers.
     */
    private String baseFee;
    private String additionalFee1;
    private String additionalFee2;
    private String orderNO;
    private Integer sorId;
    private Integer uid;
    private String phoneNum;
    private String clientName;
    private String address;
    private String spName;
    private String itemName;
    private String createUname;
    private String spPhoneNum;
    private Integer msiId;
    /**
     * No set of allowed codes is enforced for workType or status; the setters accept any Integer,
     * including null.
     */
    private Integer workType;
    private Integer thirdPartyMsiId;
    private String priority;
    private Integer levelId;
    private String levelName;
    private String amount;
    private String paymentAmount;
    /**
     * Service times and the other dates here are plain strings with no format check or conversion.
     * Start and end are never compared, so nothing stops an end that precedes its start.
     */
    private String serviceTimeStart;
    private String serviceTimeEnd;
    private String requirement;
    private Integer spId;
    private Integer pvsId;
    private String submitTime;
    private String finishTime;
    private Integer satisfactionLevel;
    private String suggestion;
    private String interviewLevel;
    private String interview;
    private Integer status;
    /**
     * attachmentIds is a single string and attachmentList is a separate list. Neither is derived
     * from the other in this class, so setting one leaves the other unchanged.
     */
    private String attachmentIds;
    private List<String> attachmentList;
    private Integer orgId;
    private Integer createUid;
    private Integer createOrgId;
    private String createDate;
    private Integer operateUid;
    private Integer operateOrgId;
    private String operateDate;
    private String rejectionreason;
    /**
     * Parceled with writeParcelable, which is why the type must implement Parcelable. A null value
     * is written as null and read back as null.
     */
    private UserCache userCache;
    private String interviewDate;
    /**
     * Unlike the Integer fields, these counters are primitives, so they default to 0 and cannot
     * mean "unknown"; they go through writeInt and readInt. For example, planTimes 3 and
     * finishedTimes 1 come back as 3 and 1, while a never-set planTimes comes back as 0.
     */
    private int planTimes;
    private int finishedTimes;
    private String headPhotoURL;//服务人员头像
    private String scanstatus;//扫描请求
    private String pvsName;//服务人员
    private String pvsPhone;//人员电话

    /**
     * Also primitive ints and the last values written to the parcel. An unset duration reads back
     * as 0, not null.
     */
    private int sericeMinutes;//服务时长
    private int sericeInvalidMinutes;//超时时长

    public String getScanstatus() {
        return scanstatus;
    }

    public void setScanstatus(String scanstatus) {
        this.scanstatus = scanstatus;
    }

    public int getSericeMinutes() {
        return sericeMinutes;
    }

    public void setSericeMinutes(int sericeMinutes) {
        this.sericeMinutes = sericeMinutes;
    }

    public int getSericeInvalidMinutes() {
        return sericeInvalidMinutes;
    }

    public void setSericeInvalidMinutes(int sericeInvalidMinutes) {
        this.sericeInvalidMinutes = sericeInvalidMinutes;
    }

    public String getHeadPhotoURL() {
        return headPhotoURL;
    }

    public void setHeadPhotoURL(String headPhotoURL) {
        this.headPhotoURL = headPhotoURL;
    }

    public String getPvsName() {
        return pvsName;
    }

    public void setPvsName(String pvsName) {
        this.pvsName = pvsName;
    }

    public String getPvsPhone() {
        return pvsPhone;
    }

    public void setPvsPhone(String pvsPhone) {
        this.pvsPhone = pvsPhone;
    }

    /**
     * Returns the boxed Integer, which is null until set or until a null was parceled. Unboxing it
     * into an int at the call site then throws NullPointerException.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getBaseFee() {
        return baseFee;
    }

    public void setBaseFee(String baseFee) {
        this.baseFee = baseFee;
    }

    public String getAdditionalFee1() {
        return additionalFee1;
    }

    public void setAdditionalFee1(String additionalFee1) {
        this.additionalFee1 = additionalFee1;
    }

    public String getAdditionalFee2() {
        return additionalFee2;
    }

    public void setAdditionalFee2(String additionalFee2) {
        this.additionalFee2 = additionalFee2;
    }

    public String getOrderNO() {
        return orderNO;
    }

    public void setOrderNO(String orderNO) {
        this.orderNO = orderNO;
    }

    public Integer getSorId() {
        return sorId;
    }

    public void setSorId(Integer sorId) {
        this.sorId = sorId;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSpName() {
        return spName;
    }

    public void setSpName(String spName) {
        this.spName = spName;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getCreateUname() {
        return createUname;
    }

    public void setCreateUname(String createUname) {
        this.createUname = createUname;
    }

    public String getSpPhoneNum() {
        return spPhoneNum;
    }

    public void setSpPhoneNum(String spPhoneNum) {
        this.spPhoneNum = spPhoneNum;
    }

    public Integer getMsiId() {
        return msiId;
    }

    public void setMsiId(Integer msiId) {
        this.msiId = msiId;
    }

    public Integer getWorkType() {
        return workType;
    }

    public void setWorkType(Integer workType) {
        this.workType = workType;
    }

    public Integer getThirdPartyMsiId() {
        return thirdPartyMsiId;
    }

    public void setThirdPartyMsiId(Integer thirdPartyMsiId) {
        this.thirdPartyMsiId = thirdPartyMsiId;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public Integer getLevelId() {
        return levelId;
    }

    public void setLevelId(Integer levelId) {
        this.levelId = levelId;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public String getServiceTimeStart() {
        return serviceTimeStart;
    }

    public void setServiceTimeStart(String serviceTimeStart) {
        this.serviceTimeStart = serviceTimeStart;
    }

    public String getServiceTimeEnd() {
        return serviceTimeEnd;
    }

    public void setServiceTimeEnd(String serviceTimeEnd) {
        this.serviceTimeEnd = serviceTimeEnd;
    }

    public String getRequirement() {
        return requirement;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public Integer getSpId() {
        return spId;
    }

    public void setSpId(Integer spId) {
        this.spId = spId;
    }

    public Integer getPvsId() {
        return pvsId;
    }

    public void setPvsId(Integer pvsId) {
        this.pvsId = pvsId;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public Integer getSatisfactionLevel() {
        return satisfactionLevel;
    }

    public void setSatisfactionLevel(Integer satisfactionLevel) {
        this.satisfactionLevel = satisfactionLevel;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public String getInterviewLevel() {
        return interviewLevel;
    }

    public void setInterviewLevel(String interviewLevel) {
        this.interviewLevel = interviewLevel;
    }

    public String getInterview() {
        return interview;
    }

    public void setInterview(String interview) {
        this.interview = interview;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getAttachmentIds() {
        return attachmentIds;
    }

    public void setAttachmentIds(String attachmentIds) {
        this.attachmentIds = attachmentIds;
    }

    public List<String> getAttachmentList() {
        return attachmentList;
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later changes made through
     * either reference show up in both places until the object is parceled.
     */
    public void setAttachmentList(List<String> attachmentList) {
        this.attachmentList = attachmentList;
    }

    public Integer getOrgId() {
        return orgId;
    }

    public void setOrgId(Integer orgId) {
        this.orgId = orgId;
    }

    public Integer getCreateUid() {
        return createUid;
    }

    public void setCreateUid(Integer createUid) {
        this.createUid = createUid;
    }

    public Integer getCreateOrgId() {
        return createOrgId;
    }

    public void setCreateOrgId(Integer createOrgId) {
        this.createOrgId = createOrgId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public Integer getOperateUid() {
        return operateUid;
    }

    public void setOperateUid(Integer operateUid) {
        this.operateUid = operateUid;
    }

    public Integer getOperateOrgId() {
        return operateOrgId;
    }

    public void setOperateOrgId(Integer operateOrgId) {
        this.operateOrgId = operateOrgId;
    }

    public String getOperateDate() {
        return operateDate;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }

    public String getRejectionreason() {
        return rejectionreason;
    }

    public void setRejectionreason(String rejectionreason) {
        this.rejectionreason = rejectionreason;
    }

    public UserCache getUserCache() {
        return userCache;
    }

    public void setUserCache(UserCache userCache) {
        this.userCache = userCache;
    }

    public String getInterviewDate() {
        return interviewDate;
    }

    public void setInterviewDate(String interviewDate) {
        this.interviewDate = interviewDate;
    }

    public int getPlanTimes() {
        return planTimes;
    }

    public void setPlanTimes(int planTimes) {
        this.planTimes = planTimes;
    }

    public int getFinishedTimes() {
        return finishedTimes;
    }

    public void setFinishedTimes(int finishedTimes) {
        this.finishedTimes = finishedTimes;
    }

    /**
     * Returns the same static CREATOR instance that the framework finds by field name; no new
     * object is made per call.
     */
    public static Creator<JzServiceWorkInfoDto> getCreator() {
        return CREATOR;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag before the value, and that tag is what lets a null Integer
        // be stored and later restored as null.
        dest.writeValue(this.id);
        dest.writeString(this.baseFee);
        dest.writeString(this.additionalFee1);
        dest.writeString(this.additionalFee2);
        dest.writeString(this.orderNO);
        dest.writeValue(this.sorId);
        dest.writeValue(this.uid);
        dest.writeString(this.phoneNum);
        dest.writeString(this.clientName);
        dest.writeString(this.address);
        dest.writeString(this.spName);
        dest.writeString(this.itemName);
        dest.writeString(this.createUname);
        dest.writeString(this.spPhoneNum);
        dest.writeValue(this.msiId);
        dest.writeValue(this.workType);
        dest.writeValue(this.thirdPartyMsiId);
        dest.writeString(this.priority);
        dest.writeValue(this.levelId);
        dest.writeString(this.levelName);
        dest.writeString(this.amount);
        dest.writeString(this.paymentAmount);
        dest.writeString(this.serviceTimeStart);
        dest.writeString(this.serviceTimeEnd);
        dest.writeString(this.requirement);
        dest.writeValue(this.spId);
        dest.writeValue(this.pvsId);
        dest.writeString(this.submitTime);
        dest.writeString(this.finishTime);
        dest.writeValue(this.satisfactionLevel);
        dest.writeString(this.suggestion);
        dest.writeString(this.interviewLevel);
        dest.writeString(this.interview);
        dest.writeValue(this.status);
        dest.writeString(this.attachmentIds);
        // writeStringList records the size, or a null marker, followed by each string. The
        // constructor rebuilds the list from that data with createStringArrayList.
        dest.writeStringList(this.attachmentList);
        dest.writeValue(this.orgId);
        dest.writeValue(this.createUid);
        dest.writeValue(this.createOrgId);
        dest.writeString(this.createDate);
        dest.writeValue(this.operateUid);
        dest.writeValue(this.operateOrgId);
        dest.writeString(this.operateDate);
        dest.writeString(this.rejectionreason);
        // The incoming flags are passed on, so the nested object is written with the same write
        // flags this call received.
        dest.writeParcelable(this.userCache, flags);
        dest.writeString(this.interviewDate);
        // From here on the primitive ints use writeInt, so the constructor must use readInt at
        // these positions, not readValue.
        dest.writeInt(this.planTimes);
        dest.writeInt(this.finishedTimes);
        dest.writeString(this.headPhotoURL);
        dest.writeString(this.scanstatus);
        dest.writeString(this.pvsName);
        dest.writeString(this.pvsPhone);
        dest.writeInt(this.sericeMinutes);
        dest.writeInt(this.sericeInvalidMinutes);
    }

    /**
     * Leaves every reference field null and every int field 0. It has to be declared explicitly
     * because declaring the Parcel constructor removes the implicit default constructor.
     */
    public JzServiceWorkInfoDto() {
    }

    /**
     * Rebuilds an instance from a Parcel positioned at data written by writeToParcel, reading the
     * fields in exactly the order they were written. It is protected so that outside code creates
     * instances through CREATOR, while subclasses can still chain to it.
     */
    protected JzServiceWorkInfoDto(Parcel in) {
        // readValue returns Object, so this cast relies on the position holding a value that
        // writeValue wrote from an Integer. If the two methods fall out of step, this fails with a
        // ClassCastException or silently yields a wrong value.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.baseFee = in.readString();
        this.additionalFee1 = in.readString();
        this.additionalFee2 = in.readString();
        this.orderNO = in.readString();
        this.sorId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.uid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.phoneNum = in.readString();
        this.clientName = in.readString();
        this.address = in.readString();
        this.spName = in.readString();
        this.itemName = in.readString();
        this.createUname = in.readString();
        this.spPhoneNum = in.readString();
        this.msiId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.workType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.thirdPartyMsiId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.priority = in.readString();
        this.levelId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.levelName = in.readString();
        this.amount = in.readString();
        this.paymentAmount = in.readString();
        this.serviceTimeStart = in.readString();
        this.serviceTimeEnd = in.readString();
        this.requirement = in.readString();
        this.spId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.pvsId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.submitTime = in.readString();
        this.finishTime = in.readString();
        this.satisfactionLevel = (Integer) in.readValue(Integer.class.getClassLoader());
        this.suggestion = in.readString();
        this.interviewLevel = in.readString();
        this.interview = in.readString();
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.attachmentIds = in.readString();
        // Returns null when a null list was written. Otherwise it returns a new list, never the
        // sender's instance.
        this.attachmentList = in.createStringArrayList();
        this.orgId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.createUid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.createOrgId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.createDate = in.readString();
        this.operateUid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.operateOrgId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.operateDate = in.readString();
        this.rejectionreason = in.readString();
        // The class loader of UserCache is used to locate that type's CREATOR while the nested
        // object is unmarshalled.
        this.userCache = in.readParcelable(UserCache.class.getClassLoader());
        this.interviewDate = in.readString();
        this.planTimes = in.readInt();
        this.finishedTimes = in.readInt();
        this.headPhotoURL = in.readString();
        this.scanstatus = in.readString();
        this.pvsName = in.readString();
        this.pvsPhone = in.readString();
        this.sericeMinutes = in.readInt();
        this.sericeInvalidMinutes = in.readInt();
    }

    /**
     * Android's Parcel framework requires a public static field named CREATOR on each Parcelable.
     * createFromParcel delegates to the protected constructor, so the field-by-field reading logic
     * lives in one place only.
     */
    public static final Creator<JzServiceWorkInfoDto> CREATOR = new Creator<JzServiceWorkInfoDto>() {
        @Override
        public JzServiceWorkInfoDto createFromParcel(Parcel source) {
            return new JzServiceWorkInfoDto(source);
        }

        @Override
        public JzServiceWorkInfoDto[] newArray(int size) {
            return new JzServiceWorkInfoDto[size];
        }
    };
}
