/*
 * A comment on a topic: its id, author, text and date, all plain fields with getters and setters.
 */
package com.talbeza.healson.entry;

/**
 * 话题评论
 */
public class Comment {

	/**
	 * Defaults to 0 when it is never set.
	 */
	private int commentID;
	private String author;
	private String comment;
	/**
	 * Kept as a string; this class does no date parsing or ordering.
	 */
	private String date;

	public int getCommentID() {
		return commentID;
	}

	public void setCommentID(int commentID) {
		this.commentID = commentID;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
