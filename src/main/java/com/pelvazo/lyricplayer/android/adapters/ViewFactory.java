/*
 * Builds or reuses a row view for DelegatingAdapter, given the row's id.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.view.View;

public interface ViewFactory {
    View createView(final View existingView, final int viewId);
}
