/*
 * Callback for home data: onChanged receives the item list, rangeOver a single item.
 */
package com.solbevio.btcontrol.helper;

import com.solbevio.code.model.PutBase;

import java.util.List;

public interface HomeDataSetObserver {

	public void onChanged(List<PutBase> items);
	
	public void rangeOver(PutBase item);
}
