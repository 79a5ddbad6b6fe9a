/*
 * Carries one report row: display resources and text set by ReportItemBuilder, plus the level data
 * that applyStandard fills from a WeighDataParser.StandardSet and a list of cut points expected in
 * ascending order. Fields are public and mutable. An item that never goes through applyStandard
 * keeps standard at -1, level at 0 and null arrays.
 */
package com.solbevio.btcontrol.bluettooth.report.haier.items;

import com.solbevio.btcontrol.helper.WeighDataParser;

import java.util.ArrayList;

public class ReportItem {

    public float currentValue;
    public int[] standards;
    public int standard = -1;
    public String[] levelLabels;
    public ArrayList<Integer> colors;
    public WeighDataParser.StandardSet standardSet;

    public void setText(String text) {
        this.text = text;
    }

    public int icon;
    public int name;
    public int emoticon;
    public String text;
    public String unit;
    public int level;
    public int color;

    public void setEmoticon(int mEmoticon) {
        this.emoticon = mEmoticon;
    }

    public int getColor() {
        return color;
    }

    public float[] levelNums;
    public int tip;

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setLevelLabels(String[] lvLabels) {
        this.levelLabels = lvLabels;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setName(int name) {
        this.name = name;
    }

    public ReportItem() {
    }

    /**
     * Finds the level the value falls into and takes that level's color, standard and tip.
     */
    public void applyStandard(float currentValue, float[] levelPoints, WeighDataParser.StandardSet standard) {
        this.standardSet = standard;
        this.currentValue = currentValue;
        this.levelNums = levelPoints;
        // levelIndex counts the cut points at or below the value and stops at the first larger
        // one, so it runs from 0 to levelPoints.length; with points {10, 15}, 9 gives 0, 12 gives
        // 1 and 15 gives 2. The set's color, standard and tip arrays therefore need one more entry
        // than levelPoints.
        int levelIndex = 0;
        for (int i = 0; i < levelPoints.length; ++i) {
            if (currentValue < levelPoints[i])
                break;
            levelIndex++;
        }

        color = standard.getColor()[levelIndex];
        this.standard = standard.getStandards()[levelIndex];
        this.colors = new ArrayList<>();
        for (int i = 0; i < standard.getColor().length; ++i)
            this.colors.add(standard.getColor()[i]);
        this.standards = standard.getStandards();
        this.tip = standard.getTips()[levelIndex];
        this.level = levelIndex;
    }

}
