/*
 * Shows a card for today's food and sport entries of the account's main role. When there are none,
 * it shows an add button that opens DataTypeActivity; otherwise it shows a summary of the newest
 * entries and when they were added. The constructor inflates the layout, wires the button, reads
 * the main role and binds at once. bind queries SportDB and FoodDB for the current date; if any
 * rows exist, buildSummary sorts them newest first, writes up to four into the text and sets the
 * time label from the newest.
 */
package com.solbevio.btcontrol.homePage.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.homePage.datatype.DataTypeActivity;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.FoodDB;
import com.solbevio.code.code.db.SportDB;
import com.solbevio.code.code.util.FoodAndSportUtilis;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.sport.BiteUnit;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;
import com.solbevio.code.view.text.CustomTextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TipViewHolder extends ItemViewHolder {
    private CustomTextView addTipButton;
    private CustomTextView addedTime;
    private CustomTextView addedContent;
    private LinearLayout addLayout;
    private LinearLayout addedLayout;
    private RoleInfo mainRole;
    private Context context;

    public TipViewHolder(final Context context) {
        // Inflated without a parent, so root layout attributes that need a parent are not applied.
        super(LayoutInflater.from(context).inflate(R.layout.holder_sport_food__tip_view, null));
        this.context = context;
        addTipButton = (CustomTextView) itemView.findViewById(R.id.add_tip_button);
        addedTime = (CustomTextView) itemView.findViewById(R.id.added_time);
        addedContent = (CustomTextView) itemView.findViewById(R.id.added_content);
        addLayout = (LinearLayout) itemView.findViewById(R.id.add_ll);
        addedLayout = (LinearLayout) itemView.findViewById(R.id.added_ll);

        addTipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(TipViewHolder.this.context, DataTypeActivity.class);
                // The cast below needs the holder's context to be an Activity; any other Context
                // throws ClassCastException.
                TipViewHolder.this.context.startActivity(intent);
                ((Activity)TipViewHolder.this.context).overridePendingTransition(R.anim.alpha_in, 0);
            }
        });

        // The main role is read only here and must be set before bind(null) below, which queries
        // by its id; later role changes are not picked up by this holder.
        mainRole = Account.getInstance(context).getMainRoleInfo();
        // bind ignores its argument, so null is enough.
        bind(null);
    }

    /** The card tells of the main role's day: it shows while the current role is the main one. */
    public void setMainRole(boolean isMainRole) {
        itemView.setVisibility(isMainRole ? View.VISIBLE : View.GONE);
    }

    private String formatAddedTime(String date){
        //设置上限1小时内为 刚刚 超过设置时分
        long time = TimeUtil.getTimestamp(date);
        long curtime = TimeUtil.getTimestamp(TimeUtil.getCurDateAndTime());
        long timeunit = 1000 * 60 * 60;
        // Whole hours by integer division, and abs also accepts future times. 59 minutes gives 0,
        // which reads as "just now". 60 minutes gives 1, which shows HH:mm.
        long ver = Math.abs(curtime - time)/timeunit;
        if (ver < 1){
            return "您刚刚添加了";
        }else {
            // The stored date must be in yyyy-MM-dd HH:mm:ss form, and only hour and minute are
            // shown.
            return TimeUtil.dateFormatChange(date, "yyyy-MM-dd HH:mm:ss", "HH:mm")+ "添加了";
        }
    }

    private String buildSummary(ArrayList<SubmitSportEntity> sports, ArrayList<SubmitFoodEntity> foods){
        List<PutBase> list = new ArrayList<>();
        if (!foods.isEmpty()) {
            for (SubmitFoodEntity food : foods) {
                list.add(food);
            }
        }
        if (!sports.isEmpty()) {
            for (SubmitSportEntity sport : sports) {
                list.add(sport);
            }
        }

        // Records are sorted newest first by comparing upload_time strings. In the fixed
        // yyyy-MM-dd HH:mm:ss form, text order matches time order.
        Collections.sort(list, new Comparator<PutBase>() {
            @Override
            public int compare(PutBase lhs, PutBase rhs) {
                return rhs.getUpload_time().compareTo(lhs.getUpload_time());
            }
        });

        StringBuilder builder = new StringBuilder();

        SubmitFoodEntity lastFood = null;
        //最多取前四个记录
        for (int i = 0; i < list.size(); i++){
            PutBase record = list.get(i);
            if (record instanceof SubmitFoodEntity){
                SubmitFoodEntity food = (SubmitFoodEntity) record;
                // A meal-type label is written only when it differs from the previous food's. A
                // sport in between does not reset lastFood, so foods of the same type after it
                // share the earlier label.
                if (lastFood == null || !lastFood.getFtype().equals(food.getFtype())) {
                    builder.append(SubmitFoodEntity.Type.changeStr(context, food.getFtype()));
                    builder.append(",");
                }
                builder.append(food.getName());
                BiteUnit unit = FoodAndSportUtilis.parseSubUnit(food.getUnit());
                builder.append(food.getQuantity()+unit.getUnit());
                builder.append(",");
                builder.append(food.getCalory() + "千卡");
                builder.append(";");
                lastFood = food;
            }else if (record instanceof SubmitSportEntity){
                SubmitSportEntity sport = (SubmitSportEntity) record;
                builder.append(context.getString(R.string.sport));
                builder.append(",");
                builder.append(sport.getName());
                builder.append(sport.getDuration() + "分钟");
                builder.append(",");
                builder.append(sport.getCalory() + "千卡");
                builder.append(";");
            }
            // Breaking after index 3 caps the summary at four entries; for example, six records
            // give indexes 0 to 3.
            if (i >= 3){
                break;
            }
        }

        // Index 0 is the newest record. The list is never empty here, because bind calls this only
        // when sports or foods has rows.
        addedTime.setText(formatAddedTime(list.get(0).getUpload_time()));
        return builder.toString();
    }

    @Override
    public void bind(Object object) {
        //获取当前的添加信息
        ArrayList<SubmitSportEntity> sports = SportDB.getInstance(context).findBydate(mainRole.getId(), TimeUtil.getCurDate());
        ArrayList<SubmitFoodEntity> foods = FoodDB.getInstance(context).findByDate(mainRole.getId(), TimeUtil.getCurDate());
        boolean unUpload = sports.isEmpty() && foods.isEmpty();
        if (unUpload){
            addLayout.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the hidden layout's space in the card.
            addedLayout.setVisibility(View.INVISIBLE);
        }else {
            addLayout.setVisibility(View.INVISIBLE);
            addedLayout.setVisibility(View.VISIBLE);
            addedContent.setText(buildSummary(sports, foods));
        }
    }
}
