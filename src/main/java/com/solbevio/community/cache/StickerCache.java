/*
 * Keeps sticker lists and user profiles per account, in maps keyed by the account id turned into a
 * string (42 becomes "42"). loadStickers fetches a page through HttpsHelper.takeMineClock, using
 * the id of the last cached sticker as a cursor, then sorts the page with StickerTsComparator and
 * stores or appends it. fill restarts from cursor -1 and flip continues from the end of the list.
 * The edit methods change cached entities in place, then notifyAccount pushes that account's whole
 * list through the inherited callback. Profiles come from takeAcount and are served from the map
 * once cached.
 */
package com.solbevio.community.cache;

import android.content.Context;

import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.Imp;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.community.api.StickerTsComparator;
import com.solbevio.community.model.CommentEntity;
import com.solbevio.community.model.StickerEntity;
import com.solbevio.community.model.UserEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickerCache extends Imp {
    private boolean loading = false;
    private static StickerCache instance;

    private Context context;
    private Map<String, List<StickerEntity>> stickersByAccount = new HashMap<>();
    private Map<String, UserEntity> usersById = new HashMap<>();

    private StickerCache(Context context) {
        this.context = context;
    }

    /**
     * The second null test inside the lock stops two threads that both passed the first test from
     * each creating an object.
     */
    public static StickerCache getInstance(Context context) {
        if (instance == null) {
            synchronized (StickerCache.class) {
                if (instance == null) {
                    instance = new StickerCache(context);
                }
            }
        }
        return instance;
    }

    /**
     * Flips the like state of one sticker for the liker's account. If that account is already in
     * liked_by, its entry is removed and like becomes "n"; otherwise the new entry goes first and
     * like becomes "y". liked_by must be non-null, and likeSticker only calls this with a
     * non-empty list.
     */
    private void toggleLike(StickerEntity stickerEntity, CommentEntity likeCommentEntity) {
        List<CommentEntity> commentEntities = stickerEntity.getLiked_by();
        boolean unliked = false;
        for (int i = 0; i < commentEntities.size(); i++) {
            if (commentEntities.get(i).getAccount_id() == likeCommentEntity.getAccount_id()) {
                unliked = true;
                commentEntities.remove(i);
                stickerEntity.setLike("n");
                break;
            }
        }
        if (!unliked) {
            stickerEntity.setLike("y");
            commentEntities.add(0, likeCommentEntity);
        }
    }

    private void loadUser(final long accountId) {
        HttpsHelper.getInstance(context).takeAcount(accountId, new HttpsEngine.HttpsCallback() {

            @Override
            public void onFailure(String s, int i) {
            }

            @Override
            public void onSuccess(Object data) {
                // usersById is null after destory, so a reply that arrives then is dropped; a
                // failed request likewise leaves the map unchanged and tells the callback nothing.
                if (data != null && usersById != null) {
                    List<UserEntity> result = (List<UserEntity>) JsonMapper.fromJson(data, new TypeReference<List<UserEntity>>() {
                    });
                    if (!result.isEmpty()) {
                        long requestedAccountId = result.get(0).getAccount_id();
                        // The profile is cached under the account id it carries, and the callback
                        // fires only when that id equals the one requested.
                        usersById.put(requestedAccountId + "", result.get(0));
                        if (requestedAccountId == accountId) {
                            if (callback != null) {
                                callback.onData(result.get(0));
                            }
                        }
                    }
                }
            }
        });
    }

    public UserEntity getUser(long accountId) {
        return usersById.get(accountId + "");
    }

    public void loadStickers(final long accountId, long lastId) {
        if (!loading) {
            loading = true;
            // Pre-incrementing makes each request that actually goes out a new generation, so
            // replies to older requests fail the checks below.
            final int gen = ++generation;
            HttpsHelper.getInstance(context).takeMineClock(accountId, lastId, new HttpsEngine.HttpsCallback() {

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
                    if (gen != generation || stickersByAccount == null) {
                        return;
                    }
                    loading = false;
                    if (data == null) {
                        if (callback != null) {
                            callback.onEmpty();
                        }
                    } else {
                        List<StickerEntity> result = (List<StickerEntity>) JsonMapper.fromJson(data, new TypeReference<List<StickerEntity>>() {
                        });
                        // Only the new page is sorted; it is not sorted against the stickers
                        // already cached.
                        Collections.sort(result, new StickerTsComparator());
                        // A missing or emptied list is replaced by the parsed page itself;
                        // otherwise the page is appended without removing duplicates.
                        if (stickersByAccount.get(accountId + "") == null || stickersByAccount.get(accountId + "").isEmpty()) {
                            stickersByAccount.put(accountId + "", result);
                        } else {
                            stickersByAccount.get(accountId + "").addAll(result);
                        }
                        if (callback != null) {
                            callback.onData(stickersByAccount.get(accountId + ""));
                        }
                    }
                }
            });
        }
    }

    /**
     * mblogId selects the account list and replyId is matched against sticker ids. The comment
     * goes first in that sticker's replies, a missing replies list is created, and the callback
     * fires only when a sticker matched.
     */
    public void addReply(long mblogId, long replyId, CommentEntity commentEntity) {
        if (stickersByAccount != null && stickersByAccount.get(mblogId + "") != null) {
            List<StickerEntity> stickerEntities = stickersByAccount.get(mblogId + "");
            for (int i = 0; i < stickerEntities.size(); i++) {
                if (stickerEntities.get(i).getId() == replyId) {
                    List<CommentEntity> commentEntityList = stickerEntities.get(i).getReplies();
                    if (commentEntityList == null) {
                        commentEntityList = new ArrayList<>(1);
                    }
                    commentEntityList.add(0, commentEntity);
                    stickerEntities.get(i).setReplies(commentEntityList);
                    notifyAccount(mblogId);
                    break;
                }
            }
        }
    }

    /**
     * The list is picked by the sticker's account id, and the callback fires whenever that list is
     * non-empty, even if no id matched.
     */
    public void removeSticker(StickerEntity item) {
        if (stickersByAccount != null) {
            List<StickerEntity> stickerEntities = stickersByAccount.get(item.getAccount_id() + "");
            if (stickerEntities != null && !stickerEntities.isEmpty()) {
                for (int i = 0; i < stickerEntities.size(); i++) {
                    if (item.getId() == stickerEntities.get(i).getId()) {
                        stickerEntities.remove(i);
                        break;
                    }
                }
                notifyAccount(item.getAccount_id());
            }
        }
    }

    /**
     * The loop stops only once the reply is found, and contains and indexOf make the match follow
     * CommentEntity's equals.
     */
    public void removeReply(StickerEntity stickerEntity, CommentEntity commentEntity) {
        List<StickerEntity> stickerEntities = stickersByAccount.get(stickerEntity.getAccount_id() + "");
        if (stickerEntities != null && !stickerEntities.isEmpty()) {
            for (int i = 0; i < stickerEntities.size(); i++) {
                if (stickerEntity.getId() == stickerEntities.get(i).getId()) {
                    List<CommentEntity> commentEntities = stickerEntities.get(i).getReplies();
                    if (commentEntities.contains(commentEntity)) {
                        int index = commentEntities.indexOf(commentEntity);
                        commentEntities.remove(index);
                        break;
                    }
                }
            }
            notifyAccount(stickerEntity.getAccount_id());
        }
    }

    public void requestUser(long accountId) {
        // A cached profile goes to the callback at once; a miss starts loadUser, whose reply
        // reaches the callback later.
        if (usersById.isEmpty() || usersById.get(accountId + "") == null) {
            loadUser(accountId);
        } else {
            if (callback != null) {
                callback.onData(usersById.get(accountId + ""));
            }
        }
    }

    /**
     * Counts change only for profiles already cached; for example, a target showing 10 followers
     * shows 11 afterwards. Every sticker in the target's list posted by that account gets followed
     * "y", and the callback fires only when a list exists.
     */
    public void followUser(long myId, long targetId) {
        UserEntity currentUser = usersById.get(myId + "");
        if (currentUser != null) {
            currentUser.setFollowing_cnt(currentUser.getFollowing_cnt() + 1);
        }
        UserEntity targetUser = usersById.get(targetId + "");
        if (targetUser != null) {
            targetUser.setFollower_cnt(targetUser.getFollower_cnt() + 1);
        }
        if (stickersByAccount != null && stickersByAccount.get(targetId + "") != null) {
            List<StickerEntity> list = stickersByAccount.get(targetId + "");
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getAccount_id() == targetId) {
                    list.get(i).setFollowed("y");
                }
            }
            notifyAccount(targetId);
        }
    }

    /**
     * The first argument selects the account list and topicId is matched against sticker ids. A
     * missing or empty liked_by becomes a new list holding just this liker, with like set to "y";
     * otherwise toggleLike decides.
     */
    public void likeSticker(long stickerId, long topicId, CommentEntity likeCommentEntity) {
        if (stickersByAccount != null && stickersByAccount.get(stickerId + "") != null) {
            List<StickerEntity> stickerEntities = stickersByAccount.get(stickerId + "");
            for (int i = 0; i < stickerEntities.size(); i++) {
                if (stickerEntities.get(i).getId() == topicId) {
                    List<CommentEntity> commentEntities = stickerEntities.get(i).getLiked_by();
                    if (commentEntities == null || commentEntities.isEmpty()) {
                        List<CommentEntity> likers = new ArrayList<>(1);
                        likers.add(0, likeCommentEntity);
                        stickerEntities.get(i).setLiked_by(likers);
                        stickerEntities.get(i).setLike("y");
                    } else {
                        toggleLike(stickerEntities.get(i), likeCommentEntity);
                    }
                    break;
                }
            }
            notifyAccount(stickerId);
        }
    }

    /**
     * Sends this account's list, which is null when the account has no entry.
     */
    public void notifyAccount(long accountId) {
        if (callback != null) {
            callback.onData(stickersByAccount.get(accountId + ""));
        }
    }

    /**
     * Reverses followUser: both cached counts drop by one and the target's stickers get followed
     * "n".
     */
    public void unfollowUser(long myId, long targetId) {
        UserEntity currentUser = usersById.get(myId + "");
        if (currentUser != null) {
            currentUser.setFollowing_cnt(currentUser.getFollowing_cnt() - 1);
        }
        UserEntity targetUser = usersById.get(targetId + "");
        if (targetUser != null) {
            targetUser.setFollower_cnt(targetUser.getFollower_cnt() - 1);
        }
        if (stickersByAccount != null && stickersByAccount.get(targetId + "") != null) {
            List<StickerEntity> list = stickersByAccount.get(targetId + "");
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getAccount_id() == targetId) {
                    list.get(i).setFollowed("n");
                }
            }
            notifyAccount(targetId);
        }
    }

    @Override
    public void destory() {
        if (stickersByAccount != null) {
            stickersByAccount.clear();
        }
        // With the maps null, late network replies stop at their null checks; clearing instance
        // lets getInstance build a new object next time.
        stickersByAccount = null;
        if (usersById != null) {
            usersById.clear();
        }
        usersById = null;
        instance = null;
    }

    @Override
    public void fill(long accountId) {
        List<StickerEntity> stickerEntities = stickersByAccount.get(accountId + "");
        if (stickerEntities != null) {
            // The list is cleared in place rather than removed, so the next reply finds it empty
            // and replaces it with the fresh page.
            stickerEntities.clear();
        }
        // Clearing loading lets the -1 request go out even if another is pending; loadStickers
        // then advances the generation so the older reply is ignored.
        loading = false;
        loadStickers(accountId, -1);
    }

    @Override
    public void flip(long accountId) {
        List<StickerEntity> stickerEntities = stickersByAccount.get(accountId + "");
        // The cursor is the id of the last cached sticker, or -1 when nothing is cached; a list
        // ending with id 870 sends 870 as lastId.
        long latestId = -1;
        if (stickerEntities != null && stickerEntities.size() > 0) {
            latestId = stickerEntities.get(stickerEntities.size() - 1).getId();
        }
        loadStickers(accountId, latestId);
    }
}
