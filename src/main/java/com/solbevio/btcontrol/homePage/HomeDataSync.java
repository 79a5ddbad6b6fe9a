/*
 * Downloads a user's measurement, food and exercise history into the local databases, uploads new
 * local records, and matches a weight reading to a role. InitDataTask shows a progress dialog,
 * then works on background threads: for each role and data type it either skips a type already
 * recorded in the sync table or fetches it from the server, stores the result and writes a sync
 * record. Each finished step posts to the main thread, which moves the dialog, reports the first
 * failure or, after the last step, marks the account loaded and opens the home screen.
 * DataUploader sends records and writes the ids and times the server returns back into them and
 * into the matching local table. RoleMatchCallback receives either one matched role or a list of
 * candidates.
 */
package com.solbevio.btcontrol.homePage;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.homePage.home.LoadCallback;
import com.solbevio.btlib.util.ThreadUtil;
import com.solbevio.code.code.algorithm.CsAlgoBuilder;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.db.BGlucoseDB;
import com.solbevio.code.code.db.BPressDB;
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
import com.solbevio.code.model.json.JsonDataEnyity;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;
import com.growingio.android.sdk.agent.VdsAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页上的数据同步，上传以及下载
 */

public class HomeDataSync {


    /**
     * 从服务器下载数据,并存储到本地数据库
     */
    public static class InitDataTask{

        private LoadCallback syncCallback;//同步回调接口
        private Activity activity;//上下文

        //总共的步数,达到一定的步数，才能算完成
        private int totalSteps = 0;

        //当前已完成的步数
        private int doneSteps = 0;

        //失败的步数
        private int failedSteps = 0;

        /**
         * Set on the first failure seen on the main thread so the dialog is dismissed and onError
         * reported at most once, however many steps fail or finish afterwards.
         */
        private boolean errorReported = false;

        //进度条的所在的Dialog
        private InitDataDialog dialog;

        private Handler handler;//回到主线程

        /**
         * The handler is bound to the main looper, so results posted from any worker thread reach
         * the dialog and callback on the UI thread.
         */
        public InitDataTask(Activity activity) {
            this.activity = activity;
            handler = new Handler(Looper.getMainLooper());
        }

        /**
         * Must be called on the UI thread because it creates and shows the dialog; the network and
         * database work then runs on worker threads and reports back through advanceProgress.
         */
        public void startSync(LoadCallback callback){
            this.syncCallback = callback;
            dialog = new InitDataDialog(activity);
            dialog.setProgress(0);
            dialog.show();
            // GrowingIO 统计：按对话框的实际类型上报显示事件
            boolean shown = false;
            // The checks run in turn and the shown flag stops further ones, so at most one display
            // event is reported for the dialog.
            if (VdsAgent.isRightClass("com/solbevio/btcontrol/homePage/InitDataDialog", "show", "()V",
                    "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
                shown = true;
            }
            if (!shown && VdsAgent.isRightClass("com/solbevio/btcontrol/homePage/InitDataDialog", "show", "()V",
                    "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) dialog);
                shown = true;
            }
            if (!shown && VdsAgent.isRightClass("com/solbevio/btcontrol/homePage/InitDataDialog", "show", "()V",
                    "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) dialog);
                shown = true;
            }
            if (!shown && VdsAgent.isRightClass("com/solbevio/btcontrol/homePage/InitDataDialog", "show", "()V",
                    "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
            }
            // Account lookups, database reads and requests are kept off the UI thread; only
            // advanceProgress touches the dialog.
            ThreadUtil.executeThread(new Runnable() {
                @Override
                public void run() {

                    Account account = Account.getInstance(activity);
                    long account_id = account.getAccountInfo().getId();
                    //当前用户下面的所有角色
                    ArrayList<RoleInfo> roles = account.findRoleALL();
                    // Non-main roles sync only weight, so when the main role is in the list the
                    // steps are one weight per role plus the main role's food and exercise: three
                    // roles give 3 + 3 - 1 = 5, the count stored in totalSteps.
                    DataType types[] = {DataType.WEIGHT, DataType.FOOD, DataType.EXERCISE};

                    //总的同步步骤数
                    totalSteps = roles.size() + types.length - 1;
                    int mainRoleId = account.getMainRoleInfo().getId();
                    final HttpsHelper httpsHelper = HttpsHelper.getInstance(activity);
                    for (final RoleInfo role : roles) {
                        for (DataType type : types) {
                            long role_id = role.getId();
                            String mtype = type.getType();
                            // Food and exercise are synced only for the main role; skipping them
                            // here keeps the number of steps equal to totalSteps.
                            if (mainRoleId != role_id && (mtype.equals(DataType.FOOD.getType())
                                    || mtype.equals(DataType.EXERCISE.getType()))) {
                                continue;
                            }
                            // A stored sync record for this account, role and type means the data
                            // was already downloaded, so the step counts as done with no request.
                            SyncDataInfo find_syncDataInfo = SyncDataDB2.getInstance(activity)
                                    .findSyncRecord(account_id, role_id, mtype);
                            if (find_syncDataInfo == null) {

                                // Each missing type gets its own worker thread, so the requests
                                // may finish in any order; only the shared counters decide when
                                // the task ends.
                                ThreadUtil.executeThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The request covers the range from 1 up to the current
                                        // time in milliseconds, and the same pair is saved in the
                                        // sync record.
                                        long startTime = 1;//开始时间
                                        long endTime = System.currentTimeMillis();//结束时间

                                        httpsHelper.getWholeData(role.getId(), startTime, endTime, mtype, new HttpsEngine.HttpsCallback() {
                                            @Override
                                            public void onFailure(String e, int code) {
                                                // The failure is counted before the post, so the
                                                // posted step sees failedSteps above zero and ends
                                                // the task with onError instead of counting.
                                                failedSteps++;
                                                advanceProgress();
                                            }

                                            @Override
                                            public void onSuccess(Object o) {
                                                // With data, the step counts only after
                                                // SaveSyncResult has stored it and its sync record.
                                                if (o != null) {
                                                    JsonDataEnyity datas = JsonMapper.fromDataJson(o);
                                                    ThreadUtil.executeThread(new SaveSyncResult(role,mtype,startTime, endTime, datas));
                                                } else {
                                                    advanceProgress();//同步完了数据

                                                    // A record with lastsync 1 is still written for an
                                                    // empty reply, so the next run finds it and skips
                                                    // this type.
                                                    ThreadUtil.executeThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // 本地没有同步数据信息，保存同步数据信息
                                                            SyncDataInfo newRecord = new SyncDataInfo();
                                                            newRecord.setLastsync(1L);
                                                            newRecord.setEnd(endTime);
                                                            newRecord.setStart(startTime);
                                                            newRecord.setAccount_id(account_id);
                                                            newRecord.setRole_id(role_id);
                                                            newRecord.setMtype(mtype);
                                                            SyncDataDB2.getInstance(activity).
                                                                    createSyncDataInfo(newRecord);

                                                        }
                                                    });

                                                }
                                            }
                                        });

                                    }
                                });
                            } else {
                                advanceProgress();
                            }
                        }
                    }

                }
            });
        }

        //同步步骤推进
        private void advanceProgress(){

            // Runs on the main thread so the dialog and callback are only touched from the UI
            // thread. Once any step has failed, no later step counts, and the dialog is dismissed
            // and onError reported only once.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Any failure, even one from another role, stops progress; steps that finish
                    // later return here without touching the dialog.
                    if (failedSteps>0){
                        if (!errorReported) {
                            errorReported = true;
                            dialog.dismiss();
                            syncCallback.onError("",0);
                        }
                        return;
                    }
                    doneSteps++;
                    // The ratio is truncated to a whole percent: with totalSteps 5 and doneSteps 2
                    // the bar shows 40.
                    int progress = (int) ((float) doneSteps / (float) totalSteps * 100);
                    // Every step but the last only moves the bar; the code below runs once, when
                    // doneSteps reaches totalSteps.
                    if (doneSteps < totalSteps) {
                        dialog.setProgress(progress);
                        return;
                    } else {
                        dialog.setProgress(100);//已走完
                    }
                    Account account = Account.getInstance(activity);
                    // The account id is stored as a string to mark that this account's first
                    // download has finished.
                    account.setLoadFinishedAccounts(account.getAccountInfo().getId() + "");

                    // The callback runs first, then the dialog closes and the home screen starts
                    // from the same activity.
                    syncCallback.onSuccess("Success");

                    dialog.dismiss();

                    HomeLauncher.launch(activity);
                }
            });

        }


        /**
         * 保存同步后的数据
         */
        private class SaveSyncResult implements Runnable{

            /**
             * Runs on a worker thread after a download returns data; writes the records for one
             * role and type, then the sync record, then counts the step.
             */
            private RoleInfo role;
            private String dataType;//同步的数据类型
            //同步后的数据
            private JsonDataEnyity data;
            //同步时开始的时间
            private long startTime;
            //同步时结束的时间
            private long endTime;

            public SaveSyncResult(final RoleInfo role,String dataType, long startTime, long endTime, JsonDataEnyity data){
                this.role = role;
                this.dataType = dataType;
                this.data = data;
                this.startTime = startTime;
                this.endTime = endTime;
            }

            @Override
            public void run() {

                if (dataType.equals(DataType.WEIGHT.getType())) {
                    // Scores are filled in on the entities before they are stored, because
                    // computeWeightScores changes the objects in the list that create then saves.
                    if (data.getMdata().size() > 0) {
                        computeWeightScores(role,data.getMdata());
                        WeightDataDB.getInstance(activity).create(data.getMdata());
                    }
                } else if (dataType.equals(DataType.FOOD.getType())) {
                    // Only items of the food entity type are kept, and an empty result writes
                    // nothing to the food table, though the sync record below is still saved.
                    ArrayList<SubmitFoodEntity> foods = new ArrayList<>();
                    for (int j = 0; j < data.getMdata().size(); j++) {
                        PutBase putBase = data.getMdata().get(j);
                        if (putBase instanceof SubmitFoodEntity) {
                            foods.add((SubmitFoodEntity) putBase);
                        }
                    }

                    if (foods.size() > 0) {
                        FoodDB.getInstance(activity).create(foods);
                    }
                } else if (dataType.equals(DataType.EXERCISE.getType())) {
                    // The same filtering as food, for exercise entities and the sport table.
                    ArrayList<SubmitSportEntity> exercises = new ArrayList<>();
                    for (int j = 0; j < data.getMdata().size(); j++) {
                        PutBase putBase = data.getMdata().get(j);
                        if (putBase instanceof SubmitSportEntity) {
                            exercises.add((SubmitSportEntity) putBase);
                        }
                    }
                    if (exercises.size() > 0) {
                        SportDB.getInstance(activity).create(exercises);
                    }
                }

                // 保存同步数据信息
                SyncDataInfo newRecord = new SyncDataInfo();
                // lastsync comes from the server reply, unlike the empty-reply case, which stores
                // 1.
                newRecord.setLastsync(data.getLastsync());
                newRecord.setEnd(endTime);
                newRecord.setStart(startTime);
                // The account id is taken from the role, not from the logged-in account read in
                // startSync.
                newRecord.setAccount_id(role.getAccount_id());
                newRecord.setRole_id(role.getId());
                newRecord.setMtype(dataType);

                SyncDataDB2.getInstance(activity).
                        createSyncDataInfo(newRecord);
                // Counting the step last means the task cannot report success before every sync
                // record is written.
                advanceProgress();
            }
        }

        //计算体重计算公式
        public void computeWeightScores(final RoleInfo role, final List<PutBase> putBaseList) {

            for (PutBase putBase1 : putBaseList) {
                // Every item must be a WeightEntity, or the cast throws; entities are changed in
                // place and nothing is returned.
                WeightEntity weightEntity = (WeightEntity) putBase1;

                //缺少身高时，用角色信息补充
                if (weightEntity.getHeight() == 0) {
                    // Any sex string other than the women label becomes 1.
                    boolean sex = role.getSex().equals(activity.getString(R.string.women)) ? false : true;
                    weightEntity.setSex(sex ? 1 : 0);
                    // Height and age are copied from the role only when the reading has no height;
                    // sex is set in that same case.
                    weightEntity.setHeight(role.getHeight());
                    // Age is worked out from the role's birthday rather than kept from the
                    // reading.
                    weightEntity.setAge(TimeUtil.getAgeThroughBirthday(role.getBirthday()));
                }

                //调用算法，计算评分等数据
                if (weightEntity.getR1() > 0 && weightEntity.getScore() == 0 && weightEntity.getBw() == 0) {
                    // The algorithm runs only when R1 is positive and neither score nor bw is set,
                    // so values already present in a reading are never recomputed; the score is
                    // truncated to an int.
                    CsAlgoBuilder builder = new CsAlgoBuilder(weightEntity.getHeight(), weightEntity.getWeight(), (byte) weightEntity.getSex(), weightEntity.getAge(), weightEntity.getR1());
                    weightEntity.setScore((int) builder.getScore());
                    weightEntity.setBw(builder.getBW());
                }
            }
        }
    }

    /**
     * 上传本地数据
     */
    public static class DataUploader {

        //数据上传
        public static void uploadRecord(Context context, PutBase putBase){
            // Logs the record's weight time, then sends it only when an account is logged in and
            // the network is connected; otherwise it returns without queuing or retrying.
            Log.v("===upLoadData",putBase.getWeight_time()+"");
            Account account = Account.getInstance(context);
            if (account.isAccountLogined()) {
                if (NetWorkUtil.isNetworkConnected(context)) {
                    ArrayList<PutBase> putBases = new ArrayList<>();
                    putBases.add(putBase);
                    // The single record is wrapped in a list so it follows the same path as a
                    // batch upload.
                    uploadRecords(context,putBases);
                }
            }

        }
        /**
         * 根据 weightEntity 自动匹配角色，如果匹配不成功，让用户选择其中一个
         */
        public static void matchRole2(final Context context, final WeightEntity weightEntity,
                                      final RoleMatchCallback listener) {
                // The role lookups run on a worker thread and every answer is posted to the main
                // thread, so the listener always runs on the UI thread.
                ThreadUtil.executeThread(new Runnable() {
                    @Override
                    public void run() {
                        final Handler handler = new Handler(Looper.getMainLooper());
                        // A nonzero role id means the reading already names a role; it is looked
                        // up by account id and role id.
                        if (weightEntity.getRole_id() != 0) {
                            final RoleInfo roleInfo = Account.getInstance(context).findRole(weightEntity.getAccount_id(), weightEntity.getRole_id());
                            if (roleInfo != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null)
                                            listener.onRoleMatched(weightEntity, roleInfo);
                                    }
                                });
                            } else {
                                // If the named role is not found, every role of the account is
                                // offered so the user can pick one.
                                final ArrayList<RoleInfo> roles = Account.getInstance(context).findRoleALL();
                                //找不到角色时，返回所有的用户信息
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRolesCandidates(weightEntity, roles);
                                    }
                                });
                            }
                        } else {
                            // Without a role id the account matches the reading against its roles;
                            // exactly one match is taken as the role.
                            ArrayList<RoleInfo> theRoles = Account.getInstance(context).matchRole(weightEntity);
                            if (theRoles.size() == 1) {
                                final ArrayList<RoleInfo> finalTheRoles = theRoles;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null)
                                            listener.onRoleMatched(weightEntity, finalTheRoles.get(0));
                                    }
                                });
                            } else {
                                // No match falls back to all roles; two or more matches are
                                // offered as they are.
                                if (theRoles.isEmpty()) {
                                    //找不到角色时，返回所有的用户信息
                                    theRoles = Account.getInstance(context).findRoleALL();
                                }
                                final ArrayList<RoleInfo> finalTheRoles = theRoles;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRolesCandidates(weightEntity, finalTheRoles);
                                    }
                                });
                            }
                        }
                    }
                });
        }

        //上传本地的测量数据
        public static void uploadRecords(final Context context, final ArrayList<PutBase> records) {
            // Nothing is sent when no account is logged in; a failed request is only logged and
            // the records stay as they were.
            Account account = Account.getInstance(context);
            if (account.isAccountLogined()) {
                HttpsHelper.getInstance(context).updateData(records, new HttpsEngine.HttpsCallback() {
                    @Override
                    public void onFailure(String e, int errorCode) {
                        Log.v("====data",e+"||"+errorCode);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        Log.v("====data",o+"");
                        if (o != null) {

                            //把服务器返回的数据更新到本地
                            PutBase[] putBases = JsonMapper.fromJson(o, PutBase[].class);
                            for (int l = 0; l < putBases.length; l++) {
                                PutBase putBase = putBases[l];
                                records.get(l).setId(putBase.getId());
                                records.get(l).setRole_id(putBase.getRole_id());
                                // The server's measure time is copied, and if it is null the
                                // record falls back to the server's weight time.
                                String measureTime=putBase.getMeasure_time();
                                records.get(l).setMeasure_time(putBase.getMeasure_time());
                                if(measureTime==null){
                                    records.get(l).setMeasure_time(putBase.getWeight_time());
                                }

                                // The table to update is chosen from the type in the reply; weight
                                // records are cast to WeightEntity, and other types are given
                                // their ids but not saved locally.
                                if (putBase.getMtype().equals(DataType.WEIGHT.getType())) {
                                    WeightDataDB.getInstance(context).modify((WeightEntity) records.get(l));
                                } else if (putBase.getMtype().equals(DataType.BP.getType())) {
                                    BPressDB.getInstance(context).modify(records.get(l));
                                } else if (putBase.getMtype().equals(DataType.BSL.getType())) {
                                    BGlucoseDB.getInstance(context).modify(records.get(l));
                                }
                            }

                        }
                    }
                });
            }
        }
    }

    /**
     * Receives the result of matchRole2 on the main thread: one role when the match is certain, or
     * a list of roles to choose from.
     */
    public interface RoleMatchCallback {

        /**
         * Called with the role the reading belongs to, either from its role id or from a single
         * match.
         */
        void onRoleMatched(WeightEntity weightEntity, RoleInfo role);

        /**
         * Called with the matched roles when several match, or with all of the account's roles
         * when none is found.
         */
        void onRolesCandidates(WeightEntity weightEntity, ArrayList<RoleInfo> roles);
    }

}
