package com.solbevio.code.model;

/**
 * One label of a trend's x axis: its position on the axis and its text (a day, a time or a week
 * number).
 */
public class XHelpEntity {
    private int xPosition;
    private String text;

    public XHelpEntity(int xPosition, String text) {
        this.xPosition = xPosition;
        this.text = text;
    }
}
