/*
 * Submits the controller's current song to Last.fm once, on its own thread. It skips the
 * submission when either credential is null or empty, or when the status has source type 10 in
 * LOCAL mode. The first run creates a static Scrobbler, which later instances reuse, and performs
 * the handshake with the password. Any exception is swallowed, so a failure leaves no trace.
 */
package com.pelvazo.common.media;

import net.roarsoftware.lastfm.scrobble.Rating;
import net.roarsoftware.lastfm.scrobble.Source;

public final class ScrobbleThread extends Thread {
    private static net.roarsoftware.lastfm.scrobble.Scrobbler scrobbler;
    private final MPDController controller;
    private final String password;
    private final String username;
    
    ScrobbleThread(MPDController controller, String password, String username) {
        this.controller = controller;
        this.password = password;
        this.username = username;
    }
    
    @Override
    public final void run() {
        super.run();
        MPDStatus status = this.controller.getStatus();
        if (this.username != null && this.password != null && this.username.length() > 0
                && this.password.length() > 0
                && (status.sourceType != 10 || status.mode != MPDStatus.MODE.LOCAL)) {
            new StringBuilder("scrobble auth: ").append(this.username).append("/")
                    .append(this.password).toString();
            try {
                // The scrobbler is assigned before the handshake, so if the handshake throws,
                // later runs reuse it without retrying the handshake.
                if (scrobbler == null) {
                    ScrobbleThread.scrobbler = net.roarsoftware.lastfm.scrobble.Scrobbler.newScrobbler("CLIENT_ID",
                            this.controller.getAppName(),
                            this.username);
                    net.roarsoftware.lastfm.scrobble.ResponseStatus result = ScrobbleThread.scrobbler.handshake(this.password);
                    new StringBuilder(
                            "Last.fm handshake, return status: ").append(result
                            .getStatus()).append(", ").append(result.getMessage()).toString();
                }
                // The cast applies before the division, so a totalTime of 215000 becomes 215. The
                // timestamp is the current time in whole seconds.
                net.roarsoftware.lastfm.scrobble.ResponseStatus result = ScrobbleThread.scrobbler.submit(status.artist,
                        status.title, status.album,
                        (int) status.totalTime / 1000, status.position,
                        Source.USER,
                        Rating.UNKNOWN,
                        System.currentTimeMillis() / 1000L);
                new StringBuilder("Scrobbled song, return status: ")
                        .append(result.getStatus()).toString();
            } catch (Exception e) {
            }
        }
    }
}
