/*
 * Builds the text and pie-chart slices for sharing one weight measurement. It compares
 * currentWeight with previousWeight and with the role's goal weight. previousWeight may be null
 * and the getters that use it handle that, but currentWeight is read by almost every method and
 * must be non-null. Weights are formatted through StandardUtil so they follow the unit in use.
 * getPieEntities decides which slice builders to call from the fat percentage, R1 and age.
 */
package com.solbevio.btcontrol.share;

import android.content.Context;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.PieChartEntity;
import com.solbevio.code.model.WeightEntity;

import java.util.ArrayList;
import java.util.List;

public class ShareContentBuilder {
    private Context context;
    private WeightEntity currentWeight;
    private WeightEntity previousWeight;

    public ShareContentBuilder(Context context, WeightEntity currentWeight, WeightEntity previousWeight) {
        this.context = context;
        this.currentWeight = currentWeight;
        this.previousWeight = previousWeight;
    }

    public String getBmiTip() {
        // getBmiLevel is 1-based, so level 1 maps to index 0 of the BMI standards array. A level
        // of 0 would index -1 and throw.
        int bmiLevel = WeighDataParser.getBmiLevel(currentWeight) - 1;

        int id = WeighDataParser.StandardSet.BMI.getStandards()[bmiLevel];

        String bmi = context.getString(id);

        return context.getString(R.string.share_tixing_tip, bmi);
    }

    public String getWeightChangeText() {
        String result;

        // With no earlier measurement, a fixed no-change text is used.
        if (previousWeight == null) {
            result = context.getString(R.string.share_change_not_up_weight);
        } else {
            // The earlier date is shown as month and day only, with the 月 and 日 characters taken
            // literally from the pattern.
            String previousDay = TimeUtil.dateFormatChange(previousWeight.getWeight_time(), "yyyy-MM-dd HH:mm:ss", "MM月dd日");

            // Only a strictly larger weight picks the "up" text. An equal weight falls into the
            // "down" text.
            if (currentWeight.getWeight() > previousWeight.getWeight()) {
                result = context.getString(R.string.share_change_up_tip, previousDay);
            } else {
                result = context.getString(R.string.share_change_down_tip, previousDay);
            }
        }

        return result;
    }

    public String getWeightDiffText() {
        String result;

        if(previousWeight==null){
            result = "- -";
        }else {
            // The sign is dropped and only the amount is shown; the direction comes from
            // getWeightChangeText. For example, 70.5 now and 72.0 before gives -1.5, shown as the
            // formatted 1.5.
            float diffWeight = currentWeight.getWeight() - previousWeight.getWeight();
            result = StandardUtil.getWeightExchangeValue(context, Math.abs(diffWeight), "", (byte) 1);
        }
        return result;
    }

    public String getWeightText() {

        String result = StandardUtil.getWeightExchangeValueforVer2(context, currentWeight.getWeight(), currentWeight.getScaleweight(), currentWeight.getScaleproperty());

        return result;
    }

    public String getGoalText() {
        String result;

        Account account = Account.getInstance(context);

        float goalWeight = account.getRoleInfo().getWeight_goal();

        // A goal of 0 or less is treated as not set.
        if (goalWeight > 0) {
            float diffWeight = currentWeight.getWeight() - goalWeight;

            // Above goal, the "reduce" text shows the remaining amount plus unit. For example, 75
            // now with goal 70 shows 5. At exactly the goal, diff is 0 and the "gain" text shows
            // 0.
            if (diffWeight > 0) {//减
                String diff = StandardUtil.getWeightExchangeValue(context, Math.abs(diffWeight), "", (byte) 5) + StandardUtil.getWeightExchangeUnit(context);
                result = context.getString(R.string.share_goal_jian_tip, diff);
            } else {//增
                String diff = StandardUtil.getWeightExchangeValue(context, Math.abs(diffWeight), "", (byte) 5) + StandardUtil.getWeightExchangeUnit(context);
                result = context.getString(R.string.share_goal_zeng_tip, diff);
            }
        } else {//未设置
            // With no goal, the "reduce" template is used with a "- -" placeholder.
            result = context.getString(R.string.share_goal_jian_tip, "- -");
        }
        return result;
    }

    public String getBodyTip() {
        String changeTip = StandardUtil.getWeightExchangeUnit(context);
        return context.getString(R.string.share_body_tip, changeTip);
    }

    public List<PieChartEntity> getPieEntities(){
        List<PieChartEntity> datas = new ArrayList<>();

        // Without a fat reading (0 or less), the chart is one slice holding the whole weight.
        if (currentWeight.getAxunge() <= 0) {
            PieChartEntity pieChartEntity = createWeightEntity();
            datas.add(pieChartEntity);
        } else if (currentWeight.getR1() > 0) {
            if (currentWeight.getAge() < 18) {
                datas.add(createMuscleEntity());
                datas.add(createFatEntity());
                datas.add(createBoneEntity());
            } else {
                datas.add(createProteinEntity());
                datas.add(createWaterEntity());
                datas.add(createFatEntity());
                datas.add(createBoneEntity());
            }
        } else {
            datas.add(createMuscleEntity());
            datas.add(createFatEntity());
            datas.add(createBoneEntity());
            datas.add(createOtherEntity());
        }


        return datas;
    }

    public PieChartEntity createWeightEntity() {
        PieChartEntity pieChartEntity = new PieChartEntity();
        pieChartEntity.setColor(R.color.share_pie_color_other);
        // An empty label, because this single slice only stands for total weight.
        pieChartEntity.setContent("");
        pieChartEntity.setValue(currentWeight.getWeight());
        return pieChartEntity;
    }

    public PieChartEntity createMuscleEntity() {
        // Turns the muscle percentage into a mass, for example 60 kg at 40 gives 24.
        float muscle = currentWeight.getWeight() * currentWeight.getMuscle() / 100;
        String muscleString = StandardUtil.getWeightExchangeValueforVer2(context, muscle, "", (byte) 1);

        PieChartEntity pieChartEntity = new PieChartEntity();
        pieChartEntity.setValue(muscle);
        pieChartEntity.setContent(context.getString(R.string.share_pie_muscle, muscleString));
        pieChartEntity.setColor(R.color.share_pie_color_muscle);
        return pieChartEntity;
    }

    public PieChartEntity createFatEntity() {
        float fat = currentWeight.getWeight() * currentWeight.getAxunge() / 100;
        String fatString = StandardUtil.getWeightExchangeValueforVer2(context, fat, "", (byte) 1);

        PieChartEntity pieChartEntity = new PieChartEntity();
        pieChartEntity.setValue(fat);
        pieChartEntity.setContent(context.getString(R.string.share_pie_axunge, fatString));
        pieChartEntity.setColor(R.color.share_pie_color_axunge);
        return pieChartEntity;
    }

    public PieChartEntity createBoneEntity() {
        // Bone is used as stored, as a mass rather than a percentage, unlike muscle and fat.
        float bone = currentWeight.getBone();
        String boneString = StandardUtil.getWeightExchangeValueforVer2(context, bone, "", (byte) 1);

        PieChartEntity pieChartEntity = new PieChartEntity();
        pieChartEntity.setValue(bone);
        pieChartEntity.setContent(context.getString(R.string.share_pie_bone, boneString));
        pieChartEntity.setColor(R.color.share_pie_color_bone);
        return pieChartEntity;
    }

    public PieChartEntity createProteinEntity() {

        // The protein percentage comes from WeighDataParser and is turned into a mass in the same
        // way as the other percentage fields.
        float protein = WeighDataParser.getProtein(currentWeight);
        float intrution = (currentWeight.getWeight() * protein) / 100;
        String intrutionswing = StandardUtil.getWeightExchangeValueforVer2(context, intrution, "", (byte) 1);

        PieChartEntity pieChartEntity = new PieChartEntity();
        pieChartEntity.setValue(intrution);
        pieChartEntity.setContent(context.getString(R.string.share_pie_protein, intrutionswing));
        pieChartEntity.setColor(R.color.share_pie_color_protein);
        return pieChartEntity;
    }

    public PieChartEntity createWaterEntity() {
        float shuifen = (currentWeight.getWeight() * currentWeight.getWater()) / 100;
        String shuifenSwing = StandardUtil.getWeightExchangeValueforVer2(context, shuifen, "", (byte) 1);

        PieChartEntity pieChartEntity = new PieChartEntity();
        pieChartEntity.setValue(shuifen);
        pieChartEntity.setContent(context.getString(R.string.share_pie_water, shuifenSwing));
        pieChartEntity.setColor(R.color.share_pie_color_water);
        return pieChartEntity;
    }

    public PieChartEntity createOtherEntity() {
        float muscle = currentWeight.getWeight() * currentWeight.getMuscle() / 100;
        float fat = currentWeight.getWeight() * currentWeight.getAxunge() / 100;
        float bone = currentWeight.getBone();

        // The remainder after muscle, fat and bone, for example 60 − 24 − 12 − 3 = 21. It goes
        // negative if muscle and fat percentages plus bone exceed the weight.
        float other = currentWeight.getWeight() - muscle - fat - bone;
        String otherString = StandardUtil.getWeightExchangeValueforVer2(context, other, "", (byte) 1);


        PieChartEntity pieChartEntity = new PieChartEntity();
        pieChartEntity.setValue(other);
        pieChartEntity.setContent(context.getString(R.string.share_pie_other, otherString));
        pieChartEntity.setColor(R.color.share_pie_color_other);
        return pieChartEntity;
    }


}
