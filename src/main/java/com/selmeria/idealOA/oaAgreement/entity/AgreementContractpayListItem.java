/*
 * Serializable holder for one entry of an agreement's contractpayList. Every field is a String
 * copied unchanged from the JSON, so no number or date parsing happens here.
 */
package com.selmeria.idealOA.oaAgreement.entity;

import java.io.Serializable;

public class AgreementContractpayListItem implements Serializable {

	/**
	 * Fixed stream id, so serialized copies stay readable after compatible edits to the class;
	 * changing it makes earlier serialized forms fail to load.
	 */
	private static final long serialVersionUID = 7961647056365912211L;

	private String manuname;
	private String payno;
	private String payitem;
	private String date;
	private String days;
	private String perrate;
	private String sum;
	
	
	
	public String getManuname() {
		return manuname;
	}

	public void setManuname(String manuname) {
		this.manuname = manuname;
	}

	public String getPayno() {
		return payno;
	}

	public void setPayno(String payno) {
		this.payno = payno;
	}

	public String getPayitem() {
		return payitem;
	}

	public void setPayitem(String payitem) {
		this.payitem = payitem;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getPerrate() {
		return perrate;
	}

	public void setPerrate(String perrate) {
		this.perrate = perrate;
	}

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	/**
	 * Arguments are assigned in the same order as the fields are declared; all are Strings, so two
	 * swapped arguments still compile.
	 */
	public AgreementContractpayListItem(String manuname, String payno, String payitem, String date, String days,
			String perrate, String sum) {
		super();
		this.manuname = manuname;
		this.payno = payno;
		this.payitem = payitem;
		this.date = date;
		this.days = days;
		this.perrate = perrate;
		this.sum = sum;
	}

	/**
	 * AgreementParser builds each payment row with this empty constructor and then fills it
	 * through the setters.
	 */
	public AgreementContractpayListItem() {
		super();
	}
	
	
}
