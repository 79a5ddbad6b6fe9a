package com.solbevio.btcontrol.homePage.home.presenter;

import android.app.Activity;
import android.content.Context;

import com.solbevio.btcontrol.homePage.HomeDataSync;
import com.solbevio.btcontrol.homePage.home.LoadCallback;
import com.solbevio.btcontrol.homePage.viewholder.RecordLogic;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.NetWorkUtil;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The weighings of the current role, newest first, a page of PAGE at a time: from WeightDataDB,
 * and once the local ones are used up, older ones from the server ("/mdata" by count), which are
 * stored locally first. The list given by loadWeights is the one the view keeps and appends the
 * later pages to; setPeriod(position) deletes the weighing at that position from it, locally and
 * on the server.
 */
public class DataSourceImpl implements HomeContract.DataSource {

    /** More than the 20 rows WeightListFragment needs before it asks for the next page. */
    private static final int PAGE = 30;

    private Context context;

    private List<WeightEntity> weights = new ArrayList<>();

    @Override
    public void attach(Context context) {
        this.context = context;
    }

    @Override
    public void loadWeights(LoadCallback callback) {
        weights = localPage(0);
        callback.onSuccess(weights);
    }

    @Override
    public void loadMore(final LoadCallback callback) {
        final int offset = weights.size();
        List<WeightEntity> page = localPage(offset);
        if (!page.isEmpty() || offset == 0 || !Account.getInstance(context).isAccountLogined()
                || !NetWorkUtil.isNetworkConnected(context)) {
            callback.onSuccess(page);
            return;
        }
        final RoleInfo role = Account.getInstance(context).getRoleInfo();
        // Up to the oldest weighing shown, exclusive.
        long end = TimeUtil.getTimestamp(weights.get(offset - 1).getWeight_time()) - 1000;
        HttpsHelper.getInstance(context).getDataFromCount(role.getId(), PAGE, end,
                new String[]{DataType.WEIGHT.getType()}, new HttpsEngine.HttpsCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        if (o != null) {
                            List<PutBase> records = JsonMapper.fromDataJson(o).getMdata();
                            new HomeDataSync.InitDataTask((Activity) context).computeWeightScores(role, records);
                            WeightDataDB.getInstance(context).create(records);
                        }
                        callback.onSuccess(localPage(offset));
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        callback.onError(msg, code);
                    }
                });
    }

    @Override
    public void setPeriod(int position) {
        WeightEntity entity = weights.remove(position);
        RecordLogic.getInstance(context).deleteRecord(entity);
    }

    /** Up to PAGE of the current role's local weighings, newest first, skipping the first offset. */
    private List<WeightEntity> localPage(int offset) {
        List<WeightEntity> all = WeightDataDB.getInstance(context).findRoleData(Account.getInstance(context).getRoleInfo());
        List<WeightEntity> page = new ArrayList<>();
        for (int i = all.size() - 1 - offset; i >= 0 && page.size() < PAGE; i--) {
            page.add(all.get(i));
        }
        return page;
    }
}
