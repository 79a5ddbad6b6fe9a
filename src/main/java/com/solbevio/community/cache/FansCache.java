/*
 * Caches follower lists per user in a map keyed by the user id written as a decimal string, loaded
 * through takeMineFans by page and page size. Each reply is merged into that user's list, where
 * equal entries are replaced in place and new ones appended. The list is then sorted newest ts
 * first and handed whole to the callback. fill re-delivers a non-empty cached list, or fetches
 * everything as one page of Integer.MAX_VALUE; flip and reload page by pageSize. A separate check
 * compares the newest follower's ts with the one saved under "cs_fans" to flag new followers.
 * destory clears the map and the saved ts, and drops the singleton.
 */
package com.solbevio.community.cache;

import android.content.Context;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.Imp;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.PrefsUtil;
import com.solbevio.community.api.UserTsComparator;
import com.solbevio.community.model.UserEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FansCache extends Imp {
    private static FansCache sInstance;
    /**
     * Keyed by "" + user_id, e.g. "42"; every lookup builds the key the same way.
     */
    private Map<String, List<UserEntity>> fansByAccount = new HashMap<>();
    /**
     * Page counter for flip and reload; fill does not change it.
     */
    int page;
    int pageSize = 10;
    /**
     * Newest follower ts seen by checkNewFans, held until saveLatestTs persists it; -1 until a
     * check returns data.
     */
    private long latestTs = -1;

    private Context context;

    private FansCache(Context context) {
        this.context = context;
    }

    public static FansCache getInstance(Context context) {
        if (sInstance == null) {
            synchronized (FansCache.class) {
                if (sInstance == null) {
                    sInstance = new FansCache(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Uses UserEntity equality: an entry equal to one in origin overwrites it at the same index,
     * and any other is appended. Each contains and indexOf call scans origin, so the cost grows
     * with both list sizes.
     */
    public static void mergeUsers(List<UserEntity> origin, List<UserEntity> fans) {
        UserEntity entity;
        for (Iterator<UserEntity> iterator = fans.iterator(); iterator.hasNext(); ) {
            entity = iterator.next();
            if (origin.contains(entity)) {
                origin.set(origin.indexOf(entity), entity);
            } else {
                origin.add(entity);
            }
        }
    }

    /**
     * Persists only a newer ts, so the saved mark only moves forward.
     */
    public void saveLatestTs() {
        long temp = PrefsUtil.newInstance(context).getValue("cs_fans", -1l);
        if (latestTs > temp) {
            PrefsUtil.newInstance(context).setValue("cs_fans", latestTs);
        }
    }

    /**
     * Restarts paging at page 1 and clears the user's cached list in place before loading.
     */
    public void reload(long user_id) {
        page = 1;
        List<UserEntity> fans = fansByAccount.get("" + user_id);
        if (fans != null) {
            fans.clear();
        }
        loadFans(user_id, page, pageSize);
    }

    /**
     * Removes the first follower whose account id matches; an unknown user or id changes nothing.
     */
    public void removeFan(long user_id, int accountId) {
        if (!fansByAccount.isEmpty()) {
            List<UserEntity> fans = fansByAccount.get("" + user_id);
            if (fans != null && !fans.isEmpty()) {
                int position = -1;
                for (int i = 0; i < fans.size(); i++) {
                    UserEntity entity = fans.get(i);
                    if (entity.getAccount_id() == accountId) {
                        position = i;
                        break;
                    }
                }
                if (position >= 0) {
                    fans.remove(position);
                }
            }
        }
    }

    /**
     * Each call merges its reply on its own, with no loading guard; mergeUsers keeps equal users
     * from being listed twice.
     */
    public void loadFans(final long user_id, int page, int pageSize) {
        HttpsHelper.getInstance(context).takeMineFans(user_id, page, pageSize, new HttpsEngine.HttpsCallback() {
            @Override
            public void onFailure(String error, int errorCode) {
                if (callback != null) {
                    callback.onError(error, errorCode);
                }
            }

            @Override
            public void onSuccess(Object data) {
                // destory nulls the map, so a reply that arrives after teardown is discarded.
                if (fansByAccount == null) {
                    return;
                }
                if (data != null) {
                    List<UserEntity> entities = JsonMapper.fromJson(data, new TypeReference<List<UserEntity>>() {
                    });
                    List<UserEntity> origin = fansByAccount.get("" + user_id);
                    if (origin == null) {
                        // A user's first load starts a new list, which is put into the map below.
                        origin = new ArrayList<>();
                    }
                    //插入新数据之前先进行判断，将重复的更新原来的位置，否则就插入到最新
                    mergeUsers(origin, entities);
                    //根据日期重新排序一次
                    Collections.sort(origin, new UserTsComparator());
                    // Putting the list back is needed only for a new list; an existing list has
                    // already been changed in place.
                    fansByAccount.put("" + user_id, origin);
                    if (callback != null) {
                        callback.onData(fansByAccount.get("" + user_id));
                    }
                } else {
                    if (callback != null) {
                        callback.onEmpty();
                    }
                }
            }
        });
    }

    /**
     * Asks for page 1 with size 1 to read only the newest follower. Failures are swallowed and the
     * listener is not called.
     */
    public void checkNewFans(long userId, final OnResultCallback listener) {
        HttpsHelper.getInstance(context).takeMineFans(userId, 1, 1, new HttpsEngine.HttpsCallback() {
            @Override
            public void onFailure(String error, int errorCode) {
            }

            @Override
            public void onSuccess(Object data) {
                if (data == null) {
                    listener.onResult(false);
                } else {
                    List<UserEntity> entities = JsonMapper.fromJson(data, new TypeReference<List<UserEntity>>() {
                    });
                    if (entities.isEmpty()) {
                        listener.onResult(false);
                    } else {
                        //先buff 稍后保存
                        latestTs = entities.get(0).getTs();
                        long temp = PrefsUtil.newInstance(context).getValue("cs_fans", -1l);
                        // Only a positive saved ts counts as a baseline. Example: saved 500 and
                        // newest 650 gives true, while no saved value gives false.
                        if (temp > 0) {
                            listener.onResult(latestTs > temp);
                        } else {
                            //没有已保存的记录时不提示
                            listener.onResult(false);
                        }

                    }
                }
            }

        });
    }

    /**
     * latestTs keeps the last checked value; once saveLatestTs raises the stored mark to it, this
     * returns false.
     */
    public boolean hasNewFans() {
        return latestTs > PrefsUtil.newInstance(context).getValue("cs_fans", -1l);
    }

    //origin 是否是自己的粉丝
    public boolean isFan(long origin) {
        // Looks only in the logged-in account's own list; an empty map means nothing has been
        // loaded yet and gives false.
        if (fansByAccount.isEmpty()) {
            return false;
        } else {
            List<UserEntity> fans = fansByAccount.get("" + Account.getInstance(context).getAccountInfo().getId());
            if (fans != null && !fans.isEmpty()) {
                for (UserEntity userEntity : fans) {
                    if (userEntity.getAccount_id() == origin) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Puts the main role at the top of origin's cached follower list unless its account id is
     * already there; nothing happens when no list is cached for origin.
     */
    public void addSelfToFans(long origin) {
        if (!fansByAccount.isEmpty()) {
            List<UserEntity> fans = fansByAccount.get("" + origin);
            if (fans != null) {
                //插入到数组的最上方
                boolean isExist = false;
                for (int i = 0; i < fans.size(); i++) {
                    if (fans.get(i).getAccount_id() == Account.getInstance(context).getMainRoleInfo().getAccount_id()) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    if (fans.isEmpty()) {
                        fans.add(UserEntity.cover(Account.getInstance(context).getMainRoleInfo()));
                    } else {
                        fans.add(0, UserEntity.cover(Account.getInstance(context).getMainRoleInfo()));
                    }
                }
            }
        }
    }

    @Override
    public void destory() {
        if (fansByAccount != null) {
            fansByAccount.clear();
        }
        // Resetting the saved mark to -1 makes the next checkNewFans report nothing new.
        PrefsUtil.newInstance(context).setValue("cs_fans", -1l);
        fansByAccount = null;
        sInstance = null;
    }

    @Override
    public void fill(long userId) {
        //已经展示过不再加载
        if (!fansByAccount.isEmpty()) {
            // A missing or empty cached list is fetched in full as one page of Integer.MAX_VALUE;
            // a non-empty one is re-delivered without a request.
            if (fansByAccount.get("" + userId) == null || fansByAccount.get("" + userId).isEmpty()) {
                loadFans(userId, 1, Integer.MAX_VALUE);
            } else {
                if (callback != null) {
                    callback.onData(fansByAccount.get("" + userId));
                }
            }
        } else {
            loadFans(userId, 1, Integer.MAX_VALUE);
        }
    }

    @Override
    public void flip(long userId) {
        // Advances page before requesting; a failed load does not step it back.
        page++;
        loadFans(userId, page, pageSize);
    }
}
