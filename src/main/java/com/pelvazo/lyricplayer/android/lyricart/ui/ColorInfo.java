/*
 * A palette of text color choices, each carrying a border and a background color. The styles
 * adapter tags its color buttons with these constants and matches the active color through
 * findByTextColor.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.graphics.Color;

public enum ColorInfo {
    COLOR0(0xFFFFFFFF, 0xFF0000FF, 0xFFCCCCCC), COLOR1(0xFF2A2A2A, 0xFF0000FF,
            0xFFCCCCCC), COLOR2(0xFF9CC565, 0xFF0000FF, 0xFFCCCCCC), COLOR3(
            0xFF429CDC, 0xFFFFFFFF, 0xFF444444), COLOR4(0xFFDC7542,
            0xFFFF0000, 0xFFCCCCCC), COLOR5(0xFFDF463F, 0xFFFFFF00, 0xFFCCCCCC), COLOR6(
            0xFFF9CC25, 0xFFFF0000, 0xFFCCCCCC), COLOR7(0xFFBD25F9,
            0xFFFFFFFF, 0xFFCCCCCC);

    public int textColor;
    public int borderColor;
    public int backgroundColor;

    private ColorInfo(int textColor, int borderColor, int backgroundColor) {
        this.textColor = textColor;
        this.borderColor = borderColor;
        this.backgroundColor = backgroundColor;
    }

    public static ColorInfo findByTextColor(int color) {
        ColorInfo[] colors = ColorInfo.values();

        // Returns the first entry whose text color matches exactly, alpha included. With no match,
        // i ends at the array length and null is returned.
        int i = 0;
        for (; i < colors.length; i++) {
            if (colors[i].textColor == color) {
                break;
            }
        }

        return i < colors.length ? colors[i] : null;
    }

    public static int accentColor() {
        return Color.rgb(0x56, 0xA8, 0xD9);
    }

    public static int shadowColor() {
        return Color.argb(0x7f, 0, 0, 0);
    }
}
