package net.roarsoftware.lastfm.scrobble;

// Stand-in for the last.fm Java API's Rating (roarsoftware): the rating sent with a submission.

public enum Rating {
	UNKNOWN
}
