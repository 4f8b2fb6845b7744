/*
 * Holds the values of one service work record as plain mutable fields with a getter and setter
 * each, and makes the record Parcelable so it can be flattened into an Android Parcel and rebuilt.
 * writeToParcel writes every field declared here in one fixed sequence. CREATOR hands a Parcel to
 * the protected constructor, which reads the same fields back in that same sequence. Primitive
 * fields travel as raw ints and doubles, boxed and Object fields as tagged values that may be
 * null, Strings as nullable strings, and the attachment list as a string list. The class extends
 * ArrayRequest typed with itself.
 */
package com.talbeza.healson.serviceorder.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.load.ArrayRequest;

import java.util.List;

/**
 * Setters store whatever they are given with no checks, so reference fields may be null at any
 * time and numeric fields accept any value, including negatives and zero.
 */
public class JzServiceWorkInfoBean extends ArrayRequest<JzServiceWorkInfoBean> implements Parcelable {

    /**
     * Primitive int fields such as this one can never be null and start at 0 on a new instance, so
     * 0 cannot be told apart from a value that was never set.
     */
    private int id;
    private String orderNO;
    /**
     * Boxed Integer, unlike the int ids, so it can hold null; that is why it is parcelled with
     * writeValue rather than writeInt.
     */
    private Integer sorId;
    private Integer rtid;
    private int uid;
    private String phoneNum;
    private String address;
    private int msiId;
    private int workType;
    private Integer thirdPartyMsiId;
    private String priority;
    private Integer levelId;
    private String levelName;
    /**
     * Money amounts are doubles and copied as raw doubles, so a value comes back from a Parcel
     * with exactly the same bits it was written with.
     */
    private double price;
    private double majordomoFee;
    private double providerFee;
    private double providerStaffFee;
    /**
     * Declared as Object, so whatever runtime type is stored must be one Parcel.writeValue can
     * marshal, or writeToParcel throws a RuntimeException.
     */
    private Object swrStatus;
    private double baseFee;
    private double additionalFee1;
    private double additionalFee2;
    /**
     * Kept apart from the double baseFee: nothing in this class derives one from the other, so
     * setting baseFee leaves this string unchanged, and the same holds for the two additional fee
     * pairs.
     */
    private String baseFeeStr;
    private String additionalFee1Str;
    private String additionalFee2Str;
    /**
     * Like swrStatus, the four total fields are untyped Objects and must hold Parcel-supported
     * values for parcelling to succeed.
     */
    private Object total;
    private Object total1;
    private Object total2;
    private Object total3;
    private String headPhotoURL;
    /**
     * Times are stored as Strings with no parsing or format check here, and the Str variants are
     * separate fields that are never computed from these ones.
     */
    private String actualTimeStart;
    private String actualTimeStartStr;
    private String actualTimeEnd;
    private String actualTimeEndStr;
    private int amount;
    private double paymentAmount;
    private String serviceTimeStart;
    private String serviceTimeEnd;
    private String requirement;
    private int spId;
    private int pvsId;
    private String submitTime;
    private String finishTime;
    private Integer satisfactionLevel;
    private String suggestion;
    private String interviewLevel;
    private String interview;
    private String interviewDate;
    private int status;
    /**
     * Not kept in step with attachmentList; each is set and parcelled on its own.
     */
    private String attachmentIds;
    private int orgId;
    private String orgName;
    private int createUid;
    private int createOrgId;
    private String createDate;
    private int operateUid;
    private int operateOrgId;
    private String operateDate;
    private String clientName;
    private String itemName;
    private String spName;
    private String createUname;
    private String spPhoneNum;
    private String pvsName;
    private String pvsPhone;
    private String scanstatus;
    private Object serviceTimeAppointment;
    /**
     * Holds whatever List the caller supplies; after a Parcel round trip it is always an
     * ArrayList, or null if null was written.
     */
    private List<String> attachmentList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public Integer getRtid() {
        return rtid;
    }

    public void setRtid(Integer rtid) {
        this.rtid = rtid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getMsiId() {
        return msiId;
    }

    public void setMsiId(int msiId) {
        this.msiId = msiId;
    }

    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int workType) {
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

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getMajordomoFee() {
        return majordomoFee;
    }

    public void setMajordomoFee(double majordomoFee) {
        this.majordomoFee = majordomoFee;
    }

    public double getProviderFee() {
        return providerFee;
    }

    public void setProviderFee(double providerFee) {
        this.providerFee = providerFee;
    }

    public double getProviderStaffFee() {
        return providerStaffFee;
    }

    public void setProviderStaffFee(double providerStaffFee) {
        this.providerStaffFee = providerStaffFee;
    }

    public Object getSwrStatus() {
        return swrStatus;
    }

    public void setSwrStatus(Object swrStatus) {
        this.swrStatus = swrStatus;
    }

    public double getBaseFee() {
        return baseFee;
    }

    public void setBaseFee(double baseFee) {
        this.baseFee = baseFee;
    }

    public double getAdditionalFee1() {
        return additionalFee1;
    }

    public void setAdditionalFee1(double additionalFee1) {
        this.additionalFee1 = additionalFee1;
    }

    public double getAdditionalFee2() {
        return additionalFee2;
    }

    public void setAdditionalFee2(double additionalFee2) {
        this.additionalFee2 = additionalFee2;
    }

    public String getBaseFeeStr() {
        return baseFeeStr;
    }

    public void setBaseFeeStr(String baseFeeStr) {
        this.baseFeeStr = baseFeeStr;
    }

    public String getAdditionalFee1Str() {
        return additionalFee1Str;
    }

    public void setAdditionalFee1Str(String additionalFee1Str) {
        this.additionalFee1Str = additionalFee1Str;
    }

    public String getAdditionalFee2Str() {
        return additionalFee2Str;
    }

    public void setAdditionalFee2Str(String additionalFee2Str) {
        this.additionalFee2Str = additionalFee2Str;
    }

    public Object getTotal() {
        return total;
    }

    public void setTotal(Object total) {
        this.total = total;
    }

    public Object getTotal1() {
        return total1;
    }

    public void setTotal1(Object total1) {
        this.total1 = total1;
    }

    public Object getTotal2() {
        return total2;
    }

    public void setTotal2(Object total2) {
        this.total2 = total2;
    }

    public Object getTotal3() {
        return total3;
    }

    public void setTotal3(Object total3) {
        this.total3 = total3;
    }

    public String getHeadPhotoURL() {
        return headPhotoURL;
    }

    public void setHeadPhotoURL(String headPhotoURL) {
        this.headPhotoURL = headPhotoURL;
    }

    public String getActualTimeStart() {
        return actualTimeStart;
    }

    public void setActualTimeStart(String actualTimeStart) {
        this.actualTimeStart = actualTimeStart;
    }

    public String getActualTimeStartStr() {
        return actualTimeStartStr;
    }

    public void setActualTimeStartStr(String actualTimeStartStr) {
        this.actualTimeStartStr = actualTimeStartStr;
    }

    public String getActualTimeEnd() {
        return actualTimeEnd;
    }

    public void setActualTimeEnd(String actualTimeEnd) {
        this.actualTimeEnd = actualTimeEnd;
    }

    public String getActualTimeEndStr() {
        return actualTimeEndStr;
    }

    public void setActualTimeEndStr(String actualTimeEndStr) {
        this.actualTimeEndStr = actualTimeEndStr;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public double getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(double paymentAmount) {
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

    public int getSpId() {
        return spId;
    }

    public void setSpId(int spId) {
        this.spId = spId;
    }

    public int getPvsId() {
        return pvsId;
    }

    public void setPvsId(int pvsId) {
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

    public String getInterviewDate() {
        return interviewDate;
    }

    public void setInterviewDate(String interviewDate) {
        this.interviewDate = interviewDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAttachmentIds() {
        return attachmentIds;
    }

    public void setAttachmentIds(String attachmentIds) {
        this.attachmentIds = attachmentIds;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getCreateUid() {
        return createUid;
    }

    public void setCreateUid(int createUid) {
        this.createUid = createUid;
    }

    public int getCreateOrgId() {
        return createOrgId;
    }

    public void setCreateOrgId(int createOrgId) {
        this.createOrgId = createOrgId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getOperateUid() {
        return operateUid;
    }

    public void setOperateUid(int operateUid) {
        this.operateUid = operateUid;
    }

    public int getOperateOrgId() {
        return operateOrgId;
    }

    public void setOperateOrgId(int operateOrgId) {
        this.operateOrgId = operateOrgId;
    }

    public String getOperateDate() {
        return operateDate;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getSpName() {
        return spName;
    }

    public void setSpName(String spName) {
        this.spName = spName;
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

    public String getScanstatus() {
        return scanstatus;
    }

    public void setScanstatus(String scanstatus) {
        this.scanstatus = scanstatus;
    }

    public Object getServiceTimeAppointment() {
        return serviceTimeAppointment;
    }

    public void setServiceTimeAppointment(Object serviceTimeAppointment) {
        this.serviceTimeAppointment = serviceTimeAppointment;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the result alter this
     * bean.
     */
    public List<String> getAttachmentList() {
        return attachmentList;
    }

    /**
     * Keeps the caller's reference without copying, so later changes the caller makes to that list
     * show up here.
     */
    public void setAttachmentList(List<String> attachmentList) {
        this.attachmentList = attachmentList;
    }

    @Override
    public int describeContents() {
        // Zero tells Android that the flattened contents carry no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every write here is matched by a read at the same position in the Parcel constructor,
        // and the two must use paired methods, such as writeInt with readInt and writeValue with
        // readValue. Adding, removing or reordering a field in only one place shifts every later
        // read and corrupts the rebuilt object or throws. For example, with id 7, orderNO null and
        // sorId null, the stream holds the int 7, then a null string marker, then a null value
        // tag, and reading them back in the same order restores 7, null, null.
        dest.writeInt(this.id);
        dest.writeString(this.orderNO);
        // writeValue first writes a type tag, so a null Integer survives as null; writeInt could
        // not take null.
        dest.writeValue(this.sorId);
        dest.writeValue(this.rtid);
        dest.writeInt(this.uid);
        dest.writeString(this.phoneNum);
        dest.writeString(this.address);
        dest.writeInt(this.msiId);
        dest.writeInt(this.workType);
        dest.writeValue(this.thirdPartyMsiId);
        dest.writeString(this.priority);
        dest.writeValue(this.levelId);
        dest.writeString(this.levelName);
        dest.writeDouble(this.price);
        dest.writeDouble(this.majordomoFee);
        dest.writeDouble(this.providerFee);
        dest.writeDouble(this.providerStaffFee);
        // Fails at runtime if swrStatus holds a type Parcel cannot write, such as an arbitrary
        // object that is neither Parcelable nor Serializable.
        dest.writeValue(this.swrStatus);
        dest.writeDouble(this.baseFee);
        dest.writeDouble(this.additionalFee1);
        dest.writeDouble(this.additionalFee2);
        // writeString accepts null and writes a marker that readString turns back into null.
        dest.writeString(this.baseFeeStr);
        dest.writeString(this.additionalFee1Str);
        dest.writeString(this.additionalFee2Str);
        dest.writeValue(this.total);
        dest.writeValue(this.total1);
        dest.writeValue(this.total2);
        dest.writeValue(this.total3);
        dest.writeString(this.headPhotoURL);
        dest.writeString(this.actualTimeStart);
        dest.writeString(this.actualTimeStartStr);
        dest.writeString(this.actualTimeEnd);
        dest.writeString(this.actualTimeEndStr);
        dest.writeInt(this.amount);
        dest.writeDouble(this.paymentAmount);
        dest.writeString(this.serviceTimeStart);
        dest.writeString(this.serviceTimeEnd);
        dest.writeString(this.requirement);
        dest.writeInt(this.spId);
        dest.writeInt(this.pvsId);
        dest.writeString(this.submitTime);
        dest.writeString(this.finishTime);
        dest.writeValue(this.satisfactionLevel);
        dest.writeString(this.suggestion);
        dest.writeString(this.interviewLevel);
        dest.writeString(this.interview);
        dest.writeString(this.interviewDate);
        dest.writeInt(this.status);
        dest.writeString(this.attachmentIds);
        dest.writeInt(this.orgId);
        dest.writeString(this.orgName);
        dest.writeInt(this.createUid);
        dest.writeInt(this.createOrgId);
        dest.writeString(this.createDate);
        dest.writeInt(this.operateUid);
        dest.writeInt(this.operateOrgId);
        dest.writeString(this.operateDate);
        dest.writeString(this.clientName);
        dest.writeString(this.itemName);
        dest.writeString(this.spName);
        dest.writeString(this.createUname);
        dest.writeString(this.spPhoneNum);
        dest.writeString(this.pvsName);
        dest.writeString(this.pvsPhone);
        dest.writeString(this.scanstatus);
        // serviceTimeAppointment is written with writeValue like the other Object fields, so the
        // same type limit applies.
        dest.writeValue(this.serviceTimeAppointment);
        // A null list is written as length -1, which createStringArrayList reads back as null; an
        // empty list comes back as an empty list.
        dest.writeStringList(this.attachmentList);
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument one, so this explicit
     * constructor is what lets other code create an empty bean; fields start at 0, 0.0 or null.
     */
    public JzServiceWorkInfoBean() {
    }

    /**
     * Only reached through CREATOR; it assumes the Parcel is positioned at data written by
     * writeToParcel, and reads that data strictly in the order it was written.
     */
    protected JzServiceWorkInfoBean(Parcel in) {
        this.id = in.readInt();
        this.orderNO = in.readString();
        // readValue returns a boxed Integer, or null when null was written, so the cast succeeds
        // in both cases.
        this.sorId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.rtid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.uid = in.readInt();
        this.phoneNum = in.readString();
        this.address = in.readString();
        this.msiId = in.readInt();
        this.workType = in.readInt();
        this.thirdPartyMsiId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.priority = in.readString();
        this.levelId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.levelName = in.readString();
        this.price = in.readDouble();
        this.majordomoFee = in.readDouble();
        this.providerFee = in.readDouble();
        this.providerStaffFee = in.readDouble();
        // Object.class.getClassLoader() returns null because Object is loaded by the bootstrap
        // loader, so readValue falls back to its default loader; that suffices for built-in types
        // like String, numbers, lists and maps.
        this.swrStatus = in.readValue(Object.class.getClassLoader());
        this.baseFee = in.readDouble();
        this.additionalFee1 = in.readDouble();
        this.additionalFee2 = in.readDouble();
        this.baseFeeStr = in.readString();
        this.additionalFee1Str = in.readString();
        this.additionalFee2Str = in.readString();
        this.total = in.readValue(Object.class.getClassLoader());
        this.total1 = in.readValue(Object.class.getClassLoader());
        this.total2 = in.readValue(Object.class.getClassLoader());
        this.total3 = in.readValue(Object.class.getClassLoader());
        this.headPhotoURL = in.readString();
        this.actualTimeStart = in.readString();
        this.actualTimeStartStr = in.readString();
        this.actualTimeEnd = in.readString();
        this.actualTimeEndStr = in.readString();
        // amount is read as a raw int between the actual-time strings and paymentAmount, matching
        // the position where writeToParcel wrote it.
        this.amount = in.readInt();
        this.paymentAmount = in.readDouble();
        this.serviceTimeStart = in.readString();
        this.serviceTimeEnd = in.readString();
        this.requirement = in.readString();
        this.spId = in.readInt();
        this.pvsId = in.readInt();
        this.submitTime = in.readString();
        this.finishTime = in.readString();
        // satisfactionLevel is boxed and was written with writeValue, so it is read the same way
        // and may come back null.
        this.satisfactionLevel = (Integer) in.readValue(Integer.class.getClassLoader());
        this.suggestion = in.readString();
        this.interviewLevel = in.readString();
        this.interview = in.readString();
        this.interviewDate = in.readString();
        this.status = in.readInt();
        this.attachmentIds = in.readString();
        this.orgId = in.readInt();
        this.orgName = in.readString();
        this.createUid = in.readInt();
        this.createOrgId = in.readInt();
        this.createDate = in.readString();
        this.operateUid = in.readInt();
        this.operateOrgId = in.readInt();
        this.operateDate = in.readString();
        this.clientName = in.readString();
        this.itemName = in.readString();
        this.spName = in.readString();
        this.createUname = in.readString();
        this.spPhoneNum = in.readString();
        this.pvsName = in.readString();
        this.pvsPhone = in.readString();
        this.scanstatus = in.readString();
        // Read with readValue so that any Parcel-supported type, or null, is restored to this
        // Object field.
        this.serviceTimeAppointment = in.readValue(Object.class.getClassLoader());
        // Reads the length first and returns null for -1, which matches how writeStringList writes
        // a null list.
        this.attachmentList = in.createStringArrayList();
    }

    /**
     * Android finds this field by reflection when it unparcels the class, so it must stay public,
     * static and named exactly CREATOR.
     */
    public static final Parcelable.Creator<JzServiceWorkInfoBean> CREATOR = new Parcelable.Creator<JzServiceWorkInfoBean>() {
        @Override
        public JzServiceWorkInfoBean createFromParcel(Parcel source) {
            // Hands the whole Parcel to the protected constructor, which consumes exactly the
            // values writeToParcel produced.
            return new JzServiceWorkInfoBean(source);
        }

        @Override
        public JzServiceWorkInfoBean[] newArray(int size) {
            // Used when Android rebuilds typed arrays of this bean; every slot starts as null and
            // is filled afterwards.
            return new JzServiceWorkInfoBean[size];
        }
    };
}
