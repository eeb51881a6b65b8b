package com.pelvazo.common.view;

import android.widget.AbsListView;

/**
 * A scroll listener that also learns when scrolling is enabled or disabled.
 */
public interface ScrollEnabledListener extends AbsListView.OnScrollListener
{
   /** A notification that scrolling has been enabled or disabled. */
   public abstract void onScrollEnabledChanged(boolean enabled);
}
