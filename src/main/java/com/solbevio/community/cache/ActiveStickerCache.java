/*
 * Pages a user's active sticker feed from the server ten items at a time into the stickers list
 * inherited from StickerListCache. After each load the list is re-sorted newest first, and the
 * whole list is handed to the callback. fill clears the list and bumps generation, so replies to
 * earlier requests are dropped, then fetches the first page. flip fetches the next page, using the
 * last sticker's id as since_id. Once a short page has marked the end, flip only re-delivers the
 * list.
 */
package com.solbevio.community.cache;

import android.content.Context;

import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.community.api.StickerTsComparator;
import com.solbevio.community.model.StickerEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Collections;
import java.util.List;

public class ActiveStickerCache extends StickerListCache {
    /**
     * Set when a page returns fewer than ten items; only fill clears it.
     */
    private boolean endReached;
    private Context context;
    protected static ActiveStickerCache sInstance;

    /**
     * While a request is pending, further flip calls are dropped, not queued; fill supersedes it.
     */
    private boolean loading = false;

    private ActiveStickerCache(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the single instance and also publishes it through the inherited instance
     * field; later calls return it and ignore their Context.
     */
    public static StickerListCache getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ActiveStickerCache.class) {
                sInstance = new ActiveStickerCache(context);
                instance = sInstance;
            }
        }
        return sInstance;
    }

    private void loadActive(long user_id, long since_id) {
        if (!loading) {
            loading = true;
            // Snapshot of generation. The callbacks act only if no fill has run since, so a stale
            // reply neither clears loading nor touches the list.
            final int gen = generation;
            HttpsHelper.getInstance(context).getActive(user_id, since_id, 10, new HttpsEngine.HttpsCallback() {
                @Override
                public void onFailure(String error, int errorCode) {
                    if (gen != generation) {
                        return;
                    }
                    loading = false;
                    if (callback != null) {
                        callback.onError(error, errorCode);
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    if (gen != generation) {
                        return;
                    }
                    loading = false;
                    if (data != null) {
                        List<StickerEntity> list = JsonMapper.fromJson(data, new TypeReference<List<StickerEntity>>() {
                        });
                        // A page shorter than the 10 requested means the feed is exhausted; e.g. 7
                        // items sets endReached, so the next flip only re-delivers the list.
                        if (list.size() < 10) {
                            endReached = true;
                        }

                        stickers.addAll(list);
                        // Sorts the whole merged list, not just the new page, so items from every
                        // page end up newest first together.
                        Collections.sort(stickers, new StickerTsComparator());
                        //每次加载过后都返回全部数据
                        if (callback != null) {
                            callback.onData(stickers);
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


    @Override
    public void fill(long userId) {
        endReached = false;
        stickers.clear();
        // Bumping generation invalidates the pending request. Resetting loading lets the new
        // request start at once instead of being dropped by loadActive's guard.
        generation++;
        loading = false;
        loadActive(userId, -1);
    }

    @Override
    public void flip(long userId) {
        if (endReached) {
            //数据加载完的话，不重复加载
            if (callback != null) {
                callback.onData(stickers);
            }
        } else {
            //目前还可以继续加载
            loadActive(userId, stickers.isEmpty() ? -1 : stickers.get(stickers.size() - 1).getId());
        }
    }

    @Override
    public void refresh() {
        super.refresh();
    }
}
