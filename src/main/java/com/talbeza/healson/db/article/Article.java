/*
 * Plain holder for one cached article row, with fields named like the column constants in
 * ArticleData; ArticleServer builds instances from T_article cursors through
 * DBBeanUtils.createBean.
 */
package com.talbeza.healson.db.article;

import com.talbeza.healson.db.utils.DBFiledAnnotation;

/**
 * 文章(T_article 的一行)
 */
public class Article {

	/**
	 * The server's article id. T_article declares no key on it, so the same id can appear under
	 * several cacheUrlId values.
	 */
	@DBFiledAnnotation
	private int id;
	/**
	 * Together with id, this forms the lookup pair that ArticleServer.queryArticleByCacheUrlId
	 * uses.
	 */
	@DBFiledAnnotation
	private int cacheUrlId;
	@DBFiledAnnotation
	private String title;
	@DBFiledAnnotation
	private String summary;
	@DBFiledAnnotation
	private String author;
	@DBFiledAnnotation
	private String picUrl;
	@DBFiledAnnotation
	private String content;
	@DBFiledAnnotation
	private String publishDate;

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

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}
}
