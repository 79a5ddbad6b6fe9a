/*
 * Fetches pages of stickers through HttpsHelper.getMoments, merges each page into the list held by
 * StickerListCache and reports it through the inherited callback. fill empties the list, bumps the
 * generation counter and asks for page 1, while flip asks for the page after the last one loaded.
 * A loading flag lets only one request be in flight at a time. Each request remembers the
 * generation it started in, so a reply that arrives after a later fill is dropped.
 */
package com.solbevio.community.cache;

import android.content.Context;

import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.community.model.StickerEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

public class MomentCache extends StickerListCache {
    private boolean loading = false;
    protected static MomentCache instance2;
    private int page;

    private MomentCache(Context context) {
        super();
        this.context = context;
    }

    /**
     * Builds the object on the first call and also stores it in the base class's static field, so
     * both fields point at the same object.
     */
    public static StickerListCache getInstance(Context context) {
        if (instance2 == null) {
            synchronized (MomentCache.class) {
                instance2 = new MomentCache(context);
                instance = instance2;
            }
        }
        return instance2;
    }

    private void loadMoments(final int page) {
        if (!loading) {
            loading = true;
            // fill increments generation, so a reply to a request sent before the latest fill
            // fails the checks below and changes nothing.
            final int requestGeneration = generation;
            HttpsHelper.getInstance(context).getMoments(page, new HttpsEngine.HttpsCallback() {
                @Override
                public void onFailure(String errorMessage, int statusCode) {
                    if (requestGeneration != generation) {
                        return;
                    }
                    loading = false;
                    if (callback != null) {
                        callback.onError(errorMessage, statusCode);
                    }
                }

                @Override
                public void onSuccess(Object responseBody) {
                    if (requestGeneration != generation) {
                        return;
                    }
                    loading = false;
                    if (responseBody == null) {
                        if (callback != null) {
                            callback.onEmpty();
                        }
                    } else {
                        List<StickerEntity> result = (List<StickerEntity>) JsonMapper.fromJson(responseBody, new TypeReference<List<StickerEntity>>() {
                        });
                        mergeStickers(result);
                        // The page number is stored only after a successful reply, so a failed
                        // flip repeats the same page; after page 2 loads, the next flip asks for
                        // page 3.
                        MomentCache.this.page = page;
                        if (callback != null) {
                            callback.onData(stickers);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void fill(long accountId) {
        // Page numbers are 1-based. fill requests page 1 after clearing the list.
        stickers.clear();
        generation++;
        // Resetting loading lets page 1 be requested even while an older request is pending; that
        // older reply is then dropped by the generation check.
        loading = false;
        page = 0;
        loadMoments(1);
    }

    @Override
    public void flip(long accountId) {
        // Requests the next page; the page counter advances only once that page has loaded.
        // There is no end flag, so every flip makes a request.
        loadMoments(page + 1);
    }
}
