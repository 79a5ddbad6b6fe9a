/*
 * The private steps chain from syncRoles, which fetches the role list after login and network
 * checks. It saves the roles and signals HomeLauncher, then uploads unsynced records and local
 * deletions on a worker thread while syncRoleRecords pulls each role's server changes per type.
 * Those changes pass through deleteLocalRecords and downloadByType, and the three download methods
 * store the new rows and save the role's SyncDataInfo. One SyncDataInfo object per role and type
 * is shared by those callbacks, and each callback writes its own end mark before saving. Upload
 * replies are matched to local records by list position.
 */
package com.solbevio.btcontrol.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.solbevio.btcontrol.helper.SnycDataHelper;
import com.solbevio.btcontrol.homePage.HomeLauncher;
import com.solbevio.btlib.util.ThreadUtil;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.db.FoodDB;
import com.solbevio.code.code.db.SportDB;
import com.solbevio.code.code.db.SyncDataDB2;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.NetWorkUtil;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.SyncDataInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.model.json.JsonRoleDataIdInfo;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

/**
 * Syncs roles and their records with the server: a start runs SnycDataHelper's sync of all five
 * types. Its own steps below sync weight, food and sport records. Each step only starts HTTP
 * requests. Results are handled in callbacks and written locally on ThreadUtil threads, so one
 * step waits for another only when it is started inside that step's callback.
 */
public class SyncServer extends IntentService {

    /**
     * The name passed to IntentService names its worker thread.
     */
    public SyncServer() {
        super("SyncServer");
    }




    /**
     * 上传或同步角色
     *
     * @param context
     */
    private void syncRoles(final Context context) {
        if (Account.getInstance(context).isAccountLogined()) {
            // A logged-out account does nothing. With network setting 1 and no Wi-Fi, the whole
            // role sync is skipped before any request is sent.
            if (Config.getInstance(context).getNetworkState() == 1 && !NetWorkUtil.isWifiConnected(context)) {
                return;
            }
            final HttpsHelper helper = HttpsHelper.getInstance(context);
            helper.getRoles(new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object object) {
                    Log.v("===servicess",object+"");
                    // A null body or a failure leaves local data untouched, and this method makes
                    // no retry.
                    if (object != null) {
                        final ArrayList<RoleInfo> list = JsonMapper.fromJson(object, new TypeReference<ArrayList<RoleInfo>>() {
                        });
                        // Saving the roles, notifying HomeLauncher and both uploads run in that
                        // order on one ThreadUtil thread.
                        ThreadUtil.executeThread(new Runnable() {
                            @Override
                            public void run() {
                                Account.getInstance(context).updateRoles(list);
                                HomeLauncher.notifyRolesChanged(context);
                                //等角色同步完毕开始上传角色的数据
                                uploadRoleData(context, helper, list);
                                // 同步上传删除的角色数据
                                uploadDeletions(context, helper, list);
                            }

                        });

                        // This is called on the callback thread right after the task above is
                        // queued, so record downloads are not ordered after the role save or the
                        // uploads.
                        syncRoleRecords(context, helper, list);
                    }

                }

                @Override
                public void onFailure(String error, int code) {
                }
            });
        }
    }

    /**
     * 上传角色的未同步数据
     *
     * @param context
     * @param helper
     * @param roleInfos
     */
    private void uploadRoleData(final Context context, final HttpsHelper helper, List<RoleInfo> roleInfos) {
        Log.v("==uploadRoleData","");
        // A null or empty role list sends nothing.
        if (roleInfos != null && roleInfos.size() != 0) {
            final List<PutBase> unsynced = new ArrayList<PutBase>();
            // Records are gathered role by role, and within each role as weight, then food, then
            // sport. The server's reply is matched against this order.
            for (RoleInfo roleInfo : roleInfos) {
                unsynced.addAll(WeightDataDB.getInstance(context).findUnSyncDatas(roleInfo));
                unsynced.addAll(FoodDB.getInstance(context).findUnSyncDatas(roleInfo));
                unsynced.addAll(SportDB.getInstance(context).findUnSyncDatas(roleInfo));
            }
            if (unsynced.size() > 0) {
                // Reply entries are applied by index: bases[i] gives its id and role id to
                // unsynced.get(i), and its mtype picks the table. For example, unsynced [weight A,
                // food B] with reply ids 7 and 9 stores A with id 7 through WeightDataDB and B
                // with id 9 through FoodDB. The reply must keep the upload's order and must be no
                // longer than it.
                helper.updateData(unsynced, new HttpsEngine.HttpsCallback() {
                    @Override
                    public void onSuccess(Object object) {
                       //上传数据成功
                        if(object!=null){
                            final PutBase[] bases= JsonMapper.fromJson(object,PutBase[].class);
                            // A null reply or an empty array changes nothing locally.
                            if(bases.length>0){
                                ThreadUtil.executeThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        for(int i=0;i<bases.length;i++){
                                            unsynced.get(i).setId(bases[i].getId());
                                            unsynced.get(i).setRole_id(bases[i].getRole_id());
                                            // An mtype that matches none of the three types still
                                            // updates the in-memory object but writes nothing to
                                            // any table.
                                            if(bases[i].getMtype().equals(DataType.WEIGHT.getType())){
                                                WeightDataDB.getInstance(context).modify((WeightEntity) unsynced.get(i));
                                            }else if(bases[i].getMtype().equals(DataType.EXERCISE.getType())){
                                                SportDB.getInstance(context).modify((SubmitSportEntity) unsynced.get(i));
                                            }else if(bases[i].getMtype().equals(DataType.FOOD.getType())){
                                                FoodDB.getInstance(context).modify((SubmitFoodEntity) unsynced.get(i));
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error, int code) {
                    }
                });
            }
        }
    }


    /**
     * 按类型下载数据并保持在本地
     *
     * @param context
     * @param helper
     * @param addeds
     */
    private void downloadByType(Context context, HttpsHelper helper, List<List> addeds, SyncDataInfo syncDataInfo) {
        // Each added entry is a two-item list with the type string first and the id second.
        // Entries of any other type are dropped.
        if (addeds != null && addeds.size() != 0) {
            List<Long> weights = new ArrayList<>();
            List<Long> exercises = new ArrayList<>();
            List<Long> foods = new ArrayList<>();
            for (List added : addeds) {
                String mtype = added.get(0).toString();
                // The id is read through double so a decimal form such as "12.0" is accepted. The
                // cast then drops the fraction.
                double fid = Double.parseDouble(added.get(1).toString());
                long id = (long) fid;
                if (mtype.equals(DataType.WEIGHT.getType())) {
                    weights.add(id);
                } else if (mtype.equals(DataType.EXERCISE.getType())) {
                    exercises.add(id);
                } else if (mtype.equals(DataType.FOOD.getType())) {
                    foods.add(id);
                }
            }
            // The three downloads are independent requests that share syncDataInfo. Each success
            // overwrites its end mark and saves it, so the saved end comes from whichever callback
            // runs last. An empty id list starts no request.
            downloadWeightData(context, helper, weights, syncDataInfo);
            downloadSportData(context, helper, exercises, syncDataInfo);
            downloadFoodData(context, helper, foods, syncDataInfo);
        }
    }


    /**
     * 删除本地的记录
     *
     * @param context
     * @param deleteds
     */
    private void deleteLocalRecords(Context context, List<List> deleteds, SyncDataInfo syncDataInfo) {
        // Ids here go through Long.parseLong, so they must be plain integer strings. A decimal
        // form such as "12.0" throws NumberFormatException here, unlike in downloadByType.
        if (deleteds != null && deleteds.size() != 0) {
            List<Long> weights = new ArrayList<>();
            List<Long> foods = new ArrayList();
            List<Long> exercises = new ArrayList();
            for (List added : deleteds) {
                String mtype = added.get(0).toString();
                long id = Long.parseLong(added.get(1).toString());
                if (mtype.equals(DataType.WEIGHT.getType())) {
                    weights.add(id);
                } else if (mtype.equals(DataType.EXERCISE.getType())) {
                    exercises.add(id);
                    // Sport and food rows are removed one at a time as they are read, while weight
                    // ids are collected and removed in a single call after the loop.
                    SportDB.getInstance(context).remove(syncDataInfo.getRole_id(), id);
                } else if (mtype.equals(DataType.FOOD.getType())) {
                    foods.add(id);
                    FoodDB.getInstance(context).remove(syncDataInfo.getRole_id(), id);
                }
            }
            // This call runs even when the weight list is empty. The change notices below fire
            // only for types that had deletions.
            WeightDataDB.getInstance(context).remove(syncDataInfo.getRole_id(), weights);
            if (weights.size() > 0) {
                HomeLauncher.notifyWeightChanged(context);
            }
            if (exercises.size() > 0) {
                HomeLauncher.notifySportChanged(context);
            }
            if (foods.size() > 0) {
                HomeLauncher.notifyFoodChanged(context);
            }
        }

    }


    /**
     * 上传本地删除的记录
     *
     * @param context
     * @param helper
     * @param roleInfos
     */
    private void uploadDeletions(final Context context, HttpsHelper helper, List<RoleInfo> roleInfos) {
        // Locally deleted records are gathered across all roles for each type. Each non-empty type
        // goes out in one deleteData request.
        if (roleInfos != null && roleInfos.size() != 0) {
            final List<PutBase> weightDeletes = new ArrayList<>();
            final List<PutBase> sportDeletes = new ArrayList<>();
            final List<PutBase> foodDeletes = new ArrayList<>();
            for (RoleInfo roleInfo : roleInfos) {
                weightDeletes.addAll(WeightDataDB.getInstance(context).findDeleteeDatas(roleInfo));
                sportDeletes.addAll(SportDB.getInstance(context).findDeleteeDatas(roleInfo));
                foodDeletes.addAll(FoodDB.getInstance(context).findDeleteeDatas(roleInfo));
            }
            // Each type's callback captures its own list, so a success removes exactly the records
            // that were sent. A failed request leaves them in the local table.
            if (!weightDeletes.isEmpty()) {
                helper.deleteData(weightDeletes, DataType.WEIGHT.getType(), new HttpsEngine.HttpsCallback() {
                    @Override
                    public void onSuccess(Object object) {
                      //删除成功后本地清除
                        ThreadUtil.executeThread(new Runnable() {
                            @Override
                            public void run() {
                                WeightDataDB.getInstance(context).remove(weightDeletes);
                            }
                        });
                    }

                    @Override
                    public void onFailure(String error, int code) {
                    }
                });
            }

            if (!sportDeletes.isEmpty()) {
                helper.deleteData(sportDeletes, DataType.EXERCISE.getType(), new HttpsEngine.HttpsCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        ThreadUtil.executeThread(new Runnable() {
                            @Override
                            public void run() {
                                SportDB.getInstance(context).remove(sportDeletes);
                            }
                        });
                    }

                    @Override
                    public void onFailure(String error, int code) {
                    }
                });
            }

            if (!foodDeletes.isEmpty()) {
                helper.deleteData(foodDeletes, DataType.FOOD.getType(), new HttpsEngine.HttpsCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        ThreadUtil.executeThread(new Runnable() {
                            @Override
                            public void run() {
                                FoodDB.getInstance(context).remove(foodDeletes);
                            }
                        });
                    }

                    @Override
                    public void onFailure(String error, int code) {
                    }
                });
            }
        }

    }

    /**
     * 下载饮食数据
     *
     * @param context
     * @param helper
     * @param foods
     */
    private void downloadFoodData(final Context context, HttpsHelper helper, List<Long> foods, final SyncDataInfo info) {
        // An empty id list sends no request, and an empty reply writes nothing.
        if (!foods.isEmpty()) {
            helper.downloadRoleData(foods, DataType.FOOD.getType(), new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object object) {
                    if (object != null) {
                        final List<SubmitFoodEntity> list = JsonMapper.fromJson(object, new TypeReference<List<SubmitFoodEntity>>() {
                        });
                        if(list.size()>0) {
                            // Storing the rows, saving the sync record and notifying HomeLauncher
                            // run in that order on a ThreadUtil thread, so the home page is told
                            // only after both writes.
                            ThreadUtil.executeThread(new Runnable() {
                                @Override
                                public void run() {
                                    FoodDB.getInstance(context).create(list);
                                    // The end mark is taken from the reply's last record, so the
                                    // reply's order decides it. A food date D is stored as the
                                    // timestamp of D at 00:00:00, the start of that day.
                                    info.setEnd(TimeUtil.getTimestamp(list.get(list.size()-1).getDate()+" 00:00:00"));
                                    SyncDataDB2.getInstance(context).createSyncDataInfo(info);
                                    HomeLauncher.notifyFoodChanged(context);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailure(String error, int code) {
                }
            });
        }
    }

    private void downloadSportData(final Context context, HttpsHelper helper, List<Long> sports, final SyncDataInfo info) {
        if (!sports.isEmpty()) {
            helper.downloadRoleData(sports, DataType.EXERCISE.getType(), new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object object) {
                    if (object != null) {
                        final List<SubmitSportEntity> list = JsonMapper.fromJson(object, new TypeReference<List<SubmitSportEntity>>() {
                        });
                        if(list.size()>0) {
                            ThreadUtil.executeThread(new Runnable() {
                                @Override
                                public void run() {
                                    SportDB.getInstance(context).create(list);
                                    // Sport uses the last record's date at 23:59:59, the end of
                                    // that day, where food uses the start of the day.
                                    info.setEnd(TimeUtil.getTimestamp(list.get(list.size()-1).getDate()+" 23:59:59"));
                                    SyncDataDB2.getInstance(context).createSyncDataInfo(info);
                                    HomeLauncher.notifySportChanged(context);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailure(String error, int code) {
                }
            });
        }
    }

    /**
     * 下载体重数据
     *
     * @param context
     * @param helper
     * @param weights
     */
    private void downloadWeightData(final Context context, HttpsHelper helper, List<Long> weights, final SyncDataInfo info) {
        if (!weights.isEmpty()) {
            helper.downloadRoleData(weights, DataType.WEIGHT.getType(), new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object object) {
                    if (object != null) {
                        final List<WeightEntity> list = JsonMapper.fromJson(object, new TypeReference<List<WeightEntity>>() {
                        });
                        if(list.size()>0) {
                            ThreadUtil.executeThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Java generics do not treat a List<WeightEntity> as a
                                    // List<PutBase>, so the entities are copied into a list of
                                    // that element type.
                                    List<PutBase> list1=new ArrayList<PutBase>();
                                    for(WeightEntity en:list){
                                        list1.add(en);
                                    }
                                    WeightDataDB.getInstance(context).create(list1);
                                    // A weight record carries a full time string, which is used as
                                    // is for the end mark rather than padded like food and sport
                                    // dates.
                                    info.setEnd(TimeUtil.getTimestamp(list.get(list.size()-1).getWeight_time()));
                                    SyncDataDB2.getInstance(context).createSyncDataInfo(info);
                                    HomeLauncher.notifyWeightChanged(context);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailure(String error, int code) {
                }
            });
        }
    }


    /**
     * 同步角色的记录
     *
     * @param context
     * @param helper
     * @param roleInfos
     */
    private void syncRoleRecords(final Context context, final HttpsHelper helper, List<RoleInfo> roleInfos) {
        // Each role is paired with weight, food and exercise. A pair with no stored sync record
        // sends no request, so a type syncs only after such a record exists.
        if (roleInfos != null && roleInfos.size() != 0) {
            for (RoleInfo roleInfo : roleInfos) {
                for (DataType type : new DataType[]{DataType.WEIGHT, DataType.FOOD, DataType.EXERCISE}) {

                    long end = System.currentTimeMillis()*10;
                    // The stored record is looked up by the role's account id, role id and type
                    // string.
                    final SyncDataInfo roleSync = SyncDataDB2.getInstance(context).findSyncRecord(roleInfo.getAccount_id(), roleInfo.getId(), type.getType());
                    if (roleSync != null) {
                        // The end is set on the stored record object, which is sent as the
                        // request. Download callbacks later replace it with their own end mark
                        // before saving.
                        roleSync.setEnd(end);
                        helper.syncRoleData(roleSync, new HttpsEngine.HttpsCallback() {

                            // Holds the same object as roleSync, shared with the worker thread and
                            // the download callbacks below.
                            private SyncDataInfo syncInfo = roleSync;

                            @Override
                            public void onSuccess(Object object) {
                                if (object != null) {
                                    //成功获取同步数据, 分析并下载数据
                                    final JsonRoleDataIdInfo info = JsonMapper.fromJson(object, JsonRoleDataIdInfo.class);
                                    // Parsing happens on the callback thread, while the deletions
                                    // and downloads run on a ThreadUtil thread.
                                    ThreadUtil.executeThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The new lastsync is only held in memory here. It is
                                            // saved only when a download callback calls
                                            // createSyncDataInfo, so a reply with deletions but no
                                            // additions does not store it.
                                            syncInfo.setLastsync(info.getLastsync());
                                            //1 先删除所有在本地的记录
                                            deleteLocalRecords(context, info.getDeleted(), syncInfo);
                                            //2 分析并下载新增数据
                                            downloadByType(context, helper, info.getAdded(), syncInfo);
                                        }
                                    });

                                }
                            }

                            @Override
                            public void onFailure(String error, int code) {
                            }
                        });
                    }
                }
            }
        }
    }



    /**
     * IntentService stops itself once this returns and no other start is queued, while the started
     * requests complete in their own callbacks.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The fuller sync of all five types (blood pressure and glucose too); it only starts
        // requests, so this returns before any sync result arrives.
        SnycDataHelper.syncRoleData(this);
    }
}
