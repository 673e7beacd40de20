/*
 * Orders Transaction objects by creation time, note or amount, ascending or descending, using the
 * sort type given at construction. An unknown sort type makes every pair compare equal, so a
 * stable sort leaves the input order unchanged.
 */
package com.veltano.project.moneyclip.comparators;

import com.veltano.project.moneyclip.model.Transaction;

import java.util.Comparator;

public class TransactionComparator implements Comparator {

	private boolean descending = false;
	private int sortType = 1;

	public TransactionComparator(boolean descending, int sortType) {
		this.descending = descending;
		this.sortType = sortType;
	}

	public int compareTransactions(Transaction t1, Transaction t2) {
		// Sort type 1 is creation time, 2 is note and 3 is amount; any other value falls through
		// to return 0.
		if (sortType == 1) {
			if (t1.getCreateTime() > t2.getCreateTime()) {
				// With descending set, a createTime of 5 against 3 returns -1, so the newer
				// transaction comes first.
				return descending ? -1 : 1;
			} else if (t1.getCreateTime() < t2.getCreateTime()) {
				return descending ? 1 : -1;
			} else {
				return 0;
			}
		} else if (sortType == 2) {
			// Only the sign of compareTo is used, so the result is always -1, 0 or 1, whatever
			// size the raw difference is.
			if (t1.getNote().compareTo(t2.getNote()) > 0) {
				return descending ? -1 : 1;
			} else if (t1.getNote().compareTo(t2.getNote()) < 0) {
				return descending ? 1 : -1;
			} else {
				return 0;
			}
		} else if (sortType == 3) {
			if (t1.getAmount() > t2.getAmount()) {
				return descending ? -1 : 1;
			} else if (t1.getAmount() < t2.getAmount()) {
				return descending ? 1 : -1;
			} else {
				return 0;
			}
		}
		return 0;
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		return compareTransactions((Transaction) obj1, (Transaction) obj2);
	}

}
