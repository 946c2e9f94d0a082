/*
 * Part-time job posting: title, from/to date strings with their "H" companions, head count,
 * requirements, issuer name and phone, address, a pay amount with a separate pay-type code, a type
 * code and a location code. The numeric fields are primitive ints, so an unset value reads as 0,
 * not null. Every member is a plain accessor with no checks.
 */
package com.renmeza.studentsqd.bean;

/**
 * 兼职信息
 */
public class JobListBean extends BaseBean {
	private String title;
	/**
	 * Kept as String, so nothing here parses the dates or checks that fromDate comes before
	 * toDate.
	 */
	private String fromDate;
	private String toDate;
	private String fromDateH;
	private String toDateH;
	private int numberOfPeople;
	private String require;
	private String issuerName;
	private String phoneNumber;
	private String address;
	/**
	 * No unit or meaning is attached to money here; moneyType is a separate int code.
	 */
	private int money;
	private int moneyType;
	private int type;
	private int location;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFromDate() {
		return fromDate;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public String getToDate() {
		return toDate;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

	public String getFromDateH() {
		return fromDateH;
	}

	public void setFromDateH(String fromDateH) {
		this.fromDateH = fromDateH;
	}

	public String getToDateH() {
		return toDateH;
	}

	public void setToDateH(String toDateH) {
		this.toDateH = toDateH;
	}

	public int getNumberOfPeople() {
		return numberOfPeople;
	}

	public void setNumberOfPeople(int numberOfPeople) {
		this.numberOfPeople = numberOfPeople;
	}

	public String getRequire() {
		return require;
	}

	public void setRequire(String require) {
		this.require = require;
	}

	public String getIssuerName() {
		return issuerName;
	}

	public void setIssuerName(String issuerName) {
		this.issuerName = issuerName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public int getMoneyType() {
		return moneyType;
	}

	public void setMoneyType(int moneyType) {
		this.moneyType = moneyType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getLocation() {
		return location;
	}

	public void setLocation(int location) {
		this.location = location;
	}
}
