/*
 * Keeps the current user's comments in one list sorted newest ts first, fed by takeMineComments,
 * and tracks whether new comments have arrived since they were last seen. fill reloads from the
 * top and merges that page into the list. flip fetches the next page, using the last comment's id
 * as cursor, and appends it. checkNewComments stores the newest server ts in latestTs and reports
 * whether it beats the value saved under "cs_comments"; saveLatestTs persists that ts later.
 * destory clears the list and the saved ts, and drops the singleton.
 */
package com.solbevio.community.cache;

import android.content.Context;

import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.Imp;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.PrefsUtil;
import com.solbevio.community.model.CommentEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CommentCache extends Imp {
    private static CommentCache sInstance;
    /**
     * Newest first after every load; destory sets it to null, and the reply handlers check for
     * that.
     */
    private List<CommentEntity> comments = new ArrayList<>();
    /**
     * Reverses the natural ts order so that larger, newer timestamps sort first.
     */
    private Comparator<CommentEntity> tsComparator = new Comparator<CommentEntity>() {
        /**
         * 作者消息日期排序
         */
        public int compareByTs(CommentEntity o1, CommentEntity o2) {
            return Long.valueOf(o2.getTs()).compareTo(Long.valueOf(o1.getTs()));
        }

        @Override
        public int compare(CommentEntity o1, CommentEntity o2) {
            return compareByTs(o1, o2);
        }
    };
    private boolean loading = false;
    private Context context;
    /**
     * Newest ts seen by checkNewComments, held in memory until saveLatestTs writes it; it stays -1
     * until a check returns data.
     */
    private long latestTs = -1;

    private CommentCache(Context context) {
        this.context = context;
    }

    public static CommentCache getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CommentCache.class) {
                if (sInstance == null) {
                    sInstance = new CommentCache(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Merges a page fetched from the top, assumed newest first; callers pass only non-empty lists.
     * If even the oldest incoming entry is newer than the current head, the list is replaced
     * outright. Example: head ts 100 and incoming ts 150, 120, 90 puts 150 and 120 in front, and
     * 90 stops the loop.
     */
    private void mergeComments(List<CommentEntity> incoming) {
        if (comments.isEmpty()) {
            comments.addAll(incoming);
        } else {
            //插入或替换之前的数据
            if (incoming.get(incoming.size() - 1).getTs() > comments.get(0).getTs()) {
                //直接全部替换
                comments.clear();
                comments.addAll(incoming);
            } else {
                // Otherwise the leading incoming entries newer than the current head are put in
                // front, stopping at the first one that is not newer. Each is compared with the
                // head from before the inserts and keeps its incoming order.
                long headTs = comments.get(0).getTs();
                for (int i = 0; i < incoming.size(); i++) {
                    if (incoming.get(i).getTs() > headTs) {
                        comments.add(i, incoming.get(i));
                    } else {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Writes latestTs only when it is newer than the stored value, so the saved mark only moves
     * forward and hasNewComments then returns false until a newer check.
     */
    public void saveLatestTs() {
        long temp = PrefsUtil.newInstance(context).getValue("cs_comments", -1l);
        if (latestTs > temp) {
            PrefsUtil.newInstance(context).setValue("cs_comments", latestTs);
        }
    }

    /**
     * Drops every comment on the given mblog; removing through the iterator avoids the
     * ConcurrentModificationException a list remove inside a for-each would raise.
     */
    public void removeByMblogId(long mblogId) {
        if (comments != null && !comments.isEmpty()) {
            for (Iterator<CommentEntity> iterator = comments.iterator(); iterator.hasNext(); ) {
                CommentEntity entity = iterator.next();
                if (entity.getMblog_id() == mblogId) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Passes latestId in the first argument, the slot loadMine fills with userId, and cursor -1
     * for the top page. Failures are swallowed, so the listener is not called at all on error.
     */
    public void checkNewComments(long latestId, final OnResultCallback listener) {
        HttpsHelper.getInstance(context).takeMineComments(latestId, -1, new HttpsEngine.HttpsCallback() {
            @Override
            public void onFailure(String error, int errorCode) {
            }

            @Override
            public void onSuccess(Object data) {
                if (data == null) {
                    listener.onResult(false);
                } else {
                    List<CommentEntity> list = JsonMapper.fromJson(data, new TypeReference<List<CommentEntity>>() {
                    });

                    if (list.isEmpty()) {
                        listener.onResult(false);
                    } else {
                        latestTs = list.get(0).getTs();
                        long temp = PrefsUtil.newInstance(context).getValue("cs_comments", -1l);
                        // A stored value of 0 or less means no mark has been saved yet, so the
                        // first check reports nothing new. Example: saved 500 and server head 650
                        // gives true.
                        if (temp > 0) {
                            listener.onResult(latestTs > temp);
                        } else {
                            //第一次加载，不需要提示
                            listener.onResult(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * One request at a time; calls made while loading are dropped. isRefresh loads from the top
     * and merges, otherwise the page after the last loaded comment is appended.
     */
    public void loadMine(long userId, final boolean isRefresh) {
        if (!loading) {
            loading = true;
            //加载更多时带上已加载的最后一条评论ID
            long unLoadedId;
            if (!isRefresh && !comments.isEmpty()) {
                unLoadedId = comments.get(comments.size() - 1).getId();
            } else {
                unLoadedId = -1;
            }
            HttpsHelper.getInstance(context).takeMineComments(userId, unLoadedId, new HttpsEngine.HttpsCallback() {
                // Captures isRefresh so the reply knows whether to merge or append.
                boolean merge = isRefresh;

                @Override
                public void onFailure(String error, int errorCode) {
                    loading = false;
                    if (callback != null) {
                        callback.onError(error, errorCode);
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    loading = false;
                    // destory nulls the list, so a reply that arrives after teardown is discarded
                    // here.
                    if (comments == null) {
                        return;
                    }
                    if (data == null) {
                        if (callback != null) {
                            callback.onEmpty();
                        }
                    } else {
                        List<CommentEntity> list = JsonMapper.fromJson(data, new TypeReference<List<CommentEntity>>() {
                        });
                        if (list == null || list.isEmpty()) {
                            if (callback != null) {
                                callback.onEmpty();
                            }
                        } else {
                            if (merge) {
                                mergeComments(list);
                            } else {
                                // Appends the older page as-is; the sort below restores
                                // newest-first order either way.
                                comments.addAll(list);
                            }

                            //按日期倒序排序
                            Collections.sort(comments, tsComparator);
                            if (callback != null) {
                                callback.onData(comments);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * True while the last checked ts exceeds the saved one; before any check latestTs is -1 and
     * the result is false.
     */
    public boolean hasNewComments() {
        return latestTs > PrefsUtil.newInstance(context).getValue("cs_comments", -1l);
    }

    @Override
    public void destory() {
        if (comments != null) {
            comments.clear();
        }
        // Resetting the saved mark to -1 makes the next check treat comments as first-time and
        // report nothing new.
        PrefsUtil.newInstance(context).setValue("cs_comments", -1l);
        comments = null;
        sInstance = null;
    }


    @Override
    public void fill(long userId) {
        // Clears loading so that a refresh always starts, even while an earlier request is
        // pending.
        loading = false;
        loadMine(userId, true);
    }

    @Override
    public void flip(long userId) {
        // No refresh flag, so the page after the last loaded comment is appended.
        loadMine(userId, false);
    }
}
