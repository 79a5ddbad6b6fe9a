/*
 * Keeps string-keyed bitmaps behind soft references in a LinkedHashMap capped at 15 entries; the
 * caller's accessOrder flag decides whether the eldest is the least recently read or the first
 * inserted.
 */
package com.solbevio.code.util;

import android.graphics.Bitmap;

import com.solbevio.code.code.util.CacheUtil;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

class BitmapLruMap extends LinkedHashMap<String, SoftReference<Bitmap>>{
	
	private static final long serialVersionUID = 6040103833179403725L;
	final CacheUtil cacheUtil;


	BitmapLruMap(CacheUtil cacheUtil,int initialCapacity, float loadFactor, boolean accessOrder) {
		super(initialCapacity, loadFactor, accessOrder);
		this.cacheUtil=cacheUtil;
	}

	// Drops the eldest entry once more than 15 bitmaps are held
	@Override
	protected boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> entry) {
		// LinkedHashMap asks this after each insert: a put that brings size to 16 evicts the
		// eldest, leaving 15, and entries whose bitmap the collector already cleared still count.
		if (this.size() > 15) {
			return true;
		}
		else {
			return false;
		}
	}
}
