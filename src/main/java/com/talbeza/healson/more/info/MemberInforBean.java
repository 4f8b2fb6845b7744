/*
 * Holds a member card record: card identity and status, balance and deposit amounts, spending
 * threshold and password, validity and query dates, plus nested member and level beans. Every
 * field except address is public, so it can be read or written directly as well as through the
 * getters and setters, which only store and return values.
 */
package com.talbeza.healson.more.info;

import com.talbeza.healson.load.ObjectRequest;

public class MemberInforBean extends ObjectRequest<MemberInforBean> {

	/**
	 * The only private field, reachable solely through its getter and setter.
	 */
	private String address;//地址
	public int uid;//用户id
	public String cardNO;//卡号
	/**
	 * Float, as are balance and pledge, so these amounts carry float precision rather than exact
	 * decimal values.
	 */
	public float consumethreshold;//消费临界值

	public String consumepassword;//消费密码
	/**
	 * Both dates stay raw strings; nothing here parses or checks their format.
	 */
	public String expirationDate;//有效期
	public String qryDate;//查询时间
	public int id;
	public String orgId;
    public float balance;//卡余额
    public float pledge;//押金余额
    /**
     * A plain int code whose values are not given meanings in this class.
     */
    public int cardStatus;
    /**
     * Nested beans stay null unless set, so callers must check before dereferencing them.
     */
    public MemberBean member;//会员信息
    public MemberLevelBean memberLevel;//会员等级信息

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getCardNO() {
		return cardNO;
	}

	public void setCardNO(String cardNO) {
		this.cardNO = cardNO;
	}

	public float getConsumethreshold() {
		return consumethreshold;
	}

	public void setConsumethreshold(float consumethreshold) {
		this.consumethreshold = consumethreshold;
	}

	public String getConsumepassword() {
		return consumepassword;
	}

	public void setConsumepassword(String consumepassword) {
		this.consumepassword = consumepassword;
	}

	public String getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}

	public String getQryDate() {
		return qryDate;
	}

	public void setQryDate(String qryDate) {
		this.qryDate = qryDate;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public float getBalance() {
		return balance;
	}

	public void setBalance(float balance) {
		this.balance = balance;
	}

	public float getPledge() {
		return pledge;
	}

	public void setPledge(float pledge) {
		this.pledge = pledge;
	}

	public int getCardStatus() {
		return cardStatus;
	}

	public void setCardStatus(int cardStatus) {
		this.cardStatus = cardStatus;
	}

	public MemberBean getMember() {
		return member;
	}

	public void setMember(MemberBean member) {
		this.member = member;
	}

	public MemberLevelBean getMemberLevel() {
		return memberLevel;
	}

	public void setMemberLevel(MemberLevelBean memberLevel) {
		this.memberLevel = memberLevel;
	}


}
