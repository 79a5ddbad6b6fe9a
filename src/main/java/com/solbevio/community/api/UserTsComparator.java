/*
 * Gives UserEntity objects the same newest-first ts order. The raw compare casts both arguments
 * and throws for any other type.
 */
package com.solbevio.community.api;

import com.solbevio.community.model.UserEntity;

import java.util.Comparator;

public class UserTsComparator implements Comparator {
    /**
     * 作者消息日期排序
     */
    public int compareByTs(UserEntity o1, UserEntity o2) {
        return Long.valueOf(o2.getTs()).compareTo(Long.valueOf(o1.getTs()));
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByTs((UserEntity) o1, (UserEntity) o2);
    }
}
