/*
 * Serializable value object describing whose archive is shown, so it can travel between screens as
 * an intent extra. It is filled field by field through the long constructor and the setters.
 * Alternatively it is filled from the logged-in user through the UserCache constructor or
 * fillData, which mark the person as self.
 */
package com.talbeza.healson.archive.choose;

import com.talbeza.healson.db.user.UserCache;

import java.io.Serializable;

/**
 * 档案所属的人：登录用户本人（fid 为 0），或其家庭成员（fid 为成员编号，rid 为成员的用户编号）。
 */
public class ArchiveUser implements Serializable {
    /**
     * The uid is set only by fillData or the long constructor, because there is no setter.
     */
    private int uid;
    private int fid;
    private int rid;
    private String name;
    private String birthday;
    /**
     * Height is kept as text. fillData stores a whole number, while other callers may pass any
     * string.
     */
    private String height;
    private String createDate;
    private String sex;
    private String headPhotoURL;

    public ArchiveUser() {
    }

    /**
     * Same as the no-arg constructor followed by fillData, so a null user leaves every field at
     * its default.
     */
    public ArchiveUser(UserCache user) {
        fillData(user);
    }

    public ArchiveUser(int uid, int fid, int rid, String name, String birthday, String height,
                       String createDate, String sex, String headPhotoURL) {
        this.uid = uid;
        this.fid = fid;
        this.rid = rid;
        this.name = name;
        this.birthday = birthday;
        this.height = height;
        this.createDate = createDate;
        this.sex = sex;
        this.headPhotoURL = headPhotoURL;
    }

    /** 用登录用户本人的资料填充；a null user leaves the fields unchanged. */
    public void fillData(UserCache user) {
        if (user == null) {
            return;
        }
        uid = user.getId();
        // fid and rid are reset to 0, which marks the archive as the user's own even if the object
        // described a member before.
        fid = 0;
        rid = 0;
        name = user.getShowName();
        birthday = user.getBrithday();
        // Height is cut to whole units before it becomes text, so 172.6 becomes "172".
        height = (int) user.getHeight() + "";
        createDate = user.getCreateDate();
        sex = user.getSex();
        headPhotoURL = user.getHeadPhotoURL();
    }

    public int getUid() {
        return uid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHeadPhotoURL() {
        return headPhotoURL;
    }

    public void setHeadPhotoURL(String headPhotoURL) {
        this.headPhotoURL = headPhotoURL;
    }
}
