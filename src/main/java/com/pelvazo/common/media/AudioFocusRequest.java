package com.pelvazo.common.media;

import android.media.AudioManager;
import android.os.Handler;

/**
 * Holds focus state shared with AudioFocusListener and AudioFocusRestoreTask; subclasses decide
 * what losing focus for good means.
 */
public abstract class AudioFocusRequest {
    private AudioFocusListener al;
    private AudioManager am;

    int volumeBeforeDuck = 0;

    boolean focusHeld;
    boolean resumePending = false;
    boolean ducking = false;

    /**
     * new Handler() binds to the constructing thread's Looper, so the request must be created on a
     * thread that has one. Delayed restores run there.
     */
    final Handler handler = new Handler();

    public AudioFocusRequest(AudioManager audioManager, MPDController controller) {
        new StringBuilder("AudioFocus: Instantating new RequestAudioFocus. AudioManager hash ").append(audioManager).toString();
        this.am = audioManager;
        this.controller = controller;
        this.al = new AudioFocusListener(this);
    }

    public final int getVolumeBeforeDuck() {
        return this.volumeBeforeDuck;
    }

    public final void requestFocus() {
        int n;
        // Any result other than AUDIOFOCUS_REQUEST_FAILED counts as granted.
        if ((n = this.am.requestAudioFocus(this.al, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)) != AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
            new StringBuilder("AudioFocus gained: hadf=").append(this.focusHeld).toString();
            // Repeat grants while focus is already held do not call onFocusGained again.
            if (this.focusHeld) return;
            this.focusHeld = true;
            this.onFocusGained();
        }
    }

    protected void onFocusGained() {
    }

    protected abstract void onFocusLost();

    public final void release() {
        // After release, listener callbacks skip controller work, and a pending restore calls
        // onFocusLost instead of resuming. Focus is abandoned unless a transient loss left a
        // resume pending: the gain that ends it still reaches the listener.
        this.controller = null;
        if (!this.resumePending) {
            this.am.abandonAudioFocus(this.al);
        }
    }

    public final boolean getFocusHeld() {
        return this.focusHeld;
    }

    MPDController controller;
}
