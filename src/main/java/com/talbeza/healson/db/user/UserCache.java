/*
 * Bean for one cached user row. Its annotated fields are read and written through DBBeanUtils, and
 * it is passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor move the same seventeen fields in the same order. CREATOR lets the framework rebuild
 * an instance from that stream. getShowName is the only derived value.
 */
package com.talbeza.healson.db.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talbeza.healson.db.utils.DBFiledAnnotation;
import com.talbeza.healson.load.ObjectRequest;

/**
 * 用户信息(T_usercache): 登录用户(cacheUrlId 为 0)及随医生评论等缓存的用户
 */
public class UserCache extends ObjectRequest<UserCache> implements Parcelable {

	@DBFiledAnnotation
	private int id;
	// 所属url缓存的 _id, 登录用户为 0
	@DBFiledAnnotation
	private int cacheUrlId;
	@DBFiledAnnotation
	private String username;
	// 性别 0 男 1 女
	@DBFiledAnnotation
	private String sex;
	@DBFiledAnnotation
	private String brithday;
	@DBFiledAnnotation
	private String level;
	/**
	 * height is the one float field and goes through writeFloat and readFloat; the other numeric
	 * fields are ints.
	 */
	@DBFiledAnnotation
	private float height;
	@DBFiledAnnotation
	private String password;
	@DBFiledAnnotation
	private String nickname;
	@DBFiledAnnotation
	private String email;
	@DBFiledAnnotation
	private String phone;
	@DBFiledAnnotation
	private String headPhotoURL;
	@DBFiledAnnotation
	private int status;
	@DBFiledAnnotation
	private String createDate;
	@DBFiledAnnotation
	private int type;
	@DBFiledAnnotation
	private String defaultBluetooth;
	/**
	 * isDoctor is an int flag, not a boolean, both in the table and in the parcel.
	 */
	@DBFiledAnnotation
	private int isDoctor;

	/**
	 * Needed because declaring the Parcel constructor removes Java's implicit no-argument
	 * constructor.
	 */
	public UserCache() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes. A Parcel carries no field names, so adding,
	 * removing or moving a field on one side only shifts every later value into the wrong field.
	 */
	protected UserCache(Parcel in) {
		id = in.readInt();
		cacheUrlId = in.readInt();
		username = in.readString();
		sex = in.readString();
		brithday = in.readString();
		level = in.readString();
		height = in.readFloat();
		password = in.readString();
		nickname = in.readString();
		email = in.readString();
		phone = in.readString();
		headPhotoURL = in.readString();
		status = in.readInt();
		createDate = in.readString();
		type = in.readInt();
		defaultBluetooth = in.readString();
		isDoctor = in.readInt();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCacheUrlId() {
		return cacheUrlId;
	}

	public void setCacheUrlId(int cacheUrlId) {
		this.cacheUrlId = cacheUrlId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBrithday() {
		return brithday;
	}

	public void setBrithday(String brithday) {
		this.brithday = brithday;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getHeadPhotoURL() {
		return headPhotoURL;
	}

	public void setHeadPhotoURL(String headPhotoURL) {
		this.headPhotoURL = headPhotoURL;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDefaultBluetooth() {
		return defaultBluetooth;
	}

	public void setDefaultBluetooth(String defaultBluetooth) {
		this.defaultBluetooth = defaultBluetooth;
	}

	public int getIsDoctor() {
		return isDoctor;
	}

	public void setIsDoctor(int isDoctor) {
		this.isDoctor = isDoctor;
	}

	/**
	 * 显示名: 有昵称时用昵称, 否则用用户名
	 */
	public String getShowName() {
		// TextUtils.isEmpty treats null and an empty string alike, so a blank nickname also falls
		// back to username. The result is null when both are unset.
		return TextUtils.isEmpty(nickname) ? username : nickname;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors; only ints, floats and strings are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(cacheUrlId);
		dest.writeString(username);
		dest.writeString(sex);
		dest.writeString(brithday);
		dest.writeString(level);
		dest.writeFloat(height);
		dest.writeString(password);
		dest.writeString(nickname);
		dest.writeString(email);
		dest.writeString(phone);
		dest.writeString(headPhotoURL);
		dest.writeInt(status);
		dest.writeString(createDate);
		dest.writeInt(type);
		dest.writeString(defaultBluetooth);
		dest.writeInt(isDoctor);
	}

	/**
	 * Parcelable requires a public static field named CREATOR. newArray gives the framework a
	 * correctly typed array to fill.
	 */
	public static final Creator<UserCache> CREATOR = new Creator<UserCache>() {
		@Override
		public UserCache createFromParcel(Parcel in) {
			return new UserCache(in);
		}

		@Override
		public UserCache[] newArray(int size) {
			return new UserCache[size];
		}
	};
}
