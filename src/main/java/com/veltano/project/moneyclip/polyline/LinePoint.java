package com.veltano.project.moneyclip.polyline;

/**
 * One day of the trend line: its date, the running balance at the end of that day and the change
 * (the day's net, or for a month-end row the change on the previous month end).
 */
public class LinePoint {
	private String dateKey;
	private int year;
	private int month;
	private int day;
	private double balance;
	private double change;

	public void setDateKey(String dateKey) {
		this.dateKey = dateKey;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getYear() {
		return year;
	}

	/** 1-12. */
	public void setMonth(int month) {
		this.month = month;
	}

	public int getMonth() {
		return month;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getDay() {
		return day;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public double getBalance() {
		return balance;
	}

	public void setChange(double change) {
		this.change = change;
	}

	public double getChange() {
		return change;
	}
}
