/*
 * Shows the shopping cart by loading the server's cart into woodList and binding each item to a
 * row with a checkbox, a quantity control and a link to its detail page, while the footer shows
 * total price and total score of selected items. Selection is the selected flag (1 or 0) on each
 * item. It is written to the WoodListStateEntity store on checkbox taps, select-all, back and key
 * presses, and it is read back from the store whenever a row is bound. calcTotalMoney also sets
 * selectedCount, the select-all box and whether the buy button is enabled, so it runs after every
 * change to selection, quantity or list. Selected items go either to BalanceActivity for checkout
 * or to the server for deletion.
 */
package com.solbevio.btcontrol.shops;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.shops.entity.ShopTopEntity;
import com.solbevio.btcontrol.shops.entity.WoodListStateEntity;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.view.CustomShapeImageView;
import com.solbevio.code.view.dialog.TipDialog;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.wyh.slideAdapter.f;
import com.wyh.slideAdapter.g;
import com.wyh.slideAdapter.j;

import java.util.ArrayList;

public class WoodListActivity extends AppCompatActivity {
    @BindView(R.id.wood_titles)
    RelativeLayout wood_titles;
    @BindView(R.id.wood_recycler)
    RecyclerView wood_recycler;
    @BindView(R.id.wood_choseall)
    CheckBox wood_choseall;
    @BindView(R.id.wood_tobuy)
    TextView  wood_tobuy;
    @BindView(R.id.wood_allmoney)
    TextView  wood_allmoney;
    @BindView(R.id.wood_jifen)
    TextView  wood_jifen;


    /**
     * Returned by the builder chain in initView; notifyDataSetChanged on it redraws the rows after
     * woodList changes.
     */
    private j                                       adapter;
    /**
     * Backing cart list, appended to by loadCart and shrunk only by a successful delete; rows,
     * totals and selection all read it.
     */
    private ArrayList<WoodEntity.DataBean>          woodList   = new ArrayList<>();
    private TipDialog                               deleteDialog;
    private ArrayList<Integer>                      selectedIds = new ArrayList<Integer>();
    /**
     * Written only by calcTotalMoney; the delete button checks it, so it reflects the last time
     * totals were recalculated.
     */
    private int                                     selectedCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wood_list);
        // Views must be bound before initView, which uses them.
        ButterKnife.bind(this);
        // initView runs before loadCart because the load callback calls
        // adapter.notifyDataSetChanged, and the adapter is created in initView.
        initView();
        loadCart();
    }

    private void loadCart() {
        HttpsHelper.getInstance(this).getShopCar(new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object data) {
                // The response is re-serialized and wrapped so that it matches WoodEntity's shape,
                // e.g. "[{...},{...}]" becomes {"data":[{...},{...}]}; the items are appended to
                // woodList rather than replacing it.
                String s          = JsonMapper.toJson(data);
                Gson   gson       = new Gson();
                Log.v("==woods1", "{\"data\":" + s + "}");
                WoodEntity goods = gson.fromJson("{\"data\":"+s+"}", WoodEntity.class);
                woodList.addAll(goods.getData());
                adapter.notifyDataSetChanged();
                wood_allmoney.setText("¥" + calcTotalMoney());
                wood_jifen.setText(""+calcTotalScore());
            }

            @Override
            public void onFailure(String value, int code) {
                Toast.makeText(WoodListActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initView() {
        // Top padding equal to the status bar height keeps the title bar below the status bar.
        wood_titles.setPadding(0,ScreenUtils.getStatusBarHeight(WoodListActivity.this),0,0);
        wood_recycler.setLayoutManager(new LinearLayoutManager(WoodListActivity.this));

        f<WoodEntity.DataBean> itemAdapter =
                new f<WoodEntity.DataBean>() {
                    @Override
                    public void a(g holder, final WoodEntity.DataBean dataBean, final int position) {
                        TextView              itemjifen  = (TextView) holder.a(R.id.item_wood_jifen);
                        CustomShapeImageView imgs       = (CustomShapeImageView) holder.a(R.id.wood_item_imgs);
                        // "积分 " is three characters, so the red span from index 2 covers the space
                        // and the number: score 50 gives "积分 50" with " 50" colored.
                        SpannableString       stringCost = new SpannableString("积分 " + dataBean.getScore());
                        stringCost.setSpan(new ForegroundColorSpan(Color.parseColor("#F42020")), 2, stringCost.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        itemjifen.setText(stringCost);
                        // Only the first comma-separated cover name is shown.
                        String[] spIndex  = dataBean.getCover().split(",");

                        Glide.with(WoodListActivity.this).load(HttpsEngine.SHOP_IMGS + spIndex[0]).error(R.mipmap.network_error).into(imgs);
                        // Formatted to two decimals, unlike the order list adapters: price 2000
                        // shows "¥20.00".
                        holder.a(R.id.item_wood_money, "¥" + String.format("%.2f", dataBean.getPrice() / 100.0));

                        holder.a(R.id.item_wood_clicks1, new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // The detail page gets the item's fields plus a separate
                                // SellerBean holding the seller's phone, id and description,
                                // passed as the "datas" and "sell" extras.
                                ShopTopEntity.DataBean datas=new ShopTopEntity.DataBean();
                                datas.setCover(dataBean.getCover());
                                datas.setDescription(dataBean.getDescription());
                                datas.setId(dataBean.getId());
                                datas.setImages(dataBean.getImages());
                                datas.setPrice(dataBean.getPrice());
                                datas.setScore(dataBean.getScore());
                                datas.setTitle(dataBean.getTitle());
                                datas.setTag(dataBean.getTag());
                                datas.setSid(dataBean.getSid());
                                datas.setStatus(dataBean.getStatus());
                                ShopTopEntity.DataBean.SellerBean sell=new ShopTopEntity.DataBean.SellerBean();
                                sell.setPhone(dataBean.getSeller().getPhone());
                                sell.setId(dataBean.getSeller().getId());
                                sell.setDescription(dataBean.getSeller().getDescription());
                                startActivity(new Intent(WoodListActivity.this, ShopDetialActivity.class).putExtra("datas",datas).putExtra("sell",sell));
                            }
                        });
                        holder.a(R.id.item_wood_title, "" + dataBean.getTitle());
                        holder.a(R.id.item_wood_content, "" + dataBean.getDescription());
                        final CheckBox box = (CheckBox) holder.a(R.id.item_wood_check);

                        AmountView amountView = (AmountView) holder.a(R.id.amount_view);
                        //设置数量
                        amountView.setEtAmount(woodList.get(position).getQuantity());
                        amountView.setGoods_storage(10);
                        amountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
                            @Override
                            public void onAmountChange(View view, int amount) {
                                // The local quantity and the footer totals change first; then the
                                // new amount is sent to the server, whose reply is not used.
                                woodList.get(position).setQuantity(amount);
                                wood_allmoney.setText("¥" + calcTotalMoney());
                                wood_jifen.setText("" + calcTotalScore());
                                addToCart("" + dataBean.getId(), amount);
                            }
                        });
                        //更新数据包中中的selected的值
                        for (WoodEntity.DataBean data : WoodListStateEntity.newInstance().getList()) {
                            if (data.getId() == dataBean.getId() && data.getTitle().equals(dataBean.getTitle())) {
                                woodList.get(position).setSelected(data.getSelected());
                            }
                        }
                        // A click listener is used rather than a checked-change listener, so the
                        // setChecked calls below during binding do not fire it; only a user tap
                        // stores the new state.
                        box.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                if (box.isChecked()) {
                                    woodList.get(position).setSelected(1);
                                } else {
                                    woodList.get(position).setSelected(0);
                                }
                                WoodListStateEntity.newInstance().setList(woodList);
                                wood_allmoney.setText("¥" + calcTotalMoney());
                                wood_jifen.setText("" + calcTotalScore());
                            }
                        });

                        // A selected row also refreshes the footer totals as it is bound.
                        if (woodList.get(position).getSelected() == 1) {
                            box.setChecked(true);
                            wood_allmoney.setText("¥" + calcTotalMoney());
                            wood_jifen.setText("" + calcTotalScore());
                        } else {
                            box.setChecked(false);
                        }
                    }
                };
        // The row binder and the item_woodlist layout are combined with woodList and
        // wood_recycler; the result is kept as adapter.
        adapter = j.a(woodList).a(R.layout.item_woodlist).a(itemAdapter).a(wood_recycler);
        // At this point woodList is still empty, so the footer shows "¥0.00" and 0, select-all is
        // unchecked and the buy button is grey and not clickable.
        wood_allmoney.setText("¥" + calcTotalMoney());
        wood_jifen.setText("" + calcTotalScore());
    }

    /***
     * 获取选中状态的商品的总价格
     */
    public String calcTotalMoney() {
        // Sums price/100 × quantity over selected items: 1999 × 3 plus 500 × 1 gives 59.97 + 5.00,
        // returned as "64.97".
        double totalAmount = 0;
        selectedCount = 0;
        //计算选中商品的价格
        for (int i = 0; i < woodList.size(); i++) {
            if (woodList.get(i).getSelected() == 1) {
                selectedCount++;
                totalAmount += (woodList.get(i).getPrice() / 100.0) * woodList.get(i).getQuantity();
            }
        }
        // Select-all is checked only when every item is selected and the list is non-empty, so an
        // empty cart never shows it checked.
        if (selectedCount == woodList.size() && woodList.size() > 0) {
            wood_choseall.setChecked(true);
        } else {
            wood_choseall.setChecked(false);
        }
        // The buy button is enabled only while at least one item is selected.
        if (selectedCount > 0) {
            wood_tobuy.setBackgroundColor(getResources().getColor(R.color.standard1));
            wood_tobuy.setClickable(true);
        } else {
            wood_tobuy.setBackgroundColor(getResources().getColor(R.color.sport_date_pop_black));
            wood_tobuy.setClickable(false);
        }
        return String.format("%.2f", totalAmount);
    }

    /***
     * 获取总积分
     */
    public int calcTotalScore() {
        // Adds score × quantity for each selected item: score 5 × 3 plus 10 × 1 gives 25.
        int score = 0;
        for (int i = 0; i < woodList.size(); i++) {
            if (woodList.get(i).getSelected() == 1) {
                int x = woodList.get(i).getScore();
                score += woodList.get(i).getQuantity() * x;
            }
        }
        return score;
    }

    /***
     * 获取选中状态的商品列表
     */
    public ArrayList<WoodEntity.DataBean> getSelectedList() {
        // The list holds the same item objects as woodList, which deleteSelected later removes
        // from woodList with removeAll.
        ArrayList<WoodEntity.DataBean> list = new ArrayList<>();
        for (int i = 0; i < woodList.size(); i++) {
            if (woodList.get(i).getSelected() == 1) {
                list.add(woodList.get(i));
            }
        }
        return list;
    }

    private void  addToCart(String id,int num){
        // Sends the item id and its new absolute quantity; both callbacks are empty, so the local
        // quantity stays as set whatever the server answers.
        HttpsHelper.getInstance(WoodListActivity.this).Add_tocar(id, num, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object data) {


            }

            @Override
            public void onFailure(String value, int code) {

            }
        });
    }
    @OnClick()
    public void click(View view) {
        // Clicks reach this method through the listeners that the generated binding class
        // attaches.
        switch (view.getId()) {
            case com.jianqing.btcontrol.R.id.wood_choseall:
                // The checkbox state read here has already been toggled by the tap; every item
                // takes that state and is stored before the redraw, so rebinding reads back the
                // new flags.
                if (wood_choseall.isChecked()) {
                    for (int i = 0; i < woodList.size(); i++) {
                        woodList.get(i).setSelected(1);
                    }
                } else {
                    for (int i = 0; i < woodList.size(); i++) {
                        woodList.get(i).setSelected(0);
                    }
                }
                WoodListStateEntity.newInstance().setList(woodList);
                adapter.notifyDataSetChanged();
                wood_allmoney.setText("¥" + calcTotalMoney());

                wood_jifen.setText("" + calcTotalScore());
                break;
            case com.jianqing.btcontrol.R.id.wood_tobuy:

                toBalance();
                break;
            // Selection is stored before finishing so that it can be restored when rows are bound
            // again.
            case com.jianqing.btcontrol.R.id.back_wood:
                WoodListStateEntity.newInstance().setList(woodList);
                finish();
                break;
            case com.jianqing.btcontrol.R.id.back_wood_delet:
                // Relies on the count from the last calcTotalMoney call.
                if (selectedCount > 0) {
                    showDeleteDialog();
                } else {
                    Toast toast = Toast.makeText(WoodListActivity.this, "请先选择商品", Toast.LENGTH_SHORT);
                    toast.show();
                    if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                        VdsAgent.showToast(toast);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void toBalance() {
        // Collects the selected items in list order and starts checkout with request code 1001.
        ArrayList<WoodEntity.DataBean> buys = new ArrayList<WoodEntity.DataBean>();
        for (int i = 0; i < woodList.size(); i++) {
            if (woodList.get(i).getSelected() == 1) {
                buys.add(woodList.get(i));
            }
        }
        startActivityForResult(new Intent(WoodListActivity.this, BalanceActivity.class).putExtra("buys",buys),1001);
    }

    private void showDeleteDialog() {
        // A new dialog is built on each request.
        deleteDialog = new TipDialog(WoodListActivity.this);
        deleteDialog.setText("确定要删除选定的商品吗？");
        deleteDialog.setRightButtonText(R.string.sure);
        deleteDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The server delete is sent, and the rows are removed locally only once it
                // succeeds.
                ArrayList<WoodEntity.DataBean> list = getSelectedList();
                deleteSelected(list);
                deleteDialog.dismiss();
            }
        });
        deleteDialog.showDialog();
    }

    private void deleteSelected(final ArrayList<WoodEntity.DataBean> list) {
        // Joins the ids with commas without a trailing comma: ids 3, 7, 9 give "3,7,9".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i==0) {
                builder.append(""+list.get(i).getId());
                continue;
            }
            builder.append(","+list.get(i).getId());
        }
        HttpsHelper.getInstance(WoodListActivity.this).shop_deleta(builder.toString(), new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object data) {
                // Local rows are removed only here; then the list is redrawn and the totals,
                // selectedCount and button states are recalculated.
                woodList.removeAll(list);
                adapter.notifyDataSetChanged();
                wood_allmoney.setText("¥" + calcTotalMoney());
                wood_jifen.setText("" + calcTotalScore());
                Toast toast = Toast.makeText(WoodListActivity.this, "删除成功", Toast.LENGTH_SHORT);
                toast.show();
                if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                    VdsAgent.showToast(toast);
                }
            }

            @Override
            public void onFailure(String value, int code) {
                Toast.makeText(WoodListActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Selection is stored on every key press, before the default handling, which finishes the
        // activity on back.
        WoodListStateEntity.newInstance().setList(woodList);
        return super.onKeyDown(keyCode, event);

    }
}
