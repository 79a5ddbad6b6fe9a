/*
 * Keeps a singleton list of points records, loaded in pages through HttpsHelper.getJifenList and
 * reported through the callback inherited from Imp. loadJifenCount fetches a separate count and
 * passes the raw response through. fill starts over; flip requests the page after the last record
 * held. The loading flag allows only one list request at a time. The inherited generation counter,
 * captured for each request, drops responses that arrive after fill or destory.
 */
package com.solbevio.community.cache;

import android.content.Context;

import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.Imp;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.community.model.JifenEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class JifenManager extends Imp {
    private Context context;
    private static JifenManager instance;
    private List<JifenEntity> records;
    /**
     * Set to true while a list request is outstanding; further loadJifenList calls return at once
     * until that response arrives or fill resets the flag.
     */
    private boolean loading;

    private JifenManager(Context context){
        this.records = new ArrayList<>();
        this.loading = false;
        this.context = context;
    }

    public static JifenManager getInstance(Context context){
        if (instance==null){
            synchronized (JifenManager.class){
                if (instance == null){
                    instance = new JifenManager(context);
                }
            }
        }
        return instance;
    }

    public void loadJifenCount(long accountID){
        HttpsHelper.getInstance(context).getJifenCount(accountID, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object data) {
                // The raw response is passed on without parsing, and nothing is reported when data
                // is null.
                if (data != null && callback != null) callback.onData(data);
            }

            @Override
            public void onFailure(String error, int errorCode) {

            }
        });
    }

    public void loadJifenList(long accountID, long lastID) {
        if (loading) return;
        loading = true;
        // Captures generation without bumping it. fill and destory bump it, so a response sent
        // before either of them is dropped and leaves loading as fill reset it.
        final int gen = generation;
        HttpsHelper.getInstance(context).getJifenList(accountID,lastID, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object data) {
                if (gen != generation) return;
                loading = false;
                if (data != null) {
                    List<JifenEntity> temps = JsonMapper.fromJson(data, new TypeReference<List<JifenEntity>>(){});
                    records.addAll(temps);
                    if(callback!=null)callback.onData(records);
                }else {
                    if(callback!=null)callback.onEmpty();
                }
            }

            @Override
            public void onFailure(String error, int errorCode) {
                if (gen != generation) return;
                loading = false;
                if(callback!=null)callback.onError(error,errorCode);
            }
        });
    }

    @Override
    public void destory() {
        generation++;
        if (records != null) records.clear();
        records = null;
        instance = null;
    }

    @Override
    public void fill(long accountID) {
        // Bumping generation first discards any in-flight response. Resetting loading lets the new
        // first-page request start instead of being refused.
        generation++;
        loading = false;
        records.clear();
        loadJifenList(accountID, -1);
    }

    @Override
    public void flip(long accountID) {
        // Pages by cursor: passes the id of the last held record, or -1 when none is held. For
        // example, records ending in id 38 pass 38.
        loadJifenList(accountID, records.size() > 0 ? records.get(records.size()-1).getId() : -1);
    }
}
