/*
 * Abstract base for caches that hold one flat list of stickers, such as MomentCache. Subclasses
 * feed pages in through mergeStickers. The public edit methods change matching entities in place,
 * then notifyData sends the whole list through the inherited callback. Subclass getInstance
 * methods set the static instance field, and destory clears it along with the list.
 */
package com.solbevio.community.cache;

import android.content.Context;

import com.solbevio.code.code.business.Imp;
import com.solbevio.community.model.CommentEntity;
import com.solbevio.community.model.StickerEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class StickerListCache extends Imp {
    protected Context context;
    protected List<StickerEntity> stickers;
    protected static StickerListCache instance;

    protected StickerListCache() {
        this.stickers = new ArrayList<>();
    }

    /**
     * Works the same way as the toggle in StickerCache. An existing like by the same account is
     * removed and like becomes "n"; otherwise the new entry goes first and like becomes "y".
     * liked_by must be non-null.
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

    public void clear() {
        if (stickers != null) {
            stickers.clear();
        }
    }

    /**
     * A missing or empty liked_by gets a fresh list holding just this liker. The callback fires
     * whenever the list exists, whether or not an id matched.
     */
    public void likeSticker(CommentEntity likeComment, long stickerId) {
        if (stickers != null) {
            for (int i = 0; i < stickers.size(); i++) {
                if (stickers.get(i).getId() == stickerId) {
                    List<CommentEntity> commentEntities = stickers.get(i).getLiked_by();
                    if (commentEntities == null || commentEntities.isEmpty()) {
                        List<CommentEntity> likers = new ArrayList<>(1);
                        likers.add(0, likeComment);
                        stickers.get(i).setLiked_by(likers);
                        stickers.get(i).setLike("y");
                    } else {
                        toggleLike(stickers.get(i), likeComment);
                    }
                    break;
                }
            }
            notifyData();
        }
    }

    /**
     * Matching uses StickerEntity's equals through contains and indexOf. An empty list takes the
     * page as is. Otherwise a sticker equal to a cached one replaces it in place and any other
     * sticker is appended: cached [A, B] merged with [B', C] gives [A, B', C] when B' equals B.
     */
    protected void mergeStickers(List<StickerEntity> data) {
        if (stickers.isEmpty()) {
            stickers.addAll(data);
        } else {
            for (StickerEntity sticker : data) {
                if (stickers.contains(sticker)) {
                    int idx = stickers.indexOf(sticker);
                    stickers.set(idx, sticker);
                } else {
                    stickers.add(sticker);
                }
            }
        }
    }

    /**
     * Notifies even when no sticker id matched, as long as the list was non-empty.
     */
    public void removeSticker(StickerEntity item) {
        if (stickers != null && !stickers.isEmpty()) {
            for (int i = 0; i < stickers.size(); i++) {
                if (item.getId() == stickers.get(i).getId()) {
                    stickers.remove(i);
                    break;
                }
            }
            notifyData();
        }
    }

    /**
     * The loop stops only once the reply is found, and the match follows CommentEntity's equals
     * through contains and indexOf.
     */
    public void removeReply(StickerEntity stickerEntity, CommentEntity commentEntity) {
        if (stickers != null && !stickers.isEmpty()) {
            for (int i = 0; i < stickers.size(); i++) {
                if (stickerEntity.getId() == stickers.get(i).getId()) {
                    List<CommentEntity> commentEntities = stickers.get(i).getReplies();
                    if (commentEntities.contains(commentEntity)) {
                        int index = commentEntities.indexOf(commentEntity);
                        commentEntities.remove(index);
                        break;
                    }
                }
            }
            notifyData();
        }
    }

    /**
     * Unlike the other edits, this one fires the callback only when a sticker with this id was
     * found.
     */
    public void addReply(long stickerId, CommentEntity commentEntity) {
        if (stickers != null) {
            for (int i = 0; i < stickers.size(); i++) {
                if (stickers.get(i).getId() == stickerId) {
                    List<CommentEntity> commentEntityList = stickers.get(i).getReplies();
                    if (commentEntityList == null) {
                        commentEntityList = new ArrayList<>(1);
                    }
                    commentEntityList.add(0, commentEntity);
                    stickers.get(i).setReplies(commentEntityList);
                    notifyData();
                    break;
                }
            }
        }
    }

    //follow
    public void markFollowed(long targetId) {
        // Marks every sticker posted by the target account, not only the first one, then notifies.
        if (stickers != null) {
            for (int i = 0; i < stickers.size(); i++) {
                if (stickers.get(i).getAccount_id() == targetId) {
                    stickers.get(i).setFollowed("y");
                }
            }
            notifyData();
        }
    }

    public void notifyData() {
        if (callback != null) {
            callback.onData(stickers);
        }
    }

    //unfollow
    public void markUnfollowed(long targetId) {
        if (stickers != null) {
            for (int i = 0; i < stickers.size(); i++) {
                if (stickers.get(i).getAccount_id() == targetId) {
                    stickers.get(i).setFollowed("n");
                }
            }
            notifyData();
        }
    }

    /**
     * Clears the list, then drops it and the shared static instance; the public edit methods skip
     * their work while stickers is null.
     */
    @Override
    public void destory() {
        clear();
        stickers = null;
        instance = null;
    }
}
