/*
 * Keeps weight, blood pressure and blood glucose records, plus food and sport entries for
 * deletion, in local databases and syncs them with the server through the inherited mHelper.
 * saveLocal stores a record, upload sends it when logged in and online, and SyncCallback writes
 * the server's id, role and measure time back into each local row. Deletion depends on the id:
 * records with id 0 are removed locally at once, while others are flagged deleted, sent to the
 * server, and removed locally only when deleteRemote's callback reports success. One shared
 * instance holds the application context.
 */
package com.solbevio.btcontrol.homePage.viewholder;

import android.content.Context;

import com.solbevio.btcontrol.homePage.HomeLauncher;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.db.BGlucoseDB;
import com.solbevio.code.code.db.BPressDB;
import com.solbevio.code.code.db.FoodDB;
import com.solbevio.code.code.db.SportDB;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.logic.BaseLogic;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.BGlucoseEntity;
import com.solbevio.code.model.BPressEntity;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;

import java.util.ArrayList;
import java.util.List;

public class RecordLogic extends BaseLogic {
    private static RecordLogic instance=null;

    private ArrayList<PutBase> pendingRecords = new ArrayList<>();
    private Context context;
    private int limit = 10;
    private int offset = 0;
    private int startOffset = offset;

    private RecordLogic(Context context){
        super(context);
        this.context = context;
    }

    /**
     * Builds the shared instance lazily under the class lock. Keeping the application context
     * means the instance does not hold on to whichever Activity first asked for it.
     */
    public static RecordLogic getInstance(Context context){
        if (instance == null){
            synchronized (RecordLogic.class) {
                if (instance == null) {
                    instance = new RecordLogic(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 加载本地记录, 结果通过callback返回
     */
    public void loadRecords(long roleId, long businessId, long time, String type, HttpsEngine.HttpsCallback callback){
        // Stays null when type matches none of weight, BP or BSL, and the callback then receives
        // null.
        List<PutBase> records = null;
        //查找本地
        if (type.equals(DataType.WEIGHT.getType())){
            // Each query returns at most limit (10) rows for the role and business, using the time
            // converted by TimeUtil.parseTimes.
            records = WeightDataDB.getInstance(context).find(roleId, businessId, limit, TimeUtil.parseTimes(time));
        }else if (type.equals(DataType.BP.getType())){
            records = BPressDB.getInstance(context).find(roleId, businessId, limit, TimeUtil.parseTimes(time));
        }else if (type.equals(DataType.BSL.getType())){
            records = BGlucoseDB.getInstance(context).find(roleId, businessId, limit, TimeUtil.parseTimes(time));
        }
        // Both branches hand back only the local rows, so nothing is fetched here whether or not
        // the account is logged in.
        if (!Account.getInstance(context).isAccountLogined()){
            callback.onSuccess(records);
        }
        else {
            callback.onSuccess(records);
        }
    }

    /**
     * The static save helpers write a batch only when it has entries; a null list throws
     * NullPointerException on isEmpty.
     */
    public static void saveFoods(Context context, List<SubmitFoodEntity> list){
        if (!list.isEmpty()) {
            FoodDB.getInstance(context).create(list);
        }
    }

    public static void saveSports(Context context, List<SubmitSportEntity> list){
        if (!list.isEmpty())
            SportDB.getInstance(context).create(list);
    }

    public static void saveGlucose(Context context, List<PutBase> list){
        if (!list.isEmpty())
            BGlucoseDB.getInstance(context).create(list);
    }

    public static void savePressure(Context context, List<PutBase> list){
        if (!list.isEmpty()) {
            BPressDB.getInstance(context).create(list);
        }
    }

    /**
     * Only weight, pressure and glucose entities are stored; food, sport or any other PutBase type
     * is ignored.
     */
    public void saveLocal(PutBase putBase){
        if (putBase instanceof WeightEntity){
            WeightDataDB.getInstance(context).create(putBase);
        }else if (putBase instanceof BPressEntity){
            BPressDB.getInstance(context).create(putBase);
        }else if (putBase instanceof BGlucoseEntity){
            BGlucoseDB.getInstance(context).create(putBase);
        }
    }

    /**
     * 删除记录, 1.本地数据库标记删除,2.网络删除, 3.网络成功后, db删除
     * @param putBase
     */
    public void deleteRecord(PutBase putBase){
        //本地没同步的直接数据库清除
        List<PutBase> records = new ArrayList<>();
        // The server id is written back by SyncCallback, so id 0 means the record never synced and
        // there is nothing to delete remotely.
        if (putBase.getId() == 0){
            records.add(putBase);
            removeLocal(records, putBase.getMtype());
        }else {
            //本地同步的mark数据库清除
            putBase.setDelete(1);
            // The delete flag is persisted before the network call, so if the device is offline or
            // the request fails, the row stays flagged rather than removed.
            if (putBase instanceof WeightEntity) {
                WeightDataDB.getInstance(context).modify((WeightEntity) putBase);
            } else if (putBase instanceof BPressEntity) {
                BPressDB.getInstance(context).modify(putBase);
            } else if (putBase instanceof BGlucoseEntity) {
                BGlucoseDB.getInstance(context).modify(putBase);
            } else if (putBase instanceof SubmitFoodEntity) {
                FoodDB.getInstance(context).modify((SubmitFoodEntity) putBase);
            } else if (putBase instanceof SubmitSportEntity) {
                SportDB.getInstance(context).modify((SubmitSportEntity) putBase);
            }
            records.add(putBase);
            deleteRemote(records, putBase.getMtype());
        }
        // The broadcast goes out on both paths, right after the local change and before any server
        // reply.
        HomeLauncher.sendAction(context, "ACTION_DELETE_WEIGHT");
    }

    /**
     * When the user is logged out or offline, nothing is sent and no retry is scheduled here.
     */
    public void upload(PutBase putBase){
        if (Account.getInstance(context).isAccountLogined()) {
            if (isNetworkConnected()) {
                ArrayList<PutBase> records = new ArrayList<>();
                records.add(putBase);
                uploadRecords(records);
            }
        }
    }

    /**
     * Unlike upload, this checks only the login and not the network. SyncCallback keeps the list
     * so the reply can be matched by position.
     */
    public void uploadRecords(ArrayList<PutBase> records){
        if (Account.getInstance(context).isAccountLogined()) {
            mHelper.updateData(records, new SyncCallback(records));
        }
    }

    /**
     * The type string picks the table; an unknown type removes nothing.
     */
    private void removeLocal(List<PutBase> records, String mtype){
        //删除本地数据
        if (mtype.equals(DataType.EXERCISE.getType())){
            SportDB.getInstance(context).remove(records);
        }else if (mtype.equals(DataType.FOOD.getType())){
            FoodDB.getInstance(context).remove(records);
        }else if (mtype.equals(DataType.WEIGHT.getType())){
            WeightDataDB.getInstance(context).remove(records);
        }else if (mtype.equals(DataType.BP.getType())){
            BPressDB.getInstance(context).remove(records);
        }else if (mtype.equals(DataType.BSL.getType())){
            BGlucoseDB.getInstance(context).remove(records);
        }
    }

    /**
     * When offline nothing is sent, and the empty onFailure leaves the flagged rows in place; only
     * a success removes them locally.
     */
    private void deleteRemote(final List<PutBase> records, final String type){
        if (isNetworkConnected()) {
            mHelper.deleteData(records, type, new HttpsEngine.HttpsCallback() {
                private List<PutBase> savedRecords = records;
                private String savedType = type;

                @Override
                public void onFailure(String msg, int errorCode) {

                }

                @Override
                public void onSuccess(Object data) {
                    //删除本地数据
                    removeLocal(savedRecords, savedType);
                }
            });
        }
    }

    /**
     * Carries the uploaded list so the server's reply can be written back into the same objects.
     */
    class SyncCallback implements HttpsEngine.HttpsCallback{
        private ArrayList<PutBase> records;

        public SyncCallback(ArrayList<PutBase> records){
            this.records = records;
        }

        @Override
        public void onFailure(String msg, int errorCode) {

        }

        @Override
        public void onSuccess(Object data) {
            if (data != null){
                // Element i of the reply is applied to records[i], so the server must answer in
                // the order sent and with no more elements than there are records.
                PutBase[] bases = JsonMapper.fromJson(data, PutBase[].class);
                for (int i = 0; i < bases.length; i++){
                    records.get(i).setId(bases[i].getId());
                    records.get(i).setRole_id(bases[i].getRole_id());
                    String time = bases[i].getMeasure_time();
                    records.get(i).setMeasure_time(bases[i].getMeasure_time());
                    // A reply without measure_time falls back to its weight_time, overwriting the
                    // null set just above.
                    if ( time == null){
                        records.get(i).setMeasure_time(bases[i].getWeight_time());
                    }
                    // The table is chosen by the reply's mtype, not the local object's class; a
                    // weight type casts records[i] to WeightEntity.
                    if (bases[i].getMtype().equals(DataType.WEIGHT.getType())){
                        WeightDataDB.getInstance(context).modify((WeightEntity)records.get(i));
                    }else if (bases[i].getMtype().equals(DataType.BP.getType())){
                        BPressDB.getInstance(context).modify(records.get(i));
                    }else if (bases[i].getMtype().equals(DataType.BSL.getType())){
                        BGlucoseDB.getInstance(context).modify(records.get(i));
                    }
                }
            }
        }
    }
}
