/*
 * Holds two lists of RelationBean under send and receive, typed as an ObjectRequest of itself; the
 * lists are stored as given, and each stays null until its setter runs.
 */
package com.talbeza.healson.login.bean;

import com.talbeza.healson.load.ObjectRequest;

import java.util.List;

public class RelationQueryBean extends ObjectRequest<RelationQueryBean>{
	/**
	 * 发送
	 */
	private List<RelationBean> send;
	/**
	 * 接收
	 */
	private List<RelationBean> receive;
	
	public List<RelationBean> getSend() {
		return send;
	}
	public void setSend(List<RelationBean> send) {
		this.send = send;
	}
	public List<RelationBean> getReceive() {
		return receive;
	}
	public void setReceive(List<RelationBean> receive) {
		this.receive = receive;
	}
}
