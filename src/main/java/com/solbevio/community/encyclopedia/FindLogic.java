/*
 * Loads the data for the push-browsing screens through the inherited mHelper requests: categories,
 * pushes per category, paged push lists, comments and likes. Categories come from the PushParser
 * cache when it has any and otherwise from the server, and loadCategoryPushes then requests two
 * pushes for each one. Pushes fetched online are stamped with the current company id and sex and
 * stored, which lets refreshPushes fall back to queryCachedPushes when offline. lastTimestamp is a
 * paging cursor shared by refreshPushes and loadMorePushes, so a refresh followed by loadMore
 * calls continues from where the previous page ended.
 */
package com.solbevio.community.encyclopedia;

import android.content.Context;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.business.PushParser;
import com.solbevio.code.code.business.ScaleParser;
import com.solbevio.code.code.db.PushDataDB;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.logic.BaseLogic;
import com.solbevio.code.model.AcommentInfo;
import com.solbevio.code.model.CategoryInfo;
import com.solbevio.code.model.PushInfo;
import com.solbevio.community.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FindLogic extends BaseLogic {

    private PushParser pushParser;
    private PushDataDB pushDataDb;
    /**
     * Timestamp of the last push of the latest page; it starts at construction time and is sent as
     * the start point of the next loadMorePushes request.
     */
    private long lastTimestamp;
    /**
     * Page size for the paged lists; loadCategoryPushes asks for 2 instead.
     */
    private int pageSize;

    public FindLogic(Context context) {
        super(context);
        pageSize = 5;
        lastTimestamp = System.currentTimeMillis();
        pushParser = PushParser.getInstance(context);
        pushDataDb = PushDataDB.getInstance(context);
    }

    private ArrayList<CategoryInfo> getCachedCategories() {
        return pushParser.getCategoryInfo();
    }

    /**
     * Requests one page of pushes and stores each result before reporting it. Company id and sex
     * are read before the request and stamped on every push, so stored rows match the filter that
     * queryCachedPushes applies later. With no network, nothing is sent and the callback is not
     * called.
     */
    private void fetchPushes(long timestamp, int cateId, int pageSize, final HttpsEngine.HttpsCallback callback) {
        if (isNetworkConnected()) {

            final int companyId = ScaleParser.getInstance(context).getCompanyId();
            final String sex = Account.getInstance(context).getMainRoleInfo().getSex();

            mHelper.getBroadcastlist(timestamp, cateId, companyId, sex, pageSize, new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object tag) {
                    ArrayList<PushInfo> list = JsonMapper.fromJson(tag, new com.fasterxml.jackson.core.type.TypeReference<ArrayList<PushInfo>>() {
                    });
                    for (int i = 0; i < list.size(); i++) {
                        PushInfo push = list.get(i);
                        push.setCompany_id(companyId);
                        push.setSex(sex);
                        pushParser.storePushInfo(push);
                    }
                    callback.onSuccess(list);
                }

                @Override
                public void onFailure(String mess, int type) {
                    callback.onFailure(mess, type);
                }
            });
        }
    }

    /**
     * Serves the cached category list when it is non-empty; otherwise it fetches the list, stores
     * it in PushParser for next time and passes it on. A success with a null reply reaches neither
     * callback method.
     */
    private void loadCategories(final HttpsEngine.HttpsCallback callback) {

        ArrayList<CategoryInfo> categories = getCachedCategories();
        if (categories == null || categories.isEmpty()) {
            mHelper.getBdcategories(new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object tag) {
                    if (tag != null) {
                        ArrayList<CategoryInfo> list = JsonMapper.fromJson(tag, new com.fasterxml.jackson.core.type.TypeReference<ArrayList<CategoryInfo>>() {
                        });
                        PushParser.getInstance(context).setCategoryInfo(list);
                        callback.onSuccess(list);
                    }
                }

                @Override
                public void onFailure(String mess, int type) {
                    callback.onFailure(mess, type);
                }
            });

        } else {
            callback.onSuccess(pushParser.getCategoryInfo());
        }
    }

    /**
     * Reads stored pushes for one category, filtered by the current company id and sex, returning
     * at most limit rows.
     */
    public ArrayList<PushInfo> queryCachedPushes(long timestamp, int cateId, int limit) {
        int companyId = ScaleParser.getInstance(context).getCompanyId();
        String sex = Account.getInstance(context).getMainRoleInfo().getSex();
        return pushDataDb.findPushInfo(cateId, timestamp, limit, companyId, sex);
    }

    public void fetchComments(int push_id, int page, int ps, final HttpsEngine.HttpsCallback callback) {
        mHelper.getAcomment(push_id, page, ps, new BaseHttpsCallback(callback));
    }

    public void likePush(int id, HttpsEngine.HttpsCallback callback) {
        mHelper.alike(id, new BaseHttpsCallback(callback));
    }

    public void addComment(final int id, final String content, HttpsEngine.HttpsCallback callback) {
        loadding();
        mHelper.addAcomment(id, content, new BaseHttpsCallback(callback) {
            @Override
            public void onSuccess(Object tag) {
                // Builds the comment locally from the submitted text and the main role's nickname
                // and icon, stamped with the current time, so it can be shown at once, for example
                // through CommentAdapter.addComment; the id is set only when the reply is an
                // Integer.
                AcommentInfo info = new AcommentInfo();
                info.setBid(id);
                if (tag != null && tag instanceof Integer) {
                    info.setId(Integer.parseInt(tag.toString()));
                }
                info.setContent(content);
                info.setCommenter_nickname(Account.getInstance(context).getMainRoleInfo().getNickname());
                info.setCommenter_icon(Account.getInstance(context).getMainRoleInfo().getIcon_image_path());
                info.setTs(System.currentTimeMillis());

                // Passes the built record, not the raw reply, on to the base callback's success
                // handling.
                super.onSuccess(info);
            }
        });

    }

    /**
     * Issues one request per category, all with the same start time and a page of 2, and all
     * sharing one result list. Each category that returns pushes adds a map, and the callback gets
     * the list so far, so it can be called several times: with three categories answering, it sees
     * lists of 1, 2 and then 3 maps, in arrival order rather than category order.
     */
    public void loadCategoryPushes(final HttpsEngine.HttpsCallback callback) {
        loadCategories(new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object tag) {
                ArrayList<CategoryInfo> categories = (ArrayList<CategoryInfo>) tag;
                if (categories != null && !categories.isEmpty()) {
                    long time = System.currentTimeMillis();
                    ArrayList<Map<CategoryInfo, ArrayList<PushInfo>>> maps = new ArrayList<>();
                    for (int i = 0; i < categories.size(); i++) {
                        CategoryInfo category = categories.get(i);
                        fetchPushes(time, category.getId(), 2, new CategoryCollector(category, maps, callback));
                    }
                } else {
                    // No categories at all is reported as a failure with code 10002 and the
                    // load-over message.
                    callback.onFailure(context.getString(R.string.loadPushOver), 10002);
                }
            }

            @Override
            public void onFailure(String mess, int type) {
                callback.onFailure(mess, type);
            }
        });
    }

    public void loadMorePushes(int cateId, final HttpsEngine.HttpsCallback callback) {
        fetchPushes(lastTimestamp, cateId, pageSize, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object tag) {
                if (tag != null) {
                    ArrayList<PushInfo> list = (ArrayList<PushInfo>) tag;
                    if (!list.isEmpty()) {
                        // Moves the cursor to the last push's ts so the next call continues after
                        // this page; an empty page leaves the cursor unchanged.
                        lastTimestamp = list.get(list.size() - 1).getTs();
                    }
                    callback.onSuccess(list);
                }
            }

            // Failures are passed to the caller.
            @Override
            public void onFailure(String mess, int type) {
                callback.onFailure(mess, type);
            }
        });
    }

    /**
     * Online, it fetches the newest page from the current time and resets the cursor to that
     * page's last push. Offline, it serves the cache from the current time, leaves the cursor
     * alone and calls back only if the cache holds pushes.
     */
    public void refreshPushes(int cateId, final HttpsEngine.HttpsCallback callback) {
        long time = System.currentTimeMillis();
        if (isNetworkConnected()) {
            fetchPushes(time, cateId, pageSize, new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object tag) {
                    if (tag != null) {
                        ArrayList<PushInfo> list = (ArrayList<PushInfo>) tag;
                        if (list.size() > 0) {
                            lastTimestamp = list.get(list.size() - 1).getTs();
                        }
                        callback.onSuccess(tag);
                    }
                }

                @Override
                public void onFailure(String mess, int type) {
                    callback.onFailure(mess, type);
                }
            });
        } else {
            ArrayList<PushInfo> pushes = queryCachedPushes(time, cateId, pageSize);
            if (!pushes.isEmpty()) {
                callback.onSuccess(pushes);
            }
        }
    }


    // Adds each non-empty category result to the shared list and reports the list so far
    class CategoryCollector implements HttpsEngine.HttpsCallback {
        /**
         * Shared with every other collector created by the same loadCategoryPushes call.
         */
        ArrayList<Map<CategoryInfo, ArrayList<PushInfo>>> results;
        HttpsEngine.HttpsCallback callback;
        CategoryInfo category;

        public CategoryCollector(CategoryInfo category, ArrayList<Map<CategoryInfo, ArrayList<PushInfo>>> results, HttpsEngine.HttpsCallback callback) {
            this.results = results;
            this.category = category;
            this.callback = callback;
        }

        @Override
        public void onSuccess(Object tag) {
            ArrayList<PushInfo> pushes = (ArrayList<PushInfo>) tag;
            // An empty page adds nothing and reports nothing, so a category with no pushes calls
            // neither method.
            if (!pushes.isEmpty()) {
                Map<CategoryInfo, ArrayList<PushInfo>> map = new HashMap<>();
                map.put(category, pushes);
                results.add(map);
                callback.onSuccess(results);
            }
        }

        @Override
        public void onFailure(String mess, int type) {
            // A failure is passed on only while no category has succeeded; after one success,
            // later failures are dropped so the partial list stands.
            if (results.isEmpty()) {
                callback.onFailure(mess, type);
            }
        }
    }
}
