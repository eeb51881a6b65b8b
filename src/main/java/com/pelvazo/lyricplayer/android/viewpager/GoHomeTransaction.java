/*
 * Queued navigation step whose whole effect, when applied, is a call to the navigator's goHome.
 */
package com.pelvazo.lyricplayer.android.viewpager;

public final class GoHomeTransaction extends Transaction {

    @Override
    public String describe() {
        return "GoHomeTransaction";
    }

    @Override
    public void apply(ScreenNavigator controller) {
        controller.goHome();
    }
}
