/*
 * Sorts Pair objects whose key and value are both Integers by casting and subtracting them. Other
 * contents throw ClassCastException.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import com.pelvazo.common.Pair;

import java.util.Comparator;

// orders pairs by key, then by value
final class LineComparator implements Comparator
{
    final ComposerView view;
    
    LineComparator(ComposerView view)
    {
        this.view = view;
    }
    
    @Override
    public final int compare(Object first, Object second)
    {
        Pair firstPair = (Pair)first;
        Pair secondPair = (Pair)second;
        int i = ((Integer)firstPair.getKey()).intValue() - ((Integer)secondPair.getKey()).intValue();
        // Equal keys fall through to the values: for (2,7) against (2,4), 7 - 4 = 3, so (2,4)
        // sorts first.
        if(i == 0)
        {
            i = ((Integer)firstPair.getValue()).intValue() - ((Integer)secondPair.getValue()).intValue();
        }
        return i;
    }
}
