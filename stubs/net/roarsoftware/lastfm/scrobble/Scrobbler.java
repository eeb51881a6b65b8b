package net.roarsoftware.lastfm.scrobble;

// Stand-in for the last.fm Java API's Scrobbler (roarsoftware, submissions protocol 1.2).
// The protocol is shut down and the library can't be had: this one
// answers like a last.fm that refuses the login, so no session is ever opened and nothing is sent.

public class Scrobbler {

	public static Scrobbler newScrobbler(String clientId, String clientVersion, String user) {
		return new Scrobbler();
	}

	public ResponseStatus handshake(String password) {
		return new ResponseStatus(ResponseStatus.BADAUTH);
	}

	// as the library does when no handshake has succeeded
	public ResponseStatus submit(String artist, String track, String album, int length, int tracknumber,
			Source source, Rating rating, long startTime) {
		throw new IllegalStateException("Perform successful handshake first.");
	}
}
