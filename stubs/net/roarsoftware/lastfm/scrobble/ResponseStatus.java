package net.roarsoftware.lastfm.scrobble;

// Stand-in for the last.fm Java API's ResponseStatus (roarsoftware):
// the status of a handshake or submission.

public class ResponseStatus {

	public static final int BADAUTH = 2;

	private final int status;

	ResponseStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	// the server's text after the status word; a refused login carries none
	public String getMessage() {
		return null;
	}
}
