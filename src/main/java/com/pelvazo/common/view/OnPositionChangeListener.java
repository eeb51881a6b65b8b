package com.pelvazo.common.view;

/**
 * Listener interface to get notification when position was changed
 */
public interface OnPositionChangeListener
{
    /**
     * Callback invoked when position was changed
     */
    void onPositionChanged(int newPosition, int oldPosition);
}
