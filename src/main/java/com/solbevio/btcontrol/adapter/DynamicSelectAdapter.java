/*
 * Lists toggles for which data types are enabled in the app's Config, each row pairing a title and
 * icon with a SwitchButton. A switch's checked state is read from Config.hasType when the row is
 * bound. Flipping it calls applyDynamicType, which adds or removes the matching types and then
 * uploads the whole type set if the account is logged in and the network is connected. Rows are
 * identified by their title resource id, so icons and titles must stay index-aligned. The arrays
 * hold only the food-and-exercise row, so the glucose and pressure branches match nothing as they
 * stand.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.NetWorkUtil;
import com.solbevio.code.model.DataType;
import com.solbevio.code.view.button.SwitchButton;
import com.solbevio.code.view.text.CustomTextView;

/**
 * @desc: 动态选择
 */

public class DynamicSelectAdapter extends BaseAdapter {

    private Context context;
    /**
     * Parallel to titles: the same index gives a row's icon and title.
     */
    private int[] icons;
    private int[] titles;

    public DynamicSelectAdapter(Context context) {
        this.context = context;
        icons = new int[]{R.mipmap.sport_food_title_flag};
        titles = new int[]{R.string.titleFoodExercise};
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the title string resource id itself.
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DynamicViewHolder holder;
        if (convertView == null) {
            holder = new DynamicViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dynamic_select, parent, false);
            holder.title = (CustomTextView) convertView.findViewById(R.id.dynamic_select_title);
            holder.switchButton = (SwitchButton) convertView.findViewById(R.id.dynamic_select_switchbt);
            convertView.setTag(holder);
        } else {
            holder = (DynamicViewHolder) convertView.getTag();
        }

        holder.title.setText(titles[position]);
        holder.title.setCompoundDrawablesRelativeWithIntrinsicBounds(icons[position], 0, 0, 0);
        // The off and knob images are the same for every row; only the on background differs by
        // title below.
        holder.switchButton.setOfBgRes(R.mipmap.dynamic_type_off);
        holder.switchButton.setBtBgRes(R.mipmap.dynamic_switch_bt);
        if (titles[position] == R.string.titleFoodExercise) {
            holder.switchButton.setOnBgRes(R.mipmap.sport_food_swich_bg);
            // The checked state mirrors only the EXERCISE type, although turning the switch on
            // also sets FOOD.
            if (Config.getInstance(context).hasType(DataType.EXERCISE.getType())) {
                holder.switchButton.setChecked(true);
            } else {
                holder.switchButton.setChecked(false);
            }
        } else if (titles[position] == R.string.blood_glucose) {
            holder.switchButton.setOnBgRes(R.mipmap.bglucose_swich_bg);
            if (Config.getInstance(context).hasType(DataType.BSL.getType())) {
                holder.switchButton.setChecked(true);
            } else {
                holder.switchButton.setChecked(false);
            }
        } else if (titles[position] == R.string.blood_pressure) {
            holder.switchButton.setOnBgRes(R.mipmap.bpress_swich_bg);
            if (Config.getInstance(context).hasType(DataType.BP.getType())) {
                holder.switchButton.setChecked(true);
            } else {
                holder.switchButton.setChecked(false);
            }
        }
        // Replaced on every bind so the callback uses the title at the row's current position.
        holder.switchButton.setOnChangedListener(new SwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(SwitchButton sw, boolean checkState) {
                applyDynamicType(titles[position], checkState);
            }
        });
        return convertView;
    }

    /**
     * Maps a title to its data types in Config. The food-and-exercise switch adds or removes
     * EXERCISE and FOOD together, while glucose and pressure each map to a single type.
     */
    private void applyDynamicType(int title, boolean isChecked) {
        if (title == R.string.titleFoodExercise) {
            if (isChecked) {
                Config.getInstance(context).setDynamicType(DataType.EXERCISE.getType());
                Config.getInstance(context).setDynamicType(DataType.FOOD.getType());
            } else {
                Config.getInstance(context).removeDynamicType(DataType.EXERCISE.getType());
                Config.getInstance(context).removeDynamicType(DataType.FOOD.getType());
            }
        } else if (title == R.string.blood_glucose) {
            if (isChecked) {
                Config.getInstance(context).setDynamicType(DataType.BSL.getType());
            } else {
                Config.getInstance(context).removeDynamicType(DataType.BSL.getType());
            }
        } else if (title == R.string.blood_pressure) {
            if (isChecked) {
                Config.getInstance(context).setDynamicType(DataType.BP.getType());
            } else {
                Config.getInstance(context).removeDynamicType(DataType.BP.getType());
            }
        }
        // The change is always stored in Config first. The full type set is sent only when logged
        // in and connected, and the empty callbacks ignore the outcome. This method does not
        // retry, so an offline change stays local.
        if (Account.getInstance(context).isAccountLogined() && NetWorkUtil.isNetworkConnected(context)) {
            HttpsHelper.getInstance(context).updateMtypes(Config.getInstance(context).getDynamicType(), new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object obj) {

                }

                @Override
                public void onFailure(String msg, int code) {

                }
            });
        }
    }

    class DynamicViewHolder {
        CustomTextView title;
        SwitchButton switchButton;
    }
}
