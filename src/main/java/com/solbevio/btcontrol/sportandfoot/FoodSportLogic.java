/*
 * Keeps a role's daily exercise and diet records: it reads them from the local SportDB and FoodDB,
 * saves new entries to a shared cache and the database, and uploads them when the user is logged
 * in and online. Upload callbacks write the server ids back into the saved entries and store them
 * again. Profile data from the server is parsed into per-day entities. Food detail lookups try
 * FoodLocalDB first and fall back to the network, and a countdown held in BaseLogic's request
 * count gathers every result into one list.
 */
package com.solbevio.btcontrol.sportandfoot;

import android.content.Context;

import com.solbevio.btcontrol.homePage.viewholder.RecordLogic;
import com.solbevio.btcontrol.sportandfoot.help.SportFoodCache;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.db.DataTypeSetDB;
import com.solbevio.code.code.db.FoodDB;
import com.solbevio.code.code.db.FoodLocalDB;
import com.solbevio.code.code.db.SportDB;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.logic.BaseLogic;
import com.solbevio.code.code.util.FoodAndSportUtilis;
import com.solbevio.code.code.util.NetWorkUtil;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.ExerciseDietEntity;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.sport.BiteEnty;
import com.solbevio.code.model.sport.FoodMicroelementEntity;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class FoodSportLogic extends BaseLogic {

    private DataTypeSetDB dataTypeSetDb;
    private Context context;
     /**
      * Shared results of loadFoodList, cleared at the start of each call and passed whole to the
      * caller once the countdown ends.
      */
     ArrayList<FoodMicroelementEntity> foodMicroelements = new ArrayList<>();
    public FoodSportLogic(Context context) {
        super(context);
        this.context=context;
        dataTypeSetDb = DataTypeSetDB.getInstance(context);
    }


    /**
     * Builds one day's record for the current role from the local databases only, with no network.
     * The same date string keys both the sports and foods lookups.
     */
    public ExerciseDietEntity getDietByDate(String data) {

        ExerciseDietEntity exerciseDietEntity = new ExerciseDietEntity();
        exerciseDietEntity.setMeasure_time(data);
        exerciseDietEntity.setRole_id(Account.getInstance(context).getRoleInfo().getId());
        exerciseDietEntity.setSports(SportDB.getInstance(context).findBydate(Account.getInstance(context).getRoleInfo().getId(),data));
        exerciseDietEntity.setFoods(FoodDB.getInstance(context).findByDate(Account.getInstance(context).getRoleInfo().getId(),data));
        return exerciseDietEntity;
    }

    /**
     * Steps from start to end one day (86,400,000 ms) at a time with the end excluded. For
     * example, a start at midnight and an end three days later yield three entries. The callback
     * runs on the calling thread, and an empty range still delivers an empty list.
     */
    public void getDietRange(long from, long to, HttpsEngine.HttpsCallback c) {

        List<ExerciseDietEntity > exerciseDietList = new ArrayList<>();
        while (from < to) {
            exerciseDietList.add(getDietByDate(TimeUtil.parseTimes(from, "yyyy-MM-dd")));
            from = from + 3600 * 24 * 1000;
        }
        c.onSuccess(exerciseDietList);
    }

    /**
     * Passes the PutBase straight to RecordLogic.deleteRecord.
     */
    public void uploadPutBase(PutBase putBase) {
        RecordLogic.getInstance(context).deleteRecord(putBase);
    }

    /**
     * An empty list is ignored. Otherwise the cache is filled first, then the database, then the
     * upload if possible. The cache is keyed by the first entry's date only, so callers are
     * expected to pass one day's sports at a time.
     */
    public void saveSportData(List<SubmitSportEntity> sports) {

        if (sports.isEmpty()){
            return;
        }

        SportFoodCache.getInstance(context).addSportList(sports.get(0).getDate(),sports);

        SportDB.getInstance(context).create(sports);


        // When logged out or offline, the entries stay stored locally without server ids.
        if (Account.getInstance(context).isAccountLogined() && NetWorkUtil.isNetworkConnected(context)) {
            mHelper.upSportData(sports, new SportUploadCallback(sports));
        }

    }

    /**
     * Same flow as saveSportData: an empty list is ignored, and the cache key comes from the first
     * food's date.
     */
    public void saveFoodData(List<SubmitFoodEntity> foods) {
        if (foods.isEmpty()){
            return;
        }

        SportFoodCache.getInstance(context).addFoodList(foods.get(0).getDate(),foods);

        FoodDB.getInstance(context).create(foods);

        if (Account.getInstance(context).isAccountLogined() && NetWorkUtil.isNetworkConnected(context)) {
            mHelper.upFoodData(foods, new FoodUploadCallback(foods));
        }

    }

    /**
     * Copies the server-assigned ids onto the submitted foods by position. The response list must
     * be in the same order and at least as long as the submitted list. Failures are ignored.
     */
    public class FoodUploadCallback implements HttpsEngine.HttpsCallback {
        private List<SubmitFoodEntity> foods;

        public FoodUploadCallback(List<SubmitFoodEntity> foods) {
            this.foods = foods;
        }

        @Override
        public void onSuccess(Object t) {
            if (null != t) {
                List<SubmitFoodEntity> foodDatas = JsonMapper.fromJson(t, new TypeReference<List<SubmitFoodEntity>>() {
                });
                for (int i = 0; i < foods.size(); i++) {
                    foods.get(i).setId(foodDatas.get(i).getId());
                }

                // Saves the same foods again, now carrying their server ids.
                FoodDB.getInstance(context).create(foods);
            }
        }


        @Override
        public void onFailure(String arg0, int arg1) {
        }

    }


    /**
     * The sport counterpart of FoodUploadCallback: server ids are matched to the submitted sports
     * by index and saved back to SportDB.
     */
    public class SportUploadCallback implements HttpsEngine.HttpsCallback {
        private List<SubmitSportEntity> srotls;

        public SportUploadCallback(List<SubmitSportEntity> strotls) {
            this.srotls = strotls;
        }

        @Override
        public void onSuccess(Object t) {
            if (null != t) {
                List<SubmitSportEntity> sportDatas = JsonMapper.fromJson(t, new TypeReference<List<SubmitSportEntity>>() {
                });
                for (int i = 0; i < srotls.size(); i++) {
                    srotls.get(i).setId(sportDatas.get(i).getId());
                }

                SportDB.getInstance(context).create(srotls);
            }
        }


        @Override
        public void onFailure(String arg0, int arg1) {
        }

    }


    /**
     * 拉取所有数据信息
     *
     * @param startDate
     * @param endDate
     * @param callback
     */
    public void getProfileData(final String allDateRange, long startDate, long endDate, final HttpsEngine.HttpsCallback callback) {

        if (Account.getInstance(context).isAccountLogined() && NetWorkUtil.isNetworkConnected(context)) {
            final RoleInfo info = Account.getInstance(context).getRoleInfo();

            mHelper.getProfile(allDateRange, startDate, endDate, info.getId(), 1, new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object obj) {
                    List<ExerciseDietEntity> listdata = new ArrayList<>();
                    // With a comma, the first two parts are each parsed against the same response
                    // and their results joined in order, and any later parts are dropped. For
                    // example, "a,b" yields parserDate("a") followed by parserDate("b").
                    if (allDateRange.contains(",")) {
                        String[] ranges = allDateRange.split(",");
                        listdata.addAll(FoodAndSportUtilis.parserDate(ranges[0], obj));
                        listdata.addAll(FoodAndSportUtilis.parserDate(ranges[1], obj));
                    } else {
                        listdata.addAll(FoodAndSportUtilis.parserDate(allDateRange, obj));
                    }

                    callback.onSuccess(listdata);
                }

                @Override
                public void onFailure(String arg0, int arg1) {
                    callback.onFailure(arg0, arg1);
                }
            });
        }
    }


    /**
     * A local hit is filled in with the submitted entry's time, quantity and unit before it is
     * returned. A miss goes to fetchFood, which stores the fetched details in FoodLocalDB so later
     * lookups of that food can be served locally.
     */
    private void loadFoodEntity(final SubmitFoodEntity submitFoodEntity, final HttpsEngine.HttpsCallback callback) {

        FoodMicroelementEntity foodData = FoodLocalDB.getInstance(context).findBiteEnty(submitFoodEntity);

        if (foodData != null) {

            foodData.setDate(submitFoodEntity.getMeasure_time());
            foodData.setQuantity(submitFoodEntity.getQuantity());
            foodData.setUnit(submitFoodEntity.getUnit());
            callback.onSuccess(foodData);
        }else {
            fetchFood(submitFoodEntity, callback);
        }
    }

    /**
     * A null or empty list returns without calling the callback. The request count is set to the
     * list size before any lookup starts, because local hits call back at once and count down
     * right away.
     */
    public void loadFoodList(List<SubmitFoodEntity> submitFoodEntities, final HttpsEngine.HttpsCallback callback) {
        if(submitFoodEntities ==null || submitFoodEntities.isEmpty()){
            return;
        }
        foodMicroelements.clear();
        loadding();
        setReqCount(submitFoodEntities.size());
        for (SubmitFoodEntity entity : submitFoodEntities) {
            loadFoodEntity(entity, new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object o) {
                    // A null result, such as a fetch with an empty response, adds nothing to the
                    // list but still counts as a finished request.
                    if (null != o && o instanceof FoodMicroelementEntity) {
                        foodMicroelements.add((FoodMicroelementEntity) o);
                    }

                    completeRequest(callback);

                }

                @Override
                public void onFailure(String s, int i) {
                    completeRequest(callback);
                    callback.onFailure(s, i);
                }
            });
        }
    }


    /**
     * Counts down the pending lookups. With three entries the count goes 3, then 2, then 1, and
     * the call that finds 1 delivers foodMicroelements and calls loadOver to pair with the earlier
     * loadding.
     */
    private void completeRequest(HttpsEngine.HttpsCallback callback) {
        int reqCount = getReqCount();
        if (reqCount == 1) {
            callback.onSuccess(foodMicroelements);
            loadOver();
        }else {
            setReqCount(reqCount-1);
        }
    }


    /**
     * 获取单个食物元素详情
     *
     * @param submitFoodEntity
     * @param listener
     */
    public void fetchFood(final SubmitFoodEntity submitFoodEntity, final HttpsEngine.HttpsCallback listener) {
        mHelper.getFood(submitFoodEntity.getFood_id(), new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object t) {
                FoodMicroelementEntity info = null;
                if (t != null) {
                    // The fetched details are stored before the per-entry quantity, date and unit
                    // are set on them.
                    info = JsonMapper.fromJson(t, FoodMicroelementEntity.class);
                    FoodLocalDB.getInstance(context).create(info);

                    info.setQuantity(submitFoodEntity.getQuantity());
                    info.setDate(submitFoodEntity.getMeasure_time());
                    info.setUnit(submitFoodEntity.getUnit());
                }
                // When the response is empty, the listener still gets onSuccess, with null.
                if (listener != null) {
                    listener.onSuccess(info);
                }
            }

            @Override
            public void onFailure(String arg0, int arg1) {
                if (listener != null) {
                    listener.onFailure(arg0, arg1);
                }
            }
        });
    }

    /**
     * A null response makes no callback. A response that maps to null is delivered as an empty
     * list. Each parsed item gets its unit list from FoodAndSportUtilis before delivery.
     */
    public void searchFood(String contentString, final HttpsEngine.HttpsCallback httpsCallback){
           mHelper.seachFoot(contentString, new HttpsEngine.HttpsCallback() {
               @Override
               public void onSuccess(Object o) {

                   if (o!=null){
                       List<BiteEnty> entities = JsonMapper.fromJson(o, new TypeReference<List<BiteEnty>>(){});
                       if (entities!=null) {
                           for (BiteEnty entity : entities) {
                               entity.setUnitList(FoodAndSportUtilis.getUnitEnity(entity));
                           }
                           httpsCallback.onSuccess(entities);
                       }else {
                           httpsCallback.onSuccess(new ArrayList<BiteEnty>());
                       }
                   }

               }

               @Override
               public void onFailure(String s, int i) {
                   httpsCallback.onFailure(s,i);
               }
           });
    }
}
