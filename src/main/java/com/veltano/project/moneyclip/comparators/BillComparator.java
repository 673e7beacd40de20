/*
 * Orders Bill objects by amount or by status, ascending or descending, as chosen at construction;
 * any other sort type makes every pair compare equal.
 */
package com.veltano.project.moneyclip.comparators;

import com.veltano.project.moneyclip.model.Bill;

import java.util.Comparator;

public class BillComparator implements Comparator {

	private boolean descending = false;
	private int sortType = 1;

	/**
	 * Only sortType 2 (amount) and 4 (status) are handled; any other value makes compareBills
	 * return 0.
	 */
	public BillComparator(boolean descending, int sortType) {
		this.descending = descending;
		this.sortType = sortType;
	}

	public int compareBills(Bill b1, Bill b2) {
		if (sortType == 2) {
			if (b1.getAmount() > b2.getAmount()) {
				// Descending flips the sign, so a larger amount sorts first: 10 against 5 gives
				// -1.
				return descending ? -1 : 1;
			} else if (b1.getAmount() < b2.getAmount()) {
				return descending ? 1 : -1;
			} else {
				return 0;
			}
		}
		if (sortType == 4) {
			if (b1.getStatus() > b2.getStatus()) {
				return descending ? -1 : 1;
			} else if (b1.getStatus() < b2.getStatus()) {
				return descending ? 1 : -1;
			} else {
				return 0;
			}
		}
		return 0;
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		// The raw Comparator interface takes Objects, so an argument that is not a Bill throws
		// ClassCastException here.
		return compareBills((Bill) obj1, (Bill) obj2);
	}

}
