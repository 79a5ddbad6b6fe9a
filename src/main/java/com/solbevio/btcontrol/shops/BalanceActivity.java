/*
 * Shows a checkout screen for the items passed in the launching Intent under "buys", with their
 * total count, price and points, and lets the user choose a delivery address and a payment type
 * before placing an order. onCreate binds the views, fills in the totals, fetches the address list
 * from the server and asks for the phone-state and storage permissions. The pay button needs a
 * payment type and an address before submitOrder posts the order. For payment type 1, the prepay
 * id in the response goes to the Alipay PayTask on a worker thread, and payHandler turns the
 * result into a dialog. The selected address is shared state that the address picker, the server
 * load and EventBus string events can each replace or clear.
 */
package com.solbevio.btcontrol.shops;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.solbevio.btcontrol.shops.entity.AddressEntity;
import com.solbevio.btcontrol.shops.entity.AliPayEntity;
import com.solbevio.btcontrol.shops.entity.PayResult;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.ScreenUtils;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.jianqing.btcontrol.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BalanceActivity extends AppCompatActivity {

    @BindView(R.id.balance_titles)
    ConstraintLayout balance_titles;

    @BindView(R.id.balance_names)
    TextView balance_names;
    @BindView(R.id.balance_phone)
    TextView balance_phone;
    @BindView(R.id.balance_addrs)
    TextView balance_addrs;
    @BindView(R.id.balanc_nums)
    TextView balanc_nums;
    @BindView(R.id.balanc_price)
    TextView balanc_price;
    @BindView(R.id.balanc_jifen)
    TextView balanc_jifen;
    @BindView(R.id.balanc_message)
    TextView balanc_message;

    @BindView(R.id.b_ali_checks)
    ImageView b_ali_checks;
    @BindView(R.id.b_w_checks)
    ImageView b_w_checks;


    @BindView(R.id.balanc_add_click1)
    RelativeLayout balanc_add_click1;

    /**
     * Used both for the address panel text and for the order body; null shows the add-address
     * prompt, and the pay button then refuses to submit.
     */
    private AddressEntity.DataBean selectedAddress;
    /**
     * 0 means no choice yet; click sets 1 or 2, and submitOrder maps 1 to "alipay" and 2 to
     * "weixin", aborting on any other value.
     */
    int paymentType = 0;  //支付方式   1.阿里支付    2.微信支付

    /**
     * Set by checkPermissions or onRequestPermissionsResult; submitOrder builds no order while
     * this is false.
     */
    private boolean permissionsGranted = false;
    /**
     * Filled by loadAddress and cleared before each fetch, so a reload does not pile up duplicate
     * entries.
     */
    private ArrayList<AddressEntity.DataBean> addressList = new ArrayList<>();
    /**
     * Replaced in loadBuyItems by the Intent's list; the three total methods and the order's
     * products array are all built from it.
     */
    private ArrayList<WoodEntity.DataBean> buyItems = new ArrayList<>();  //需要购买的列表

    /**
     * Shows a dialog with a single confirm button, and the listener fires when it is dismissed.
     * After show(), VdsAgent is told about the dialog only when its isRightClass check on the
     * builder's type and method signature passes.
     */
    private static void showMessageDialog(Context context, String message, DialogInterface.OnDismissListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .setOnDismissListener(listener);
        AlertDialog show = builder.show();
        if (VdsAgent.isRightClass("android/app/AlertDialog$Builder", "show", "()Landroid/app/AlertDialog;",
                "android/app/AlertDialog$Builder")) {
            VdsAgent.showAlertDialogBuilder(builder, show);
        }
    }

    /**
     * Long toast, reported to VdsAgent through the same isRightClass check as the dialog helper.
     */
    private static void showToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.show();
        if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
            VdsAgent.showToast(toast);
        }
    }

    private static void showMessage(Context context, String message) {
        showMessageDialog(context, message, null);
    }

    /**
     * ####################################支付部分###########################################
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        // The handler is created in a field initialiser while the activity is built, so it uses
        // the main looper and may show dialogs here; only what == 1, sent by startAlipay with the
        // payV2 result map, is handled.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // PayResult wraps the map from payV2, and its status is compared as a string.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    String memo = payResult.getMemo();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showMessage(BalanceActivity.this, "支付成功: " + memo);
                    } else {
                        // The failure dialog shows both the raw status code and the memo, so any
                        // status other than "9000" can be told apart.
                        showMessage(BalanceActivity.this, "支付失败: " + resultStatus + "  " + memo);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    //启动阿里支付
    private void startAlipay(final String orderInfo) {

        // payV2 blocks until the payment flow ends, so it runs on a new thread and never on the
        // main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(BalanceActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                // what = 1 matches the only case payHandler handles, and the result map travels in
                // obj.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //下订单
    private void submitOrder() {
        // Checked here as well as at the button, because the permission answer arrives
        // asynchronously after onCreate.
        if (!permissionsGranted) {
            showToast(this, "支付宝相关权限未全部申请,请设置相关权限!");
        } else {
            Map<String, Object> par = new HashMap<>();
            Map<String, String> add = new HashMap<>();
            add.put("fullname", selectedAddress.getFullname());
            add.put("phone", selectedAddress.getPhone());
            add.put("province", selectedAddress.getProvince());
            add.put("city", selectedAddress.getCity());
            add.put("area", selectedAddress.getArea());
            add.put("address", selectedAddress.getAddress());
            add.put("zipcode", "000000");
            Map<String, Integer> mps = new HashMap<>();

            ArrayList<Map<String, Integer>> pk = new ArrayList<>();
            // Each item becomes one {pid, quantity} map; for example, two items give a products
            // list with two entries.
            for (WoodEntity.DataBean shopDetail : buyItems) {
                Map<String, Integer> id = new HashMap<>();
                id.put("pid", shopDetail.getPid());
                id.put("quantity", shopDetail.getQuantity());
                pk.add(id);
            }
            par.put("address", add);
            par.put("products", pk);

            // Any value other than 1 or 2 returns before a request is sent.
            if (paymentType == 1) {
                par.put("payment_type", "alipay");
            } else if (paymentType == 2) {
                par.put("payment_type", "weixin");
            } else {
                showToast(this, "支付方式错误,请重新选择");
                return;
            }

            HttpsHelper.getInstance(this).Shop_MakeOrder(par, new HttpsEngine.HttpsCallback() {
                @Override
                public void onFailure(String msg, int code) {
                    Log.v("===pays", "" + msg);
                    showToast(BalanceActivity.this, "下单失败: " + msg);
                }

                @Override
                public void onSuccess(Object object) {
                    // The response object is serialised back to JSON and wrapped as {"data": ...}
                    // so Gson can fill AliPayEntity's data field; for example, {"prepay":{...}}
                    // becomes {"data":{"prepay":{...}}}.
                    String json = JsonMapper.toJson(object);
                    Gson gson = new Gson();
                    String jsonq = "{" + "\"data\":" + json + "}";
                    Log.v("===pays", "" + json);
                    AliPayEntity aliPayEntity = gson.fromJson(jsonq, AliPayEntity.class);
                    // paymentType is read again when the response arrives, and for type 1 the
                    // prepay_id string is passed to payV2 as the order info.
                    if (paymentType == 1) {
                        startAlipay(aliPayEntity.getData().getPrepay().getPrepay_id());
                    } else if (paymentType == 2) {

                    }
                }
            });
        }
    }

    /**
     * 检查权限
     */
    private void checkPermissions() {
        // Both permissions must already be granted; otherwise both are requested under code 1002,
        // and permissionsGranted stays false until onRequestPermissionsResult decides.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            permissionsGranted = true;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1002);
        }
    }

    //加载购物列表的信息
    private void loadBuyItems() {
        // The totals below are computed from the list just read, so this assignment must come
        // first.
        buyItems = getIntent().getParcelableArrayListExtra("buys");
        balanc_nums.setText("" + getTotalCount() + "件");
        balanc_price.setText("¥" + getTotalPrice());
        balanc_jifen.setText("" + getTotalPoints());
    }

    //加载地址管理信息
    private void loadAddress() {
        // The list is cleared before the request, so it stays empty if the request fails.
        addressList.clear();
        HttpsHelper.getInstance(this).getShopAddressList(new HttpsEngine.HttpsCallback() {
            @Override
            public void onFailure(String msg, int code) {
                // The panel is refreshed even on failure, so the add-address prompt shows when no
                // address is selected.
                refreshAddressView();
                showToast(BalanceActivity.this, msg);
            }

            @Override
            public void onSuccess(Object object) {
                String json = JsonMapper.toJson(object);
                Gson gson = new Gson();
                // Wrapped the same way as the order response, so the array fills AddressEntity's
                // data field.
                json = "{" + "\"data\":" + json + "}";
                AddressEntity addressEntity = gson.fromJson(json, AddressEntity.class);
                addressList.addAll(addressEntity.getData());
                // The last entry whose isdefault is "y" wins, and with none the first entry is
                // used; for example, flags n, y, y pick index 2. An empty list leaves
                // selectedAddress as it was.
                int index = 0;
                if (addressList.size() > 0) {
                    for (int i = 0; i < addressList.size(); i++) {
                        if (addressList.get(i).getIsdefault().equals("y")) {
                            index = i;
                        }
                    }
                    selectedAddress = addressList.get(index);
                }
                refreshAddressView();
            }
        });
    }

    //刷新地址面板
    private void refreshAddressView() {
        if (selectedAddress != null) {
            balanc_add_click1.setVisibility(View.GONE);
            balance_names.setText(selectedAddress.getFullname());
            balance_phone.setText(selectedAddress.getPhone());
            // Province, city, area and street are joined with single spaces.
            balance_addrs.setText(selectedAddress.getProvince()+ " " +selectedAddress.getCity()+ " " + selectedAddress.getArea()+ " " + selectedAddress.getAddress());
        } else {
            balanc_add_click1.setVisibility(View.VISIBLE);
        }
    }

    //获取总数量
    public int getTotalCount() {
        // Sums the quantities; for example, items with quantity 2 and 3 give 5.
        int total = 0;
        for (int i = 0; i < buyItems.size(); i++) {
            total += buyItems.get(i).getQuantity();
        }
        return total;
    }

    //购物车总价格
    public String getTotalPrice() {
        double res = 0;
        for (int i = 0; i < buyItems.size(); i++) {
            // getPrice is divided by 100.0 before multiplying; for example, price 1999 with
            // quantity 2 gives 39.98, formatted to two decimals with the default locale.
            res += buyItems.get(i).getPrice() / 100.0 * buyItems.get(i).getQuantity();
        }
        return String.format("%.2f", res);
    }

    //获取可以兑换的总积分
    public int getTotalPoints() {
        int total = 0;
        for (int i = 0; i < buyItems.size(); i++) {
            // Points per item times quantity; for example, 10 points with quantity 3 add 30.
            int points = buyItems.get(i).getPoints();
            total += (points * buyItems.get(i).getQuantity());
        }
        return total;
    }


    @OnClick({R.id.balance_back,R.id.balanc_add_click,R.id.balanc_add_click1,R.id.balanc_alipay_click,R.id.balanc_wchatpay_click,R.id.balanc_pay})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.balance_back:
                finish();
                break;
            case R.id.balanc_add_click:
                // Both add-address views open AddressMangerActivity with "where" = "blance" under
                // request code 1009, which onActivityResult reads.
                startActivityForResult(new Intent(this, AddressMangerActivity.class).putExtra("where", "blance"), 1009);
                break;
            case R.id.balanc_add_click1:
                startActivityForResult(new Intent(this, AddressMangerActivity.class).putExtra("where", "blance"), 1009);
                break;
            case R.id.balanc_alipay_click:
                // The two check marks are toggled so that only the chosen method shows one.
                paymentType = 1;        //阿里支付
                b_ali_checks.setVisibility(View.VISIBLE);
                b_w_checks.setVisibility(View.GONE);
                break;
            case R.id.balanc_wchatpay_click:
                paymentType = 2;        //微信支付
                b_ali_checks.setVisibility(View.GONE);
                b_w_checks.setVisibility(View.VISIBLE);
                break;
            case R.id.balanc_pay:
                // Checks run in order (payment type, then address), and submitOrder adds the
                // permission check.
                if (paymentType == 0) {
                    Toast toast = Toast.makeText(this, "请先选择支付方式", Toast.LENGTH_SHORT);
                    toast.show();
                    if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                        VdsAgent.showToast(toast);
                    }
                } else if (selectedAddress == null) {
                    Toast toast = Toast.makeText(this, "请先选择收货地址", Toast.LENGTH_SHORT);
                    toast.show();
                    if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                        VdsAgent.showToast(toast);
                    }
                } else {
                    submitOrder();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1009 with returned data counts; the chosen address comes from the "addres"
        // extra.
        if (requestCode == 1009 && data != null) {
            selectedAddress = data.getParcelableExtra("addres");
            refreshAddressView();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.solbevio.btcontrol.app.R.layout.activity_balance);
        ButterKnife.bind(this);
        // The top padding equals the status bar height, so the title area sits below it.
        balance_titles.setPadding(0,ScreenUtils.getStatusBarHeight(this),0,0);
        // Views are bound first so that both loaders can write into them.
        loadBuyItems();
        loadAddress();
        // Registration must be undone in onDestroy, or EventBus keeps a reference to the finished
        // activity.
        EventBus.getDefault().register(this);
        checkPermissions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1002: {
                // An empty result array is treated as a denial.
                if (grantResults.length == 0) {
                    permissionsGranted = false;
                    showToast(this, "无法获取支付宝 SDK 所需的权限, 请到系统设置开启");
                } else {
                    // One denied permission is enough to set the flag false and stop.
                    for (int result : grantResults) {
                        if (result == PackageManager.PERMISSION_DENIED) {
                            permissionsGranted = false;
                            showToast(this, "无法获取支付宝 SDK 所需的权限, 请到系统设置开启");
                            return;
                        }
                    }
                    permissionsGranted = true;
                }
                break;
            }
        }
    }

    /**
     * Delivered on the main thread; when the posted string equals the selected address id as text
     * (id 42 matches "42"), the selection is cleared and addresses reloaded so a default is picked
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stateChange(String ids) {
        if (selectedAddress != null && (ids).equals(selectedAddress.getId() + "")) {
            selectedAddress = null;
            loadAddress();
        }
    }
}
