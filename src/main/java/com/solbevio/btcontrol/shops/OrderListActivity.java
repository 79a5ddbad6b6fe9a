/*
 * Lists the user's shop orders in a pull-to-refresh RecyclerView, and lets the user open an
 * order's details or delete it after confirmation. loadOrders fetches the orders, parses them into
 * OrderEntity and appends them to orders. The row binder built in setupAdapter reads that same
 * list by position. Pulling down clears the list and loads it again, while pulling up only ends
 * the footer animation. Deletion goes through confirmDelete, then deleteOrder removes the row once
 * the server call succeeds.
 */
package com.solbevio.btcontrol.shops;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.shops.entity.OrderEntity;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.view.dialog.TipDialog;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wyh.slideAdapter.f;
import com.wyh.slideAdapter.g;
import com.wyh.slideAdapter.j;

import java.util.ArrayList;

public class OrderListActivity extends AppCompatActivity {
    @BindView(R.id.order_recycler)
    RecyclerView order_recycler;
    @BindView(R.id.order_list_titles)
    RelativeLayout order_list_titles;
    @BindView(R.id.msg_refresh_order)
    SmartRefreshLayout msg_refresh_order;//刷新控件
    private ProductAdapter productAdapter;
    /**
     * Shared by loading, deleting and row binding. It is changed in place and never reassigned, so
     * after notifyDataSetChanged the rows reflect each change.
     */
    private ArrayList<OrderEntity.DataBean> orders = new ArrayList<>();
    private j adapter;
    private TipDialog tipDialog;

    private void loadOrders() {
        HttpsHelper.getInstance(this).getShopOrderList(new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object object) {
                // The response is serialized again and wrapped in a "data" field so Gson can read
                // it into OrderEntity's data list.
                String json = JsonMapper.toJson(object);
                Gson gson = new Gson();
                Log.v("===orderlist", "{\"data\":" + json + "}");
                OrderEntity orderEntity = gson.fromJson("{\"data\":" + json + "}", OrderEntity.class);
                // Results are appended, so a reload must clear orders first, as the refresh
                // listener does.
                orders.addAll(orderEntity.getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String string, int code) {

            }
        });

    }

    /**
     * p is the row position when the dialog was opened. On success that entry is removed and the
     * list redrawn; on failure nothing is shown and the list is unchanged.
     */
    private void deleteOrder(String ouid, final int p) {
        HttpsHelper.getInstance(this).orders_deleta(ouid, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object object) {
                Toast.makeText(OrderListActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                orders.remove(p);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String string, int code) {

            }
        });
    }

    private void setupAdapter() {
        f adapters = new f<OrderEntity.DataBean>() {
            @Override
            public void a(g holder, final OrderEntity.DataBean item, final int position) {
                // Same status-to-label mapping as in OrderDetialActivity; an unknown status gives
                // an empty label.
                String state = "";
                if (item.getStatus().equals("pending")) {
                    state = "待支付";
                } else if (item.getStatus().equals("paid")) {
                    state = "等待收货";
                } else if (item.getStatus().equals("complete")) {
                    state = "已完成";
                } else if (item.getStatus().equals("cancel")) {
                    state = "已取消";
                }
                RelativeLayout order_detelclicks = (RelativeLayout) holder.a(R.id.item_order_detelclicks);
                // The delete control is shown for completed, cancelled and pending orders, and
                // hidden for paid orders and unknown statuses.
                if (state.equals("已完成") || state.equals("已取消") || state.equals("待支付")) {
                    order_detelclicks.setVisibility(View.VISIBLE);
                } else {
                    order_detelclicks.setVisibility(View.GONE);
                }
                order_detelclicks.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the order's numeric id as text, along with the row position.
                        confirmDelete(item.getId() + "", position);
                    }
                });
                // The row total is the sum of product quantities; 1 and 4 give 共5件.
                int num = 0;
                for (OrderEntity.DataBean.ProductsBean bean : orders.get(position).getProducts()) {
                    num += bean.getQuantity();
                }
                // The price is in hundredths and shown as a double, so 2500 appears as ¥25.0.
                holder.a(R.id.item_order_nums, "订单编号:" + item.getOuid()).a(R.id.item_order_price, "¥" + (double) item.getPrice() / 100D)
                        .a(R.id.item_order_jifen, "" + item.getScore()).a(R.id.item_order_state, state)
                        .a(R.id.item_order_allnums, "共" + num + "件");
                MyListView productList = (MyListView) holder.a(R.id.item_order_mylist);
                // A new ProductAdapter is made on each bind; the field keeps only the most recent
                // one.
                productAdapter = new ProductAdapter(orders.get(position).getProducts(), OrderListActivity.this);
                productList.setAdapter(productAdapter);
                holder.a(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The order and its products go out as the "orders" and "lists" extras
                        // that OrderDetialActivity reads in onCreate. The casts need the order to
                        // be Parcelable and the products to be an ArrayList.
                        startActivity(new Intent(OrderListActivity.this, OrderDetialActivity.class).putExtra("orders", (Parcelable) orders.get(position))
                                .putParcelableArrayListExtra("lists", (ArrayList<? extends Parcelable>) orders.get(position).getProducts()));
                    }
                });
                // Tapping a product inside the row opens the same detail screen as tapping the
                // row.
                productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int p, long l) {
                        startActivity(new Intent(OrderListActivity.this, OrderDetialActivity.class).putExtra("orders", (Parcelable) orders.get(position))
                                .putParcelableArrayListExtra("lists", (ArrayList<? extends Parcelable>) orders.get(position).getProducts()));
                    }
                });
            }
        };
        adapter = j.a(orders).a(R.layout.item_orders).b(26).a(adapters).a(order_recycler);
    }

    private void confirmDelete(final String ouid, final int p) {
        // Asks the user to confirm deleting the order; only the dialog's click listener starts the
        // request.
        tipDialog = new TipDialog(this);
        tipDialog.setText("确定要删除改订单吗？");
        tipDialog.setRightButtonText(R.string.sure);
        tipDialog.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteOrder(ouid, p);
            }
        }));
        tipDialog.showDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        ButterKnife.bind(this);
        // Top padding equal to the status bar height keeps the title bar below it.
        order_list_titles.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        order_recycler.setLayoutManager(new LinearLayoutManager(this));
        loadOrders();
        setupAdapter();
        msg_refresh_order.setRefreshHeader(new ClassicsHeader(this));//设置下拉刷新样式
        msg_refresh_order.setRefreshFooter(new ClassicsFooter(this));//设置上拉加载更多样式
        msg_refresh_order.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {//设置下拉刷新监听
                // Clears first because loadOrders appends. The header closes after 2000 ms whether
                // or not the reload has finished.
                orders.clear();
                adapter.notifyDataSetChanged();
                loadOrders();
                refreshLayout.finishRefresh(2000);
            }
        });
        msg_refresh_order.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {//设置上拉加载更多监听
                // No paging is done; pulling up only closes the footer after 2000 ms.
                refreshLayout.finishLoadmore(2000);
            }
        });
    }

    @OnClick(R.id.back_order)
    public void click() {
        finish();
    }
}
