/*
 * Caches the paged hot sticker list as a singleton, loading pages through
 * HttpsHelper.getHotSticker and reporting the whole list through the callback inherited from Imp.
 * fill clears the list and loads page 1, flip requests the next page, and refresh runs the
 * inherited refresh and then fill. Each request bumps the inherited generation counter and keeps
 * its own value, so only the newest request's response or failure is applied. The loading flag
 * blocks overlapping requests. applyLike toggles a like locally and resends the list.
 */
package com.solbevio.community.cache;

import android.content.Context;

import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.Imp;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.community.model.CommentEntity;
import com.solbevio.community.model.StickerEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class StickerManager extends Imp {
    private Context context;
    private static StickerManager instance;
    private List<StickerEntity> stickers;
    /**
     * Holds the last page requested. flip increments it before loading, and a failure steps it
     * back.
     */
    private int page;
    private boolean loading;

    private StickerManager(Context context){
        stickers = new ArrayList<>();
        this.loading=false;
        this.context = context;
    }

    public static StickerManager getInstance(Context context){
        if (instance==null){
            synchronized (MomentCache.class){
                if (instance == null){
                    instance = new StickerManager(context);
                }
            }
        }
        return instance;
    }

    private void loadHotStickers(int page) {
        if (loading) return;
        loading = true;
        // The pre-increment makes this request the newest one. Any earlier request still in flight
        // sees a mismatch and is ignored, including its loading reset.
        final int requestGeneration = ++generation;
        HttpsHelper.getInstance(context).getHotSticker(-1, page, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object data) {
                if (requestGeneration != generation) return;
                loading = false;
                if (data != null) {
                    List<StickerEntity> temps = JsonMapper.fromJson(data, new TypeReference<List<StickerEntity>>(){});
                    mergeStickers(temps);
                    if(callback!=null)callback.onData(stickers);
                }else {
                    if(callback!=null)callback.onEmpty();
                }
            }

            @Override
            public void onFailure(String error, int errorCode) {
                if (requestGeneration != generation) return;
                loading = false;
                // Undoes flip's increment so the failed page is requested again on the next flip.
                // For example, if page 3 fails, page returns to 2, and the next flip asks for 3.
                StickerManager.this.page --;
                if(callback!=null)callback.onError(error,errorCode);
            }
        });
    }

    /**
     * Uses the same rule as HotContentManager.toggleLike: it removes the first entry with the same
     * account and sets like to "n", or else inserts likeInfo at index 0 and sets "y".
     */
    private void toggleLike(StickerEntity sticker, CommentEntity likeInfo) {
        boolean removed = false;
        List<CommentEntity> likedBy = sticker.getLiked_by();
        for (int i = 0; i < likedBy.size(); i++) {
            if (likedBy.get(i).getAccount_id() == likeInfo.getAccount_id()) {
                likedBy.remove(i);
                removed = true;
                sticker.setLike("n");
                break;
            }
        }
        if (!removed) {
            sticker.setLike("y");
            likedBy.add(0, likeInfo);
        }
    }

    /**
     * Merges a page into the cache using StickerEntity.equals. A sticker already held is replaced
     * at its current position, and new stickers are appended in response order. indexOf finds only
     * the first equal element.
     */
    private void mergeStickers(List<StickerEntity> stickers){
        if(this.stickers.isEmpty()){
            this.stickers.addAll(stickers);
        }else{
            for(StickerEntity current : stickers){
                if(this.stickers.contains(current)){
                    int index = this.stickers.indexOf(current);
                    this.stickers.set(index,current);
                }else{
                    this.stickers.add(current);
                }
            }
        }
    }

    public void clearStickers(){
        if(stickers!=null)stickers.clear();
    }

    /**
     * Changes only the first sticker with stickerId, starting a one-element likes list when there
     * is none, because toggleLike needs an existing list. The list is resent even when no id
     * matches.
     */
    public void applyLike(CommentEntity info,long stickerId) {
        if (stickers == null) return;
        for (int i = 0; i < stickers.size(); i++) {
            if (stickers.get(i).getId() == stickerId) {
                List<CommentEntity> likedBy = stickers.get(i).getLiked_by();
                if (likedBy == null || likedBy.isEmpty()) {
                    List<CommentEntity> list = new ArrayList<>(1);
                    list.add(0, info);
                    stickers.get(i).setLiked_by(list);
                    stickers.get(i).setLike("y");
                } else {
                    toggleLike(stickers.get(i), info);
                }
                break;
            }
        }
        notifyData();
    }

    public void notifyData() {
        if (callback != null)
            callback.onData(stickers);
    }

    @Override
    public void destory() {
        generation++;
        clearStickers();
        stickers = null;
        instance = null;
    }

    @Override
    public void fill(long accountID) {
        // Resetting loading lets page 1 start even while an older request is pending. That older
        // response is then discarded, because loadHotStickers bumps generation.
        stickers.clear();
        page = 1;
        loading = false;
        loadHotStickers(page);
    }


    @Override
    public void flip(long accountID) {
        // Checking loading here stops page from advancing when the load would be refused anyway.
        if (loading) return;
        page ++;
        loadHotStickers(page);
    }

    @Override
    public void refresh() {
        super.refresh();
        // Passes -1 because fill in this class does not use accountID.
        fill(-1);
    }

}
