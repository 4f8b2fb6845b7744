/*
 * Holds one member's profile and carries it between screens through a Parcel. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, and CREATOR links
 * the two, so any field added or moved must change both methods at the same position. Only
 * realName through company have setters; in this class id, uid, phoneNum, maritalStatus and the
 * contact fields are filled only by the Parcel constructor.
 */
package com.talbeza.healson.mem;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.load.ObjectRequest;

/**
 * 会员档案基本信息。It is passed between the edit screens as a Parcelable.
 */
public class MemberInfo extends ObjectRequest<MemberInfo> implements Parcelable {
    private int id;                   //会员档案编号
    private int uid;                  //用户编号
    private String realName;          //真实姓名
    private int sex;                  //性别：0 男，1 女
    private String birthday;          //出生日期 yyyy-MM-dd
    private String idCard;            //身份证号
    private String bloodType;         //血型编码（XX）
    private String residentType;      //常住类型编码（CZLX）
    private String nation;            //民族编码（MZ）
    private String literacy;          //文化程度编码（WHJYCD）
    private String career;            //职业
    private String company;           //工作单位
    private String phoneNum;          //手机号
    private String maritalStatus;     //婚姻状况编码（HYZK）
    private String linkmanName1;      //联系人1
    private String linkmanPhoneNum1;  //联系人1电话
    private String linkmanName2;      //联系人2
    private String linkmanPhoneNum2;  //联系人2电话

    /**
     * Leaves every int at 0 and every string null; sex 0 is therefore the same as the coded value
     * 0.
     */
    public MemberInfo() {
    }

    /**
     * Reads ints for id, uid and sex and strings for the rest, in writeToParcel's order; a
     * mismatch in order or type shifts every later field.
     */
    protected MemberInfo(Parcel in) {
        id = in.readInt();
        uid = in.readInt();
        realName = in.readString();
        sex = in.readInt();
        birthday = in.readString();
        idCard = in.readString();
        bloodType = in.readString();
        residentType = in.readString();
        nation = in.readString();
        literacy = in.readString();
        career = in.readString();
        company = in.readString();
        phoneNum = in.readString();
        maritalStatus = in.readString();
        linkmanName1 = in.readString();
        linkmanPhoneNum1 = in.readString();
        linkmanName2 = in.readString();
        linkmanPhoneNum2 = in.readString();
    }

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getBloodType() {
        return bloodType;
    }

    public void setBloodType(String bloodType) {
        this.bloodType = bloodType;
    }

    public String getResidentType() {
        return residentType;
    }

    public void setResidentType(String residentType) {
        this.residentType = residentType;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getLiteracy() {
        return literacy;
    }

    public void setLiteracy(String literacy) {
        this.literacy = literacy;
    }

    public String getCareer() {
        return career;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public String getLinkmanName1() {
        return linkmanName1;
    }

    public String getLinkmanPhoneNum1() {
        return linkmanPhoneNum1;
    }

    public String getLinkmanName2() {
        return linkmanName2;
    }

    public String getLinkmanPhoneNum2() {
        return linkmanPhoneNum2;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(uid);
        // writeString records null and readString gives null back, so an unset text field survives
        // the round trip as null rather than as an empty string.
        dest.writeString(realName);
        dest.writeInt(sex);
        dest.writeString(birthday);
        dest.writeString(idCard);
        dest.writeString(bloodType);
        dest.writeString(residentType);
        dest.writeString(nation);
        dest.writeString(literacy);
        dest.writeString(career);
        dest.writeString(company);
        dest.writeString(phoneNum);
        dest.writeString(maritalStatus);
        dest.writeString(linkmanName1);
        dest.writeString(linkmanPhoneNum1);
        dest.writeString(linkmanName2);
        dest.writeString(linkmanPhoneNum2);
    }

    /**
     * CREATOR is the static field Android looks up to rebuild the object from a Parcel; newArray
     * only allocates an array of nulls.
     */
    public static final Creator<MemberInfo> CREATOR = new Creator<MemberInfo>() {
        @Override
        public MemberInfo createFromParcel(Parcel in) {
            return new MemberInfo(in);
        }

        @Override
        public MemberInfo[] newArray(int size) {
            return new MemberInfo[size];
        }
    };
}
