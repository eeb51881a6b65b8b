/*
 * Queued navigation step carrying a from/to fragment pair, a back-stack flag and a transition
 * value, all handed unchanged to the navigator's performTransaction when applied.
 */
package com.pelvazo.lyricplayer.android.viewpager;

import android.support.v4.app.Fragment;

public final class ReplaceFragmentTransaction extends Transaction {
    
    private Fragment from;
    private Fragment to;
    private boolean addToBackStack;
    private int transition;
    
    public ReplaceFragmentTransaction(Fragment from, Fragment to,
            boolean addToBackStack, int transition) {
        this.from = from;
        this.to = to;
        this.addToBackStack = addToBackStack;
        this.transition = transition;
    }

    @Override
    public String describe() {
        // Reads from's class, so describing needs a non-null from.
        return "FragmentTransaction " + from.getClass().getName() + " " + addToBackStack;
    }

    @Override
    public void apply(ScreenNavigator controller) {
        controller.performTransaction(from, to, addToBackStack, transition);        
    }
}
