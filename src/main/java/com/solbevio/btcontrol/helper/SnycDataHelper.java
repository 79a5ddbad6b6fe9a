/*
 * Keeps the logged-in account's weight, blood pressure, blood glucose, exercise and food records
 * in step with the server. syncRoleData is the entry point. It fetches the roles and stores them,
 * then starts three steps: upload records not yet synced and write back their server ids, upload
 * local deletions and purge them, and, for each role and data type, ask the server which ids were
 * added or deleted since the stored lastsync. Deletions are applied locally before the added ids
 * are downloaded; each download saves its records and writes a SyncDataInfo row marking the time
 * range it covered. checkNeedGet and creatSyncDataInfo read and write those same rows for callers
 * that page data by time, and a failed request leaves local tables unchanged.
 */
package com.solbevio.btcontrol.helper;

import android.content.Context;

import com.solbevio.btcontrol.homePage.HomeLauncher;
import com.solbevio.btcontrol.homePage.viewholder.RecordLogic;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.db.BGlucoseDB;
import com.solbevio.code.code.db.BPressDB;
import com.solbevio.code.code.db.FoodDB;
import com.solbevio.code.code.db.SportDB;
import com.solbevio.code.code.db.SyncDataDB;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.NetWorkUtil;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.BGlucoseEntity;
import com.solbevio.code.model.BPressEntity;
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
import java.util.Iterator;
import java.util.List;

public class SnycDataHelper {


    /**
     * 用于检测是否需要在云平台获取新的数据
     *
     * @param accountID 账户ID
     * @param roleId    角色ID
     */
    public static boolean checkNeedGet(Context context, long accountID, long roleId, long startTime, String[] mtypes) {
        // Returns true when startTime is not covered by the ranges stored in SyncDataDB for this
        // account, role and types. Types are checked in order, and the first one found needing a
        // fetch ends the scan.
        boolean  isNeed = false;
        boolean  isGetSync = true;
        SyncDataDB dataDB = SyncDataDB.getInstance(context);
        for (String mtype : mtypes) {
            List<SyncDataInfo> list = dataDB.findListOfSyncDataInfo(accountID, roleId, mtype);
            // A type with no stored range needs a fetch. A type with one stored range is decided
            // only by the combined check at the end, and only if no type has two or more ranges.
            if (list.size() > 1) {
                SyncDataDB.sortSyncListByStart(list);
                // Only a startTime after the first range's start and at or before the end of the
                // latest-starting range can fall in a covered range or a gap. Outside that span
                // this type needs a fetch: with ranges running from 100 to 400, both 100 and 450
                // lead to a fetch.
                if (startTime > list.get(0).getStart() && startTime <= list.get(list.size() - 1).getEnd()) {
                    SyncDataInfo one = null;
                    SyncDataInfo two = null;
                    Iterator<SyncDataInfo> its = list.iterator();
                    // one and two walk each pair of neighbouring ranges in turn. A gap is
                    // found when startTime lies in (one.end, two.start]. With [100,200] and
                    // [300,400], 250 needs a fetch and 150 does not.
                    while (true) {
                        // Running out of ranges without meeting a gap means startTime is covered
                        // for this type. isNeed stays false, and the outer loop goes on to the
                        // next type.
                        if (!its.hasNext()) {
                            isGetSync = false;
                            break;
                        }
                        if (one == null) {
                            one = its.next();
                            two = null;
                        } else {
                            one = two;
                            two = its.next();
                        }
                        if (two == null && its.hasNext()) {
                            two = its.next();
                        }
                        if ( two == null)
                        {
                            isGetSync = false;
                            break;
                        }
                        if (startTime > one.getEnd() && startTime <= two.getStart()) {
                            isNeed = true;
                            isGetSync = false;
                            break;
                        }
                    }
                } else {
                    // Clearing isGetSync keeps the combined check below from overriding this
                    // result.
                    isNeed = true;
                    isGetSync = false;
                }
            } else if (list.isEmpty()) {
                isNeed = true;
            }
            if (isNeed) {
                break;
            }
        }
        // isGetSync is still true only when none of the types examined before the loop ended had
        // two or more ranges. The result then comes from this check alone, replacing any isNeed
        // set in the loop. The check spans the smallest start and largest end over all the given
        // types, so with 100 and 400, a startTime of 100 or 401 needs a fetch and 250 does not.
        if (isGetSync) {
            long start = SyncDataDB.getInstance(context).getMinStartTs(accountID, roleId, mtypes);
            long last = SyncDataDB.getInstance(context).getMaxEndTs(accountID, roleId, mtypes);
            if (startTime <= start || startTime > last) {
                isNeed = true;
            } else {
                isNeed = false;
            }
        }
        return isNeed;
    }


    /**
     * 创建需要同步的数据信息，用于标记下次按开始时间和结束时间获取数据
     *
     * @param accountId 账户ID
     */
    public static void creatSyncDataInfo(Context context, long accountId, long roleId, String[] mtypes, long startTime, long endTime, long lastSyncTime) {
        // Stores one row per type, all with the same start, end and lastsync. checkNeedGet later
        // reads that window as already fetched for every type.
        for (String mtype : mtypes) {
            SyncDataInfo dataInfo = new SyncDataInfo();
            dataInfo.setLastsync(lastSyncTime);
            dataInfo.setEnd(endTime);
            dataInfo.setStart(startTime);
            dataInfo.setAccount_id(accountId);
            dataInfo.setRole_id(roleId);
            dataInfo.setMtype(mtype);
            SyncDataDB.getInstance(context).createSyncDataInfo(dataInfo);
        }
    }


    /**
     * 下载血糖数据
     *
     * @param ids 血糖ID
     */
    private static void downloadBglucose(final Context ctx, final HttpsHelper httpsHelper, List<Long> ids, final SyncDataInfo dataInfo) {
        // Does nothing for an empty id list. Otherwise it requests the full records for these ids
        // and, on success, saves them through RecordLogic. It then sets dataInfo's start to the
        // measure time of the last record in the response and stores dataInfo as a new sync row. A
        // null or empty response saves nothing and writes no row.
        if (!ids.isEmpty()) {
            httpsHelper.downloadRoleData(ids, DataType.BSL.getType(), new HttpsEngine.HttpsCallback() {
                @Override
                public void onFailure(String errMsg, int code) {

                }

                @Override
                public void onSuccess(Object obj)
                {
                    if (obj != null) {
                        List<BGlucoseEntity> results = JsonMapper.fromJson(obj, new TypeReference<List<BGlucoseEntity>>() {
                        });
                        if (results.size() > 0) {
                            List<PutBase> base = new ArrayList<>();
                            for (BGlucoseEntity datas : results) {
                                base.add(datas);
                            }
                            RecordLogic.saveGlucose(ctx, base);
                            dataInfo.setStart(TimeUtil.getTimestamp(results.get(results.size() - 1).getMeasure_time()));
                            SyncDataDB.getInstance(ctx).createSyncDataInfo(dataInfo);

                        }
                    }
                }
            });
        }
    }

    /**
     * 下载血压数据
     *
     * @param ids 血压ID
     */
    private static void downloadBpress(final Context ctx, final HttpsHelper httpsHelper, List<Long> ids, final SyncDataInfo dataInfo) {
        // Same flow as downloadBglucose for blood pressure records, saved through
        // RecordLogic.savePressure.
        if (!ids.isEmpty()) {
            httpsHelper.downloadRoleData(ids, DataType.BP.getType(), new HttpsEngine.HttpsCallback() {
                @Override
                public void onFailure(String errMsg, int code) {
                }

                @Override
                public void onSuccess(Object obj) {
                    if (obj != null) {
                        List<BPressEntity> results = JsonMapper.fromJson(obj, new TypeReference<List<BPressEntity>>() {
                        });
                        if (results.size() > 0) {
                            List<PutBase> base = new ArrayList<>();
                            for (BPressEntity datas : results) {
                                base.add(datas);
                            }
                            RecordLogic.savePressure(ctx, base);
                            dataInfo.setStart(TimeUtil.getTimestamp(results.get(results.size() - 1).getMeasure_time()));
                            SyncDataDB.getInstance(ctx).createSyncDataInfo(dataInfo);

                        }
                    }
                }
            });
        }

    }

    /**
     * 下载食物数据
     *
     * @param ids 食物ID
     */
    private static void downloadFood(final Context ctx, final HttpsHelper httpsHelper, List<Long> ids, final SyncDataInfo dataInfo) {
        // Same flow as the other downloads, except that the parsed food records are saved as they
        // are and HomeLauncher is told the food list changed.
        if (!ids.isEmpty()) {
            httpsHelper.downloadRoleData(ids, DataType.FOOD.getType(), new HttpsEngine.HttpsCallback() {
                @Override
                public void onFailure(String errMsg, int code) {
                }

                @Override
                public void onSuccess(Object obj) {
                    if (obj != null) {

                        List<SubmitFoodEntity> results = JsonMapper.fromJson(obj, new TypeReference<List<SubmitFoodEntity>>() {
                        });
                        if (results.size() > 0) {
                            RecordLogic.saveFoods(ctx, results);
                            HomeLauncher.notifyFoodChanged(ctx);
                            // Food records carry a date rather than a measure time. The new start
                            // is therefore the last record's date with 00:00:00 appended before
                            // TimeUtil converts it.
                            dataInfo.setStart(TimeUtil.getTimestamp(results.get(results.size() - 1).getDate() + " 00:00:00"));
                            SyncDataDB.getInstance(ctx).createSyncDataInfo(dataInfo);

                        }
                    }
                }
            });
        }

    }

    /**
     * 下载运动数据
     *
     * @param ids 运动ID
     */
    private static void downloadSport(final Context ctx, final HttpsHelper httpsHelper, List<Long> ids, final SyncDataInfo dataInfo) {
        if (!ids.isEmpty()) {
            httpsHelper.downloadRoleData(ids, DataType.EXERCISE.getType(), new HttpsEngine.HttpsCallback() {
                @Override
                public void onFailure(String errMsg, int code) {
                }

                @Override
                public void onSuccess(Object obj) {
                    if (obj != null) {
                        List<SubmitSportEntity> results = JsonMapper.fromJson(obj, new TypeReference<List<SubmitSportEntity>>() {
                        });
                        if (results.size() > 0) {
                            RecordLogic.saveSports(ctx, results);
                            HomeLauncher.notifySportChanged(ctx);
                            // Unlike food, the time appended to the last exercise date is
                            // 23:59:59, so the stored start is the last second of that date rather
                            // than its first.
                            dataInfo.setStart(TimeUtil.getTimestamp(results.get(results.size() - 1).getDate() + " 23:59:59"));
                            SyncDataDB.getInstance(ctx).createSyncDataInfo(dataInfo);
                        }
                    }
                }
            });
        }
    }

    /**
     * 下载体重数据
     *
     * @param ids 体重ID
     */
    private static void downloadWeight(final Context ctx, final HttpsHelper httpsHelper, List<Long> ids, final SyncDataInfo dataInfo) {
        // Weight records go straight into WeightDataDB instead of through RecordLogic, and the new
        // start comes from the last record's weight_time.
        if (!ids.isEmpty()) {
            httpsHelper.downloadRoleData(ids, DataType.WEIGHT.getType(), new HttpsEngine.HttpsCallback() {
                @Override
                public void onFailure(String errMsg, int code) {

                }

                @Override
                public void onSuccess(Object obj) {
                    if (obj != null) {
                        List<WeightEntity> results = JsonMapper.fromJson(obj, new TypeReference<List<WeightEntity>>() {
                        });
                        if (results.size() > 0) {
                            List<PutBase> base = new ArrayList<>();
                            for (WeightEntity datas : results) {
                                base.add(datas);
                            }
                            WeightDataDB.getInstance(ctx).create(base);
                            HomeLauncher.notifyWeightChanged(ctx);
                            dataInfo.setStart(TimeUtil.getTimestamp(results.get(results.size() - 1).getWeight_time()));
                            SyncDataDB.getInstance(ctx).createSyncDataInfo(dataInfo);

                        }

                    }
                }
            });
        }
    }

    /**
     * 获取需要下载的角色数据 id
     */
    private static void onAddRoleData(Context ctx, HttpsHelper httpsHelper, List<List> roleData, final SyncDataInfo dataInfo) {
        // Each roleData entry is a list whose first item is the type and whose second is the
        // record id. Ids are grouped by type, and entries of any other type are skipped. Each
        // group goes to its download method, which returns at once when the group is empty.
        if (roleData == null || roleData.size() == 0) {
            return;
        }
        List<Long> weightId = new ArrayList<>();
        List<Long> bpressId = new ArrayList<>();
        List<Long> bglucoseId = new ArrayList<>();
        List<Long> sportId = new ArrayList<>();
        List<Long> foodId = new ArrayList<>();
        for (List list : roleData) {
            String mtype = list.get(0).toString();
            // The id may come as a decimal text such as "12.0", so it is parsed as a double and
            // truncated to long.
            long id = (long) Double.parseDouble(list.get(1).toString());
            if (mtype.equals(DataType.WEIGHT.getType())) {
                weightId.add(id);
            } else if (mtype.equals(DataType.BP.getType())) {
                bpressId.add(id);
            } else if (mtype.equals(DataType.BSL.getType())) {
                bglucoseId.add(id);
            } else if (mtype.equals(DataType.EXERCISE.getType())) {
                sportId.add(id);
            } else if (mtype.equals(DataType.FOOD.getType())) {
                foodId.add(id);
            }
        }

        //  下载		体重			数据
        downloadWeight(ctx, httpsHelper, weightId, dataInfo);
        // All five downloads receive the same dataInfo object, so each success callback overwrites
        // its start before writing a sync row. Its mtype stays the one set by syncRoleDatas.
        downloadBpress(ctx, httpsHelper, bpressId, dataInfo);
        downloadBglucose(ctx, httpsHelper, bglucoseId, dataInfo);
        downloadSport(ctx, httpsHelper, sportId, dataInfo);
        downloadFood(ctx, httpsHelper, foodId, dataInfo);

    }

    /**
     * 获取需要删除的角色数据 id
     *
     * @param roleData 角色数据
     */
    private static void onDeleteRoleData(Context ctx, List<List> roleData, SyncDataInfo dataInfo) {
        // Applies server-side deletions locally. Blood pressure, glucose, exercise and food
        // records are removed one id at a time, with exercise and food each notifying HomeLauncher
        // per record. Weight ids are gathered and removed in one call after the loop.
        if (roleData == null || roleData.size() == 0) {
            return;
        }
        List<Long> weightId = new ArrayList<>();
        List<Long> bpressId = new ArrayList<>();
        List<Long> bglucoseId = new ArrayList<>();
        List<Long> sportId = new ArrayList<>();
        List<Long> foodId = new ArrayList<>();
        for (List list : roleData) {
            String mtype = list.get(0).toString();
            // Same [mtype, id] layout and double parsing as onAddRoleData.
            long id = (long) Double.parseDouble(list.get(1).toString());
            if (mtype.equals(DataType.WEIGHT.getType())) {
                weightId.add(id);
            } else if (mtype.equals(DataType.BP.getType())) {
                BPressDB.getInstance(ctx).remove(dataInfo.getRole_id(), id);
            } else if (mtype.equals(DataType.BSL.getType())) {
                BGlucoseDB.getInstance(ctx).remove(dataInfo.getRole_id(), id);
            } else if (mtype.equals(DataType.EXERCISE.getType())) {
                SportDB.getInstance(ctx).remove(dataInfo.getRole_id(), id);
                HomeLauncher.notifySportChanged(ctx);
            } else if (mtype.equals(DataType.FOOD.getType())) {
                FoodDB.getInstance(ctx).remove(dataInfo.getRole_id(), id);
                HomeLauncher.notifyFoodChanged(ctx);
            }
        }
        // This removal and its notification run for any non-empty roleData, even when no weight id
        // was found.
        WeightDataDB.getInstance(ctx).remove(dataInfo.getRole_id(), weightId);
        HomeLauncher.notifyWeightChanged(ctx);
    }

    /**
     * Asks the server which record ids of dataInfo's role and type changed. finalDataInfo gives
     * the anonymous callback a final reference to dataInfo.
     */
    private static void syncData(final Context ctx, SyncDataInfo dataInfo, final HttpsHelper httpsHelper) {
        final SyncDataInfo finalDataInfo = dataInfo;
        httpsHelper.syncRoleData(dataInfo, new HttpsEngine.HttpsCallback() {
            @Override
            public void onFailure(String errMsg, int code) {

            }

            @Override
            public void onSuccess(Object obj) {
                if (obj != null) {
                    JsonRoleDataIdInfo roleData = JsonMapper.fromJson(obj, JsonRoleDataIdInfo.class);
                    // lastsync from the response is set on dataInfo before the deletions and
                    // downloads, so every sync row the downloads later write carries the new
                    // value.
                    finalDataInfo.setLastsync(roleData.getLastsync());
                    //执行删除
                    onDeleteRoleData(ctx, roleData.getDeleted(), finalDataInfo);
                    ////////////执行添加
                    onAddRoleData(ctx, httpsHelper, roleData.getAdded(), finalDataInfo);

                }

            }
        });
    }


    //////////////////////////账户数据同步//////////////////////

    /**
     * 同步角色信息
     */
    public static void syncRoleData(final Context ctx) {

        // Nothing is sent unless an account is logged in.
        if (!Account.getInstance(ctx).isAccountLogined()) {
            return;
        }
        // 仅限WiFi时，未连接WiFi则不同步
        if (Config.getInstance(ctx).getNetworkState() == 1 && !NetWorkUtil.isWifiConnected(ctx)) {
            return;
        }
        final HttpsHelper httpsHelper = HttpsHelper.getInstance(ctx);

        // The role list comes from the server first. The three steps in the callback all need that
        // list; they are started one after another and are not chained to each other's results.
        httpsHelper.getRoles(new HttpsEngine.HttpsCallback() {
            @Override
            public void onFailure(String errMsg, int code) {

            }

            @Override
            public void onSuccess(Object obj) {

                if (obj != null) {
                    ArrayList<RoleInfo> roleList = JsonMapper.fromJson(obj, new TypeReference<ArrayList<RoleInfo>>() {
                    });
                    // The fetched roles are handed to the account before any record sync, so the
                    // steps below work from that same list.
                    Account.getInstance(ctx).updateRoles(roleList);
                    HomeLauncher.notifyRolesChanged(ctx);
                    //上传新角色数据，修改id
                    upLoadRoleData(ctx, httpsHelper, roleList);
                    ///上传	删除的角色数据
                    upLoadDeleteRoleData(ctx, httpsHelper, roleList);
                    // 同步角色数据
                    syncRoleDatas(ctx, httpsHelper, roleList);

                }
            }
        });
    }

    /**
     * 同步角色数据
     */
    private static void syncRoleDatas(Context ctx, HttpsHelper httpsHelper, List<RoleInfo> roledata) {
        // For every role and every DataType, builds a request window and passes it to syncData.
        if (roledata == null || roledata.size() == 0) {
            return;
        }
        for (RoleInfo roles : roledata) {
            for (DataType rtype : DataType.values()) {
                long currentTime = System.currentTimeMillis();
                SyncDataInfo dataInfo = new SyncDataInfo();
                dataInfo.setAccount_id(Account.getInstance(ctx).getAccountInfo().getId());
                dataInfo.setRole_id(roles.getId());
                // The window starts at the latest stored range start for this role and type, and
                // falls back to TimeUtil.getSyncMonth of the current time when that value is 0.
                // The window ends now, and lastsync is the smallest value stored for the pair.
                long lastTime = SyncDataDB.getInstance(ctx).getMaxStartTs(roles.getAccount_id(), roles.getId(), rtype.getType());
                if (lastTime == 0) {
                    lastTime = TimeUtil.getSyncMonth(currentTime);
                }
                dataInfo.setStart(lastTime);
                dataInfo.setEnd(currentTime);
                dataInfo.setMtype(rtype.getType());
                dataInfo.setLastsync(SyncDataDB.getInstance(ctx).getMinSyncLastSync(roles.getAccount_id(), roles.getId(), rtype.getType()));
////////////////////同步数据////////////////////////////////
                syncData(ctx, dataInfo, httpsHelper);
            }
        }
    }

    ////////////////////上传删除的角色数据//////////////////////////

    private static void upLoadDeleteRoleData(final Context ctx, final HttpsHelper httpsHelper, List<RoleInfo> roles) {
        // Collects, per type and across all roles, the records each table reports as deleted
        // locally. It sends one delete request per non-empty type and, on success, removes exactly
        // those records from the local table.
        if (roles != null && roles.size() != 0) {
            final List weight = new ArrayList<>();
            final List bp = new ArrayList<>();
            final List bgl = new ArrayList<>();
            final List sport = new ArrayList<>();
            final List food = new ArrayList<>();
            for (RoleInfo role : roles) {
                weight.addAll(WeightDataDB.getInstance(ctx).findDeleteeDatas(role));
                bp.addAll(BPressDB.getInstance(ctx).findDeleteeDatas(role));
                bgl.addAll(BGlucoseDB.getInstance(ctx).findDeleteeDatas(role));
                sport.addAll(SportDB.getInstance(ctx).findDeleteeDatas(role));
                food.addAll(FoodDB.getInstance(ctx).findDeleteeDatas(role));
            }
            if (!weight.isEmpty()) {
                httpsHelper.deleteData(weight, DataType.WEIGHT.getType(), new HttpsEngine.HttpsCallback() {
                    @Override
                    public void onFailure(String errMsg, int code) {

                    }

                    @Override
                    public void onSuccess(Object obj) {
                        // The list passed to remove is the same one that was sent, so records
                        // marked deleted after the request stay until the next sync.
                        WeightDataDB.getInstance(ctx).remove(weight);
                    }
                });
            }
            if (!bp.isEmpty()) {
                httpsHelper.deleteData(bp, DataType.BP.getType(), new HttpsEngine.HttpsCallback() {
                    @Override
                    public void onFailure(String errMsg, int code) {

                    }

                    @Override
                    public void onSuccess(Object obj) {
                        BPressDB.getInstance(ctx).remove(bp);
                    }
                });
            }
            if (!bgl.isEmpty()) {
                httpsHelper.deleteData(bgl, DataType.BSL.getType(), new HttpsEngine.HttpsCallback() {
                    @Override
                    public void onFailure(String errMsg, int code) {

                    }

                    @Override
                    public void onSuccess(Object obj) {
                        BGlucoseDB.getInstance(ctx).remove(bgl);
                    }
                });
            }
            if (!sport.isEmpty()) {
                httpsHelper.deleteData(sport, DataType.EXERCISE.getType(), new HttpsEngine.HttpsCallback() {
                    @Override
                    public void onFailure(String errMsg, int code) {

                    }

                    @Override
                    public void onSuccess(Object obj) {
                        SportDB.getInstance(ctx).remove(sport);
                    }
                });
            }
            if (!food.isEmpty()) {
                httpsHelper.deleteData(food, DataType.FOOD.getType(), new HttpsEngine.HttpsCallback() {
                    @Override
                    public void onFailure(String errMsg, int code) {

                    }

                    @Override
                    public void onSuccess(Object obj) {
                        FoodDB.getInstance(ctx).remove(food);
                    }
                });
            }

        }

    }


    /////////////////////////////上传添加的角色数据//////////

    private static void upLoadRoleData(final Context ctx, final HttpsHelper httpsHelper, List<RoleInfo> roles) {
        // Gathers every unsynced record of all roles into one list, role by role in table order
        // weight, blood pressure, glucose, food and exercise, and uploads it in a single request.
        if (roles != null && roles.size() != 0) {
            final List<PutBase> base = new ArrayList<>();

            for (RoleInfo role : roles) {

                base.addAll(WeightDataDB.getInstance(ctx).findUnSyncDatas(role));
                base.addAll(BPressDB.getInstance(ctx).findUnSyncDatas(role));
                base.addAll(BGlucoseDB.getInstance(ctx).findUnSyncDatas(role));
                base.addAll(FoodDB.getInstance(ctx).findUnSyncDatas(role));
                base.addAll(SportDB.getInstance(ctx).findUnSyncDatas(role));
            }
            if (base.size() > 0) {
                httpsHelper.updateData(base, new HttpsEngine.HttpsCallback() {
                    @Override
                    public void onFailure(String errMsg, int code) {
                    }

                    @Override
                    public void onSuccess(Object obj) {

                        PutBase[] roleData;
                        if (obj != null) {
                            // The response is matched to base by position: entry i gives the
                            // server id and role id for base.get(i). The response must list
                            // records in the order they were sent and be no longer than base, or
                            // get(i) throws IndexOutOfBoundsException.
                            roleData = JsonMapper.fromJson(obj, PutBase[].class);
                            if (roleData.length > 0) {
                                for (int i = 0; i < roleData.length; i++) {
                                    base.get(i).setId(roleData[i].getId());
                                    base.get(i).setRole_id(roleData[i].getRole_id());
                                    // The response's mtype picks the table to update. For weight,
                                    // exercise and food, the local object must also be of the
                                    // matching class, or the cast throws ClassCastException. An
                                    // unknown mtype leaves the object updated in memory only.
                                    if (roleData[i].getMtype().equals(DataType.WEIGHT.getType())) {
                                        WeightDataDB.getInstance(ctx).modify((WeightEntity) base.get(i));
                                    } else if (roleData[i].getMtype().equals(DataType.BP.getType())) {
                                        BPressDB.getInstance(ctx).modify(base.get(i));
                                    } else if (roleData[i].getMtype().equals(DataType.BSL.getType())) {
                                        BGlucoseDB.getInstance(ctx).modify(base.get(i));
                                    } else if (roleData[i].getMtype().equals(DataType.EXERCISE.getType())) {
                                        SportDB.getInstance(ctx).modify((SubmitSportEntity) base.get(i));
                                    } else if (roleData[i].getMtype().equals(DataType.FOOD.getType())) {
                                        FoodDB.getInstance(ctx).modify((SubmitFoodEntity) base.get(i));
                                    }

                                }

                            }
                        }
                    }
                });
            }


        }
    }
}
