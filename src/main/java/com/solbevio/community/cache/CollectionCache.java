/*
 * Holds the current account's collected PushInfo items in memory, loaded from the server one
 * numbered page at a time and appended in order. Each loadPage bumps the inherited generation and
 * captures it, so only the newest request's reply changes state; a failure steps the page counter
 * back. addItem and removeItem keep the list and the user's afav_cnt in StickerCache in step when
 * items are collected or removed locally. destory clears the list and drops the singleton, so the
 * next getInstance builds a fresh cache.
 */
package com.solbevio.community.cache;

import android.content.Context;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.Imp;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.model.PushInfo;
import com.solbevio.community.model.UserEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class CollectionCache extends Imp {
    private static CollectionCache sInstance;
    private List<PushInfo> items = new ArrayList<>();

    /**
     * One-based page to request next; flip advances it before loading, and a failed load steps it
     * back.
     */
    private int page = 1;
    private boolean loading = false;
    private Context context;

    private CollectionCache(Context context) {
        this.context = context;
    }

    public static CollectionCache getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CollectionCache.class) {
                if (sInstance == null) {
                    sInstance = new CollectionCache(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Adjusts the cached favourite count of the logged-in user by i, e.g. -1 on removal; nothing
     * changes if StickerCache has no entry for that user.
     */
    private void updateFavCount(int i) {
        UserEntity userEntity = StickerCache.getInstance(context).getUser(Account.getInstance(context).getAccountInfo().getId());
        if (userEntity != null) {
            userEntity.setAfav_cnt(userEntity.getAfav_cnt() + i);
        }
    }

    public void loadPage() {
        if (!loading) {
            loading = true;
            // Pre-incrementing makes every request a new generation. destory also bumps it, so
            // replies that arrive after teardown are ignored rather than written to the nulled
            // list.
            final int request = ++generation;
            HttpsHelper.getInstance(context).takeColloct(page, new HttpsEngine.HttpsCallback() {
                @Override
                public void onFailure(String error, int errorCode) {
                    if (request != generation) {
                        return;
                    }
                    loading = false;
                    // Undoes flip's increment so that a retry asks for the same page again.
                    page -= 1;
                    if (callback != null) {
                        callback.onError(error, errorCode);
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    if (request != generation) {
                        return;
                    }
                    loading = false;
                    if (data != null) {
                        List<PushInfo> pushInfoList = JsonMapper.fromJson(data, new TypeReference<List<PushInfo>>() {
                        });
                        // Appends without checking ids, then delivers the full list rather than
                        // only the new page.
                        items.addAll(pushInfoList);
                        if (callback != null) {
                            callback.onData(items );
                        }
                    } else {
                        if (callback != null) {
                            callback.onEmpty();
                        }
                    }
                }
            });
        }
    }

    /**
     * Matches by id and removes only the first hit; an unknown id or an empty list leaves both the
     * list and the count unchanged.
     */
    public void removeItem(PushInfo pushInfo) {
        if (!items.isEmpty()) {
            int position = -1;
            for (int i = 0; i < items.size(); i++) {
                PushInfo info = items.get(i);
                if (info.getId() == pushInfo.getId()) {
                    position = i;
                    break;
                }
            }

            if (position >= 0) {
                items.remove(position);
                updateFavCount(-1);
            }
        }
    }

    public void addItem(PushInfo pushInfo) {
        if (!items.isEmpty()) {
            boolean isExist = false;
            for (int i = 0; i < items.size(); i++) {
                PushInfo info = items.get(i);
                if (info.getId() == pushInfo.getId()) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                // A newly collected item goes to the front; an id already present is neither added
                // nor counted again.
                items.add(0, pushInfo);
                updateFavCount(1);
            }
        } else {
            items.add(pushInfo);
            updateFavCount(1);
        }
    }

    @Override
    public void destory() {
        if (items != null) {
            items.clear();
        }
        items = null;
        page = 1;
        generation++;
        sInstance = null;
    }

    @Override
    public void fill(long userId) {
        // Restarts from page 1 and clears loading so the new request is not dropped; because
        // loadPage bumps generation, any pending reply is superseded.
        page = 1;
        items.clear();
        loading = false;
        loadPage();
    }

    @Override
    public void flip(long userId) {
        // Skipping while a request is pending keeps page from advancing past a request that has
        // not been answered.
        if (loading) {
            return;
        }
        page += 1;
        loadPage();
    }
}
