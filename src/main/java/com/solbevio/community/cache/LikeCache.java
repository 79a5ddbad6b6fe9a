package com.solbevio.community.cache;

import android.content.Context;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.Imp;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.PrefsUtil;
import com.solbevio.community.model.CommentEntity;
import com.solbevio.community.model.LikeEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the current account's received likes newest first, pages through them by id, and tracks a
 * read timestamp in prefs under "cs_likes".
 */
public class LikeCache extends Imp {
    private List<LikeEntity> likes;
    private int pageSize = 10;

    private static LikeCache instance;
    /**
     * Sorts by like_ts in descending order, so index 0 is the newest like and the last element is
     * the oldest, which flip uses as the paging cursor.
     */
    private Comparator<LikeEntity> timeComparator = new Comparator() {
        public int compare(LikeEntity likeEntity1, LikeEntity likeEntity2) {
            return Long.valueOf(likeEntity2.getLike_ts()).compareTo(likeEntity1.getLike_ts());
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compare((LikeEntity) lhs, (LikeEntity) rhs);
        }
    };
    private Context context;
    private boolean ended;
    private boolean loading = false;
    private long latestLikeTs = -1;

    private LikeCache(Context context) {
        this.context = context;
        this.likes = new ArrayList<>();
    }

    public static LikeCache getInstance(Context context) {
        if (instance == null) {
            synchronized (LikeCache.class) {
                if (instance == null) {
                    instance = new LikeCache(context);
                }
            }
        }
        return instance;
    }

    private void loadLikes(final long accountId, long lastId) {
        // A flip made while a request is in flight is dropped without any callback. fill
        // supersedes it, and the earlier response is ignored.
        if (!loading) {
            loading = true;
            final int gen = generation;
            HttpsHelper.getInstance(context).takeMineLikes(accountId, lastId, pageSize, new HttpsEngine.HttpsCallback() {

                @Override
                public void onFailure(String s, int i) {
                    if (gen != generation) {
                        return;
                    }
                    loading = false;
                    if (callback != null) {
                        callback.onError(s, i);
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    if (gen != generation) {
                        return;
                    }
                    loading = false;
                    if (data == null) {
                        if (callback != null) {
                            callback.onEmpty();
                        }
                    } else {
                        List<LikeEntity> result = (List<LikeEntity>) JsonMapper.fromJson(data, new TypeReference<List<LikeEntity>>() {
                        });
                        // A short page marks the end; with pageSize 10, a reply of 7 items sets
                        // ended and later flips stop hitting the network.
                        if (result.size() == 0 || result.size() < pageSize) {
                            ended = true;
                        }
                        likes.addAll(result);
                        // The whole accumulated list is re-sorted, not just the new page, so order
                        // holds even if pages overlap in time.
                        Collections.sort(likes, timeComparator);
                        // Runs after sorting, so the cursor taken in flip is the oldest like not
                        // made by the current account.
                        removeOwnLikes(likes);
                        if (callback != null) {
                            callback.onData(likes);
                        }
                    }
                }
            });
        }
    }

    private void removeOwnLikes(List<LikeEntity> data) {
        Iterator<LikeEntity> iterator = data.iterator();
        while (iterator.hasNext()) {
            LikeEntity currentLike = iterator.next();
            if (currentLike.getAccount_id() == Account.getInstance(context).getAccountInfo().getId()) {
                iterator.remove();
            }
        }
    }

    public void notifyData() {
        if (callback != null) {
            callback.onData(likes);
        }
    }

    public void removeByMblogId(long id) {
        if (likes != null && !likes.isEmpty()) {
            Iterator<LikeEntity> iterator = likes.iterator();
            while (iterator.hasNext()) {
                LikeEntity currentLike = iterator.next();
                if (currentLike.getMblog_id() == id) {
                    iterator.remove();
                }
            }
        }
    }

    public void removeComment(long mblogId, CommentEntity comment) {
        if (likes != null) {
            for (int i = 0; i < likes.size(); i++) {
                if (likes.get(i).getId() == mblogId) {
                    likes.remove(i);
                    break;
                }
            }
            notifyData();
        }
    }

    /**
     * Fetches only the newest like (cursor -1, page size 1). On failure resultCallback is never
     * invoked.
     */
    public void hasNewLikes(long accountId, final OnResultCallback resultCallback) {
        HttpsHelper.getInstance(context).takeMineLikes(accountId, -1L, 1, new HttpsEngine.HttpsCallback() {
            @Override
            public void onFailure(String s, int i) {

            }

            @Override
            public void onSuccess(Object data) {
                if (data == null) {
                    resultCallback.onResult(false);
                } else {
                    List<LikeEntity> likeEntities = (List<LikeEntity>) JsonMapper.fromJson(data, new TypeReference<List<LikeEntity>>() {
                    });
                    if (likeEntities.isEmpty()) {
                        resultCallback.onResult(false);
                    } else {
                        latestLikeTs = likeEntities.get(0).getLike_ts();
                        long lastReadTimestamp = PrefsUtil.newInstance(context).getValue("cs_likes", -1L);
                        // With no stored read time (-1 after destory or on first run), this
                        // reports false rather than true. Example: newest 1500 and stored 1200
                        // give true.
                        if (lastReadTimestamp > 0) {
                            resultCallback.onResult(latestLikeTs > lastReadTimestamp);
                        } else {
                            resultCallback.onResult(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Only moves the stored timestamp forward, so an older latestLikeTs never overwrites a newer
     * mark.
     */
    public void saveReadTimestamp() {
        long lastReadTimestamp = PrefsUtil.newInstance(context).getValue("cs_likes", -1L);
        if (latestLikeTs > lastReadTimestamp) {
            PrefsUtil.newInstance(context).setValue("cs_likes", latestLikeTs);
        }
    }

    public boolean hasUnread() {
        long lastReadTimestamp = PrefsUtil.newInstance(context).getValue("cs_likes", -1L);
        return latestLikeTs > lastReadTimestamp;
    }

    @Override
    public void destory() {
        if (likes != null) {
            likes.clear();
        }
        // Resetting the mark makes hasNewLikes report false until saveReadTimestamp stores a new
        // value.
        PrefsUtil.newInstance(context).setValue("cs_likes", -1L);
        likes = null;
        instance = null;
    }

    @Override
    public void fill(long accountId) {
        // Clears ended and the list before loading from cursor -1, so a refresh always starts
        // again from the first page.
        ended = false;
        likes.clear();
        generation++;
        loading = false;
        loadLikes(accountId, -1);
    }

    @Override
    public void flip(long accountId) {
        // Once ended, the cached list is re-delivered with no request. An empty list that is not
        // ended does nothing.
        if (ended) {
            if (callback != null) {
                callback.onData(likes);
            }
        } else {
            if (!likes.isEmpty()) {
                long latestId = likes.get(likes.size() - 1).getId();
                loadLikes(accountId, latestId);
            }
        }
    }
}
