/*
 * Item click handler for the Shoutcast lyric list. Tapping a line sets the activity's lyric time
 * offset so that the line matches the service's current position, then moves the view to that
 * line.
 */
package com.pelvazo.lyricplayer.android.player;

import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;

import com.pelvazo.lyricplayer.android.service.IPlayerService;
import com.pelvazo.lyricplayer.android.views.ShoutcastAnimatedLyricView;

final class ShoutcastLyricTimingListener implements AdapterView.OnItemClickListener {
    final ShoutcastPlayerActivity activity;

    ShoutcastLyricTimingListener(ShoutcastPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(
            AdapterView<?> parent,
            View view,
            int position,
            long id) {
        // Clicks are ignored when there is no status or the activity is detached. A
        // RemoteException from the service is also swallowed.
        if (activity.getStatus() == null || !activity.isAdded()) {
            return;
        }
        IPlayerService service = activity.getMusicService();
        if (service != null) {
            try {
                long currentPos = service.getCurrentIndex();
                long posInSong = activity.shoutcastLyricView.getLineTime(position);
                // The offset is the line time minus the current position. For example, a line at
                // 45000 with current 30000 gives 15000.
                activity.lyricTimeOffset = posInSong - currentPos;
                new StringBuilder("ShoutcastPlayerActivity::manuallySetTiming: currentPos = ").append(currentPos)
                        .append(", posInSong = ").append(posInSong);
                // The view is switched to line-selected scrolling before its position is set to
                // the tapped line's time.
                activity.shoutcastLyricView.setScrollMode(ShoutcastAnimatedLyricView.ScrollMode.LINE_SELECTED);
                activity.shoutcastLyricView.setPosition(posInSong, true);
                activity.onTimeChanged(currentPos);
            } catch (RemoteException ignored) {
            }
        }
    }
}
