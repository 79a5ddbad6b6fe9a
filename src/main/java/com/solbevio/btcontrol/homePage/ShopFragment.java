/*
 * Shows the home shop page: a refreshable screen with an auto-scrolling banner of featured items,
 * a paged item list, and a search box that swaps the list for search results. onCreateView looks
 * up the views, then setupViews builds both adapters, setupRefresh and setupSearch attach
 * listeners, and loadShops fetches the banner and the first list page. The network callbacks,
 * refresh listeners and search watcher share topItems, shopItems and page; each changes a list and
 * then calls notifyDataSetChanged on the matching adapter. Tapping a banner page or a list row
 * opens the detail screen with that item and its seller.
 */
package com.solbevio.btcontrol.homePage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.shops.ShopDetialActivity;
import com.solbevio.btcontrol.shops.WoodListActivity;
import com.solbevio.btcontrol.shops.entity.ShopTopEntity;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.NetWorkUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.view.CustomShapeImageView;
import com.solbevio.code.view.activity.LazyFragment;
import com.solbevio.code.view.autoscollviewpage.AutoScrollViewPager;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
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

/**
 * 主页商城界面
 */
public class ShopFragment extends LazyFragment {


    private SmartRefreshLayout refreshLayout;
    private RelativeLayout viewpagerRela;
    LinearLayout errorLayout;

    /**
     * 搜索框
     */
    private EditText searchEdit;
    private ImageView deleteButton;
    private RelativeLayout shopTitle;

    /**
     * 店铺
     */
    private AutoScrollViewPager shopViewpager;
    private TextView viewpNums;
    private ImageView shopImgs;

    /**
     * list
     */
    private RecyclerView shopList;

    //--------------------------------------------------------------------------------------------------------------

    /**
     * list
     **/
    private j listAdapter;
    private f<ShopTopEntity.DataBean> itemAdapter;
    /**
     * Backing rows for the list, holding either paged shop items or search results; loads only
     * append to it, and it is emptied only by the refresh listener and by each search-box edit.
     */
    private ArrayList<ShopTopEntity.DataBean> shopItems = new ArrayList<>();

    /**
     * banner
     **/
    private ArrayList<ShopTopEntity.DataBean> topItems = new ArrayList<>();

    /**
     * page
     */
    private int page = 1;


    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop, container, false);
        errorLayout = (LinearLayout) view.findViewById(R.id.errorLayout);
        // Connectivity is checked once, at view creation; the error layout is shown when there is
        // no network and is not touched again in this class.
        errorLayout.setVisibility(NetWorkUtil.isNetworkConnected(getActivity()) ? View.GONE : View.VISIBLE);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.shop_refresh);
        viewpagerRela = (RelativeLayout) view.findViewById(R.id.viewpager_rela);
        searchEdit = (EditText) view.findViewById(R.id.addfood_search_edit);
        deleteButton = (ImageView) view.findViewById(R.id.food_edit_delets);
        shopTitle = (RelativeLayout) view.findViewById(R.id.shop_title);
        // Top padding equal to the status bar height keeps the title bar's content below the
        // status bar.
        shopTitle.setPadding(0, ScreenUtils.getStatusBarHeight(getActivity()), 0, 0);
        shopViewpager = (AutoScrollViewPager) view.findViewById(R.id.shop_viewpager);
        viewpagerRela = (RelativeLayout) view.findViewById(R.id.viewpager_rela);
        viewpNums = (TextView) view.findViewById(R.id.viewp_nums);
        shopImgs = (ImageView) view.findViewById(R.id.shop_imgs);
        shopList = (RecyclerView) view.findViewById(R.id.shop_list);
        shopList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // setupViews must run before setupSearch and loadShops because it assigns listAdapter,
        // which the search watcher and the load callbacks call notifyDataSetChanged on.
        setupViews();
        setupRefresh();
        setupSearch();
        // The first load fetches both the banner and the first list page, since page starts at 1.
        loadShops(MSG_TOP_LOAD);

        return view;
    }

    /**
     * 搜索
     */
    private void setupSearch() {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, so the list is emptied before each new request and the load
                // or search below appends fresh results.
                shopItems.clear();
                listAdapter.notifyDataSetChanged();
                // Empty text returns to browse mode: the banner is shown again, paging restarts at
                // page 1, and only the list is reloaded because topItems was not cleared.
                if (searchEdit.getText().toString() == null || searchEdit.getText().toString().equals("")) {
                    viewpagerRela.setVisibility(View.VISIBLE);
                    page = 1;
                    loadShops(MSG_LOAD);
                    refreshLayout.b(true);
                } else {
                    // Any text hides the banner and fills the list with search results for the
                    // whole current text.
                    viewpagerRela.setVisibility(View.GONE);
                    searchShops(searchEdit.getText().toString());
                    refreshLayout.b(false);
                }
            }
        };
        searchEdit.addTextChangedListener(watcher);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Setting empty text fires afterTextChanged, which switches the page back to
                // browse mode.
                searchEdit.setText("");
                searchEdit.setHint("\u8bf7\u8f93\u5165\u5546\u54c1\u540d\u79f0");
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadShops(final int loadType) {

        // Only MSG_TOP_LOAD fetches the banner; the list request below runs for both load types.
        if (loadType == MSG_TOP_LOAD) {
            HttpsHelper.getInstance(getActivity()).getShopTops(new HttpsEngine.HttpsCallback() {
                @Override
                public void onFailure(String message, int stateCode) {
                }

                @Override
                public void onSuccess(Object rawData) {
                    String json = JsonMapper.toJson(rawData);
                    // The response is re-serialised and wrapped as {"data": ...} so Gson can map
                    // it onto ShopTopEntity, whose getData then yields the items.
                    String s = "{\"data\":" + json + "}";
                    ShopTopEntity shopTopEntity = new Gson().fromJson(s, ShopTopEntity.class);
                    // Banner items are appended; the refresh listener clears topItems before
                    // reloading so entries are not doubled.
                    topItems.addAll(shopTopEntity.getData());
                    bannerAdapter.notifyDataSetChanged();

                    // The counter starts on the first page, e.g. 5 banner items give "1 / 5";
                    // onPageSelected updates it afterwards.
                    viewpNums.setText("1 / " + topItems.size());
                    shopViewpager.startAutoScroll();
                }
            });
        }
        // Uses the current value of page, so callers set or advance page before calling.
        HttpsHelper.getInstance(getActivity()).getShopLists(page, new HttpsEngine.HttpsCallback() {
            @Override
            public void onFailure(String message, int stateCode) {
                // A failed load-more undoes the increment from onLoadmore so the next attempt asks
                // for the same page: page 3 fails, page goes back to 2, and the next load-more
                // requests 3 again. Page 1 is never decremented.
                if (loadType == MSG_LOAD && page > 1) {
                    page--;
                }
            }

            @Override
            public void onSuccess(Object rawData) {
                String json = JsonMapper.toJson(rawData);
                String s = "{\"data\":" + json + "}";
                ShopTopEntity shopTopEntity = new Gson().fromJson(s, ShopTopEntity.class);
                // Appends, so pages accumulate in shopItems until a refresh or a search edit
                // empties it.
                shopItems.addAll(shopTopEntity.getData());
                listAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 搜索
     */
    private void searchShops(final String name) {
        // Search always requests page 1, and page is reset to match.
        page = 1;
        HttpsHelper.getInstance(getActivity()).getShopSearch(name,page, new HttpsEngine.HttpsCallback() {
            @Override
            public void onFailure(String message, int stateCode) {
            }

            @Override
            public void onSuccess(Object rawData) {
                // Each keystroke sends its own request, so a response for text that has since
                // changed is dropped; otherwise results for an older query could be appended after
                // the list was cleared for a newer one.
                if (!name.equals(searchEdit.getText().toString())) {
                    return;
                }
                String json = JsonMapper.toJson(rawData);
                String s = "{\"data\":" + json + "}";
                ShopTopEntity shopTopEntity = new Gson().fromJson(s, ShopTopEntity.class);
                shopItems.addAll(shopTopEntity.getData());
                listAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 刷新控件
     */
    private void setupRefresh() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh resets everything: both lists are emptied and redrawn empty,
                // paging goes back to 1, then banner and list are reloaded together.
                shopItems.clear();
                topItems.clear();
                listAdapter.notifyDataSetChanged();
                bannerAdapter.notifyDataSetChanged();
                page = 1;
                loadShops(MSG_TOP_LOAD);
                // The indicator closes after a fixed 2000 ms delay, regardless of when or whether
                // the requests finish.
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // page is advanced before loading; the failure callback in loadShops rolls it back
                // for MSG_LOAD.
                page++;
                loadShops(MSG_LOAD);
                refreshlayout.finishLoadmore(2000);
            }
        });
    }


    //ViewPagerAdapter
    PagerAdapter bannerAdapter = new PagerAdapter() {
        // One banner page per entry in topItems; the adapter reads the shared list directly, so
        // any change to topItems must be followed by notifyDataSetChanged.
        @Override
        public int getCount() {
            return topItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A new ImageView is made for each instantiated page and removed again in destroyItem.
            ImageView view = new ImageView(getActivity());


            view.setScaleType(ImageView.ScaleType.FIT_XY);
            String s = topItems.get(position).getCover();
            // Cover holds comma-separated image paths; only the first one is loaded, prefixed with
            // HttpsEngine.SHOP_IMGS, with an error drawable shown if the load fails.
            String[] split = s.split(",");

            Glide.with(getActivity()).load(HttpsEngine.SHOP_IMGS + split[0]).error(R.mipmap.network_error).into(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Sends the banner item as a Parcelable under "datas" and its seller under
                    // "sell", the same keys the list rows use.
                    startActivity(new Intent(getActivity(), ShopDetialActivity.class).putExtra("datas", (Parcelable) topItems.get(position)).putExtra("sell", topItems.get(position).getSeller()));
                }
            });
            // PagerAdapter requires the page to be added to the container here and removed in
            // destroyItem.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void setupViews() {
        // Binds one list row: the click handler opens the detail screen, then the score label,
        // first cover image, price, title and description are filled in.
        itemAdapter = new f<ShopTopEntity.DataBean>() {
            @Override
            public void a(g holder, final ShopTopEntity.DataBean item, int pos) {
                holder.a(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        startActivity(new Intent(getActivity(), ShopDetialActivity.class).putExtra("datas", item).putExtra("sell", item.getSeller()));
                    }
                });

                TextView jifen = (TextView) holder.a(R.id.shop_jifens);
                CustomShapeImageView imageView = (CustomShapeImageView) holder.a(R.id.shop_item_imgs);

                SpannableString spannableString = new SpannableString("\u79ef\u5206 " + item.getScore());

                ForegroundColorSpan legendColorSpan = new ForegroundColorSpan(Color
                        .parseColor("#F42020"));
                // Colouring starts at index 2, so the fixed two-character prefix keeps the default
                // colour while the space and the score turn red; a score of 150 gives a
                // 6-character string spanned over 2 to 6.
                spannableString.setSpan(legendColorSpan, 2, spannableString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                jifen.setText(spannableString);

                String s = item.getCover();
                String[] split = s.split(",");

                Glide.with(getActivity()).load(HttpsEngine.SHOP_IMGS + split[0]).error(R.mipmap.network_error).into(imageView);

                // The price is divided by 100 and shown with two decimals: 1999 becomes "19.99"
                // and 5 becomes "0.05".
                double v = item.getPrice() / 100.0;
                holder.a(R.id.shop_item_money, String.format("%.2f", v));
                // Concatenating with "" turns the value into a String; a null title or description
                // shows as "null".
                holder.a(R.id.shop_item_title, item.getTitle() + "");
                holder.a(R.id.shop_item_content, item.getDescription() + "");
            }
        };

        // Built from shopItems, the row layout and itemAdapter and attached to shopList; the
        // loaders call notifyDataSetChanged on this result after changing shopItems.
        listAdapter = j.a(shopItems).a(R.layout.item_shoplist).b(20).a(itemAdapter).a(shopList);

        shopViewpager.setAdapter(bannerAdapter);
        // Auto-scroll starts while topItems is still empty; the banner callback calls
        // startAutoScroll again once items arrive.
        shopViewpager.startAutoScroll();
        shopViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based: position 0 of 5 items shows "1 / 5".
                viewpNums.setText((position + 1) + " / " + topItems.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        shopImgs.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                startActivity(new Intent(getActivity(), WoodListActivity.class));
            }
        });
    }

    /**
     * 加载类型：MSG_TOP_LOAD 同时加载轮播图，MSG_LOAD 只加载列表
     **/
    private static final int MSG_TOP_LOAD = 2;
    private static final int MSG_LOAD = 1;

}
