/*
 * Feeds a profile screen list with one row per field of a RoleInfo. loadTitles builds the ordered
 * title resource ids and loadValues fills a parallel string array, so a row's position indexes
 * both. Both loaders run from the constructor and again in updateRole, which then refreshes the
 * list. getView chooses the row widgets by position: the avatar at 0, the sex switch at 2,
 * unit-converted height and weights at 4 to 6, and plain text elsewhere. It then finds the
 * pregnancy row by its title text; sex-switch changes go to the item click listener and
 * pregnancy-switch changes to the change listener.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.button.SwitchButtonPregnant;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.code.view.text.SwitchTextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息适配器
 */

public class AboutMeAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Ordered title string ids. getCount uses its size, so it decides how many rows show, and
     * values must have a slot at each of these positions.
     */
    private List<Integer> titleResIds;
    private RoleInfo roleInfo;
    /**
     * Row texts indexed like titleResIds: icon path, nickname, sex, birthday, height, initial
     * weight, goal weight, then the signature for the main role. The pregnancy row has no text of
     * its own, so its slot stays null.
     */
    private String[] values;
    /**
     * Holder of the row most recently bound; as an instance field it only refers to the right row
     * inside a single getView call.
     */
    private AboutMeHolder holder;
    private AdapterView.OnItemClickListener itemClickListener;
    private SwitchButtonPregnant.OnChangedListener changeListener;

    public AboutMeAdapter(Context context, RoleInfo roleInfo) {
        this.context = context;
        this.roleInfo = roleInfo;
        inflater = LayoutInflater.from(context);
        loadTitles();
        loadValues();
    }

    /**
     * Rebuilds the list from scratch so repeated calls from updateRole do not stack titles. Seven
     * rows are fixed, the signature row follows only for the main role, and the pregnancy row
     * comes last, so it sits at position 7 or 8.
     */
    private void loadTitles() {
        titleResIds = new ArrayList<>();
        titleResIds.add(R.string.aboutHead);
        titleResIds.add(R.string.aboutNickname);
        titleResIds.add(R.string.aboutSex);
        titleResIds.add(R.string.aboutBirthday);
        titleResIds.add(R.string.aboutHeight);
        titleResIds.add(R.string.aboutWeightInit);
        titleResIds.add(R.string.aboutWeightGoal);

        if (Account.getInstance(context).isMainRole(roleInfo)) {
            titleResIds.add(R.string.aboutSignature);
        }
        // The sex is compared with the localized women string; a null sex is not women.
        if (context.getString(R.string.women).equals(roleInfo.getSex())) {
            titleResIds.add(R.string.preModel);
        }
    }

    /**
     * Sizes the array to the most rows the role can have: 8 for other roles and 9 for the main
     * role. The pregnancy row's position therefore always has a slot, even though it holds null.
     * Numeric fields become text by string concatenation, and getView parses positions 4 to 6 back
     * into floats.
     */
    private void loadValues() {

        if (roleInfo != null) {
            int size = 8;
            if (Account.getInstance(context).isMainRole(roleInfo)) {
                size = 9;
            }
            values = new String[size];
        }
        values[0] = roleInfo.getIcon_image_path();
        values[1] = roleInfo.getNickname();
        values[2] = roleInfo.getSex();
        values[3] = roleInfo.getBirthday();
        values[4] = roleInfo.getHeight() + "";
        values[5] = roleInfo.getWeight_init() + "";
        values[6] = roleInfo.getWeight_goal() + "";
        if (Account.getInstance(context).isMainRole(roleInfo)) {
            // The signature is taken from the logged-in account, not from roleInfo; an empty or
            // null one is replaced with the default text.
            String ss = Account.getInstance(context).getAccountInfo().getSignature();
            if (TextUtils.isEmpty(ss)) {
                ss = context.getString(R.string.default_signature);
            }
            values[7] = ss;
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Reloads both titles and values for the new role before notifying, since getCount and getView
     * read both.
     */
    public void updateRole(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
        loadTitles();
        loadValues();
        notifyDataSetChanged();
    }

    public void setOnChangedListener(SwitchButtonPregnant.OnChangedListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public int getCount() {
        return titleResIds == null ? 0 : titleResIds.size();
    }

    @Override
    public Object getItem(int position) {
        return titleResIds == null ? null : titleResIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new AboutMeHolder();
            convertView = inflater.inflate(R.layout.item_about_me, parent, false);
            holder.headImage = (ImageView) convertView.findViewById(R.id.about_head_image);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.about_head);
            holder.arrowImage = (ImageView) convertView.findViewById(R.id.about_arrow);
            holder.titleText = (CustomTextView) convertView.findViewById(R.id.about_head_name);
            holder.valueText = (CustomTextView) convertView.findViewById(R.id.about_head_value);
            holder.sexSwitch = (SwitchTextView) convertView.findViewById(R.id.about_sex_swithch);
            holder.pregnantSwitch = (SwitchButtonPregnant) convertView.findViewById(R.id.pro_model_switch);
            convertView.setTag(holder);
        } else {
            holder = (AboutMeHolder) convertView.getTag();
        }
        holder.titleText.setText(titleResIds.get(position));
        // Hidden up front because a recycled row may have been the pregnancy row; the block at the
        // end shows it again only for that row.
        holder.pregnantSwitch.setVisibility(View.GONE);
        if (position == 0) {
            holder.sexSwitch.setVisibility(View.INVISIBLE);
            holder.valueText.setVisibility(View.INVISIBLE);
            holder.avatar.setVisibility(View.VISIBLE);
            holder.arrowImage.setVisibility(View.VISIBLE);
            // Loads the icon path from values[0] into the round avatar, falling back to the
            // default head image.
            ImageLoad.setIcon(context, holder.avatar, values[position], R.mipmap.default_head_image);
        } else if (position == 2) {
            holder.arrowImage.setVisibility(View.INVISIBLE);
            holder.valueText.setVisibility(View.INVISIBLE);
            holder.avatar.setVisibility(View.INVISIBLE);
            holder.sexSwitch.setVisibility(View.VISIBLE);
            holder.sexSwitch.requestFocus();
            // Checked only when the trimmed sex text equals the literal "男"; any other value
            // leaves the switch unchecked.
            if (values[position].trim().equals("男")) {
                holder.sexSwitch.setChecked(true);
            } else {
                holder.sexSwitch.setChecked(false);
            }
            // A new listener is set on each bind. It reports to the GrowingIO agent and then
            // passes the switch's own callback arguments to the listener from
            // setOnItemClickListener.
            holder.sexSwitch.setOnChangedListener(new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(parent, view, position, id);
                    }
                }
            });
        } else {
            holder.valueText.setVisibility(View.VISIBLE);
            holder.sexSwitch.setVisibility(View.INVISIBLE);
            holder.avatar.setVisibility(View.INVISIBLE);
            holder.arrowImage.setVisibility(View.VISIBLE);
            String exValue;
            // A missing value shows as empty text rather than "null".
            if (values[position] == null) {
                exValue = "";
            } else {
                exValue = values[position];
            }
            if (position == 4) {
                int unit = Config.getInstance(context).getIntLengthUnit();
                // With length-unit setting 1401, the centimetre value is split by StandardUtil
                // into two ints shown as a'b", e.g. {5, 9} gives 5'9". Any other setting shows the
                // raw value followed by " cm".
                if (unit == 1401) {
                    int[] hh = StandardUtil.ExchangeUnitCmToFeetAndInch(Float.parseFloat(values[4]));
                    exValue = hh[0] + "'" + hh[1] + "\"";
                } else {
                    exValue = values[position] + " cm";
                }
            } else if (position == 5 || position == 6) {
                // Both weights are parsed as floats and rendered through StandardUtil in the
                // weight unit it reports, with that unit's label appended.
                exValue = StandardUtil.getWeightExchangeValueforVer2(context, Float.parseFloat(values[position]), "", (byte) 1) + " " + StandardUtil.getWeightExchangeUnit(context);
            }
            holder.valueText.setText(exValue);
        }
        // The pregnancy row is found by its title text rather than by position, because it moves
        // between 7 and 8. This check runs after the branches above and overrides the visibility
        // they set.
        if (context.getString(titleResIds.get(position)).equals(context.getString(R.string.preModel))) {
            holder.valueText.setVisibility(View.INVISIBLE);
            holder.sexSwitch.setVisibility(View.GONE);
            holder.avatar.setVisibility(View.GONE);
            holder.pregnantSwitch.setVisibility(View.VISIBLE);
            holder.arrowImage.setVisibility(View.INVISIBLE);
            boolean isPreMode = false;
            // Role type 1 turns the pregnancy switch on; every other type leaves it off.
            if (roleInfo.getRole_type() == 1) {
                isPreMode = true;
            }
            holder.pregnantSwitch.setChecked(isPreMode);
            holder.pregnantSwitch.setOnChangedListener(changeListener);
        }
        return convertView;
    }

    private class AboutMeHolder {

        CircleImageView avatar;
        ImageView headImage;
        ImageView arrowImage;
        CustomTextView titleText;
        CustomTextView valueText;
        SwitchTextView sexSwitch;
        SwitchButtonPregnant pregnantSwitch;
    }
}
