package com.solbevio.code.code.business;

import android.content.Context;

import com.solbevio.code.code.db.PushDataDB;
import com.solbevio.code.code.util.PrefsUtil;
import com.solbevio.code.model.CategoryInfo;
import com.solbevio.code.model.PushInfo;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

/**
 * Keeps the article categories (also in prefs, as JSON, under "push_categories") and stores the
 * fetched articles in PushDataDB for reading offline.
 */
public class PushParser {
    private static PushParser instance;
    private Context context;
    private ArrayList<CategoryInfo> categories;

    private PushParser(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushParser getInstance(Context context) {
        if (instance == null) {
            instance = new PushParser(context);
        }
        return instance;
    }

    public void setCategoryInfo(ArrayList<CategoryInfo> categories) {
        this.categories = categories;
        PrefsUtil.newInstance(context).setValue("push_categories", JsonMapper.toJson(categories));
    }

    /** The last stored categories, or null when none were ever stored. */
    public ArrayList<CategoryInfo> getCategoryInfo() {
        if (categories == null) {
            String json = PrefsUtil.newInstance(context).getValue("push_categories", null);
            if (json != null) {
                categories = JsonMapper.fromJson(json, new TypeReference<ArrayList<CategoryInfo>>() {
                });
            }
        }
        return categories;
    }

    public void storePushInfo(PushInfo push) {
        PushDataDB.getInstance(context).create(push);
    }
}
