/*
 * Collects a shipping contact (name, phone, province/city/area, street address and a default flag)
 * and creates, updates or deletes it through HttpsHelper. onCreate binds the views, prefills the
 * form from an "addres" Parcelable extra in fillForm, then parses the bundled city.txt into three
 * parallel nested lists that showAreaPicker feeds to a three-column picker. The chosen region
 * strings and defaultFlag are shared state that the save branch of click reads when it builds the
 * request map. Each successful save, update or delete sets result 1008 and finishes; a failure
 * shows a toast and leaves the screen open for a retry.
 */
package com.solbevio.btcontrol.shops;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ch.ielse.view.SwitchView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.shops.entity.AddressEntity;
import com.solbevio.btcontrol.shops.entity.CitysEntity;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.view.dialog.TipDialog;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddressAddActivity extends AppCompatActivity {

    @BindView(R.id.shop_adda_titles)
    RelativeLayout shop_adda_titles;
    @BindView(R.id.adda_name)
    EditText adda_name;
    @BindView(R.id.adda_phone)
    EditText adda_phone;
    @BindView(R.id.adda_adass)
    TextView adda_adass;
    @BindView(R.id.adda_addres)
    EditText adda_addres;
    @BindView(R.id.adda_switch)
    SwitchView adda_switch;
    @BindView(R.id.adda_delet)
    ImageView adda_delet;

    /**
     * Kept as a field so the dialog's own click listener can dismiss it after starting the delete.
     */
    private TipDialog tipDialog;
    /**
     * Parsed form of city.txt; it is filled by loadCityData and only read while the three option
     * lists are built.
     */
    private CitysEntity cityData;
    //选项1
    private List<String> provinceNames;
    //选项2
    private List<List<String>> cityOptions;
    //选项3
    private List<List<List<String>>> areaOptions ;
    /**
     * Address being edited; null means add mode. It decides between updateAddress and saveAddress,
     * and its id is what the delete sends.
     */
    private AddressEntity.DataBean selectedAddress;


    /**
     * An empty string means "not chosen"; save refuses to send only while selectedProvince is
     * empty. The values come either from the edited address or from the picker's confirm callback.
     */
    private String  selectedProvince = "", selectedCity = "", selectedArea = "";
    /**
     * Sent as "isdefault" as "y" or "n"; a new address starts as "n" until the switch callback
     * changes it.
     */
    private String defaultFlag = "n";




    /**
     * Reads the whole asset in a single read sized by available(). On IOException it prints the
     * stack trace and returns whatever was appended, which can be an empty buffer. It is static,
     * so it takes the Context whose assets it opens.
     */
    public static  StringBuffer readCityFile(Context context) {
        InputStream is = null;
        StringBuffer sb = new StringBuffer();
        //读取内置citys数据文件
        try {
            is = context.getResources().getAssets().open("city.txt");
            byte[] bytes = new byte[is.available()];
            is.read(bytes);
            // new String(bytes) decodes with the platform default charset.
            sb.append(new String(bytes));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb;
    }

    /**
     * Builds three structures indexed in step: province p, city c within p, area a within c.
     * Picker indices (p, c, a) therefore map to provinceNames.get(p), cityOptions.get(p).get(c)
     * and areaOptions.get(p).get(c).get(a). For example, the third area of the first city of the
     * second province is areaOptions.get(1).get(0).get(2).
     */
    private void loadCityData(){

        // Concatenating with "" turns the StringBuffer into the String that Gson parses.
        cityData = new Gson().fromJson("" + readCityFile(this), CitysEntity.class);

        provinceNames = new ArrayList<>();
        cityOptions = new ArrayList<>();
        areaOptions = new ArrayList<List<List<String>>>();

        List<List<String>>    cityGroups = new ArrayList<>();
        List  cityNameList;
        List<List<String>> subcityGroups = new ArrayList<>();
        List<List<List<String>>> subcityOptions = new ArrayList<List<List<String>>>();

        for(CitysEntity.DatassBean datass : cityData.getDatass()){
            provinceNames.add(datass.getPrvName());
            // A fresh list for each province keeps the area lists of different provinces separate.
            subcityGroups = new ArrayList<>();

            cityNameList = new ArrayList();
            for(CitysEntity.DatassBean.CitiesBean city : datass.getCities()){
                // Concatenating with "" forces a String, so a null city name becomes the text
                // "null".
                cityNameList.add("" + city.getCityName());
                List<String> city_AreaList = new ArrayList<>();
                for(CitysEntity.DatassBean.CitiesBean.SubcitiesBean area : city.getSubcities()){
                    city_AreaList.add(area.getSubcityName());
                }
                subcityGroups.add(city_AreaList);
            }
            cityGroups.add(cityNameList);
            subcityOptions.add(subcityGroups);
        }
        // Copied after the loop, so each field holds one entry per province in the same order as
        // provinceNames.
        cityOptions.addAll(cityGroups);
        areaOptions.addAll(subcityOptions);


    }

    /**
     * 删除确认
     */
    private void confirmDelete(final String  id) {
        // The delete runs only when the dialog's right button is tapped; that button's listener
        // starts the request and then closes the dialog.
        tipDialog = new TipDialog(this);
        tipDialog.setText("确定要删除此条地址信息吗？");
        tipDialog.setRightButtonText(R.string.sure);
        tipDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAddress(id);
                tipDialog.dismiss();
            }
        });
        tipDialog.showDialog();
    }

    /**
     * 保存地址
     */
    private void saveAddress(Map<String, Object> map) {
        // Posts the form map to shop_address_add. On failure the screen stays open with a toast.
        // On success it returns result 1008 and finishes, which lets the list screen reload.
        HttpsHelper.getInstance(AddressAddActivity.this).shop_address_add(map, new HttpsEngine.HttpsCallback() {
            @Override
            public void onFailure(String msg, int code) {
                Toast.makeText(AddressAddActivity.this, "保存出错,请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object data) {
                Toast.makeText(AddressAddActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                AddressAddActivity.this.setResult(1008);
                AddressAddActivity.this.finish();
            }
        });
    }


    /**
     * 填充表单
     */
    private void fillForm() {
        // When the "addres" extra is present, the form switches to edit mode: the text fields, the
        // three region strings and the default flag are copied from it, and the delete icon is
        // made visible.
        selectedAddress = getIntent().getParcelableExtra("addres");
        if (selectedAddress != null) {
            adda_name.setText(selectedAddress.getFullname());
            adda_phone.setText(selectedAddress.getPhone());
            selectedProvince = selectedAddress.getProvince();
            selectedCity = selectedAddress.getCity();
            selectedArea = selectedAddress.getArea();
            adda_adass.setText(selectedProvince + " " + selectedCity + " " + selectedArea);
            adda_addres.setText(selectedAddress.getAddress());
            defaultFlag = selectedAddress.getIsdefault();
            // Only the exact value "y" passes true to the switch; any other value passes false.
            if (defaultFlag.equals("y")) {
                adda_switch.a(true);
            } else {
                adda_switch.a(false);
            }
            adda_delet.setVisibility(View.VISIBLE);
        }
        // Registered in both add and edit mode. The first callback sets defaultFlag to "y" and the
        // second sets it to "n", each passing the matching boolean back to the view.
        adda_switch.setOnStateChangedListener(new SwitchView.a() {
            @Override
            public void a(SwitchView view) {
                view.a(true);
                AddressAddActivity.this.defaultFlag = "y";
            }

            @Override
            public void b(SwitchView view) {
                AddressAddActivity.this.defaultFlag = "n";
                view.a(false);
            }
        });
    }

    /**
     * 删除地址
     */
    private void deleteAddress(final String id) {
        // On success it posts the deleted id string on the default EventBus before returning
        // result 1008, so subscribers elsewhere can react to the removal.
        HttpsHelper.getInstance(AddressAddActivity.this).shop_address_delet(id, new HttpsEngine.HttpsCallback() {
            @Override
            public void onFailure(String msg, int code) {
                Toast.makeText(AddressAddActivity.this, "删除出错,请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object data) {
                EventBus.getDefault().post(id);
                Toast.makeText(AddressAddActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                AddressAddActivity.this.setResult(1008);
                AddressAddActivity.this.finish();
            }
        });
    }

    /**
     * 更新地址
     */
    private void updateAddress(Map<String, Object> map) {
        // Same flow as saveAddress but calls shop_address_chenge. The map it receives already
        // carries the "id" key added by click.
        HttpsHelper.getInstance(AddressAddActivity.this).shop_address_chenge(map, new HttpsEngine.HttpsCallback() {
            @Override
            public void onFailure(String msg, int code) {
                Toast.makeText(AddressAddActivity.this, "保存出错,请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object data) {
                Toast.makeText(AddressAddActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                AddressAddActivity.this.setResult(1008);
                AddressAddActivity.this.finish();
            }
        });
    }

    /**
     * One handler for all four bound click views, dispatched by view id.
     */
    @OnClick({R.id.back_adda, R.id.adda_delet, R.id.adda_save, R.id.adda_address_click})
    public void click(View view) {
        switch (view.getId()) {
            case com.jianqing.btcontrol.R.id.back_adda:
                finish();
                break;
            case com.jianqing.btcontrol.R.id.adda_delet:
                // The id is turned into a String by concatenation before it reaches the
                // confirmation dialog.
                confirmDelete(""+selectedAddress.getId());
                break;
            //保存地址
            case com.jianqing.btcontrol.R.id.adda_save:
                // Checks run in this order: name not blank, phone exactly 11 characters after
                // trim, province chosen, street address not blank. The first failing check shows a
                // toast and breaks without sending anything. For example, "138 0000 000" trims to
                // 12 characters and is rejected.
                if (TextUtils.isEmpty(adda_name.getText().toString().trim())) {
                    Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (adda_phone.getText().toString().trim().length() != 11) {
                    Toast.makeText(this, "请输入正确的联系方式", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Only the province is checked, so city and area may still be empty, as they are
                // after the picker's exception path.
                if (TextUtils.isEmpty(selectedProvince)) {
                    Toast.makeText(this, "请选择所在地区", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(adda_addres.getText().toString().trim())) {
                    Toast.makeText(this, "请输入正确的详细地址", Toast.LENGTH_SHORT).show();
                    break;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("fullname", adda_name.getText().toString().trim());
                map.put("phone", adda_phone.getText().toString().trim());
                map.put("province", selectedProvince);
                map.put("city", selectedCity);
                map.put("area", selectedArea);
                map.put("address", adda_addres.getText().toString().trim());
                // Every create and update request sends the fixed zipcode "000000".
                map.put("zipcode", "000000");
                map.put("isdefault", defaultFlag);
                // In edit mode the existing id is added and the update endpoint is used; otherwise
                // a new address is created.
                if (selectedAddress != null) {
                    map.put("id", selectedAddress.getId());
                    updateAddress(map);
                } else {
                    saveAddress(map);
                }
                break;
            case com.jianqing.btcontrol.R.id.adda_address_click:
                // Opens the picker, then hides the soft keyboard using the tapped view's window
                // token.
                showAreaPicker();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before fillForm, because fillForm writes into the bound views.
        // loadCityData must run before the picker can be opened.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);
        ButterKnife.bind(this);

        // The title bar is padded down by the status bar height so its content sits below the
        // status bar.
        shop_adda_titles.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);

        fillForm();
        loadCityData();
    }


    /**
     * A new picker is built on every tap with the selection reset to (0, 0, 0). Confirming maps
     * the three returned indices through the parallel lists and rewrites the region text.
     */
    private void showAreaPicker()
    {
        OptionsPickerView showKoo;

        showKoo =  new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // Assignments go in order province, city, area. If a lookup throws (for
                        // example, a city whose area list is empty), the fields already assigned
                        // keep their new values, the area becomes "" and the text is still
                        // refreshed.
                        try {
                            //返回的分别是三个级别的选中位置
                            selectedProvince = "" + provinceNames.get(options1);
                            selectedCity = "" + cityOptions.get(options1).get(option2);
                            selectedArea = "" + areaOptions.get(options1).get(option2).get(options3);

                        } catch (Exception e) {
                            selectedArea = "";
                        }
                        adda_adass.setText(selectedProvince + " " + selectedCity + " " + selectedArea);
                    }
                }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                    }
                })

                .setSubmitText("确定").setCancelText("取消")
                .setSubCalSize(18).setTitleSize(20).setTitleText("选择地区")
                .setTitleColor(Color.BLACK)
                .setSubmitColor(getResources().getColor(R.color.black))
                .setCancelColor(getResources().getColor(R.color.black))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setBgColor(Color.WHITE)
                .i(Color.BLACK).setLineSpacingMultiplier(2f)
                .setLabels("省", "市", "").setContentTextSize(19)
                .b(false)
                .setCyclic(false, false, false)
                .setSelectOptions(0, 0, 0)
                .a(true).c(true)
                .build();

        // The three lists must stay nested in step, or the indices returned on confirm no longer
        // match the names shown.
        showKoo.setPicker(provinceNames,cityOptions,areaOptions);
        showKoo.show();

    }

}
