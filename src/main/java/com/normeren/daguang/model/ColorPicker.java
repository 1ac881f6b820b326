/*
 * Holds one int colour, fixed at construction and read through getColor.
 */
package com.normeren.daguang.model;

/**
 * 预设颜色，ARGB 颜色值
 */
public class ColorPicker {
    private int color;

    public ColorPicker(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
