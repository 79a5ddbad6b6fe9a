/*
 * Pages push messages into a ZrcListView, reading from local storage through DataManager and from
 * the server through DataSyncManager. initView builds the list and its listeners, loads the first
 * local page older than the current time, and starts a sync only when the network is up. Load-more
 * and refresh requests send lastTs and the adapter's current data to fetchPushInfo. Server replies
 * come back through access$1100 to parsePushInfo, which moves lastTs, stores unseen items and ends
 * the load-more state. lastTs is the paging cursor shared by local queries, server requests and
 * parsing.
 */
package com.solbevio.btcontrol.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solbevio.btcontrol.DataSyncManager;
import com.solbevio.btcontrol.activity.MainActivity;
import com.solbevio.btcontrol.adapter.PushInfoAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.data.DataManager;
import com.solbevio.code.util.NetworkUtil;
import com.solbevio.mode.PushInfo;
import com.solbevio.mode.json.JsonPushInfo;

import java.util.ArrayList;

import zrc.widget.ZrcListView;

/**
 * <p>
 * 类描述<br>
 * 推送信息列表
 * <p>
 */
public class ServerFragment extends LazyFragment implements View.OnClickListener {
    public static final String TAG = ServerFragment.class.getSimpleName();

    /**
     * The same page size limits local queries and server fetches.
     */
    int pageSize = 5;
    /**
     * Paging cursor: it starts at the current time in initView and then takes the ts of the last
     * item of each accepted page.
     */
    long lastTs;
    ServerViewHolder viewHolder;
    Handler handler;
    PushInfoAdapter adapter;

    DataManager dataManager;
    private DataSyncManager pageLoader;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_server, container, false);
        // Assigned here as well as in a(Activity), so initView can use it when it runs during
        // inflation.
        mainActivity = (MainActivity) g();

        // 初始化页面
        initView();
        return rootView;
    }

    private void initView() {
        dataManager = DataManager.getInstance(mainActivity);
        pageLoader = new DataSyncManager(mainActivity);

        // 注册点击事件
        viewHolder = new ServerViewHolder(this);
        viewHolder.backView = (ImageView) rootView.findViewById(R.id.back);
        viewHolder.backView.setOnClickListener(this);

        viewHolder.serverList = (ZrcListView) rootView.findViewById(R.id.server_list);
        handler = new Handler();
        zrc.widget.d footable = new zrc.widget.d(mainActivity);
        // 设置底部加载视图的颜色
        footable.a(h().getColor(R.color.blue));
        viewHolder.serverList.setFootable(footable);
        viewHolder.serverList.j();
        // 到底部时加载更多
        viewHolder.serverList.setOnLoadMoreStartListener(new LoadMoreListener(this));

        viewHolder.serverList.setOnItemClickListener(new ItemClickListener(this));

        // 首次加载数据
        lastTs = System.currentTimeMillis();
        // First page: at most pageSize local items, queried with lastTs set to the current time.
        ArrayList<PushInfo> newsList = dataManager.queryPushInfo(lastTs, pageSize);
        adapter = new PushInfoAdapter(mainActivity, newsList, dataManager.getUserId());
        viewHolder.serverList.setAdapter(adapter);


        adapter.setAdapterItemListener(new AdapterItemListener(this));

        // 是否有网络
        if (isNetworkAvailable()) {
            // Without a network the list shows local data only; no sync is started.
            pageLoader.syncPushInfo(new LoadLocalCallback(this));
        }
    }


    @Override
    public void onClick(View v) {
        mainActivity.openDrawer();
    }

    final void refreshFromServer() {
        // Uses the shared pageLoader with a RefreshCallback, whereas requestPushInfo builds a new
        // DataSyncManager for each call.
        pageLoader.fetchPushInfo(lastTs, adapter.getData(), dataManager.getCompanyId(), dataManager.getUserInfo().getSex(), pageSize, new RefreshCallback(this));
    }

    /**
     * 加载更多
     */
    final void requestPushInfo() {
        new DataSyncManager(mainActivity).fetchPushInfo(lastTs, adapter.getData(), dataManager.getCompanyId(), dataManager.getUserInfo().getSex(), pageSize, new PushInfoCallback(this));
    }

    final void loadLocalPage() {
        ArrayList<PushInfo> newsList;
        // An empty adapter is queried by time only; otherwise the current list is passed to the
        // other queryPushInfo overload as well.
        if (adapter.getData().size() == 0) {
            newsList = dataManager.queryPushInfo(lastTs, pageSize);
        } else {
            newsList = dataManager.queryPushInfo(adapter.getData(), lastTs, pageSize);
        }
        if (newsList != null && newsList.size() > 0) {
            // The last item's ts becomes the new cursor; for example, if the page ends with ts
            // 700, then lastTs becomes 700 and the next query continues from there.
            lastTs = newsList.get(newsList.size() - 1).getTs();
            // New items are appended after the current last position.
            adapter.addData(newsList, adapter.getDataSize());
        }
    }

    // 供回调类访问
    static ArrayList access$1100(ServerFragment fragment, Object response) {
        return fragment.parsePushInfo(response);
    }

    private ArrayList<PushInfo> parsePushInfo(Object obj) {
        ArrayList<PushInfo> news = JsonPushInfo.gson(obj).getInfo();
        // Returns null for an empty reply, or when the reply's last ts equals lastTs. For example,
        // with lastTs 700 and a reply ending at 700, nothing is saved and finishLoadMore is not
        // called.
        if (news.size() != 0 && news.get(news.size() - 1).getTs() != lastTs) {
            lastTs = news.get(news.size() - 1).getTs();

            for (int i = 0; i < news.size(); i++) {
                PushInfo pushInfo = news.get(i);
                // ts is the duplicate check: an item whose ts is already stored is not saved
                // again, but it stays in the returned list.
                if (!dataManager.hasPushInfo(pushInfo.getTs())) {
                    // Company id and the user's sex are stamped onto each item before it is saved.
                    pushInfo.setCompany_id(dataManager.getCompanyId());
                    pushInfo.setSex(dataManager.getUserInfo().getSex());
                    dataManager.savePushInfo(pushInfo);
                }
            }
            finishLoadMore();
        } else {
            news = null;
        }
        return news;
    }

    // 供回调类访问
    static void access$1200(ServerFragment fragment, PushInfo info) {
        fragment.submitInfo(info);
    }

    private void submitInfo(PushInfo info) {
        // A null info is ignored and no SubmitTask is started.
        if (info != null)
            new SubmitTask(this, info).execute();
    }

    final boolean isNetworkAvailable() {
        return NetworkUtil.isAvailable(mainActivity);
    }

    final void finishLoadMore() {
        // Guards against calls from callbacks before initView has created the holder.
        if (viewHolder != null)
            viewHolder.serverList.setLoadMoreSuccess();
    }

}
