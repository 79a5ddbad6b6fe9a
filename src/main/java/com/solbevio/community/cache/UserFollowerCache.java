/*
 * Caches follower lists per account as a singleton, keyed by the account id written as a decimal
 * string, and loads them through HttpsHelper.takeMyFollower with a page and a count. fill serves
 * the cached list or, when there is none, requests page 1 with Integer.MAX_VALUE as the count.
 * flip and reloadFollowers page through in steps of pageSize. Each response is appended to the
 * account's list, passed to FansCache.mergeUsers, sorted with UserTsComparator and reported
 * through the callback inherited from Imp. addFollower and removeFollower edit the cache locally
 * and re-report it, and isFollowing checks the list of the signed-in account.
 */
package com.solbevio.community.cache;

import android.content.Context;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.Imp;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.community.model.UserEntity;
import com.solbevio.community.api.UserTsComparator;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserFollowerCache extends Imp {
    private Context context;
    private static UserFollowerCache instance;
    /**
     * Keys are built as ""+accountID; for example, account 42 is stored under "42". Every access
     * must build the key the same way.
     */
    private Map<String, List<UserEntity>> cache;
    int pageSize ;
    /**
     * One page counter serves every account, so paging one account also moves the counter for the
     * others.
     */
    int page;

    private UserFollowerCache(Context context){
        this.cache = new HashMap<>();
        pageSize = 10;
        this.context = context;
    }

    public static UserFollowerCache getInstance(Context context){
        if (instance==null){
            synchronized (UserFollowerCache.class){
                if (instance == null){
                    instance = new UserFollowerCache(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void fill(final long accountID){
        // Loads when nothing is cached for this account or its list is empty; this first load asks
        // for all followers in a single page.
        if (cache.isEmpty() || cache.get(""+accountID) == null || cache.get(""+accountID).isEmpty()){
            loadPage(accountID, 1,Integer.MAX_VALUE);
        }else {
            if (callback != null) callback.onData(cache.get(""+accountID));
        }
    }

    @Override
    public void flip(final long accountID) {
       // Advances the shared counter before loading, so the first flip after reloadFollowers
       // requests page 2.
       page ++;
        loadPage(accountID, page, pageSize);
    }

    /**
     * Empties the cached list in place rather than dropping it, so the response is appended to the
     * same list object that earlier receivers hold. Paging restarts at page 1 with pageSize.
     */
    public void reloadFollowers(long accountID){
        page = 1;
        List<UserEntity> users = cache.get(""+accountID);
        if (users != null)
            users.clear();
        loadPage(accountID, page,pageSize);
    }

    public void loadPage(final long accountID,int page,int count){
        HttpsHelper.getInstance(context).takeMyFollower(accountID,page,count, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data!= null){
                    List<UserEntity> follower = JsonMapper.fromJson(data, new TypeReference<List<UserEntity>>(){});
                    // The first response for an account creates its list; later responses extend
                    // the existing list.
                    List<UserEntity> list = cache.get(""+accountID);
                    if (list == null) list = new ArrayList<>();
                    list.addAll(follower);
                    FansCache.mergeUsers(list, follower);
                    // Sorting after every page keeps the whole list ordered by UserTsComparator,
                    // not only the newly added page.
                    Collections.sort(list, new UserTsComparator());
                    cache.put(""+accountID,list);
                    if (callback != null) callback.onData(cache.get(""+accountID));
                }else {
                    if (callback != null) callback.onEmpty();
                }
            }

            @Override
            public void onFailure(String error, int errorCode) {
                if (callback != null) callback.onError(error,errorCode);
            }
        });
    }

    /**
     * A new follower goes to the front of an existing list without re-sorting; the first follower
     * for an account creates a one-element list.
     */
    public void addFollower(long accountID,UserEntity follower){
        if (cache.isEmpty() || cache.get(""+accountID)==null){
            List<UserEntity> follows = new ArrayList<>();
            follows.add(follower);
            cache.put(""+accountID,follows);
        }else {
            cache.get(""+accountID).add(0,follower);
        }
        notifyData(accountID);
    }

    public void notifyData(long accountID){
        if (callback != null)
            callback.onData(cache.get(""+accountID));
    }

    /**
     * Removes only the first entry with the follower's account id, and re-reports even when none
     * matched. Returns without notifying when the account has no cached list.
     */
    public void removeFollower(long accountID,UserEntity follower){
        if (cache.isEmpty() || cache.get(""+accountID) == null) return;
        List<UserEntity> follows = cache.get(""+accountID);
        for (int i=0;i<follows.size();i++){
            UserEntity user = follows.get(i);
            if (user.getAccount_id() == follower.getAccount_id()){
                cache.get(""+accountID).remove(i);
                break;
            }
        }
        notifyData(accountID);
    }

    /**
     * Looks in the list cached under the signed-in account's id, taken from Account. Returns false
     * when that list is not loaded, so the answer reflects only the cache.
     */
    public boolean isFollowing(long accountID) {
        int id = Account.getInstance(context).getAccountInfo().getId();
        List<UserEntity> follows = cache.get(String.valueOf(id));
        if (follows == null || follows.isEmpty()) return false;
        for (UserEntity entity : follows) {
            if (entity.getAccount_id() == accountID) return true;
        }
        return false;
    }

    @Override
    public void destory() {
        if (cache != null) cache.clear();
        cache = null;
        instance = null;
    }
}
