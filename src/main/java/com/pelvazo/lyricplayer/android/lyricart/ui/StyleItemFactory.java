/*
 * Creates the view for one entry in a style row and refreshes that row's selection state in its
 * MatrixView.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.view.View;
import android.view.ViewGroup;

public interface StyleItemFactory
{
    View createView(int itemIndex, ViewGroup parent);
    
    void refresh(MatrixView contentView);
}
