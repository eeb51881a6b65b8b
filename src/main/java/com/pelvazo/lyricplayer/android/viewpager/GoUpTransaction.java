/*
 * Queued navigation step whose whole effect, when applied, is a call to the navigator's goUp.
 */
package com.pelvazo.lyricplayer.android.viewpager;

public final class GoUpTransaction extends Transaction {
    @Override
    public String describe() {
        return "GoUpTransaction";
    }

    @Override
    public void apply(ScreenNavigator controller) {
        controller.goUp();
    }
}
