/*
 * Holds one relation record as a mutable bean whose fields, apart from user, carry the
 * DBFiledAnnotation marker, and moves it between Android components through Parcel. writeToParcel
 * and the Parcel constructor handle the same twelve fields in the same order, and CREATOR calls
 * that constructor, so a round trip restores every field except user.
 */
package com.talbeza.healson.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.db.utils.DBFiledAnnotation;

public class RelationBean implements Parcelable{
	@DBFiledAnnotation
	private int id;
	/**
	 * The only field without DBFiledAnnotation and the only one left out of the parcel, so a copy
	 * rebuilt by CREATOR always has user set to null.
	 */
	private UserCache user;
	@DBFiledAnnotation
	private int uid;
	@DBFiledAnnotation
	private String fusername;
	@DBFiledAnnotation
	private int fusersex;
	@DBFiledAnnotation
	private String fuserbrithday;
	@DBFiledAnnotation
	private String fuserlevel;
	@DBFiledAnnotation
	private float fuserheight;
	@DBFiledAnnotation
	private String relationtype;
	@DBFiledAnnotation
	private int frelationuid;
	@DBFiledAnnotation
	private String operateDate;
	@DBFiledAnnotation
	private int status;
	@DBFiledAnnotation
	private String message;
	
	/**
	 * Leaves every field at its Java default (0, 0f or null) until setters fill it in; CREATOR
	 * does not go through this constructor.
	 */
	public RelationBean(){
		
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public UserCache getUser() {
		return user;
	}
	public void setUser(UserCache user) {
		this.user = user;
	}

	public String getFusername() {
		return fusername;
	}

	public void setFusername(String fusername) {
		this.fusername = fusername;
	}

	public int getFusersex() {
		return fusersex;
	}

	public void setFusersex(int fusersex) {
		this.fusersex = fusersex;
	}

	public String getFuserbrithday() {
		return fuserbrithday;
	}

	public void setFuserbrithday(String fuserbrithday) {
		this.fuserbrithday = fuserbrithday;
	}

	public String getFuserlevel() {
		return fuserlevel;
	}

	public void setFuserlevel(String fuserlevel) {
		this.fuserlevel = fuserlevel;
	}

	public float getFuserheight() {
		return fuserheight;
	}

	public void setFuserheight(float fuserheight) {
		this.fuserheight = fuserheight;
	}

	public String getRelationtype() {
		return relationtype;
	}

	public void setRelationtype(String relationtype) {
		this.relationtype = relationtype;
	}

	public int getFrelationuid() {
		return frelationuid;
	}

	public void setFrelationuid(int frelationuid) {
		this.frelationuid = frelationuid;
	}

	public String getOperateDate() {
		return operateDate;
	}

	public void setOperateDate(String operateDate) {
		this.operateDate = operateDate;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeInt(this.uid);
		dest.writeString(this.fusername);
		dest.writeInt(this.fusersex);
		dest.writeString(this.fuserbrithday);
		dest.writeString(this.fuserlevel);
		dest.writeFloat(this.fuserheight);
		dest.writeString(this.relationtype);
		dest.writeInt(this.frelationuid);
		dest.writeString(this.operateDate);
		dest.writeInt(this.status);
		dest.writeString(this.message);
	}

	/**
	 * Reads the values back in exactly the order writeToParcel wrote them; the third read, for
	 * example, is fusername as a string, and swapping two reads would shift every later field.
	 */
	public RelationBean(Parcel in) {
		this.id = in.readInt();
		this.uid = in.readInt();
		this.fusername = in.readString();
		this.fusersex = in.readInt();
		this.fuserbrithday = in.readString();
		this.fuserlevel = in.readString();
		this.fuserheight = in.readFloat();
		this.relationtype = in.readString();
		this.frelationuid = in.readInt();
		this.operateDate = in.readString();
		this.status = in.readInt();
		this.message = in.readString();
	}

	/**
	 * Lets Parcel and Intent extras such as getParcelableArrayListExtra rebuild RelationBean
	 * objects and arrays of them.
	 */
	public static final Creator<RelationBean> CREATOR = new Creator<RelationBean>() {
		public RelationBean createFromParcel(Parcel source) {
			return new RelationBean(source);
		}

		public RelationBean[] newArray(int size) {
			return new RelationBean[size];
		}
	};
}
