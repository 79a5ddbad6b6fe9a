/*
 * Unit tests for CsAlgoBuilder, built from height in cm, weight in kg, sex, age and impedance. One
 * known man's BMI, fat, water, bone, metabolism and protein are checked against worked formulas.
 * Other cases are compared with each other for higher impedance and for men against women. A zero
 * impedance must leave only BMI, and body age and score must follow their distance-from-standard
 * rules.
 */
package com.solbevio.code.code.algorithm;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CsAlgoBuilderTest {
    private static final byte MAN = 1, WOMAN = 0;

    @Test
    public void knownManGivesBmiAndDeurenbergFat() {
        // BMI is 70 / 1.75² = 22.857. Fat is (70 - 55.09) / 70 = 21.30 %.
        CsAlgoBuilder b = new CsAlgoBuilder(175, 70, MAN, 30, 500);
        assertEquals(22.857f, b.getBMI(), 0.001f);
        // FFM = 20.825 + 26.845 + 19.11 - 3.81 + 4.56 - 12.44 = 55.09 kg
        assertEquals(21.30f, b.getBFR(), 0.01f);
        assertEquals(0.738f * 55.09f / 70 * 100, b.getTFR(), 0.01f);
        assertEquals(0.056f * 55.09f, b.getBone(), 0.001f);
        // With a lean mass of 55.09 kg the metabolism is 370 + 21.6 × 55.09 ≈ 1559.9.
        assertEquals(370 + 21.6f * 55.09f, b.getBMR(), 0.1f);
        // protein via lean mass equals the classic formula fed the same fat and water
        assertEquals(CsAlgoBuilder.calPM(70, MAN, b.getBFR(), b.getTFR()), b.getSLMPercent(0f) - b.getTFR(), 0.001f);
    }

    @Test
    public void higherImpedanceMeansMoreFatLessWaterAndMetabolism() {
        CsAlgoBuilder low = new CsAlgoBuilder(170, 65, WOMAN, 40, 450);
        CsAlgoBuilder high = new CsAlgoBuilder(170, 65, WOMAN, 40, 650);
        assertTrue(high.getBFR() > low.getBFR());
        assertTrue(high.getTFR() < low.getTFR());
        assertTrue(high.getBMR() < low.getBMR());
        assertTrue(high.getBW() < low.getBW());
        assertTrue(high.getOD() > low.getOD());
        assertTrue(high.getBodyAge() > low.getBodyAge());
        // The comparison is non-strict, since both scores may reach the same bound.
        assertTrue(high.getScore() <= low.getScore());
    }

    @Test
    public void menHaveLessFatMoreLeanAndLowerObesityThanWomen() {
        CsAlgoBuilder man = new CsAlgoBuilder(168, 62, MAN, 35, 520);
        CsAlgoBuilder woman = new CsAlgoBuilder(168, 62, WOMAN, 35, 520);
        assertTrue(man.getBFR() < woman.getBFR());
        assertTrue(man.getBMR() > woman.getBMR());
        assertTrue(man.getVFR() > woman.getVFR());
        assertTrue(CsAlgoBuilder.calOD(168, 62, MAN, 35) < CsAlgoBuilder.calOD(168, 62, WOMAN, 35));
        // Devine ideal for a 175 cm man is 70.5 kg
        assertEquals(0f, CsAlgoBuilder.calOD(175, 50 + 0.9055f * 22.6f, MAN, 30), 0.001f);
    }

    @Test
    public void zeroImpedanceKeepsOnlyBmi() {
        CsAlgoBuilder b = new CsAlgoBuilder(160, 64, WOMAN, 50, 0);
        // 64 / 1.6² gives BMI 25.
        assertEquals(25f, b.getBMI(), 0.001f);
        // The zero tolerance requires the summed derived values to be exactly 0.
        assertEquals(0f, b.getBFR() + b.getTFR() + b.getBone() + b.getBMR() + b.getVFR() + b.getBW() + b.getOD(), 0f);
        assertEquals(100f, b.getScore(), 0f);
    }

    @Test
    public void scoreAndBodyAgeFollowDistanceFromStandards() {
        // fat at the middle of the men's 20-39 range (14 %) and BMI inside 18.5-25: body age = age
        assertEquals(30, CsAlgoBuilder.calBodyAge(175, 70, MAN, 30, 14));
        // Fat 24 % is 10 points over the middle 14 %, adding 0.5 year per point: 30 + 5 = 35.
        assertEquals(35, CsAlgoBuilder.calBodyAge(175, 70, MAN, 30, 24));
        // BMI 32.7 (7.7 over 25) and fat 26 % for a man of 45 (middle 16.5): 45 + 4.75 + 3.85 = 53.6
        assertEquals(54, CsAlgoBuilder.calBodyAge(175, 100, MAN, 45, 26));
        CsAlgoBuilder obese = new CsAlgoBuilder(175, 100, MAN, 45, 400);
        float fat = obese.getBFR();
        // At this fat level the score is 100 - 3 per BMI point over 25 - 2 per fat point over 22.
        // With BMI ≈ 32.65 that takes about 22.96 off for BMI alone.
        assertEquals(100 - 3 * (obese.getBMI() - 25) - 2 * (fat - 22), obese.getScore(), 0.01f);
        // At 200 kg the BMI is about 65.3, so the BMI term alone exceeds 100; the score is
        // expected to be exactly 0, not negative.
        assertTrue(new CsAlgoBuilder(175, 200, MAN, 45, 400).getScore() == 0);
    }
}
