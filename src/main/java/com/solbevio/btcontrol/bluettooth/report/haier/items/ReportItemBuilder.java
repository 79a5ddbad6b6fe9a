/*
 * Builds one ReportItem per body measurement from a WeightEntity, with WeighDataParser helpers
 * reading sex, age and height from RoleInfo and the entity, and CsAlgoBuilder supplying derived
 * values. Most build methods follow one pattern. They set the icon, name, display text and unit,
 * then take cut points either fixed from a StandardSet or from a person-specific WeighDataParser
 * range. They then run applyStandard, format the cut points as labels and map the resulting color
 * to an emoticon through iconMap. The methods are independent and may be called in any order; they
 * share only the formatter, the icon map and the weight unit read at construction.
 */
package com.solbevio.btcontrol.bluettooth.report.haier.items;

import android.content.Context;
import android.util.Log;
import android.util.SparseIntArray;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.code.code.algorithm.CsAlgoBuilder;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;

import java.text.NumberFormat;
import java.text.ParseException;

public class ReportItemBuilder {
    private Context context;
    private WeightEntity weightEntity;
    private RoleInfo roleInfo;
    private CsAlgoBuilder algoBuilder;
    /**
     * Maps a color resource id, as stored by applyStandard, to an emoticon image;
     * SparseIntArray.get returns 0 for a color that has no entry.
     */
    final SparseIntArray iconMap = new SparseIntArray();
    /**
     * Shared formatter for texts and labels: default locale, at most one fraction digit, no
     * grouping, so 1234.56 shows as 1234.6. buildProtein also parses with it, so formatting and
     * parsing follow the same locale.
     */
    final NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * Read once in the constructor, so every item built by this instance uses the same unit
     * string.
     */
    private String weightUnit;

    public ReportItemBuilder(Context context, WeightEntity weightEntity, RoleInfo roleInfo, CsAlgoBuilder algoBuilder) {
        numberFormat.setMaximumFractionDigits(1);
        numberFormat.setGroupingUsed(false);
        // Every color a standard set can assign needs an entry here, or its emoticon resolves to
        // 0.
        iconMap.put(R.color.corState1, R.mipmap.biaoqing_1);
        iconMap.put(R.color.corState2, R.mipmap.biaoqing_2);
        iconMap.put(R.color.corState3, R.mipmap.biaoqing_3);
        iconMap.put(R.color.corState4, R.mipmap.biaoqing_5);
        iconMap.put(R.color.corState5, R.mipmap.biaoqing_6);
        iconMap.put(R.color.corState6, R.mipmap.biaoqing_7);
        iconMap.put(R.color.corState7, R.mipmap.biaoqing_8);
        iconMap.put(R.color.corState8, R.mipmap.biaoqing_4);
        this.context = context;
        this.weightEntity = weightEntity;
        this.roleInfo = roleInfo;
        this.weightUnit = StandardUtil.getWeightExchangeUnit(context);
        this.algoBuilder = algoBuilder;
    }

    public ReportItem buildViscera() {
        float viscera = weightEntity.getViscera();
        ReportItem reportItem = new ReportItem();
        reportItem.setIcon(WeighDataParser.StandardSet.VISCERA.getIcon());
        reportItem.setName(WeighDataParser.StandardSet.VISCERA.getName());
        reportItem.setText(numberFormat.format(viscera));
        reportItem.setUnit(context.getString(R.string.HaierReport_unit_level));

        float[] standards = WeighDataParser.StandardSet.VISCERA.getLevelNums();
        reportItem.applyStandard(viscera, standards, WeighDataParser.StandardSet.VISCERA);
        // Labels truncate each cut point to an int, so 9.5 would show as 9.
        String[] strLevels = new String[standards.length];
        for (int i = 0; i < standards.length; ++i) {
            strLevels[i] = "" + (int) standards[i];
        }

        reportItem.setLevelLabels(strLevels);
        // A zero reading gets -1 instead of an emoticon, although its level is still computed as
        // below the first cut point.
        reportItem.setEmoticon(viscera == 0 ? -1 : iconMap.get(reportItem.getColor()));
        return reportItem;
    }

    public ReportItem buildWater() {
        float water = weightEntity.getWater();
        ReportItem reportItem = new ReportItem();
        reportItem.setIcon(WeighDataParser.StandardSet.WATER.getIcon());
        reportItem.setName(WeighDataParser.StandardSet.WATER.getName());
        // The percent sign comes from the string resource wrapped around the formatted number, so
        // no unit is set.
        reportItem.setText(context.getString(R.string.HaierReport_unit_percent, numberFormat.format(water)));
        // The range includes outer bounds; copying length-2 entries from index 1 keeps only the
        // inner cut points, so a range of 5 values gives 3 cut points and 4 levels. The range
        // needs at least 2 entries or the new array size is negative.
        float[] waters = WeighDataParser.getWaterStandardRange(WeighDataParser.getCalSex(roleInfo, weightEntity), WeighDataParser.getCalAge(roleInfo, weightEntity));
        float[] ws = new float[waters.length - 2];
        System.arraycopy(waters, 1, ws, 0, ws.length);
        reportItem.applyStandard(water, ws, WeighDataParser.StandardSet.WATER);
        String[] strLabels = new String[ws.length];
        for (int i = 0; i < ws.length; ++i) {
            strLabels[i] = numberFormat.format(ws[i]);
        }
        reportItem.setLevelLabels(strLabels);
        reportItem.setEmoticon(iconMap.get(reportItem.getColor()));
        return reportItem;
    }

    public ReportItem buildContainWater() {
        float water = weightEntity.getWater();
        // Water amount is weight times the percentage over 100, e.g. 60 and 55 give 33, and is
        // shown through the weight unit conversion.
        float containWater = weightEntity.getWeight() * water / 100.0f;
        String containWaterStr = StandardUtil.getWeightExchangeValue(context, containWater, "", (byte) 1);
        ReportItem reportItem = new ReportItem();
        reportItem.setIcon(WeighDataParser.StandardSet.CONTAINWATER.getIcon());
        reportItem.setName(WeighDataParser.StandardSet.CONTAINWATER.getName());
        reportItem.setText(containWaterStr);
        reportItem.setUnit(weightUnit);
        float[] waters = WeighDataParser.getWaterStandardRange(WeighDataParser.getCalSex(roleInfo, weightEntity), WeighDataParser.getCalAge(roleInfo, weightEntity));
        float[] ws = new float[waters.length - 2];
        System.arraycopy(waters, 1, ws, 0, ws.length);
        // The level is judged on the water percentage with the WATER set, so for the same entity
        // this item gets the same level, color and tip as buildWater, while its name and icon come
        // from CONTAINWATER.
        reportItem.applyStandard(water, ws, WeighDataParser.StandardSet.WATER);

        String[] range = new String[ws.length];
        for (int i = 0; i < ws.length; ++i) {
            // Each percentage cut point is turned into a weight for this person, e.g. 50 with
            // weight 60 gives 30.
            range[i] = StandardUtil.getWeightExchangeValue(context, weightEntity.getWeight() * ws[i] / 100.0f, "", (byte) 1);
        }
        reportItem.setLevelLabels(range);
        reportItem.setEmoticon(iconMap.get(reportItem.getColor()));
        return reportItem;
    }

    public ReportItem buildWeight() {
        float weight = weightEntity.getWeight();
        ReportItem reportItem = new ReportItem();
        reportItem.setIcon(WeighDataParser.StandardSet.WEIGHT.getIcon());
        reportItem.setName(WeighDataParser.StandardSet.WEIGHT.getName());
        reportItem.setText(weightEntity.getDisplayWeight(context, weightUnit));
        reportItem.setUnit(weightUnit);

        // Weight cut points are the BMI cut points times calHeight squared over 10000; 18.5 with
        // 170 gives 53.465. The float factor comes first, so the int height is never squared in
        // int arithmetic.
        float[] bmiLevels = WeighDataParser.StandardSet.BMI.getLevelNums();
        float[] sections = new float[bmiLevels.length];
        int calHeight = WeighDataParser.getCalHeight(roleInfo, weightEntity);
        for (int i = 0; i < sections.length; ++i) {
            sections[i] = bmiLevels[i] * calHeight * calHeight / 10000.0f;
        }

        // Colors and tips come from the WEIGHT set, which must hold one more entry than the BMI
        // set has cut points.
        reportItem.applyStandard(weight, sections, WeighDataParser.StandardSet.WEIGHT);
        String[] strLabel = new String[sections.length];
        for (int i = 0; i < sections.length; ++i) {
            strLabel[i] = StandardUtil.getWeightExchangeValue(context, sections[i], "", (byte) 1);
        }

        reportItem.setLevelLabels(strLabel);
        reportItem.setEmoticon(iconMap.get(reportItem.getColor()));
        return reportItem;
    }

    public ReportItem buildAxunge() {
        float axunge = weightEntity.getAxunge();
        ReportItem reportItem = new ReportItem();
        reportItem.setIcon(WeighDataParser.StandardSet.AXUNGE.getIcon());
        reportItem.setName(WeighDataParser.StandardSet.AXUNGE.getName());
        reportItem.setText(context.getString(R.string.HaierReport_unit_percent, numberFormat.format(axunge)));

        float[] axunges = WeighDataParser.getAxungeStandardRange(WeighDataParser.getCalSex(roleInfo, weightEntity), WeighDataParser.getCalAge(roleInfo, weightEntity));
        float[] sections = new float[axunges.length - 2];
        System.arraycopy(axunges, 1, sections, 0, sections.length);
        // Uses the inner cut points of the sex- and age-dependent range, trimmed as in buildWater.
        reportItem.applyStandard(axunge, sections, WeighDataParser.StandardSet.AXUNGE);

        String[] strLevels = new String[sections.length];
        for (int i = 0; i < sections.length; ++i) {
            strLevels[i] = numberFormat.format(sections[i]);
        }
        reportItem.setLevelLabels(strLevels);
        reportItem.setEmoticon(iconMap.get(reportItem.getColor()));
        return reportItem;
    }

    public ReportItem buildAxungeWeight() {
        float axunge = weightEntity.getAxunge();
        // weight times getAxunge() over 100, e.g. 70 and 20 give 14.
        float axungeWeight = weightEntity.getWeight() * axunge / 100.0f;
        String axungeWeightStr = StandardUtil.getWeightExchangeValue(context, axungeWeight, "", (byte) 1);
        ReportItem reportItem = new ReportItem();
        reportItem.setIcon(WeighDataParser.StandardSet.AXUNGEWEIGHT.getIcon());
        reportItem.setName(WeighDataParser.StandardSet.AXUNGEWEIGHT.getName());
        reportItem.setText(axungeWeightStr);
        reportItem.setUnit(weightUnit);

        float[] axungeLevelsOrigin = WeighDataParser.getAxungeStandardRange(WeighDataParser.getCalSex(roleInfo, weightEntity), WeighDataParser.getCalAge(roleInfo, weightEntity));
        float[] axungeLevels = new float[axungeLevelsOrigin.length - 2];
        System.arraycopy(axungeLevelsOrigin, 1, axungeLevels, 0, axungeLevels.length);

        // The level comes from the percentage with the AXUNGE set, matching buildAxunge; only the
        // text and labels are expressed as weight.
        reportItem.applyStandard(axunge, axungeLevels, WeighDataParser.StandardSet.AXUNGE);
        String[] axungeWeightLabels = new String[axungeLevels.length];
        for (int i = 0; i < axungeLevels.length; ++i) {
            axungeWeightLabels[i] = StandardUtil.getWeightExchangeValue(context, weightEntity.getWeight() * axungeLevels[i] / 100.0f, "", (byte) 1);
        }

        reportItem.setLevelLabels(axungeWeightLabels);
        reportItem.setEmoticon(iconMap.get(reportItem.getColor()));
        return reportItem;
    }

    public ReportItem buildProtein() {
        ReportItem reportItem = new ReportItem();
        float protein = 0.0f;
        // When getR1() is positive the value comes from algoBuilder; otherwise the static calPM
        // computes it from weight, sex, getAxunge() and getWater().
        if (weightEntity.getR1() > 0) {
            float slm = algoBuilder.getSLMPercent(0f);
            float tf = algoBuilder.getTFR();
            // Both inputs are rounded to one decimal by a format and parse round trip before
            // subtracting, so the result matches the difference of the displayed numbers: 80.26
            // and 55.04 become 80.3 and 55, giving 25.3. If parsing fails, the unrounded
            // difference is used.
            String str_slm = numberFormat.format(slm);
            String str_tf = numberFormat.format(tf);
            try {
                protein = numberFormat.parse(str_slm).floatValue() - numberFormat.parse(str_tf).floatValue();
            } catch (ParseException e) {
                protein = slm - tf;
            }
            Log.e("BuildItems", "time=" + weightEntity.getWeight_time() + ", slm=" + slm + ", tf=" + tf + ", str_slm=" + str_slm + ", str_tf="
                    + str_tf + ", protein=" + protein);
        } else {// 使用经典的方式
            protein = CsAlgoBuilder.calPM(weightEntity.getWeight(), algoBuilder.getSex(), weightEntity.getAxunge(), weightEntity.getWater());
        }

        reportItem.setIcon(WeighDataParser.StandardSet.PROTEIN.getIcon());
        reportItem.setName(WeighDataParser.StandardSet.PROTEIN.getName());
        reportItem.setText(context.getString(R.string.HaierReport_unit_percent, numberFormat.format(protein)));

        // Fixed cut points from the PROTEIN set, labelled as truncated integers.
        float[] standards = WeighDataParser.StandardSet.PROTEIN.getLevelNums();
        reportItem.applyStandard(protein, standards, WeighDataParser.StandardSet.PROTEIN);
        String[] strLevels = new String[standards.length];
        for (int i = 0; i < standards.length; ++i) {
            strLevels[i] = "" + (int) standards[i];
        }
        reportItem.setLevelLabels(strLevels);
        reportItem.setEmoticon(iconMap.get(reportItem.getColor()));
        return reportItem;

    }

    public ReportItem buildBone() {
        float bone = weightEntity.getBone();
        ReportItem reportItem = new ReportItem();
        reportItem.setIcon(WeighDataParser.StandardSet.BONE.getIcon());
        reportItem.setName(WeighDataParser.StandardSet.BONE.getName());
        reportItem.setText(StandardUtil.getWeightExchangeValue(context, bone, "", (byte) 1));
        reportItem.setUnit(weightUnit);

        // The bone range depends on sex and age and is trimmed to its inner cut points; its labels
        // go through the same weight unit conversion as the text.
        float[] lvPoints= WeighDataParser.getBoneStandardRange(WeighDataParser.getCalSex(roleInfo, weightEntity), WeighDataParser.getCalAge(roleInfo, weightEntity));
        float[] lvPoints2=new float[lvPoints.length-2];
        System.arraycopy(lvPoints,1,lvPoints2,0,lvPoints2.length);
        reportItem.applyStandard(bone, lvPoints2, WeighDataParser.StandardSet.BONE);

        String[] strPoints=new String[lvPoints2.length];
        for (int i=0;i<lvPoints2.length;i++) {
            strPoints[i]=StandardUtil.getWeightExchangeValue(context,lvPoints2[i],"", (byte) 1);
        }

        reportItem.setLevelLabels(strPoints);
        reportItem.setEmoticon(iconMap.get(reportItem.getColor()));
        return reportItem;

    }

    public ReportItem buildMuscle() {
        // Text and level use half of getMuscle(), e.g. 90 gives 45%. buildMuscleWeight halves it
        // the same way, so both items land on the same level.
        float muscle = weightEntity.getMuscle() / 2.0f;
        ReportItem reportItem = new ReportItem();
        reportItem.setIcon(WeighDataParser.StandardSet.MUSCLE.getIcon());
        reportItem.setName(WeighDataParser.StandardSet.MUSCLE.getName());
        reportItem.setText(context.getString(R.string.HaierReport_unit_percent, numberFormat.format(muscle)));

        // The muscle range depends on sex only; its inner cut points are labelled as truncated
        // integers.
        float[] musclePoints = WeighDataParser.getMuscleStandardRange(WeighDataParser.getCalSex(roleInfo, weightEntity));
        float[] musclePoints2 = new float[musclePoints.length - 2];
        System.arraycopy(musclePoints, 1, musclePoints2, 0, musclePoints2.length);
        reportItem.applyStandard(muscle, musclePoints2, WeighDataParser.StandardSet.MUSCLE);

        String[] strPoints = new String[musclePoints2.length];
        for (int i = 0; i < musclePoints2.length; i++) {
            strPoints[i] = "" + (int) musclePoints2[i];
        }

        reportItem.setLevelLabels(strPoints);
        reportItem.setEmoticon(iconMap.get(reportItem.getColor()));
        return reportItem;
    }

    public ReportItem buildMuscleWeight() {
        float muscle = weightEntity.getMuscle();
        // Dividing by 200 applies the halved percentage over 100: weight 60 with getMuscle() 90
        // gives 27.
        float muscleWeight = weightEntity.getWeight() * muscle / 200.0f;
        String muscleWeightStr = StandardUtil.getWeightExchangeValue(context, muscleWeight, "", (byte) 1);
        ReportItem reportItem = new ReportItem();
        reportItem.setIcon(WeighDataParser.StandardSet.MUSCLEWEIGHT.getIcon());
        reportItem.setName(WeighDataParser.StandardSet.MUSCLEWEIGHT.getName());
        reportItem.setText(muscleWeightStr);
        reportItem.setUnit(weightUnit);

        float[] musclePoints = WeighDataParser.getMuscleStandardRange(WeighDataParser.getCalSex(roleInfo, weightEntity));
        float[] musclePoints2 = new float[musclePoints.length - 2];
        System.arraycopy(musclePoints, 1, musclePoints2, 0, musclePoints2.length);
        reportItem.applyStandard(muscle / 2.0f, musclePoints2, WeighDataParser.StandardSet.MUSCLE);

        String[] lvMuscleLabels = new String[musclePoints2.length];
        for (int i = 0; i < musclePoints2.length; ++i) {
            // Labels scale each percentage cut point by the weight, e.g. 40 with weight 60 gives
            // 24.
            lvMuscleLabels[i] = StandardUtil.getWeightExchangeValue(context, weightEntity.getWeight() * musclePoints2[i] / 100.0f, "", (byte) 1);
        }

        reportItem.setLevelLabels(lvMuscleLabels);
        reportItem.setEmoticon(iconMap.get(reportItem.getColor()));
        return reportItem;

    }

    public ReportItem buildMetabolism() {
        float metabolism = weightEntity.getMetabolism();
        ReportItem reportItem = new ReportItem();
        reportItem.setIcon(WeighDataParser.StandardSet.METABOLISM.getIcon());
        reportItem.setName(WeighDataParser.StandardSet.METABOLISM.getName());
        reportItem.setText(numberFormat.format(metabolism));
        reportItem.setUnit(context.getString(R.string.HaierReport_unit_car));

        // The range depends on sex and age; its inner cut points are shown with the shared
        // one-decimal formatter.
        float[] metabolismLevels = WeighDataParser.getMetabolismStandardRange(WeighDataParser.getCalSex(roleInfo, weightEntity), WeighDataParser.getCalAge(roleInfo, weightEntity));
        float[] metabolismLevels2 = new float[metabolismLevels.length - 2];
        System.arraycopy(metabolismLevels, 1, metabolismLevels2, 0, metabolismLevels2.length);
        reportItem.applyStandard(metabolism, metabolismLevels2, WeighDataParser.StandardSet.METABOLISM);

        String[] lvMetabolismLabels = new String[metabolismLevels2.length];
        for (int i=0;i<metabolismLevels2.length;i++) {
            lvMetabolismLabels[i]=numberFormat.format(metabolismLevels2[i]);
        }

        reportItem.setLevelLabels(lvMetabolismLabels);
        reportItem.setEmoticon(iconMap.get(reportItem.getColor()));
        return reportItem;

    }

    public ReportItem buildCorpulent() {
        float od = 0.0f;
        // With a positive getR1() the value is taken from algoBuilder.getOD(); otherwise calOD
        // computes it from algoBuilder's getH(), sex and age plus the entity's weight.
        if (weightEntity.getR1() > 0) {
            od = algoBuilder.getOD();
        } else {
            od = CsAlgoBuilder.calOD(algoBuilder.getH(), weightEntity.getWeight(), algoBuilder.getSex(), algoBuilder.getAge());
        }
        ReportItem reportItem = new ReportItem();
        reportItem.setIcon(WeighDataParser.StandardSet.CORPULENT.getIcon());
        reportItem.setName(WeighDataParser.StandardSet.CORPULENT.getName());
        reportItem.setText(context.getString(R.string.HaierReport_unit_percent, numberFormat.format(od)));
        float[] ods = WeighDataParser.StandardSet.CORPULENT.getLevelNums();
        reportItem.applyStandard(od, ods, WeighDataParser.StandardSet.CORPULENT);
        String[] strODLabels = new String[ods.length];
        for (int i = 0; i < ods.length; ++i) {
            // Labels use Java's float-to-string conversion rather than numberFormat, so a cut
            // point of 10 shows as 10.0.
            strODLabels[i] = "" + ods[i];
        }
        reportItem.setLevelLabels(strODLabels);
        reportItem.setEmoticon(iconMap.get(reportItem.getColor()));
        return reportItem;
    }

    public ReportItem buildBmi() {
        // Uses the stored BMI and the fixed BMI cut points; labels keep at most one decimal, so
        // 18.5 stays 18.5 and 24 shows as 24.
        float bmi = weightEntity.getBmi();
        ReportItem reportItem = new ReportItem();
        reportItem.setIcon(WeighDataParser.StandardSet.BMI.getIcon());
        reportItem.setName(WeighDataParser.StandardSet.BMI.getName());
        reportItem.setText(numberFormat.format(bmi));
        float[] points = WeighDataParser.StandardSet.BMI.getLevelNums();
        reportItem.applyStandard(bmi, points, WeighDataParser.StandardSet.BMI);
        String[] bmiStatus = new String[points.length];
        for (int i = 0; i < points.length; i++) {
            bmiStatus[i] = numberFormat.format(points[i]);
        }
        reportItem.setLevelLabels(bmiStatus);
        reportItem.setEmoticon(iconMap.get(reportItem.getColor()));
        return reportItem;

    }

    public ReportItem buildBodyAge() {
        // Branches on getR1() the same way as buildProtein; the static calBodyAge also takes
        // getAxunge().
        int bodyAge = 0;
        if (weightEntity.getR1() > 0) {
            bodyAge = algoBuilder.getBodyAge();
        } else {
            bodyAge = CsAlgoBuilder.calBodyAge(algoBuilder.getH(), weightEntity.getWeight(), algoBuilder.getSex(), algoBuilder.getAge(),
                    weightEntity.getAxunge());
        }

        // No standard is applied, so standard stays -1, level 0, the emoticon 0 and colors and
        // levelLabels null; any code that shows level data needs to allow for these.
        ReportItem reportItem = new ReportItem();
        reportItem.setIcon(R.mipmap.icon_body_age);
        reportItem.setName(R.string.reportBodyAge);
        reportItem.setText("" + bodyAge);
        reportItem.setUnit("岁"); // TODO:国际化
        return reportItem;
    }

    public ReportItem buildThin() {
        float axunge = weightEntity.getAxunge();
        float weight = weightEntity.getWeight();
        // weight times (1 minus getAxunge() over 100): 60 with 20 gives 48. Like buildBodyAge, no
        // standard is applied, so only the icon, name, text and unit are set.
        float thinnes = weight * (1 - axunge / 100f);
        ReportItem reportItem = new ReportItem();
        reportItem.setIcon(WeighDataParser.StandardSet.THIN.getIcon());
        reportItem.setName(WeighDataParser.StandardSet.THIN.getName());
        reportItem.setText(StandardUtil.getWeightExchangeValue(context, thinnes, "", (byte) 1));
        reportItem.setUnit(weightUnit);
        return reportItem;
    }

}
