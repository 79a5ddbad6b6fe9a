/*
 * Shows a header row with the app version, followed by one icon-and-title row per entry in the
 * parallel titleResIds and iconResIds arrays.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.PrefsUtil;
import com.solbevio.code.view.text.CustomTextView;

public class AboutOkokAdapter extends BaseAdapter {

    private Context mContext;
    private int[] titleResIds = new int[]{R.string.settingAgreement};
    private int[] iconResIds = new int[]{R.mipmap.setting_protect};

    public AboutOkokAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // One extra row for the version header at position 0.
        return titleResIds.length+1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh view and ignores convertView, since the header and the list
        // rows use different layouts.
        View result =null;
        if(position==0){
            result = LayoutInflater.from(mContext).inflate(R.layout.about_okok_top,null);
            CustomTextView title=(CustomTextView) result.findViewById(R.id.about_okok_version);
            // If reading the version name throws, the stack trace is printed and the header keeps
            // the text from its layout.
            try {
                title.setText("当前版本："+ PrefsUtil.getVersionName(mContext));
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            result = LayoutInflater.from(mContext).inflate(R.layout.about_okok_list_item,null);
            ImageView icon=(ImageView) result.findViewById(R.id.icon);
            TextView title=(TextView) result.findViewById(R.id.title);
            // Shifted by one because position 0 is the header, so position 1 maps to array index
            // 0.
            icon.setImageResource(iconResIds[position-1]);
            title.setText(titleResIds[position-1]);
        }
        return result;
    }
}
