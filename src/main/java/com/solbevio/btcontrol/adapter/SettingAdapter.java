/*
 * Backs the settings ListView with six fixed rows described by two parallel lists, where the
 * values 0 and 1 are row markers rather than resources. getView builds a new view on every call. A
 * 0 gives a gray spacer and a 1 gives a logout button row. Any other title inflates item_setting
 * and adds widgets by title: a cache-size label for the clear row and a switch bound to Config's
 * network state for the WiFi row. Logout clicks go to the listener set through setLogoutListener.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.util.DataCleanManager;
import com.solbevio.code.code.util.ViewUtil;
import com.solbevio.code.view.button.SwitchButton;
import com.solbevio.code.view.text.CustomTextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class SettingAdapter extends BaseAdapter implements View.OnClickListener{
    /**
     * Title string ids in row order; 0 marks the spacer row and 1 the logout row.
     */
    private List<Integer> titleIds;
    /**
     * Icon ids aligned with titleIds by index; the two marker rows return before an icon is read,
     * so their entries are never shown.
     */
    private List<Integer> iconIds;
    /**
     * Controls the dot on the feedback row; resetFeedbackDot sets it to false.
     */
    boolean showFeedbackDot;
    private View.OnClickListener logoutListener;
    private LayoutInflater inflater;
    /**
     * Reassigned on each getView call, so it keeps no per-row state between calls.
     */
    private SettingItemHolder holder;
    private Context context;
    public SettingAdapter(Context context){
        inflater = LayoutInflater.from(context);
        this.context = context;
        initItems();
    }
    
    /**
     * Rows in order: spacer, settingMoveShow, settingAboutWe, settingWifi, settingClear, logout.
     */
    private void initItems() {
        this.titleIds = new ArrayList<Integer>();
        this.titleIds.add(0);
        this.titleIds.add(R.string.settingMoveShow);
        this.titleIds.add(R.string.settingAboutWe);
        this.titleIds.add(R.string.settingWifi);
        this.titleIds.add(R.string.settingClear);
        this.titleIds.add(1);
        this.iconIds = new ArrayList<Integer>();
        this.iconIds.add(0);
        this.iconIds.add(R.mipmap.sport_food_title_flag);
        this.iconIds.add(R.mipmap.setting_aboutokok);
        this.iconIds.add(R.mipmap.setting_wifi);
        this.iconIds.add(R.mipmap.setting_clear);
        this.iconIds.add(1);
        
    }
    
    /**
     * Converts dp to pixels through ViewUtil.dip2px with this adapter's context.
     */
    public int dpToPx(float dp) {
        
        return ViewUtil.dip2px(context, dp);
    }
    
    /**
     * Returns 0 when the list is absent, otherwise the stored id or marker; an index outside 0 to
     * 5 throws.
     */
    public Integer getTitleRes(int position) {
        return titleIds == null ? 0 : titleIds.get(position);
    }
    
    public void setLogoutListener(View.OnClickListener logoutListener) {
        this.logoutListener = logoutListener;
    }
    
    /**
     * Sets the flag to false and redraws the list.
     */
    public void resetFeedbackDot(boolean isExistDot) {
        this.showFeedbackDot = false;
        this.notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return titleIds == null ? 0 : titleIds.size();
    }

    @Override
    public Object getItem(int i) {
        return getTitleRes(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        // Spacer row: a new view 40 pixels high in the gray list colour; the passed-in view is not
        // reused.
        if (titleIds.get(index) == 0) {
            View separator = new View(context);
            separator.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 40));
            separator.setBackgroundColor(Color.rgb(240, 240, 245));
            return separator;
        }
        // Logout row: a padded gray layout holding a white, centred label on a red rounded box.
        if (titleIds.get(index) == 1) {
            LinearLayout logoutLayout = new LinearLayout(context);
            logoutLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            logoutLayout.setPadding(dpToPx(20), dpToPx(18), dpToPx(20), dpToPx(18));
            logoutLayout.setBackgroundColor(Color.rgb(240, 240, 245));
            CustomTextView logoutView = new CustomTextView(context);
            logoutView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            logoutView.setBackgroundResource(R.drawable.red_corner_box);
            logoutView.setPadding(0, dpToPx(18), 0, dpToPx(18));
            logoutView.setTypeface(2);
            logoutView.setTextSize(32);
            logoutView.setGravity(Gravity.CENTER);
            logoutView.setText(R.string.loginOut);
            logoutView.setTextColor(Color.WHITE);
            logoutLayout.addView(logoutView);
            // With no logged-in account the label is removed, leaving only the padded gray strip.
            if (!Account.getInstance(context).isAccountLogined()) {
                logoutLayout.removeAllViews();
            }
            logoutView.setOnClickListener(logoutListener);
            return logoutLayout;
        }
        // Regular rows inflate a fresh item_setting layout each time instead of reusing the
        // passed-in view.
        holder = new SettingItemHolder();
        view = inflater.inflate(R.layout.item_setting, viewGroup, false);
        holder.iconView = (ImageView) view.findViewById(R.id.item_setting_head_image);
        holder.arrowView = (ImageView) view.findViewById(R.id.item_setting_arrow);
        holder.nameView = (CustomTextView) view.findViewById(R.id.item_setting_head_name);
        holder.valueView = (CustomTextView) view.findViewById(R.id.item_setting_value);
        holder.wifiSwitch = (SwitchButton) view.findViewById(R.id.item_setting_wifi);
        holder.pointView = (ImageView) view.findViewById(R.id.item_setting_head_point);
        // The dot shows only for the feedback title while showFeedbackDot is true.
        if (titleIds.get(index) == R.string.settingFeedback && this.showFeedbackDot) {
            holder.pointView.setVisibility(View.VISIBLE);
        } else {
            holder.pointView.setVisibility(View.INVISIBLE);
        }
        // The clear row shows the total cache size; if computing it throws, the stack trace is
        // printed and the label keeps the layout's text.
        if (titleIds.get(index) == R.string.settingClear) {
            holder.valueView.setVisibility(View.VISIBLE);
            try {
                holder.valueView.setText(DataCleanManager.getTotalCacheSize(context));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.valueView.setVisibility(View.INVISIBLE);
        }
        // The WiFi row replaces the arrow with a switch. The switch is checked when Config's
        // network state is 1, and toggling it writes 1 or 0 back.
        if (titleIds.get(index) == R.string.settingWifi) {
            holder.wifiSwitch.setVisibility(View.VISIBLE);
            holder.arrowView.setVisibility(View.GONE);
            if (Config.getInstance(context).getNetworkState() == 1) {
                holder.wifiSwitch.setChecked(true);
            } else {
                holder.wifiSwitch.setChecked(false);
            }
            holder.wifiSwitch.setOnChangedListener(new SwitchButton.OnChangedListener() {
                @Override
                public void OnChanged(SwitchButton switchButton, boolean on) {
                    if (on) {
                        Config.getInstance(context).setNetworkState(1);
                    } else {
                        Config.getInstance(context).setNetworkState(0);
                    }
                }
            });
        } else {
            holder.wifiSwitch.setVisibility(View.GONE);
            holder.arrowView.setVisibility(View.VISIBLE);
        }
        // Reached only for real resource ids, because the marker rows returned earlier.
        holder.iconView.setImageResource(iconIds.get(index));
        holder.nameView.setText(titleIds.get(index));
        return view;
    }
    
    private class SettingItemHolder {
        ImageView iconView;
        ImageView arrowView;
        ImageView pointView;
        CustomTextView nameView;
        CustomTextView valueView;
        SwitchButton wifiSwitch;
    }

    /**
     * Passes the click to logoutListener when one is set; with none, only the VdsAgent call runs.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (this.logoutListener !=null){
            logoutListener.onClick(v);
        }
    }
}
