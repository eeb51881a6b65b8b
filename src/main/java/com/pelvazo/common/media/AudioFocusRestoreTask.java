/*
 * Runs on the owner's handler after a focus gain. If a transient loss left a resume pending, it
 * clears the flag and either calls onFocusLost when the controller has been released or resumes
 * playback if it is stopped. Then, with a controller present, it ends ducking and restores the
 * saved volume unless a volume fade is running.
 */
package com.pelvazo.common.media;

final class AudioFocusRestoreTask implements Runnable {

    final AudioFocusListener listener;

    AudioFocusRestoreTask(final AudioFocusListener listener) {
        this.listener = listener;
    }

    public final void run() {
        if (this.listener.owner.resumePending) {
            this.listener.owner.resumePending = false;
            if (this.listener.owner.controller == null) {
                this.listener.owner.onFocusLost();
                return;
            }
            if (!this.listener.owner.controller.isPlaying()) {
                this.listener.owner.controller.resumePlayback();
            }
        } 
        if (this.listener.owner.controller != null) {
            new StringBuilder("AudioFocus: Unducking volume to ").append(this.listener.owner.volumeBeforeDuck).append(" Provided that isFadingVol is false ").append(this.listener.owner.controller.isFadingVolume()).toString();
            this.listener.owner.ducking = false;
            if (!this.listener.owner.controller.isFadingVolume()) {
                this.listener.owner.controller.setVolume(this.listener.owner.volumeBeforeDuck);
            }
        }
    }
}
