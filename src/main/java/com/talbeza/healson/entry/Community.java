/*
 * Holds one community topic (id, title, body, picture address, author, publish date as text and
 * praise count) and passes it between Android components as a Parcelable. writeToParcel writes the
 * seven fields in a fixed order. The Parcel constructor, reached through CREATOR, reads them back
 * in that same order, so the two must always be changed together.
 */
package com.talbeza.healson.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 社区话题
 */
public class Community implements Parcelable {

	private int topicID;
	private String title;
	private String content;
	private String picUrl;
	private String author;
	private String publishDate;
	private int praiseCount;

	public Community() {
	}

	/**
	 * Reads fields by position: an int, five strings, then an int. Adding a field here without the
	 * matching write in writeToParcel would shift every later read.
	 */
	protected Community(Parcel in) {
		topicID = in.readInt();
		title = in.readString();
		content = in.readString();
		picUrl = in.readString();
		author = in.readString();
		publishDate = in.readString();
		praiseCount = in.readInt();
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

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	/**
	 * No file descriptors are flattened, so no content flags are reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(topicID);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(picUrl);
		dest.writeString(author);
		dest.writeString(publishDate);
		dest.writeInt(praiseCount);
	}

	public static final Creator<Community> CREATOR = new Creator<Community>() {
		@Override
		public Community createFromParcel(Parcel in) {
			return new Community(in);
		}

		@Override
		public Community[] newArray(int size) {
			return new Community[size];
		}
	};
}
