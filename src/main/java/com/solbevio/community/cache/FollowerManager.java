/*
 * Caches one paged list of followers as a singleton and hands the accumulated list to the callback
 * inherited from Imp. Pages are loaded through HttpsHelper.takeFollower. fill serves the cached
 * list when it is non-empty, after first removing entries queued by markForRemoval; otherwise it
 * restarts paging from page 1. loadFollowers appends each page after dropping accounts already
 * seen, which are tracked in accountIds. The followers, accountIds, page and toRemove fields are
 * shared between these calls and the asynchronous response handlers. destory clears and nulls this
 * state and the singleton, so getInstance builds a fresh instance on its next call.
 */
package com.solbevio.community.cache;

import android.content.Context;

import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.Imp;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.community.model.UserEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description:关注者缓存类
 */
public class FollowerManager extends Imp {
    private Context context;
    private static FollowerManager instance;
    private List<UserEntity> followers;
    private int page;
    /**
     * Holds the account id of every user added since the last reset; filterDuplicates uses it to
     * drop repeats across pages.
     */
    List<Long> accountIds;
    /**
     * Holds entries of followers queued by markForRemoval; they leave followers only when
     * removeMarked runs, which fill does before serving the cache.
     */
    private List<UserEntity> toRemove;//移除备选

    private FollowerManager(Context context){
        this.followers = new ArrayList<>();
        page = 1;
        this.accountIds = new ArrayList<>();
        this.toRemove = new ArrayList<>();
        this.context = context;
    }

    /**
     * The instance is created lazily with a double check; the context from the first call is kept,
     * and later contexts are ignored until destory clears instance.
     */
    public static FollowerManager getInstance(Context context){
        if (instance==null){
            synchronized (FollowerManager.class){
                if (instance == null){
                    instance = new FollowerManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Removes from users, in place, each entry whose account id is already known, and records the
     * rest. A duplicate within the same batch is dropped as well, because the first occurrence is
     * recorded before the second is checked.
     */
    private void filterDuplicates(List<UserEntity> users){
        for (Iterator it = users.iterator();it.hasNext();){
            UserEntity userEntity = (UserEntity) it.next();
            if (accountIds.contains(userEntity.getAccount_id())){
                it.remove();
                continue;
            }
            this.accountIds.add(userEntity.getAccount_id());
        }
    }

    private void reset(){
        if (followers != null)
            followers.clear();
        accountIds.clear();
        page = 1;
    }

    /**
     * Queues only the first cached entry whose account id matches user's. Nothing is queued when
     * the cache is empty or when no entry matches, and accountID is not consulted.
     */
    public void markForRemoval(long accountID,UserEntity user){
        if (followers.isEmpty()) return;
        for (int i=0;i<followers.size();i++){
            if (followers.get(i).getAccount_id()==user.getAccount_id()){
                toRemove.add(followers.get(i));
                break;
            }
        }
    }

    @Override
    public void fill(long accountID) {
        if (!followers.isEmpty()) {
            removeMarked();
            if (callback != null) callback.onData(followers);
            return;
        }

        // With an empty cache, paging restarts at 1 and queued removals are dropped. Passing
        // clearFirst as true makes the response replace the list rather than extend it.
        page = 1;
        toRemove.clear();
        loadFollowers(accountID, true);
    }

    @Override
    public void flip(long accountID) {
    }

    public void loadFollowers(long accountID,final boolean clearFirst){
        HttpsHelper.getInstance(context).takeFollower(page, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data == null){
                    if (callback != null) callback.onEmpty();
                }else {
                    // Example: page 1 returns ids 5 and 7; clearFirst resets the list, both are
                    // kept, and page becomes 2. A later page with ids 7 and 9 keeps only 9.
                    List<UserEntity> user = JsonMapper.fromJson(data, new TypeReference<List<UserEntity>>(){});
                    if (user == null || user.isEmpty()) {
                        if (callback != null) callback.onEmpty();
                        return;
                    }
                    // followers is null after destory, so a response that arrives afterwards is
                    // dropped.
                    if (followers == null) return;
                    if (clearFirst){
                        reset();
                    }
                    filterDuplicates(user);
                    followers.addAll(user);
                    // page advances only after a non-empty successful response, so an empty or
                    // failed load leaves the next request on the same page.
                    page++;
                    if (callback != null) callback.onData(followers);
                }
            }

            @Override
            public void onFailure(String error, int errorCode) {
                if (callback != null) callback.onError(error,errorCode);
            }
        });
    }

    /**
     * For each queued entry, removes the first follower with the same account id. Returns true if
     * at least one follower was removed, and empties the queue whenever it had items.
     */
    public boolean removeMarked(){
        boolean result = false;
        if (!toRemove.isEmpty()){
            for (UserEntity user : toRemove){
                for (Iterator it=followers.iterator(); it.hasNext();) {
                    UserEntity user1 = (UserEntity)it.next();
                    if (user1.getAccount_id() == user.getAccount_id()) {
                        it.remove();
                        result = true;
                        break;
                    }
                }
            }
            toRemove.clear();
        }
        return result;
    }

    @Override
    public void destory() {
        reset();
        this.accountIds = null;
        this.followers = null;
        this.instance = null;
    }
}
