/*
 * Pages the followed-users sticker feed from the server twenty items at a time into the stickers
 * list inherited from StickerListCache. After each load the list is re-sorted newest first and
 * delivered whole. fill clears the list and bumps generation, so replies to earlier requests are
 * ignored, then fetches from the top. flip continues from the last sticker's id until a short page
 * marks the end, after which it only re-delivers the list. The userId argument is not sent with
 * these requests.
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

public class FollowingStickerCache extends StickerListCache {
    /**
     * Set when a page returns fewer than twenty items; only fill clears it.
     */
    private boolean endReached;
    private Context context;
    protected static FollowingStickerCache sInstance;

    /**
     * While a request is pending, further flip calls are dropped, not queued. A fill call
     * supersedes the pending request, whose response is then ignored.
     */
    private boolean loading = false;

    private FollowingStickerCache(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the single instance and also publishes it through the inherited instance
     * field; later calls return it and ignore their Context.
     */
    public static StickerListCache getInstance(Context context) {
        if (sInstance == null) {
            synchronized (FollowingStickerCache.class) {
                sInstance = new FollowingStickerCache(context);
                instance = sInstance;
            }
        }
        return sInstance;
    }

    private void loadFollowing(long since_id) {
        if (!loading) {
            loading = true;
            // Snapshot of generation; a reply is applied only if no fill has run since it was
            // sent.
            final int gen = generation;
            HttpsHelper.getInstance(context).getFollowing(since_id, 20, new HttpsEngine.HttpsCallback() {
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
                        // A page shorter than the 20 requested means the feed is exhausted; e.g.
                        // 12 items sets endReached, so later flips only re-deliver the list.
                        if (list.size() < 20) {
                            endReached = true;
                        }

                        stickers.addAll(list);
                        // Sorts the whole merged list, not just the new page, newest ts first.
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
        // Bumping generation invalidates the pending request; clearing loading lets the new
        // request start at once.
        generation++;
        loading = false;
        stickers.clear();
        loadFollowing(-1);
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
            loadFollowing(stickers.isEmpty() ? -1 : stickers.get(stickers.size() - 1).getId());
        }
    }

    @Override
    public void refresh() {
        super.refresh();
    }
}
