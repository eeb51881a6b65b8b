/*
 * Lyric view for a stream, where each playback position is shifted by a fixed offset before it
 * reaches the base view. The view starts in SELECT_LINE mode, and automatic scrolling is held back
 * until setScrollMode(LINE_SELECTED) is called. Each new song returns it to SELECT_LINE. Sync
 * state is shown as a toast instead of the base view's indicator.
 */
package com.pelvazo.lyricplayer.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toast;

import com.pelvazo.common.model.Song;
import com.pelvazo.lyricplayer.resources.StringResources;

public class ShoutcastAnimatedLyricView extends AnimatedLyricView {
    /**
     * Read by postUpdate to decide whether the view follows playback.
     */
    private ScrollMode scrollMode = ScrollMode.SELECT_LINE;
    private int timingOffset;

    public static enum ScrollMode {SELECT_LINE, LINE_SELECTED}

    public ShoutcastAnimatedLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // This goes to the override below, where false does nothing.
        setShowSyncIndicator(false);
        setSyncable(false);
    }

    public void setTimingOffset(int offset) {
        timingOffset = offset;
    }

    @Override
    protected final void postUpdate(int top, int bottom, boolean large) {
        // Only follow the lyrics once the user has selected a line
        if (scrollMode != ScrollMode.LINE_SELECTED) return;
        super.postUpdate(top, bottom, large);
    }

    @Override
    public void setPosition(long position, boolean animate) {
        // Adds the offset in the base view's units: offset 1500 and position 10000 give 11500, and
        // a negative offset moves it back.
        super.setPosition(timingOffset + position, animate);
    }

    @Override
    public void setSong(Song song, String cookie, boolean nospinner) {
        setScrollMode(ScrollMode.SELECT_LINE);
        super.setSong(song, cookie, nospinner);
    }

    @Override
    public void setShowSyncIndicator(boolean enable) {
        // Never calls the base implementation. False does nothing, and true only shows a toast
        // once lyrics are ready, raised by the list view's height.
        if (enable && isLyricsReady()) {
            Toast msg = Toast.makeText(getContext(), StringResources.sc_synced_msg,
                    Toast.LENGTH_LONG);
            int lh = getListView().getHeight();
            msg.setGravity(msg.getGravity(), msg.getXOffset(), lh);
            msg.show();
        }
    }

    public void setScrollMode(ScrollMode mode) {
        scrollMode = mode;
        switch (scrollMode) {
            case LINE_SELECTED:
                setShowSyncIndicator(false);
                break;
            case SELECT_LINE:
                setShowSyncIndicator(true);
                // -1 clears the adapter's current position while the view waits for the user to
                // pick a line.
                getAdapter().setCurrentPosition(-1);
                break;
        }
    }
}
