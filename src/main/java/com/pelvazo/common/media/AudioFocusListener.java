/*
 * Applies Android audio focus changes to an AudioFocusRequest by reading and writing its
 * package-private fields directly. Each callback records whether focus is now held and saves the
 * controller volume unless a duck is in progress. A permanent loss stops playback, a transient
 * loss stops it and marks a resume as pending, a duckable loss lowers the volume, and any gain
 * schedules an AudioFocusRestoreTask on the owner's handler. When the held state flips, in either
 * direction, onFocusGained is called.
 */
package com.pelvazo.common.media;

import android.media.AudioManager;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    final AudioFocusRequest owner;

    AudioFocusListener(final AudioFocusRequest owner) {
        this.owner = owner;
    }

    public final void onAudioFocusChange(final int focusChange) {
        // Captured before focusHeld is overwritten, so the end of the method can tell whether the
        // held state changed.
        boolean hadf = this.owner.focusHeld;
        // Only the gain constants set focusHeld; every loss clears it.
        this.owner.focusHeld = (focusChange == AudioManager.AUDIOFOCUS_GAIN || focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        new StringBuilder("AudioFocus Changed: ").append(focusChange).append("hadf=").append(hadf).append(" hasf=").append(this.owner.focusHeld).toString();
        if (this.owner.controller != null) {
            // While ducked, the controller volume is already lowered, so saving it would make the
            // later restore keep the reduced level. For example, 80 is saved, ducking sets 10, and
            // a further event while ducked still leaves 80 as the restore target.
            if (!this.owner.ducking) {
                new StringBuilder("AudioFocus: Saving volume ").append(this.owner.controller.getVolume()).toString();
                this.owner.volumeBeforeDuck = this.owner.controller.getVolume();
            } else {
                new StringBuilder("AudioFocus: mDucking ").append(this.owner.ducking).append(" mpdController.isPlaying() ").append(this.owner.controller.isPlaying()).append(" But! We would be saving volume ").append(this.owner.controller.getVolume()).toString();
            }
        }
        switch (focusChange) {
        case AudioManager.AUDIOFOCUS_LOSS: {
            // Cleared so that a restore task still queued from an earlier gain does not resume
            // playback.
            this.owner.resumePending = false;
            if (this.owner.controller != null && this.owner.controller.isPlaying()) {
                this.owner.controller.stopPlayback();
            }
            break;
        }
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
            if (this.owner.controller != null && this.owner.controller.isPlaying()) {
                this.owner.resumePending = true;
                if (this.owner.controller.isPlaying()) {
                    this.owner.controller.stopPlayback();
                }
            }
            break;
        }
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: {
            if (this.owner.controller != null && this.owner.controller.isPlaying()) {
                this.owner.ducking = true;
                new StringBuilder("AudioFocus: Dropping volume to ").append(this.owner.volumeBeforeDuck / 8).toString();
                // Integer division: a saved volume of 80 gives 10, and any saved value below 8
                // gives 0.
                this.owner.controller.setVolume(this.owner.volumeBeforeDuck / 8);
            }
            break;
        }
        case AudioManager.AUDIOFOCUS_GAIN:
        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK: {
            this.owner.handler.postDelayed(new AudioFocusRestoreTask(this), 400L);
            break;
        }}
        if (hadf != this.owner.focusHeld) {
            this.owner.onFocusGained();
        }
    }
}
