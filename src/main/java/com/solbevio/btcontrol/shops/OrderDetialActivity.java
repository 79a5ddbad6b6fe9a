/*
 * Shows one order passed in through intent extras and offers a bottom payment sheet for orders
 * still awaiting payment. onCreate binds the views, reads the order and its product list, then
 * calls showOrder to fill the fields before initPayPopup builds the sheet. For a pending order,
 * showOrder also asks for phone-state and storage permissions. onRequestPermissionsResult records
 * the outcome in permissionsGranted, which the sheet's pay button reads. Opening the sheet dims
 * the window, and closing it restores full opacity.
 */
package com.solbevio.btcontrol.shops;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.feedback.FeedBackActivity;
import com.solbevio.btcontrol.shops.entity.OrderEntity;
import com.solbevio.code.code.util.ScreenUtils;

import java.util.ArrayList;

public class OrderDetialActivity extends AppCompatActivity {
    /**
     * Order read from the "orders" extra; showOrder does nothing while it is null.
     */
    private OrderEntity.DataBean order;
    private ClickableProductAdapter productAdapter;
    private View payPopupView;
    private PopupWindow payPopup;
    /**
     * Set by checkPermissions or onRequestPermissionsResult. It stays false for orders that are
     * not pending, because checkPermissions is only called for them.
     */
    private boolean permissionsGranted = false;
    @BindView(R.id.od_statess)
    TextView od_statess;
    @BindView(R.id.od_name)
    TextView od_name;
    @BindView(R.id.od_phone)
    TextView od_phone;
    @BindView(R.id.od_address)
    TextView od_address;
    @BindView(R.id.od_odernums)
    TextView od_odernums;
    @BindView(R.id.od_list)
    MyListView od_list;
    @BindView(R.id.orders_detials_resl)
    RelativeLayout orders_detials_resl;
    @BindView(R.id.od_jifen)
    TextView od_jifen;
    @BindView(R.id.od_price)
    TextView od_price;
    @BindView(R.id.od_pays)
    TextView od_pays;
    @BindView(R.id.od_numss)
    TextView od_numss;
    @BindView(R.id.od_scroll)
    ScrollView od_scroll;
    @BindView(R.id.order_list_titles1)
    RelativeLayout order_list_titles1;
    /**
     * Filled once in onCreate from the "lists" extra. showOrder sums its quantities, and the call
     * button dials the first product's seller.
     */
    private ArrayList<OrderEntity.DataBean.ProductsBean> products=new ArrayList<>();
   /**
    * 0 means no method has been picked yet; the WeChat row sets 2.
    */
   int payType=0;//1为支付宝
    private void showOrder(){
        if(order!=null){
            String state="";
            // Maps the server status to a label: pending is awaiting payment, paid is awaiting
            // delivery, then complete and cancel. Any other status leaves the label empty, which
            // also hides the pay button below.
            if(order.getStatus().equals("pending")){
                state="待支付";
            }else if(order.getStatus().equals("paid")){
                state="等待收货";
            }else if(order.getStatus().equals("complete")){
                state="已完成";
            }else if(order.getStatus().equals("cancel")){
                state="已取消";
            }
            od_statess.setText(state);
            od_name.setText(order.getFullname());
            od_phone.setText(order.getPhone());
            od_address.setText(order.getProvince()+order.getCity()+order.getArea()+order.getAddress());
            od_odernums.setText("订单编号:"+order.getOuid());
            od_jifen.setText("积分"+order.getScore());
            // The price is kept in hundredths and divided as a double, so 1990 shows as 合计 ¥19.9,
            // not 19.90.
            od_price.setText("合计 ¥"+(double)order.getPrice()/100D);
            int num=0;
            // The item count is the sum of quantities; lines with quantities 2 and 3 show 共5件.
            for(int i=0;i<products.size();i++){
                num+=products.get(i).getQuantity();
            }
            od_numss.setText("共"+num+"件");
            productAdapter=new ClickableProductAdapter(products,this);
            od_list.setAdapter(productAdapter);
            od_scroll.smoothScrollTo(0,0);
            // Only pending orders keep the pay button. The permission request starts here so its
            // result is known before the user pays.
            if(state.equals("待支付")){
                od_pays.setText("去支付");
                checkPermissions();
            }else {
                od_pays.setVisibility(View.GONE);
            }
        }
    }private void checkPermissions() {
        // 支付宝 SDK 所需权限
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
        )) {
            // Request code 1002 is the one matched in onRequestPermissionsResult. Both permissions
            // are requested even if only one is missing.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1002);

        } else {
            permissionsGranted = true;
        }
    }
    public void initPayPopup(){
        payPopupView= LayoutInflater.from(this).inflate(R.layout.item_payitems,null,false);
        // The sheet spans the display width, is 500 pixels tall and is focusable.
        payPopup=new PopupWindow(payPopupView, getWindowManager().getDefaultDisplay().getWidth(), 500, true);
        ConstraintLayout ali_click= (ConstraintLayout) payPopupView.findViewById(R.id.balanc_alipay_click);
        final ImageView ali_checks=(ImageView)payPopupView.findViewById(R.id.b_ali_checks);
        final ImageView wechat_checks=(ImageView)payPopupView.findViewById(R.id.b_w_checks);
        ConstraintLayout wechat_click= (ConstraintLayout) payPopupView.findViewById(R.id.balanc_wchatpay_click);
        // Choosing a row sets payType and shows the check mark for that row only.
        ali_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType=1;
                ali_checks.setVisibility(View.VISIBLE);
                wechat_checks.setVisibility(View.GONE);
            }
        });wechat_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              payType=2;
                wechat_checks.setVisibility(View.VISIBLE);
                ali_checks.setVisibility(View.GONE);
            }
        });TextView pay= (TextView) payPopupView.findViewById(R.id.od_pays);
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first runs the dismiss listener, which restores window opacity before
                // any toast appears.
                payPopup.dismiss();
               // If Alipay is picked but permissions are not all granted, a toast says so. With
               // payType still 0, the user is asked to choose a method.
               if(payType==1){
                   if(!permissionsGranted){
                       Toast.makeText(OrderDetialActivity.this, "支付宝相关权限未全部申请,请设置相关权限!", Toast.LENGTH_SHORT).show();
                   }
               }else if(payType!=2){
                   Toast.makeText(OrderDetialActivity.this,"请选择支付方式",Toast.LENGTH_SHORT).show();
               }
            }
        });payPopup.setBackgroundDrawable(new BitmapDrawable());
        payPopup.setOutsideTouchable(false);
        payPopup.setTouchable(true);
        // Restores the alpha that click lowered, however the sheet was closed.
        payPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(attributes);
            }
        });
    }
    @OnClick({R.id.back_od,R.id.od_pays,R.id.od_links_clikc,R.id.od_call_clikc})
    public void click(View v){
        switch (v.getId()){
            case R.id.back_od:
              finish();
                break;
            case R.id.od_pays:
                // Dims the activity window to 30% opacity while the sheet is shown.
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = .3f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(attributes);
                // Slides the sheet from one parent height below its place up to its final position
                // over 200 ms, speeding up as it goes.
                Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f);
                animation.setInterpolator(new AccelerateInterpolator());
                animation.setDuration(200);
                payPopup.showAtLocation(orders_detials_resl, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                payPopupView.startAnimation(animation);
                break;
            case R.id.od_links_clikc:
                // Opens the feedback screen with state 6.
                startActivity(new Intent(this, FeedBackActivity.class).putExtra("state",6));
                break;
            case R.id.od_call_clikc:
                // Opens the dialer with the seller's phone; the user places the call there.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + products.get(0).getSeller().getPhone())));
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detial);
     ButterKnife.bind(this);
        // Top padding equal to the status bar height keeps the title bar below it.
        order_list_titles1.setPadding(0,ScreenUtils.getStatusBarHeight(this),0,0);
        order=getIntent().getParcelableExtra("orders");
        // Both extras are set by OrderListActivity when a row or one of its products is tapped.
        products.addAll(getIntent().<OrderEntity.DataBean.ProductsBean>getParcelableArrayListExtra("lists"));
        showOrder();
        initPayPopup();
    }
    @Override
    protected void onDestroy() {
        // Closes the sheet if it is still showing when the activity is destroyed.
        if (payPopup != null && payPopup.isShowing()) {
            payPopup.dismiss();
        }
        super.onDestroy();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            // 处理权限
            case 1002:
                // An empty result array is treated as a denial.
                if (grantResults.length == 0) {
                    permissionsGranted = false;
                    Toast.makeText(this, "无法获取支付宝 SDK 所需的权限, 请到系统设置开启", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A single denial clears the flag and stops; the flag is set true only when every
                // result is granted.
                for (int result : grantResults) {
                    if (result == PackageManager.PERMISSION_DENIED) {
                        permissionsGranted = false;
                        Toast.makeText(this, "无法获取支付宝 SDK 所需的权限, 请到系统设置开启", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                }
                permissionsGranted = true;
                break;
        }
    }
}
