/*
 * Queued navigation step that, when applied, has the navigator go back from the given fragment
 * through its queue path, passing the immediate flag through unchanged.
 */
package com.pelvazo.lyricplayer.android.viewpager;

import android.support.v4.app.Fragment;

public final class GoBackTransaction extends Transaction {

    private Fragment fragment;
    private boolean immediate;
    
    public GoBackTransaction(Fragment fragment, boolean immediate) {
        this.fragment = fragment;
        this.immediate = immediate;
    }
    
    @Override
    public String describe() {
        return "GoBackTransaction";
    }

    @Override
    public void apply(ScreenNavigator controller) {
        controller.goBackFromQueue(fragment, immediate);
    }
}
