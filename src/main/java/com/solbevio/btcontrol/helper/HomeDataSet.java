package com.solbevio.btcontrol.helper;

import com.solbevio.code.model.PutBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The records the home shows for the current role, newest first.
 */
public class HomeDataSet {

	private static final List<PutBase> items = new ArrayList<PutBase>();

	/**
	 * Puts the current role's new records into the set: a record of the same type and time as one
	 * already held is skipped.
	 */
	public static void putBasesfilter(List<PutBase> putBases) {
		for (PutBase putBase : putBases) {
			if (!contains(putBase)) {
				items.add(putBase);
			}
		}
		Collections.sort(items, new Comparator<PutBase>() {
			@Override
			public int compare(PutBase a, PutBase b) {
				return b.getWeight_time().compareTo(a.getWeight_time());
			}
		});
	}

	private static boolean contains(PutBase putBase) {
		for (PutBase item : items) {
			if (item.getMtype().equals(putBase.getMtype())
					&& item.getWeight_time().equals(putBase.getWeight_time())) {
				return true;
			}
		}
		return false;
	}
}
