/*
 * Immutable pair of a colour string and a display name, set in the constructor and only read back.
 */
package com.normeren.daguang.model;

/**
 * 色卡：颜色字符串（#RRGGBB）和名字
 */
public class CardInfo {
    private String colorString;
    private String name;

    public CardInfo(String colorString, String name) {
        this.colorString = colorString;
        this.name = name;
    }

    public String getColorString() {
        return colorString;
    }

    public String getName() {
        return name;
    }
}
