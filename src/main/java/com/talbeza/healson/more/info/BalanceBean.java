/*
 * Carries a balance response: a list of item beans plus three summary amounts kept as strings and
 * an integer total. Everything goes through plain getters and setters, and the class passes itself
 * as ObjectRequest's type parameter.
 */
package com.talbeza.healson.more.info;

import com.talbeza.healson.load.ObjectRequest;

import java.util.List;

public class BalanceBean extends ObjectRequest<BalanceBean> {
	/**
	 * Null until set; the getter returns the same list reference it was given.
	 */
	private List<BalanceItemBean> data;
		private String summoney;
		private String sumIn;
		private String sumPay;
		private int total;
		public int getTotal() {
			return total;
		}
		public void setTotal(int total) {
			this.total = total;
		}
		public String getSumPay() {
			return sumPay;
		}
		public void setSumPay(String sumPay) {
			this.sumPay = sumPay;
		}
		public String getSummoney() {
			return summoney;
		}
		public void setSummoney(String summoney) {
			this.summoney = summoney;
		}
		public String getSumIn() {
			return sumIn;
		}
		public void setSumIn(String sumIn) {
			this.sumIn = sumIn;
		}
		public List<BalanceItemBean> getData() {
			return data;
		}
		public void setData(List<BalanceItemBean> data) {
			this.data = data;
		}

}
