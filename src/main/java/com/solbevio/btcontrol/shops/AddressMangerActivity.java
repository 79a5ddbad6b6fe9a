/*
 * Lists the user's shop addresses in a RecyclerView and routes to AddressAddActivity to add or
 * edit them. onCreate binds the views, sets a linear layout manager, builds the adapter over the
 * shared addresses list and then fetches from the server. A row tap either returns that address to
 * the caller with result 1009 (when started with where equal to "blance") or opens the editor. Any
 * return from request 1008 clears the list and fetches it again.
 */
package com.solbevio.btcontrol.shops;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.shops.entity.AddressEntity;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.ScreenUtils;
import com.google.gson.Gson;
import com.wyh.slideAdapter.f;
import com.wyh.slideAdapter.g;
import com.wyh.slideAdapter.j;

import java.util.ArrayList;

public class AddressMangerActivity extends AppCompatActivity {

    @BindView(R.id.am_reyecler)
    RecyclerView am_reyecler;
    @BindView(R.id.am_titles)
    RelativeLayout am_titles;

    /**
     * It must exist before loadAddresses runs, because both of its callbacks call
     * notifyDataSetChanged on it.
     */
    private j adapter;
    /**
     * This list instance is handed to the adapter and is only changed in place by clear and
     * addAll, never reassigned, so the adapter sees every change.
     */
    private ArrayList<AddressEntity.DataBean> addresses = new ArrayList<>();

    /**
     * 加载所有地址
     */
    private void loadAddresses(){
        HttpsHelper.getInstance(this).getShopAddressList(new HttpsEngine.HttpsCallback() {
            @Override
            public void onFailure(String msg, int code) {
                // On failure the list is still refreshed and the server message is shown as a
                // toast.
                adapter.notifyDataSetChanged();
                Toast.makeText(AddressMangerActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object data) {
                String jsonStr = JsonMapper.toJson(data);
                StringBuilder sb = new StringBuilder();
                sb.append("{\"data\":");
                sb.append(jsonStr);
                sb.append("}");
                AddressEntity orderSource = new Gson().fromJson(sb.toString(), AddressEntity.class);
                addresses.addAll(orderSource.getData());
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * For each row it shows the name, the phone and the province, city, area and street joined by
     * single spaces. It also wires the row tap and the edit button, and shows item_ammo only for
     * the default address.
     */
    private void setupAdapter(){
        f f_adapter = new f<AddressEntity.DataBean>() {
            @Override
            public void a(g holder, final AddressEntity.DataBean address, int position) {
                holder.a(R.id.item_adnames,address.getFullname())
                        .a(R.id.item_adphone,address.getPhone())
                        .a(R.id.item_adaddress,address.getProvince()
                                +" "+address.getCity()
                                +" "+address.getArea()
                                +" "+address.getAddress())
                        .a(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //是余额跳转 则返回
                                if (getIntent().getStringExtra("where").equals("blance")){
                                    Intent i = new Intent();
                                    i.putExtra("addres",address);
                                    AddressMangerActivity.this.setResult(1009,i);
                                    AddressMangerActivity.this.finish();
                                }else {
                                    startActivityForResult(new Intent(AddressMangerActivity.this, AddressAddActivity.class).putExtra("addres", address), 1008);
                                }
                            }
                        });
                //编辑地址
                holder.a(R.id.item_add_edits, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The edit button always opens the editor, whatever the "where" extra
                        // says.
                        startActivityForResult(new Intent(AddressMangerActivity.this, AddressAddActivity.class).putExtra("addres", address), 1008);
                    }
                });
                //默认地址点亮“默认”按钮
                RelativeLayout item_ammo = (RelativeLayout) holder.a(R.id.item_ammo);
                // Only the exact value "y" shows the row's item_ammo view; every other value hides
                // it with GONE.
                if (address.getIsdefault().equals("y")) item_ammo.setVisibility(View.VISIBLE);
                else item_ammo.setVisibility(View.GONE);
            }
        };

        adapter = j.a(addresses)
                .a(R.layout.item_amanger)
                .b(20)
                .a(f_adapter)
                .a(am_reyecler);
    }

    @OnClick({R.id.back_am, R.id.am_toadd})
    public void click(View view) {
        switch (view.getId()) {
            case com.jianqing.btcontrol.R.id.back_am:
                finish();
                break;
            case com.jianqing.btcontrol.R.id.am_toadd:
                // Starting the editor with no extra puts it in add mode; request code 1008
                // triggers the reload on return.
                startActivityForResult(new Intent(this, AddressAddActivity.class), 1008);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is checked, so any return from the editor, including a back press,
        // clears the list, refreshes it empty and fetches again. The clear keeps the appending
        // loadAddresses from duplicating rows.
        if(requestCode == 1008){
            addresses.clear();
            adapter.notifyDataSetChanged();
            loadAddresses();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manger);
        ButterKnife.bind(this);

        am_titles.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);

        // The layout manager is set before setupAdapter attaches the adapter to this RecyclerView.
        am_reyecler.setLayoutManager(new LinearLayoutManager(this));
        setupAdapter();
        loadAddresses();
    }
}
