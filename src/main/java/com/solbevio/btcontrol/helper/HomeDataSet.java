package com.solbevio.btcontrol.helper;

import com.solbevio.code.model.PutBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The records the home shows for the current role, newest first, and the observers told when
 * records join it.
 */
public class HomeDataSet {

	private static final List<PutBase> items = new ArrayList<PutBase>();
	private static final List<HomeDataSetObserver> observers = new ArrayList<HomeDataSetObserver>();

	public static void registerObserver(HomeDataSetObserver observer) {
		observers.add(observer);
	}

	public static void unregisterObserver(HomeDataSetObserver observer) {
		observers.remove(observer);
	}

	/**
	 * Puts the current role's new records into the set: a record of the same type and time as one
	 * already held is skipped. Each added record goes to rangeOver, then the whole sorted list to
	 * onChanged.
	 */
	public static void putBasesfilter(List<PutBase> putBases) {
		List<PutBase> added = new ArrayList<PutBase>();
		for (PutBase putBase : putBases) {
			if (!contains(putBase)) {
				items.add(putBase);
				added.add(putBase);
			}
		}
		Collections.sort(items, new Comparator<PutBase>() {
			@Override
			public int compare(PutBase a, PutBase b) {
				return b.getWeight_time().compareTo(a.getWeight_time());
			}
		});
		for (HomeDataSetObserver observer : observers) {
			for (PutBase putBase : added) {
				observer.rangeOver(putBase);
			}
			observer.onChanged(items);
		}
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
