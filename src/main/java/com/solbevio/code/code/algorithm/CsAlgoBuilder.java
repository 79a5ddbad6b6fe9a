package com.solbevio.code.code.algorithm;

/**
 * Body composition of one weighing from height (cm), weight (kg), sex (1 man, 0 woman), age
 * (years) and the scale's impedance r1 (ohm). Without impedance (r1 <= 0) only BMI is known and
 * every impedance-based value is 0.
 */
public class CsAlgoBuilder {
    // Brozek et al. 1963 reference fat-free mass: 73.8 % water, 5.6 % bone mineral.
    private static final float WATER_OF_FFM = 0.738f;
    private static final float BONE_OF_FFM = 0.056f;
    // Gallagher et al. 2000 healthy body fat % {low, high} for ages 20-39, 40-59, 60-79; women, men.
    private static final float[][][] FAT_RANGES = {
            {{21, 33}, {23, 34}, {24, 36}},
            {{8, 20}, {11, 22}, {13, 25}}};

    private final float h;
    private final float w;
    private final byte sex;
    private final int age;
    private final float bmi;
    private float ffm;

    public CsAlgoBuilder(float h, float w, byte sex, int age, float r1) {
        this.h = h;
        this.w = w;
        this.sex = sex;
        this.age = age;
        bmi = bmi(h, w);
        if (r1 > 0) {
            // Deurenberg et al. 1991: FFM = 0.340 H²/R + 15.34 H(m) + 0.273 W - 0.127 age + 4.56 sex - 12.44
            ffm = 0.340f * h * h / r1 + 0.1534f * h + 0.273f * w - 0.127f * age + (sex == 1 ? 4.56f : 0) - 12.44f;
        }
    }

    public float getH() {
        return h;
    }

    public byte getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public float getBMI() {
        return bmi;
    }

    /** Body fat % = (W - FFM) / W. */
    public float getBFR() {
        return ffm == 0 ? 0 : (w - ffm) / w * 100;
    }

    /** Total body water as % of weight. */
    public float getTFR() {
        return WATER_OF_FFM * ffm / w * 100;
    }

    /** Soft lean mass (fat-free mass without bone mineral) as % of weight; bfr = fat % to use, 0 = this estimate. */
    public float getSLMPercent(float bfr) {
        return (100 - (bfr == 0 ? getBFR() : bfr)) * (1 - BONE_OF_FFM);
    }

    /** Bone mineral mass, kg. */
    public float getBone() {
        return BONE_OF_FFM * ffm;
    }

    /** Basal metabolism, kcal/day, Katch-McArdle: 370 + 21.6 FFM. */
    public float getBMR() {
        return ffm == 0 ? 0 : 370 + 21.6f * ffm;
    }

    /** Visceral fat level, own linear estimate from BMI and age (men gain faster), at least 1. */
    public float getVFR() {
        if (ffm == 0) return 0;
        float level = sex == 1 ? 0.7f * (bmi - 14) + 0.1f * (age - 20) : 0.5f * (bmi - 14) + 0.08f * (age - 20);
        return Math.max(1, level);
    }

    /** Standard weight, kg: this fat-free mass carrying the middle of the healthy fat range. */
    public float getBW() {
        return ffm == 0 ? 0 : ffm / (1 - fatMiddle(sex, age) / 100);
    }

    /** Obesity degree % against the standard weight getBW(). */
    public float getOD() {
        float bw = getBW();
        return bw == 0 ? 0 : (w - bw) / bw * 100;
    }

    /** 0-100: BMI outside 18.5-25 costs 3 per unit, fat % outside the healthy range 2 per point. */
    public float getScore() {
        float[] fatRange = fatRange(sex, age);
        float score = 100 - 3 * distance(bmi, 18.5f, 25f);
        if (ffm != 0) score -= 2 * distance(getBFR(), fatRange[0], fatRange[1]);
        return Math.max(0, score);
    }

    public int getBodyAge() {
        return calBodyAge(h, w, sex, age, getBFR());
    }

    /** Protein % without impedance: fat-free % less its bone mineral share, less water %; weight and sex do not enter. */
    public static float calPM(float weight, byte sex, float axunge, float water) {
        return (100 - axunge) * (1 - BONE_OF_FFM) - water;
    }

    /** Obesity degree % against the Devine 1974 ideal weight: 50 kg (women 45.5) + 0.9055 kg per cm over 152.4 cm. */
    public static float calOD(float h, float w, byte sex, int age) {
        float ideal = (sex == 1 ? 50f : 45.5f) + 0.9055f * (h - 152.4f);
        return (w - ideal) / ideal * 100;
    }

    /** Age + half the fat % above the healthy middle + half the BMI units outside 18.5-25; 0 without a fat %. */
    public static int calBodyAge(float h, float w, byte sex, int age, float axunge) {
        return axunge == 0 ? 0 : Math.round(age + 0.5f * (axunge - fatMiddle(sex, age)) + 0.5f * distance(bmi(h, w), 18.5f, 25f));
    }

    private static float bmi(float h, float w) {
        return w * 10000 / (h * h);
    }

    private static float[] fatRange(byte sex, int age) {
        return FAT_RANGES[sex == 1 ? 1 : 0][age < 40 ? 0 : age < 60 ? 1 : 2];
    }

    private static float fatMiddle(byte sex, int age) {
        float[] range = fatRange(sex, age);
        return (range[0] + range[1]) / 2;
    }

    private static float distance(float v, float low, float high) {
        return v < low ? low - v : v > high ? v - high : 0;
    }
}
