package com.solbevio.btcontrol.helper;

import android.content.Context;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.algorithm.CsAlgoBuilder;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;

import java.util.List;

/**
 * Turns weighings into records of a role (body composition by CsAlgoBuilder) and holds the
 * standards the values are judged by.
 * <p>
 * A standard range is {display minimum, boundaries..., display maximum}; the report drops the two
 * outer entries and keeps the boundaries. A value equal to a boundary belongs to the upper level.
 * Level colours follow colors_report.xml: corState2 standard, corState6 good, corState1 low,
 * corState7 far too low, corState3 high, corState4 too high.
 */
public class WeighDataParser {

    /** Gallagher et al. 2000 body fat %: {healthy low, healthy high, obese from} for ages 20-39, 40-59, 60-79; women, men. */
    private static final float[][][] FAT = {
            {{21, 33, 39}, {23, 34, 40}, {24, 36, 42}},
            {{8, 20, 25}, {11, 22, 28}, {13, 25, 30}}};
    /** Japanese DRI 2015 reference basal metabolism, kcal/day, for ages 18-29, 30-49, 50-69, 70+; women, men. */
    private static final float[][] BMR = {{1110, 1150, 1100, 1020}, {1520, 1530, 1400, 1290}};
    // Brozek 1963 fat-free mass as CsAlgoBuilder uses it: 73.8 % water, 5.6 % bone mineral (so
    // 94.4 % soft lean mass) and the remaining 20.6 % protein.
    private static final float WATER_OF_FFM = 73.8f;
    private static final float LEAN_OF_FFM = 94.4f;

    private static final int[] BODY_COLORS = {R.color.corState1, R.color.corState2, R.color.corState3, R.color.corState4};
    private static final int[] GOOD_COLORS = {R.color.corState1, R.color.corState2, R.color.corState6};
    private static final int[] GOOD_LEVELS = {R.string.bt_level_low, R.string.bt_level_standard, R.string.bt_level_good};
    private static final int[] BMI_LEVELS = {R.string.bt_level_thin, R.string.bt_level_standard, R.string.bt_level_overweight, R.string.bt_level_obese};
    private static final int[] BMI_TIPS = {R.string.bt_tip_bmi_1, R.string.bt_tip_bmi_2, R.string.bt_tip_bmi_3, R.string.bt_tip_bmi_4};
    private static final int[] FAT_LEVELS = {R.string.bt_level_low, R.string.bt_level_standard, R.string.bt_level_high, R.string.bt_level_obese};
    private static final int[] FAT_TIPS = {R.string.bt_tip_fat_1, R.string.bt_tip_fat_2, R.string.bt_tip_fat_3, R.string.bt_tip_fat_4};
    private static final int[] WATER_TIPS = {R.string.bt_tip_water_1, R.string.bt_tip_water_2, R.string.bt_tip_water_3};
    private static final int[] MUSCLE_TIPS = {R.string.bt_tip_muscle_1, R.string.bt_tip_muscle_2, R.string.bt_tip_muscle_3};
    private static final int[] NONE = {};

    private final Context context;

    private WeighDataParser(Context context) {
        this.context = context;
    }

    public static WeighDataParser create(Context context) {
        return new WeighDataParser(context);
    }

    /**
     * Kinds of values with icon, name and levels: getLevelNums are the boundaries where they are
     * fixed (null where they depend on the person: see the get*StandardRange methods), and
     * getStandards (level names), getColor and getTips hold one entry per level.
     */
    public enum StandardSet {
        BMI(R.mipmap.bt_report_bmi, R.string.bt_name_bmi, new float[]{18.5f, 24, 28}, BMI_LEVELS, BODY_COLORS, BMI_TIPS),
        VISCERA(R.mipmap.bt_report_viscera, R.string.bt_name_viscera, new float[]{10, 15},
                new int[]{R.string.bt_level_standard, R.string.bt_level_high, R.string.bt_level_too_high},
                new int[]{R.color.corState2, R.color.corState3, R.color.corState4},
                new int[]{R.string.bt_tip_viscera_1, R.string.bt_tip_viscera_2, R.string.bt_tip_viscera_3}),
        WATER(R.mipmap.bt_report_water, R.string.bt_name_water, null, GOOD_LEVELS, GOOD_COLORS, WATER_TIPS),
        CONTAINWATER(R.mipmap.bt_report_contain_water, R.string.bt_name_contain_water, null, GOOD_LEVELS, GOOD_COLORS, WATER_TIPS),
        WEIGHT(R.mipmap.bt_report_weight, R.string.bt_name_weight, null, BMI_LEVELS, BODY_COLORS, BMI_TIPS),
        AXUNGE(R.mipmap.bt_report_axunge, R.string.bt_name_axunge, null, FAT_LEVELS, BODY_COLORS, FAT_TIPS),
        AXUNGEWEIGHT(R.mipmap.bt_report_axunge_weight, R.string.bt_name_axunge_weight, null, FAT_LEVELS, BODY_COLORS, FAT_TIPS),
        /** Protein % of weight: 20.6 % of the fat-free mass at the highest (36 %) and lowest (8 %) healthy fat. */
        PROTEIN(R.mipmap.bt_report_protein, R.string.bt_name_protein, new float[]{13.2f, 19}, GOOD_LEVELS, GOOD_COLORS,
                new int[]{R.string.bt_tip_protein_1, R.string.bt_tip_protein_2, R.string.bt_tip_protein_3}),
        BONE(R.mipmap.bt_report_bone, R.string.bt_name_bone, null, GOOD_LEVELS, GOOD_COLORS,
                new int[]{R.string.bt_tip_bone_1, R.string.bt_tip_bone_2, R.string.bt_tip_bone_3}),
        MUSCLE(R.mipmap.bt_report_muscle, R.string.bt_name_muscle, null, GOOD_LEVELS, GOOD_COLORS, MUSCLE_TIPS),
        MUSCLEWEIGHT(R.mipmap.bt_report_muscle_weight, R.string.bt_name_muscle_weight, null, GOOD_LEVELS, GOOD_COLORS, MUSCLE_TIPS),
        METABOLISM(R.mipmap.bt_report_metabolism, R.string.bt_name_metabolism, null,
                new int[]{R.string.bt_level_low, R.string.bt_level_standard}, new int[]{R.color.corState1, R.color.corState2},
                new int[]{R.string.bt_tip_metabolism_1, R.string.bt_tip_metabolism_2}),
        /** Obesity degree % against the standard weight (Japanese grading: ±10 % standard, 20 % obese). */
        CORPULENT(R.mipmap.bt_report_corpulent, R.string.bt_name_corpulent, new float[]{-20, -10, 10, 20},
                new int[]{R.string.bt_level_too_thin, R.string.bt_level_thin, R.string.bt_level_standard, R.string.bt_level_overweight, R.string.bt_level_obese},
                new int[]{R.color.corState7, R.color.corState1, R.color.corState2, R.color.corState3, R.color.corState4},
                new int[]{R.string.bt_tip_corpulent_1, R.string.bt_tip_corpulent_2, R.string.bt_tip_corpulent_3, R.string.bt_tip_corpulent_4, R.string.bt_tip_corpulent_5}),
        /** Lean body mass: shown without a standard. */
        THIN(R.mipmap.bt_report_thin, R.string.bt_name_thin, null, NONE, NONE, NONE);

        private final int icon;
        private final int name;
        private final float[] levelNums;
        private final int[] standards;
        private final int[] color;
        private final int[] tips;

        StandardSet(int icon, int name, float[] levelNums, int[] standards, int[] color, int[] tips) {
            this.icon = icon;
            this.name = name;
            this.levelNums = levelNums;
            this.standards = standards;
            this.color = color;
            this.tips = tips;
        }

        public int getIcon() {
            return icon;
        }

        public int getName() {
            return name;
        }

        public float[] getLevelNums() {
            return levelNums;
        }

        public int[] getStandards() {
            return standards;
        }

        public int[] getColor() {
            return color;
        }

        public int[] getTips() {
            return tips;
        }
    }

    /** A weighing typed in by hand (kg; text and unit code as typed), filled for the current role. */
    public WeightEntity onJustWeight(float kg, String text, int unitType) {
        WeightEntity weightEntity = new WeightEntity();
        weightEntity.setWeight(kg);
        weightEntity.setScaleweight(text);
        weightEntity.setScaleproperty((byte) unitType);
        String now = TimeUtil.getCurDateAndTime();
        weightEntity.setWeight_time(now);
        weightEntity.setMeasure_time(now);
        fillFatWithImpedance(weightEntity, Account.getInstance(context).getRoleInfo());
        return weightEntity;
    }

    /** fillFatWithImpedance for each record; all must be weighings. */
    public void fillFatWithImpedance(List<? extends PutBase> records, RoleInfo role) {
        for (PutBase record : records) {
            fillFatWithImpedance((WeightEntity) record, role);
        }
    }

    /**
     * Gives the weighing to the role: its ids, the role's height, sex and age, BMI, and with an
     * impedance (r1 > 0) the body composition. The stored muscle is the soft lean mass %, which
     * the report halves to show muscle.
     */
    public void fillFatWithImpedance(WeightEntity weightEntity, RoleInfo role) {
        weightEntity.setRole_id(role.getId());
        weightEntity.setAccount_id(role.getAccount_id());
        weightEntity.setHeight(role.getHeight());
        weightEntity.setSex(sexOf(role));
        weightEntity.setAge(TimeUtil.getAgeThroughBirthday(role.getBirthday()));
        CsAlgoBuilder builder = new CsAlgoBuilder(weightEntity.getHeight(), weightEntity.getWeight(), (byte) weightEntity.getSex(),
                weightEntity.getAge(), weightEntity.getR1());
        weightEntity.setBmi(builder.getBMI());
        if (weightEntity.getR1() > 0) {
            weightEntity.setAxunge(builder.getBFR());
            weightEntity.setWater(builder.getTFR());
            weightEntity.setMuscle(builder.getSLMPercent(0f));
            weightEntity.setBone(builder.getBone());
            weightEntity.setViscera(builder.getVFR());
            weightEntity.setMetabolism(builder.getBMR());
            weightEntity.setScore((int) builder.getScore());
            weightEntity.setBw(builder.getBW());
        }
    }

    /** 1 thin, 2 standard, 3 overweight, 4 obese. */
    public static int getBmiLevel(WeightEntity weightEntity) {
        int level = 1;
        for (float point : StandardSet.BMI.getLevelNums()) {
            if (weightEntity.getBmi() >= point) {
                level++;
            }
        }
        return level;
    }

    /** Protein % of weight from the stored fat and water; 0 when the weighing has no composition. */
    public static float getProtein(WeightEntity weightEntity) {
        if (weightEntity.getAxunge() == 0) {
            return 0;
        }
        return CsAlgoBuilder.calPM(weightEntity.getWeight(), (byte) weightEntity.getSex(), weightEntity.getAxunge(), weightEntity.getWater());
    }

    /** {low, high} kg of the standard BMI range 18.5-24 at this height (cm). */
    public static float[] getWeightStandard(int height) {
        float[] bmi = StandardSet.BMI.getLevelNums();
        return new float[]{bmi[0] * height * height / 10000f, bmi[1] * height * height / 10000f};
    }

    /** Body fat %: {0, healthy low, healthy high, obese, 100}. */
    public static float[] getAxungeStandardRange(byte sex, int age) {
        float[] fat = fat(sex, age);
        return new float[]{0, fat[0], fat[1], fat[2], 100};
    }

    /** Water %: the water of the fat-free mass of a body at the healthy fat range's high and low end. */
    public static float[] getWaterStandardRange(byte sex, int age) {
        float[] fat = fat(sex, age);
        return new float[]{0, WATER_OF_FFM * (100 - fat[1]) / 100, WATER_OF_FFM * (100 - fat[0]) / 100, 100};
    }

    /**
     * Muscle % as the report shows it (half the soft lean mass %) at the highest and lowest healthy
     * fat of any adult age.
     */
    public static float[] getMuscleStandardRange(byte sex) {
        float lowFat = FAT[sex == 1 ? 1 : 0][0][0];
        float highFat = FAT[sex == 1 ? 1 : 0][2][1];
        return new float[]{0, LEAN_OF_FFM * (100 - highFat) / 200, LEAN_OF_FFM * (100 - lowFat) / 200, 100};
    }

    /** Bone mass, kg: the usual reference of scale makers, women 1.8-2.5, men 2.5-3.2; age does not enter. */
    public static float[] getBoneStandardRange(byte sex, int age) {
        return sex == 1 ? new float[]{0, 2.5f, 3.2f, 5} : new float[]{0, 1.8f, 2.5f, 5};
    }

    /** Basal metabolism, kcal/day: {0, reference of the sex and age, 4000}; under 18 counts as 18-29. */
    public static float[] getMetabolismStandardRange(byte sex, int age) {
        int column = age < 30 ? 0 : age < 50 ? 1 : age < 70 ? 2 : 3;
        return new float[]{0, BMR[sex == 1 ? 1 : 0][column], 4000};
    }

    /** The sex (1 man, 0 woman) the weighing was computed with: the record's own, else the role's. */
    public static byte getCalSex(RoleInfo roleInfo, WeightEntity weightEntity) {
        return weightEntity.getHeight() > 0 ? (byte) weightEntity.getSex() : (byte) sexOf(roleInfo);
    }

    public static int getCalAge(RoleInfo roleInfo, WeightEntity weightEntity) {
        return weightEntity.getHeight() > 0 ? weightEntity.getAge() : TimeUtil.getAgeThroughBirthday(roleInfo.getBirthday());
    }

    public static int getCalHeight(RoleInfo roleInfo, WeightEntity weightEntity) {
        return weightEntity.getHeight() > 0 ? weightEntity.getHeight() : roleInfo.getHeight();
    }

    /** Roles store the sex as "男" or "女" (RoleAddActivity); anything but "女" counts as a man. */
    private static int sexOf(RoleInfo role) {
        return "女".equals(role.getSex()) ? 0 : 1;
    }

    private static float[] fat(byte sex, int age) {
        return FAT[sex == 1 ? 1 : 0][age < 40 ? 0 : age < 60 ? 1 : 2];
    }
}
