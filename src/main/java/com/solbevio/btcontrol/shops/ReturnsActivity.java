/*
 * Shows one product of an order and lets the user apply to return or exchange it, giving the
 * courier, the waybill number and an optional note. onCreate binds the views with ButterKnife,
 * then initData reads the order and product index from the intent and fills them; the bind must
 * come first because initData writes into the bound fields. The click handler switches the mode
 * between return and exchange, checks the form and calls C_RData, which posts to returns or
 * exchanges on HttpsHelper and closes the screen on success. When the quantity is above 1 an
 * AmountView changes it, writing the new count into the product so price, score and the submitted
 * quantity follow it.
 */
package com.solbevio.btcontrol.shops;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.shops.entity.OrderEntity;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.view.CustomShapeImageView;
import com.growingio.android.sdk.agent.VdsAgent;

public class ReturnsActivity extends AppCompatActivity {

    @BindView(R.id.rela)
    RelativeLayout rela;
    @BindView(R.id.return_orderid)
    TextView return_orderid;
    @BindView(R.id.item_mylist_imgs)
    CustomShapeImageView item_mylist_imgs;
    @BindView(R.id.item_mylist_titles)
    TextView item_mylist_titles;
    @BindView(R.id.item_mylist_price)
    TextView item_mylist_price;
    @BindView(R.id.item_mylist_content)
    TextView item_mylist_content;
    @BindView(R.id.item_mylist_jifen)
    TextView item_mylist_jifen;
    @BindView(R.id.item_mylist_numss)
    TextView item_mylist_numss;
    @BindView(R.id.return_edit)
    EditText return_edit;
    @BindView(R.id.item_adnames)
    TextView item_adnames;
    @BindView(R.id.item_adphone)
    TextView item_adphone;
    @BindView(R.id.item_adaddress)
    TextView item_adaddress;
    @BindView(R.id.return_edit_wuliu)
    EditText return_edit_wuliu;
    @BindView(R.id.return_edit_wuliudanhao)
    EditText return_edit_wuliudanhao;
    @BindView(R.id.return_rel)
    RelativeLayout return_rel;
    @BindView(R.id.return_rel_change)
    RelativeLayout return_rel_change;
    @BindView(R.id.return_text)
    TextView return_text;
    @BindView(R.id.return_text_change)
    TextView return_text_change;
    @BindView(R.id.amount_views)
    AmountView mAmountView;
    private Intent intent;
    /**
     * Order passed in as the entity extra; its products list is indexed by position everywhere,
     * and the chosen product's quantity is changed in place by the amount listener.
     */
    private OrderEntity.DataBean products;
    private int position;
    /**
     * 0 until a mode is picked, 1 for return and 2 for exchange; submit is refused while it is
     * still 0.
     */
    private int types = 0;

    @OnClick({R.id.returns_back, R.id.return_rel, R.id.return_rel_change, R.id.return_click})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.returns_back:
                finish();
                break;
            // Highlights the return option and greys the exchange option so only one looks
            // selected; the exchange case mirrors this.
            case R.id.return_rel:
                return_rel.setBackground(getResources().getDrawable(R.drawable.shape_ex_text));
                return_text.setTextColor(getResources().getColor(R.color.activityBackground));

                return_rel_change.setBackground(getResources().getDrawable(R.drawable.shape_rels_gray));
                return_text_change.setTextColor(getResources().getColor(R.color.text_gray));
                types = 1;
                break;
            case R.id.return_rel_change:
                return_rel_change.setBackground(getResources().getDrawable(R.drawable.shape_ex_text));
                return_text_change.setTextColor(getResources().getColor(R.color.activityBackground));

                return_rel.setBackground(getResources().getDrawable(R.drawable.shape_rels_gray));
                return_text.setTextColor(getResources().getColor(R.color.text_gray));
                types = 2;
                break;
            case R.id.return_click:
                // Courier name and waybill are both required after trimming, while the note in
                // return_edit may be empty. The checks run in order, so a missing mode is reported
                // before missing courier data.
                String wuliu = return_edit_wuliu.getText().toString().trim();
                String wuliudanhao = return_edit_wuliudanhao.getText().toString().trim();
                if (types <= 0) {
                    Toast toast = Toast.makeText(ReturnsActivity.this, "请选择退货方式", Toast.LENGTH_SHORT);
                    toast.show();
                    if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                        VdsAgent.showToast(toast);
                    }
                    return;
                }
                if (wuliu.equals("") || wuliudanhao.equals("")) {
                    Toast toast = Toast.makeText(ReturnsActivity.this, "请填写快递信息再提交", Toast.LENGTH_SHORT);
                    toast.show();
                    if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                        VdsAgent.showToast(toast);
                    }
                    return;
                }
                C_RData(types);
                break;
        }

    }

    private void initData() {
        products = intent.getParcelableExtra("entity");
        // position defaults to 0 when the extra is missing, so the first product is shown.
        position = intent.getIntExtra("position", 0);
        return_orderid.setText("订单编号:" + products.getOuid());
        // Appending "" turns each value into text, so a null title or description shows as the
        // word null.
        item_mylist_titles.setText(products.getProducts().get(position).getTitle() + "");
        item_mylist_jifen.setText(getScore() + "积分");
        item_mylist_price.setText("¥" + getPrice());
        item_mylist_content.setText(products.getProducts().get(position).getDescription() + "");
        item_adnames.setText("收货人:" + products.getProducts().get(position).getSeller().getOwner() + "");
        item_adphone.setText(products.getProducts().get(position).getSeller().getPhone() + "");
        item_adaddress.setText(products.getProducts().get(position).getSeller().getAddress() + "");


        String[] imgs;
        // A null cover makes split throw; the one-slot fallback array keeps imgs[0] readable,
        // though its only entry is null.
        try {
            imgs = products.getProducts().get(position).getCover().split(",");
        } catch (Exception e) {
            imgs = new String[1];
        }
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.network_error)
                .error(R.mipmap.network_error);
        Glide.with(this).load(HttpsEngine.SHOP_IMGS + imgs[0])
                .apply(options)
                .into(item_mylist_imgs);
        int quantity = products.getProducts().get(position).getQuantity();

        // A single item leaves nothing to adjust, so the picker is hidden and the count is shown
        // as text, e.g. x1.
        if (quantity == 1) {
            mAmountView.setVisibility(View.GONE);
            item_mylist_numss.setText("x" + quantity);
        } else {
            // The ordered quantity is passed both to setGoods_storage and to setEtAmount.
            mAmountView.setGoods_storage(quantity);
            mAmountView.setEtAmount(quantity);
            mAmountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
                @Override
                public void onAmountChange(View view, int amount) {
                    // Writing the amount back into the product makes getPrice, getScore and the
                    // quantity sent by C_RData use the chosen count; the two labels are redrawn
                    // here because nothing else refreshes them.
                    products.getProducts().get(position).setQuantity(amount);
                    products.getProducts().get(position).getScore();
                    item_mylist_jifen.setText(getScore() + "积分");
                    item_mylist_price.setText("¥" + getPrice());
                }
            });

        }
    }

    /**
     * Unit price in hundredths times quantity, then scaled down: price 1250 and quantity 3 give
     * 3750 / 100 = 37.5, shown as ¥37.5.
     */
    public double getPrice() {
        return (products.getProducts().get(position).getPrice() * products.getProducts().get(position).getQuantity()) / 100d;
    }

    /**
     * Per-item score times quantity, e.g. 20 and 3 give 60, shown as 60积分.
     */
    public int getScore() {
        return products.getProducts().get(position).getScore() * products.getProducts().get(position).getQuantity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode shifts the window instead of resizing it, so the focused input stays visible
        // above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_returns);
        ButterKnife.bind(this);
        // Top padding equal to the status bar height keeps the layout's content below the status
        // bar.
        rela.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        intent = getIntent();
        initData();
    }

    /**
     * 提交申请 type=1退货 type=2换货
     *
     * @param type
     */
    private void C_RData(int type) {
        // Any type other than 1 takes the exchange branch. Both calls send product id, order id,
        // quantity, courier, waybill and note as strings in the same order; the courier values are
        // read again from the inputs, giving the same trimmed text the click handler checked.
        if (type == 1) {
            HttpsHelper.getInstance(ReturnsActivity.this)
                    .returns(products.getProducts().get(position).getPid() + "",//商品id
                            products.getOuid() + "",//订单编号ID
                            products.getProducts().get(position).getQuantity() + "",//商品数量
                            return_edit_wuliu.getText().toString().trim() + "",//快递公司

                            return_edit_wuliudanhao.getText().toString().trim() + "",//运单号
                            return_edit.getText().toString().trim() + "",//退货说明

                            new HttpsEngine.HttpsCallback() {
                                @Override
                                public void onFailure(String message, int code) {
                                    // On failure the server's message is shown and the screen
                                    // stays open so the form can be sent again.
                                    Toast toast = Toast.makeText(ReturnsActivity.this, "" + message, Toast.LENGTH_SHORT);
                                    toast.show();
                                    if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                                        VdsAgent.showToast(toast);
                                    }
                                }

                                @Override
                                public void onSuccess(Object date) {
                                    Toast toast = Toast.makeText(ReturnsActivity.this, "申请成功", Toast.LENGTH_SHORT);
                                    toast.show();
                                    if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                                        VdsAgent.showToast(toast);
                                    }
                                    // Closing after success returns to the previous screen; the
                                    // exchange callback below behaves the same way.
                                    finish();
                                }
                            });
        } else {
            HttpsHelper.getInstance(ReturnsActivity.this)
                    .exchanges(products.getProducts().get(position).getPid() + "",//商品id
                            products.getOuid() + "",//订单编号ID
                            products.getProducts().get(position).getQuantity() + "",//商品数量
                            return_edit_wuliu.getText().toString().trim() + "",//快递公司
                            return_edit_wuliudanhao.getText().toString().trim() + "",//运单号
                            return_edit.getText().toString().trim() + "",//退货说明

                            new HttpsEngine.HttpsCallback() {
                                @Override
                                public void onFailure(String message, int code) {
                                    Toast toast = Toast.makeText(ReturnsActivity.this, "" + message, Toast.LENGTH_SHORT);
                                    toast.show();
                                    if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                                        VdsAgent.showToast(toast);
                                    }
                                }

                                @Override
                                public void onSuccess(Object date) {
                                    Toast toast = Toast.makeText(ReturnsActivity.this, "申请成功", Toast.LENGTH_SHORT);
                                    toast.show();
                                    if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                                        VdsAgent.showToast(toast);
                                    }
                                    finish();
                                }
                            });
        }
    }
}
