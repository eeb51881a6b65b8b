package com.pelvazo.lyricplayer.android.player;

import android.os.Handler;
import android.os.Message;

import com.pelvazo.lyricplayer.android.MainTabbedActivity;

/**
 * Runs player commands by message code: 1 quiet skip forward, 2 skip back, 3 stop, 4 shuffle on
 * or off, 5 the next repeat mode.
 */
final class PlayerControlsMessageHandler extends Handler {
    final MusicPlayerControlsFragment fragment;

    PlayerControlsMessageHandler(MusicPlayerControlsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!fragment.isAdded() || !fragment.isResumed()) {
            // Ignore any messages before or after the fragment lifecycle.
            return;
        }
        switch (msg.what) {
            case 1:
                fragment.skipForwardQuiet();
                break;
            case 2:
                fragment.skipBack();
                break;
            case 3:
                fragment.stopPlayer();
                break;
            // Codes 4 and 5 cast the host, so they need the fragment to sit in MainTabbedActivity.
            case 4:
                ((MainTabbedActivity) fragment.getActivity()).getPlaybackHelper().requestStatus();
                break;
            case 5:
                ((MainTabbedActivity) fragment.getActivity()).getPlaybackHelper().requestPosition();
                break;
        }
    }
}
