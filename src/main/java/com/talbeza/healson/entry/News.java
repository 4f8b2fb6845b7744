/*
 * Holds one news item: id, title, summary, body, picture and reference addresses, author, date
 * text and a row type. The type selects how a row is shown: 0 a date heading, 1 the first item of
 * a day, 2 a later item that day. Parcelable support lets the item cross components, with write
 * and read following one field order.
 */
package com.talbeza.healson.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 资讯(type 0:日期标题行, 1:当天第一条, 2:当天其后各条)
 */
public class News implements Parcelable {

	private int topicID;
	private String title;
	private String summary;
	private String content;
	private String picUrl;
	private String refUrl;
	private String author;
	private String publishDate;
	/**
	 * A plain int with no range check, so a value outside 0 to 2 passes through parceling
	 * unchanged.
	 */
	private int type;

	public News() {
	}

	/**
	 * Reads back in the exact order writeToParcel uses: int id, seven strings, then int type. The
	 * two lists must stay aligned or later fields receive the wrong values.
	 */
	protected News(Parcel in) {
		topicID = in.readInt();
		title = in.readString();
		summary = in.readString();
		content = in.readString();
		picUrl = in.readString();
		refUrl = in.readString();
		author = in.readString();
		publishDate = in.readString();
		type = in.readInt();
	}

	public int getTopicID() {
		return topicID;
	}

	public void setTopicID(int topicID) {
		this.topicID = topicID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getRefUrl() {
		return refUrl;
	}

	public void setRefUrl(String refUrl) {
		this.refUrl = refUrl;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(topicID);
		dest.writeString(title);
		dest.writeString(summary);
		dest.writeString(content);
		dest.writeString(picUrl);
		dest.writeString(refUrl);
		dest.writeString(author);
		dest.writeString(publishDate);
		dest.writeInt(type);
	}

	public static final Creator<News> CREATOR = new Creator<News>() {
		@Override
		public News createFromParcel(Parcel in) {
			return new News(in);
		}

		@Override
		public News[] newArray(int size) {
			return new News[size];
		}
	};
}
