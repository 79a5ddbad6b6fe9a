/*
 * Static entry points for community actions: follow, unfollow, like, comment update, posting a
 * clock-in, reporting and deleting. Each one takes an ActionParams and starts one HttpsHelper
 * request. On success it updates the relevant local caches and then forwards the result to
 * params.callback; on failure only the callback is told. Which ActionParams fields must be filled
 * depends on the action: follow, unfollow and like read context, and the others read activity.
 * Follow and unfollow keep static pending-request state so repeated calls for the same user are
 * dropped.
 */
package com.solbevio.community.api;

import android.app.Activity;
import android.content.Context;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.model.Constant;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.community.cache.ActiveStickerCache;
import com.solbevio.community.cache.CommentCache;
import com.solbevio.community.cache.FansCache;
import com.solbevio.community.cache.FollowerManager;
import com.solbevio.community.cache.FollowingStickerCache;
import com.solbevio.community.cache.HotContentManager;
import com.solbevio.community.cache.LikeCache;
import com.solbevio.community.cache.MomentCache;
import com.solbevio.community.cache.StickerCache;
import com.solbevio.community.cache.StickerManager;
import com.solbevio.community.cache.UserFollowerCache;
import com.solbevio.community.model.CommentEntity;
import com.solbevio.community.model.StickerEntity;
import com.solbevio.community.model.UserEntity;

import java.util.Map;

public class CommunityActions {
    /**
     * Each field holds the request currently in flight for its direction and is shared by all
     * callers. A new request for the same targetId is ignored while one is pending, and a request
     * for a different target replaces the entry. Both fields are cleared on either outcome, so the
     * next call goes through.
     */
    private static ActionParams pendingFollow;
    private static ActionParams pendingUnfollow;

    public static void unfollow(final ActionParams params){
        // A duplicate call is dropped entirely and its callback is never invoked; only the first
        // caller hears the result.
        if (pendingUnfollow==null||pendingUnfollow.targetId!=params.targetId){
            pendingUnfollow = params;
            HttpsHelper.getInstance(params.context).cancelFollowed(params.targetId, new HttpsEngine.HttpsCallback() {
                @Override
                public void onFailure(String msg, int code) {
                    // The pending entry is cleared before the callback runs, so the callback may
                    // retry at once.
                    pendingUnfollow = null;
                    if (params.callback!=null){
                        params.callback.onFailure(msg,code);
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    pendingUnfollow = null;
                    // Caches are updated before the callback so the caller reads the new follow
                    // state; each step looks up the signed-in account's id again.
                    MomentCache.getInstance(params.context).markUnfollowed(params.targetId);
                    StickerCache.getInstance(params.context).unfollowUser(Account.getInstance(params.context).getAccountInfo().getId(), params.targetId);
                    FansCache.getInstance(params.context).removeFan(params.targetId,Account.getInstance(params.context).getAccountInfo().getId());
                    UserFollowerCache.getInstance(params.context).removeFollower(Account.getInstance(params.context).getAccountInfo().getId(), params.user);
                    // The following-feed cache is refilled for the current account rather than
                    // edited in place.
                    FollowingStickerCache.getInstance(params.context).fill(Account.getInstance(params.context).getAccountInfo().getId());
                    if (params.callback!=null){
                        params.callback.onSuccess(data);
                    }
                }
            });
        }
    }

    public static void follow(final ActionParams params){
        // This is the same duplicate guard as in unfollow but with its own pending slot, so a
        // follow and an unfollow of one user can be in flight at the same time.
        if (pendingFollow==null||pendingFollow.targetId!=params.targetId){
            pendingFollow = params;
            HttpsHelper.getInstance(params.context).followClock(params.targetId, new HttpsEngine.HttpsCallback() {
                @Override
                public void onFailure(String msg, int code) {
                    pendingFollow = null;
                    if (params.callback!=null){
                        params.callback.onFailure(msg,code);
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    pendingFollow = null;
                    MomentCache.getInstance(params.context).markFollowed(params.targetId);
                    StickerCache.getInstance(params.context).followUser(Account.getInstance(params.context).getAccountInfo().getId(), params.targetId);
                    // Besides adding the user to the local follower list, this marks the user for
                    // removal in FollowerManager, which is the source FollowerListView fills its
                    // grid from.
                    FollowerManager.getInstance(params.context).markForRemoval(Account.getInstance(params.context).getAccountInfo().getId(), params.user);
                    UserFollowerCache.getInstance(params.context).addFollower(Account.getInstance(params.context).getAccountInfo().getId(), params.user);
                    FansCache.getInstance(params.context).addSelfToFans(params.targetId);
                    FollowingStickerCache.getInstance(params.context).fill(Account.getInstance(params.context).getAccountInfo().getId());
                    if (params.callback!=null){
                        params.callback.onSuccess(data);
                    }
                }
            });
        }
    }

    /**
     * No pending guard exists here, so every call sends a request.
     */
    public static void like(final ActionParams params){
        HttpsHelper.getInstance(params.context).likeToggle(params.commentId, new HttpsEngine.HttpsCallback() {
            @Override
            public void onFailure(String msg, int code) {
                if (params.callback!=null){
                    params.callback.onFailure(msg,code);
                }
            }

            @Override
            public void onSuccess(Object data) {
                // On success a like record is built from the main role's info and stamped with the
                // current time. It is then passed to each sticker-holding cache with
                // params.commentId, and StickerCache also receives targetId.
                RoleInfo user = Account.getInstance(params.context).getMainRoleInfo();
                CommentEntity comment = new CommentEntity();
                comment.cover(user);
                comment.setTs(System.currentTimeMillis());
                comment.setAccount_id(user.getAccount_id());
                MomentCache.getInstance(params.context).likeSticker(comment,params.commentId);
                FollowingStickerCache.getInstance(params.context).likeSticker(comment,params.commentId);
                ActiveStickerCache.getInstance(params.context).likeSticker(comment,params.commentId);
                HotContentManager.getInstance(params.context).applyLike(comment,params.commentId);
                StickerManager.getInstance(params.context).applyLike(comment,params.commentId);
                StickerCache.getInstance(params.context).likeSticker(params.targetId,params.commentId,comment);
                LikeCache.getInstance(params.context).removeComment(params.commentId,comment);
                if (params.callback!=null){
                    params.callback.onSuccess(data);
                }
            }
        });
    }

    public static void updateComment(final ActionParams params){
        // Needs activity, commentId, and a comment carrying its message; the sticker cache step
        // also reads targetId.
        HttpsHelper.getInstance(params.activity).commentUpdate(params.commentId, params.comment.getMsg(), new HttpsEngine.HttpsCallback() {
            @Override
            public void onFailure(String msg, int code) {
                if (params.callback!=null){
                    params.callback.onFailure(msg,code);
                }
            }

            @Override
            public void onSuccess(Object data) {
                // The comment is added as a reply under commentId in the moment and following
                // caches, and under targetId plus commentId in the sticker cache.
                MomentCache.getInstance(params.activity).addReply(params.commentId, params.comment);
                FollowingStickerCache.getInstance(params.activity).addReply(params.commentId, params.comment);
                StickerCache.getInstance(params.activity).addReply(params.targetId, params.commentId, params.comment);
                if (params.callback!=null){
                    params.callback.onSuccess(data);
                }
            }
        });
    }

    public static void punchClock(final ActionParams params){
        // Sends the sticker's picture, message, hidden flag, picture size, activity id and tag
        // exactly as stored; params.sticker must be non-null.
        HttpsHelper.getInstance(params.activity).punchtheClock(params.sticker.getPic(), params.sticker.getMsg(), params.sticker.getHidden(), params.sticker.getPic_size(), params.sticker.getAct_id(), params.sticker.getTag(), new HttpsEngine.HttpsCallback() {
            @Override
            public void onFailure(String msg, int code) {
                if (params.callback!=null){
                    params.callback.onFailure(msg,code);
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    //设置sqn和mblog_id
                    Map json = JsonMapper.fromJson(data, Map.class);
                    Object sqn = json.get("sqn");
                    Object mblog_id = json.get("mblog_id");
                    if (sqn != null) {
                        params.sticker.setSqn(Integer.valueOf(sqn.toString()));
                    }
                    if (mblog_id != null) {
                        params.sticker.setId(Long.valueOf(mblog_id.toString()));
                    }
                }
                // This global flag is set after every successful post, whether or not the response
                // carried data.
                Constant.SHARE_PUNCH_CLOCK = true;
                // Four caches are refilled: three are keyed by the sticker's account id and the
                // active one by its activity id.
                FollowingStickerCache.getInstance(params.activity).fill(params.sticker.getAccount_id());
                ActiveStickerCache.getInstance(params.activity).fill(params.sticker.getAct_id());
                MomentCache.getInstance(params.activity).fill(params.sticker.getAccount_id());
                StickerCache.getInstance(params.activity).fill(params.sticker.getAccount_id());
                if (params.callback!=null){
                    params.callback.onSuccess(data);
                }
            }
        });
    }

    public static void reportComment(final ActionParams params){
        // Reports the comment by its id; no cache changes follow, so success and failure only
        // reach the callback.
        HttpsHelper.getInstance(params.activity).report(params.comment.getId(), new HttpsEngine.HttpsCallback() {
            @Override
            public void onFailure(String msg, int code) {
                if (params.callback!=null){
                    params.callback.onFailure(msg,code);
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (params.callback!=null){
                    params.callback.onSuccess(data);
                }
            }
        });
    }

    public static void reportSticker(final ActionParams params){
        // Same report request as reportComment, using the sticker's id instead.
        HttpsHelper.getInstance(params.activity).report(params.sticker.getId(), new HttpsEngine.HttpsCallback() {
            @Override
            public void onFailure(String msg, int code) {
                if (params.callback!=null){
                    params.callback.onFailure(msg,code);
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (params.callback!=null){
                    params.callback.onSuccess(data);
                }
            }
        });
    }

    public static void deleteSticker(final ActionParams params){
        HttpsHelper.getInstance(params.activity).deleteClock(params.sticker.getId(), new HttpsEngine.HttpsCallback() {
            // On failure the callback is told and the caches stay as they were.
            @Override
            public void onFailure(String msg, int code) {
                if (params.callback!=null){
                    params.callback.onFailure(msg,code);
                }
            }

            @Override
            public void onSuccess(Object data) {
                // On success the sticker is removed from four sticker caches, and its comments and
                // likes are purged by its id.
                MomentCache.getInstance(params.activity).removeSticker(params.sticker);
                StickerCache.getInstance(params.activity).removeSticker(params.sticker);
                FollowingStickerCache.getInstance(params.activity).removeSticker(params.sticker);
                ActiveStickerCache.getInstance(params.activity).removeSticker(params.sticker);
                CommentCache.getInstance(params.activity).removeByMblogId(params.sticker.getId());
                LikeCache.getInstance(params.activity).removeByMblogId(params.sticker.getId());
                if (params.callback!=null){
                    params.callback.onSuccess(data);
                }
            }
        });
    }

    public static void deleteComment(final ActionParams params){
        // Sends the comment's id through deleteClock, then removes the reply from the moment,
        // sticker and following caches; both sticker and comment must be set.
        HttpsHelper.getInstance(params.activity).deleteClock(params.comment.getId(), new HttpsEngine.HttpsCallback() {
            @Override
            public void onFailure(String msg, int code) {
                if (params.callback!=null){
                    params.callback.onFailure(msg,code);
                }
            }

            @Override
            public void onSuccess(Object data) {
                MomentCache.getInstance(params.activity).removeReply(params.sticker,params.comment);
                StickerCache.getInstance(params.activity).removeReply(params.sticker,params.comment);
                FollowingStickerCache.getInstance(params.activity).removeReply(params.sticker,params.comment);
                if (params.callback!=null){
                    params.callback.onSuccess(data);
                }
            }
        });
    }

    /**
     * Mutable argument holder in which each action reads only some fields. The object is captured
     * by the request callback, so changing it before the response arrives changes what the caches
     * receive.
     */
    public static class ActionParams{
        public Activity activity;
        public Context context;
        public HttpsEngine.HttpsCallback callback;
        public long commentId;
        public long targetId;
        public UserEntity user;
        public CommentEntity comment;
        public StickerEntity sticker;

        public void setCallback(HttpsEngine.HttpsCallback callback) {
            this.callback = callback;
        }
    }
}
