/*
 * Holds the data for a hot content screen as a singleton: banners, hot stickers, activities,
 * broadcast push items and categories. Each is loaded by its own HttpsHelper request. Results go
 * to a single HotCallback with an integer key telling which list arrived: 0 for banners, 1 for
 * stickers, 2 for activities and 3 for broadcasts, and onEmpty carries the same key. Every load
 * except loadCategories clears its list before the request and appends the parsed response, so the
 * list stays empty while a request is pending. applyLike edits the cached stickers locally and
 * re-sends key 1. Without a callback, results are stored but nobody is told.
 */
package com.solbevio.community.cache;

import android.content.Context;

import com.solbevio.code.code.business.HotCallback;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.business.PushParser;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.model.CategoryInfo;
import com.solbevio.code.model.PushInfo;
import com.solbevio.community.model.ActiveEntity;
import com.solbevio.community.model.BannerEntity;
import com.solbevio.community.model.CommentEntity;
import com.solbevio.community.model.StickerEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description:轮播头部缓存
 */
public class HotContentManager {
    private Context context;
    /**
     * Created once by getInstance and never cleared in this class, so the context passed on the
     * first call is the one kept.
     */
    private static HotContentManager instance;
    private List<BannerEntity> banners;
    private List<StickerEntity> stickers;
    private List<ActiveEntity> actives;//活动
    private List<PushInfo> broadcasts; //推送信息
    private List<CategoryInfo> categories;//分类信息
    private HashMap<Integer,List<PushInfo>> pushInfoByType ;//每种分类的推送信息

    /**
     * This single listener is shared by every load, and setCallback replaces it, so only the
     * latest listener is notified.
     */
    private HotCallback<Object> callback;

    private HotContentManager(Context context){
        this.banners = new ArrayList<>();
        this.stickers = new ArrayList<>();
        this.actives = new ArrayList<>();
        this.broadcasts = new ArrayList<>();
        this.categories = new ArrayList<>();
        this.pushInfoByType = new HashMap<>();
        this.context = context;
    }

    public static HotContentManager getInstance(Context context){
        if (instance==null){
            synchronized (HotContentManager.class){
                if (instance == null){
                    instance = new HotContentManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Flips the like state of sticker for likeInfo's account. Example: liked_by holds accounts 3
     * and 8. A like from 8 removes that entry and sets like to "n". A like from 5 is inserted at
     * index 0 and sets "y". Only the first matching entry is removed. The method needs a non-null
     * liked_by, which applyLike guarantees before calling it.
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
     * Searches the cached activities by id in order; returns null when none matches or before
     * loadActives has delivered.
     */
    public ActiveEntity findActive(long id){
        ActiveEntity result = null;
        for (ActiveEntity active : actives){
            if (active.getId() == id){
                result = active;
                break;
            }
        }
        return result;
    }

    public void loadBanners() {
        banners.clear();
        HttpsHelper.getInstance(context).getBanner(new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    // This local list shadows the field of the same name, which is why the append
                    // and the notify below qualify the field with HotContentManager.this.
                    List<BannerEntity> banners = JsonMapper.fromJson(data, new TypeReference<List<BannerEntity>>() {
                    });
                    HotContentManager.this.banners.addAll(banners);
                    notifyData(0, HotContentManager.this.banners);
                }else{
                    if(callback!=null)callback.onEmpty(0);
                }
            }

            @Override
            public void onFailure(String error, int errorCode) {
                if(callback!=null)callback.onError(error,errorCode);
            }
        });
    }

    /**
     * Forwards key and value to the callback if one is set. The method is public, so callers can
     * also send data under any key.
     */
    public void notifyData(int key,Object val){
        if(callback!=null)callback.onData(key,val);
    }

    public void setCallback(HotCallback<Object> callback){
        this.callback = callback;
    }

    /**
     * Changes only the first sticker with stickerId. With no likes yet, it starts a new
     * one-element list holding info and marks the sticker liked, because toggleLike needs an
     * existing list; otherwise toggleLike flips the state. Key 1 is sent even when no sticker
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
        notifyData(1, stickers);
    }

    public void loadStickers(){
        stickers.clear();
        HttpsHelper.getInstance(context).getHotSticker(4,-1,new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object data) {
                if(data!=null){
                    List<StickerEntity> mid = JsonMapper.fromJson(data,new TypeReference<List<StickerEntity>>(){});
                    stickers.addAll(mid);
                    notifyData(1,stickers);
                }else{
                    if(callback!=null)callback.onEmpty(1);
                }
            }

            @Override
            public void onFailure(String error, int errorCode) {
                if(callback!=null)callback.onError(error,errorCode);
            }
        });
    }

    public void loadActives(){
        actives.clear();
        HttpsHelper.getInstance(context).getHotActive( new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data!=null){
                    List<ActiveEntity> mid = JsonMapper.fromJson(data,new TypeReference<List<ActiveEntity>>(){});
                    actives.addAll(mid);
                    notifyData(2,actives);
                }else {
                    if (callback!=null)callback.onEmpty(2);
                }
            }

            @Override
            public void onFailure(String error, int errorCode) {
                if (callback!=null)callback.onError(error,errorCode);
            }
        });
    }

    public void loadCategories(){
        // categories is replaced by the result of each successful call.
        // Success and an empty result notify nobody.
        HttpsHelper.getInstance(context).getBdcategories(new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null){
                    ArrayList<CategoryInfo> mid = JsonMapper.fromJson(data, new TypeReference<ArrayList<CategoryInfo>>() {
                    });
                    // The parsed categories go to the PushParser singleton as well as being kept
                    // in categories.
                    PushParser.getInstance(context).setCategoryInfo(mid);
                    categories.clear();
                    categories.addAll(mid);
                }
            }

            @Override
            public void onFailure(String error, int errorCode) {
                if (callback != null) callback.onError(error,errorCode);
            }
        });
    }

    /**
     * Returns the field itself rather than a copy, so callers see later reloads, and any change
     * they make alters the cache.
     */
    public List<CategoryInfo> getCategories() {
        return categories;
    }

    public void loadBroadcasts(){
        broadcasts.clear();
        // Broadcasts are reported under key 3, matching the onEmpty key below.
        HttpsHelper.getInstance(context).getBroadcastlist(-1, 3, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null){
                    ArrayList<PushInfo> mid = JsonMapper.fromJson(data, new TypeReference<ArrayList<PushInfo>>() {
                    });
                    broadcasts.addAll(mid);
                    notifyData(3,broadcasts);
                }else {
                    if (callback !=null)callback.onEmpty(3);
                }
            }

            @Override
            public void onFailure(String error, int errorCode) {
                if (callback != null) callback.onError(error,errorCode);
            }
        });
    }
}
