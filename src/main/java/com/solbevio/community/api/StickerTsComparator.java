/*
 * Orders StickerEntity objects newest first by comparing their ts values in reverse. The raw
 * compare casts both arguments, so other types throw ClassCastException.
 */
package com.solbevio.community.api;

import com.solbevio.community.model.StickerEntity;

import java.util.Comparator;

public class StickerTsComparator implements Comparator {
    /**
     * 作者消息日期排序
     *
     */
    public int compareByTs(StickerEntity o1, StickerEntity o2) {
        return Long.valueOf(o2.getTs()).compareTo(Long.valueOf(o1.getTs()));
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByTs((StickerEntity) o1, (StickerEntity) o2);
    }
}
