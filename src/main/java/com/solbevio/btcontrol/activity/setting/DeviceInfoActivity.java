/*
 * Shows the scale maker's logo and details in a list. loadCompanyInfo requests product info for
 * the current scale from HttpsHelper, with ProductInfoCallback handling the reply. When offline,
 * it calls showCompanyInfo with nulls right away. showCompanyInfo uses an empty ProductInfo when
 * given null, sets the bundled logo, fills in fixed name, address and phone values, and hands the
 * result to DeviceInfoAdapter.
 */
package com.solbevio.btcontrol.activity.setting;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.solbevio.btcontrol.adapter.DeviceInfoAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.util.NetWorkUtil;
import com.solbevio.code.util.UserManager;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.mode.ProductInfo;
import com.solbevio.mode.json.JsonProductInfo;

public class DeviceInfoActivity extends CommonActivity {

	UserManager productManager;
	private HttpsHelper commonRequest;
	private DeviceInfoViews views;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentSubView(R.layout.activity_device_info, getString(R.string.settingDeviceInfo));
		
		productManager = UserManager.getInstance(this);
		commonRequest = HttpsHelper.getInstance(this);
		
		initViews();
	}
	
	private void initViews() {
		views = new DeviceInfoViews(this);
		views.companyLogo = (ImageView) findViewById(R.id.company_logo);
		views.companyInfo = (ListView) findViewById(R.id.company_info);
		loadCompanyInfo();
	}
	
	private void loadCompanyInfo() {
		// The request is sent even without a network. In that case the fallback display is shown
		// at once instead of waiting for the callback.
		commonRequest.getProductInfo(productManager.getCurrentScale().getProduct_id(), null, new ProductInfoCallback(this));
		if (!NetWorkUtil.isNetworkConnected(this)) {
			showCompanyInfo(null, null);
		}
	}
	
	void showCompanyInfo(ProductInfo productInfo, String savePath) {
		ProductInfo info = productInfo;
		// A null argument is replaced by a new, empty ProductInfo, so the adapter never receives
		// null.
		if (info == null) {
			int productId = productManager.getCurrentScale().getProduct_id();
			JsonProductInfo jsonProductInfo = (JsonProductInfo) productManager.getProductMap().get(productId + "");
			info = new ProductInfo();
		}
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.device_info);
		views.companyLogo.setImageBitmap(bitmap);
		
		// These three fields are overwritten whether the info was fetched or created as a
		// fallback, so the list always shows these values.
		info.setAddress("示例路1号");
		info.setName("示例厂商");
		info.setPhone("400 000 0000");
		
		DeviceInfoAdapter deviceInfoAdapter = new DeviceInfoAdapter(this, info);
		views.companyInfo.setAdapter(deviceInfoAdapter);
	}

}
