/*
 * Shows one shop item passed in through the launching Intent: a looping cover-image pager with a
 * page counter, a vertical strip of detail images, price, points, title and a sale-type label. It
 * also offers buttons to call the seller, open the item list, add to cart or buy at once. onCreate
 * binds views with ButterKnife, then bindData reads the Intent extras into shopData and seller and
 * fills the views, then initViewPager builds the cover list from the same item; both later steps
 * read shopData, so the order matters. Clicks from all five bound views arrive at click, which
 * dispatches by view id.
 */
package com.solbevio.btcontrol.shops;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.shops.entity.ShopTopEntity;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.view.autoscollviewpage.AutoScrollViewPager;
import com.solbevio.code.view.dialog.TipDialog;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;

import rx.Observer;

public class ShopDetialActivity extends AppCompatActivity {

    @BindView(R.id.shop_detial_viewpager)
    AutoScrollViewPager shop_detial_viewpager;
    @BindView(R.id.viewp_nums)
    TextView viewp_nums;
    @BindView(R.id.shop_det_states)
    TextView shop_det_states;
    @BindView(R.id.shop_item_money)
    TextView shop_item_money;
    @BindView(R.id.shop_jifens)
    TextView shop_jifens;
    @BindView(R.id.shop_det_content)
    TextView shop_det_content;
    @BindView(R.id.shop_det_linears)
    LinearLayout shop_det_linears;
    @BindView(R.id.shop_links)
    RelativeLayout shop_links;
    @BindView(R.id.add_shops)
    TextView add_shops;
    @BindView(R.id.tobuy_shops)
    TextView tobuy_shops;
    /**
     * Not bound by ButterKnife; bindData looks it up and pads its top by the status bar height.
     */
    RelativeLayout titleBar;
    /**
     * Cover file names, filled in initViewPager; getCount reads the size live, so the adapter must
     * be notified after the list changes.
     */
    private ArrayList<String> coverImages = new ArrayList<>();
    /**
     * Number dialled when no seller was passed; showCallDialog overwrites it with the seller's
     * phone, and the confirm listener reads it at tap time.
     */
    private String phone = "400-000-0000";
    private ArrayList<String> detailImages = new ArrayList<>();
    private ShopTopEntity.DataBean shopData;
    private ShopTopEntity.DataBean.SellerBean seller;
    private TipDialog callDialog;
    /**
     * Creates one ImageView per cover file on demand and returns the view itself as the page key,
     * which is why isViewFromObject compares by identity and destroyItem can remove the key
     * directly.
     */
    PagerAdapter imageAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return coverImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ShopDetialActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(ShopDetialActivity.this).load(HttpsEngine.SHOP_IMGS + coverImages.get(position)).error(R.mipmap.network_error).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    /**
     * Checks out this item alone without touching the cart: copies its fields into one entry with
     * count 1, using the item id for both id and pid, and passes a one-element list to
     * BalanceActivity under "buys".
     */
    private void buyNow() {
        WoodEntity.DataBean dataBean = new WoodEntity.DataBean();
        dataBean.setCount(1);
        dataBean.setCover(shopData.getCover());
        dataBean.setImages(shopData.getImages());
        dataBean.setDescription(shopData.getDescription());
        dataBean.setId(shopData.getId());
        dataBean.setPid(shopData.getId());
        dataBean.setPrice(shopData.getPrice());
        dataBean.setScore(shopData.getScore());
        ArrayList<WoodEntity.DataBean> arrayList = new ArrayList<>();
        arrayList.add(dataBean);
        startActivity(new Intent(this, BalanceActivity.class).putExtra("buys", arrayList));
    }

    /**
     * Must run after ButterKnife.bind because it writes into bound views; without a "datas" extra
     * shopData is null and the first use throws. The price is divided by 100 and shown with two
     * decimals, so 1999 shows as 19.99.
     */
    private void bindData() {
        shopData = getIntent().getParcelableExtra("datas");
        seller = getIntent().getParcelableExtra("sell");
        addImageViews();
        shop_item_money.setText(String.format("%.2f", shopData.getPrice() / 100.0));
        SpannableString spannableString = new SpannableString("积分 " + shopData.getScore());
        // Colours from index 2 to the end, which is the space after the two-character prefix plus
        // the score: for score 50 the text has length 5 and the span covers " 50".
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#f42020")), 2, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        shop_jifens.setText(spannableString);
        shop_det_content.setText(shopData.getTitle() + "");
        titleBar = (RelativeLayout) findViewById(R.id.shop_det_titles);
        titleBar.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        shop_det_states.setVisibility(View.VISIBLE);
        // Traced: price 0 with score 30 shows the first label; price 500 with score 0 hides it;
        // price 500 with score 30 reaches the third branch and shows the second label; price 0
        // with score 0 hides it.
        if (shopData.getPrice() == 0 && shopData.getScore() != 0) {
            shop_det_states.setText("积分换购");
        } else if (shopData.getPrice() != 0 && shopData.getScore() == 0) {
            shop_det_states.setVisibility(View.GONE);
        } else if (shopData.getScore() != 0 && shopData.getScore() != 0) {
            shop_det_states.setText("积分抵现");
        } else {
            shop_det_states.setVisibility(View.GONE);
        }
        // Any status other than "show" hides the call link and buy button and relabels the add
        // button; a null status throws here.
        if (!shopData.getStatus().equals("show")) {
            shop_links.setVisibility(View.GONE);
            add_shops.setText("已下架");
            tobuy_shops.setVisibility(View.GONE);
        }
    }

    /**
     * Appends one ImageView per comma-separated piece of the images string, in order. An empty
     * string splits into one empty piece, so it still yields one view loading the bare base path.
     */
    private void addImageViews() {
        String[] split = shopData.getImages().split(",");
        for (int i = 0; i < split.length; i++) {
            detailImages.add(split[i]);
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(this).load(HttpsEngine.SHOP_IMGS + split[i]).error(R.mipmap.network_error).into(imageView);
            shop_det_linears.addView(imageView);
        }
    }

    /**
     * The adapter is attached while coverImages is empty, then the list is filled and
     * notifyDataSetChanged is called; without that call the pager would keep showing zero pages.
     * Selecting position 0 of 3 covers sets the counter to "1 / 3".
     */
    private void initViewPager() {
        shop_detial_viewpager.setAdapter(imageAdapter);
        shop_detial_viewpager.startAutoScroll();
        shop_detial_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int i) {
            }

            public void onPageScrolled(int i, float f, int i2) {
            }

            public void onPageSelected(int i) {
                viewp_nums.setText((i + 1) + " / " + coverImages.size());
            }
        });
        String[] split = shopData.getCover().split(",");
        for (int i = 0; i < split.length; i++) {
            coverImages.add(split[i]);
        }
        imageAdapter.notifyDataSetChanged();
        // Set by hand because the listener only runs when a page is selected, not for the page
        // shown first.
        viewp_nums.setText("1 / " + coverImages.size());
        shop_detial_viewpager.startAutoScroll();
    }

    /**
     * Requests one unit of this item. The reply is turned back into JSON and only its length picks
     * the message: more than four characters means added, while a reply such as "null" (4) or "{}"
     * (2) shows the already-in-cart message. Toast duration 0 is LENGTH_SHORT.
     */
    private void addToCart() {
        HttpsHelper.getInstance(this).Add_tocar(shopData.getId() + "", 1, new HttpsEngine.HttpsCallback() {
            public void onFailure(String str, int i) {
                Toast.makeText(ShopDetialActivity.this, "添加商品出错,请稍后重试", 0).show();
            }

            public void onSuccess(Object obj) {
                if (JsonMapper.toJson(obj).length() > 4) {
                    Toast.makeText(ShopDetialActivity.this, "已添加至购物车", 0).show();
                } else {
                    Toast.makeText(ShopDetialActivity.this, "该商品已在购物车,请勿重复添加", 0).show();
                }
            }
        });
    }

    /**
     * Builds a new dialog on each call. The confirm tap starts ACTION_CALL only when CALL_PHONE is
     * granted (0 is PERMISSION_GRANTED); otherwise it does nothing.
     */
    public void showCallDialog() {
        callDialog = new TipDialog(this);
        if (seller != null) {
            phone = seller.getPhone();
        }
        callDialog.setText("确认要给" + phone + "打电话?");
        callDialog.setRightButtonText(R.string.sure);
        callDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent("android.intent.action.CALL");
                intent.setData(Uri.parse("tel:" + phone));
                if (ActivityCompat.checkSelfPermission(ShopDetialActivity.this, "android.permission.CALL_PHONE") == 0) {
                    startActivity(intent);
                }
            }
        });
        callDialog.showDialog();
    }

    @OnClick({R.id.back_shops, R.id.shop_toshops, R.id.shop_links, R.id.add_shops, R.id.tobuy_shops})
    public void click(View view) {
        switch (view.getId()) {
            case com.jianqing.btcontrol.R.id.back_shops:
                finish();
                return;
            case com.jianqing.btcontrol.R.id.shop_toshops:
                startActivity(new Intent(this, WoodListActivity.class));
                return;
            case com.jianqing.btcontrol.R.id.shop_links:
                // RxPermissions emits one Boolean through onNext, which is forwarded to
                // onPermissionResult; a denial shows a toast instead of the dialog.
                new RxPermissions(this).request(new String[]{"android.permission.CALL_PHONE"}).subscribe(new Observer() {
                    public void onPermissionResult(Boolean granted) {
                        if (granted) {
                            showCallDialog();
                        } else {
                            Toast.makeText(ShopDetialActivity.this, "请开启通话相关权限", 0).show();
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable th) {
                    }

                    @Override
                    public void onNext(Object o) {
                        onPermissionResult((Boolean) o);
                    }
                });
                return;
            case com.jianqing.btcontrol.R.id.add_shops:
                addToCart();
                return;
            case com.jianqing.btcontrol.R.id.tobuy_shops:
                buyNow();
                return;
            default:
                return;
        }
    }

    // Resets the configuration to its defaults before handing out resources
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        // getResources runs on every resource lookup, so each lookup resets settings such as font
        // scale to their defaults, and this screen's text ignores the system font size.
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_shop_detial);
        ButterKnife.bind(this);
        bindData();
        initViewPager();
    }
}
